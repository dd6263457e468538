/*
 * Robolectric tests of the home screen's web pages, plus three helpers other tests share: page
 * fetches a pager page's root view by position, loaded reads the last URL its WebView was asked to
 * load, and shown reads a view's visibility. Tests go offline by setting a null active network on
 * the ConnectivityManager shadow and restore the saved one before retrying. Delayed work, such as
 * the failure dialog, only runs once the main looper's clock is advanced with idleFor. Cover the
 * URL with the sign-in token, the failure view and its single dialog, retry after a closed screen,
 * page history on back, and the home and MyPlus floating menus.
 */
package com.solrenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.solrenor.Models.User;
import com.solrenor.R;
import com.solrenor.TestSupport;
import com.solrenor.data.UserManager;
import com.solrenor.ui.myplus.score.ScorePagerFragment;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages, their loading and failures, and their floating menus. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Goes through the adapter's getItem rather than the fragment manager, so callers address
     * pages by pager position.
     */
    static View page(HomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        return ((HomeViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * ShadowWebView records the last URL passed to loadUrl; it does not reflect links followed
     * inside the page.
     */
    static String loaded(View page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE, compared as ints by the callers.
     */
    static int shown(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void pageCarriesTheTokenOnceSignedIn() throws Exception {
        TestSupport.online("stubs/server/data");
        User user = new User();
        // The user is set before the activity starts, so the first load already carries tk=abc.
        user.setToken("abc");
        UserManager.setSignedInUser(user);
        HomeActivity home = TestSupport.startHome();

        assertEquals("https://portal.teeline.example/club/news?tk=abc", loaded(page(home, 0)));
    }

    @Test
    public void offlineShowsTheFailViewAndOneDialogWhoseRetryLoadsAgain() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network is how this test models being offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        View page = page(home, 0);
        // Two failing loads in a row still end with a single dialog, counted below.
        page.findViewById(R.id.fab_news).performClick();
        page.findViewById(R.id.fab_social).performClick();
        assertEquals(View.VISIBLE, shown(page, R.id.webFailView));
        // Advances the main looper 1300 ms so a dialog posted with a delay up to that long is
        // shown before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());

        // The network must be back before the retry click, or the reload would fail again.
        shadowOf(manager).setActiveNetworkInfo(network);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("web_fail_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shown(page, R.id.webFailView) == View.GONE);
        // The retry loads the plain news URL, without the lang parameter the menu entries add.
        assertEquals("https://portal.teeline.example/club/news", loaded(page));
    }

    @Test
    public void retryAfterTheHomeScreenWasClosedReachesNoClosedPage() throws Exception {
        TestSupport.online("stubs/server/data");
        // A first home screen runs its lifecycle to destroy before a second starts; the retry on
        // the second must not raise an RxJava error reaching the first.
        TestSupport.startHomeController().pause().stop().destroy();
        HomeActivity home = TestSupport.startHome();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            home.onRetryWebClicked();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void dismissingTheDialogAllowsTheNextOne() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        View page = page(home, 0);
        page.findViewById(R.id.fab_news).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        DialogFragment first = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("web_fail_dialog");

        // Cancelling rather than clicking a button, then idling, lets the cancel be handled before
        // the next failure.
        first.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.fab_news).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Object next = home.getSupportFragmentManager().findFragmentByTag("web_fail_dialog");
        assertNotNull(next);
        // A new instance proves the cancelled dialog was released, so a later failure can show its
        // own.
        assertNotSame(first, next);
    }

    @Test
    public void linkShowsTheBackIconAndBackWalksThePageHistory() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        WebView web = page(home, 0).findViewById(R.id.webView);
        View back = home.findViewById(R.id.toolbarBackActionIcon);

        // The shadow keeps no history by itself: the current URL and then the linked one are
        // pushed, giving two entries so canGoBack is true.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.teeline.example/club/news/1");
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(web.canGoBack());
        home.onBackPressed();
        // Lets the posted back handling and icon update run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertEquals(View.INVISIBLE, back.getVisibility());
        // No exit dialog, because the back press was spent on page history.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("salir_dialog"));
    }

    @Test
    public void homeMenuShowsTheConfiguredEntriesAndLoadsThemInThePage() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        View page = page(home, 0);

        assertEquals(View.VISIBLE, shown(page, R.id.fam_home));
        assertNotEquals(View.GONE, shown(page, R.id.fab_contact));
        // Invites stay GONE while signed out; SignInOutTest sees the button once signed in.
        assertEquals(View.GONE, shown(page, R.id.fab_invites));
        assertEquals("Social", ((com.github.clans.fab.FloatingActionButton) page.findViewById(R.id.fab_social)).getLabelText());
        page.findViewById(R.id.fab_social).performClick();
        // Menu entries load in the same page with lang=en added, unlike retry's plain URL.
        assertEquals("https://portal.teeline.example/club/social?lang=en", loaded(page));
    }

    @Test
    public void myPlusMenusFollowTheSignInAndStartLoadOpensTheScorePage() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        // Index 3 is the MyPlus page, whose menu is chosen by sign-in state.
        View page = page(home, 3);
        assertEquals(View.VISIBLE, shown(page, R.id.fam_my_plus_loggedout));
        page.findViewById(R.id.fab_signup).performClick();
        // Sign-up leaves the app with an intent for the register URL rather than loading it in the
        // page.
        assertEquals("https://portal.teeline.example/register", shadowOf(home).getNextStartedActivity().getDataString());

        User user = new User();
        user.setToken("abc");
        // The user is set after the page is built; the signed-in menu shows once the next click
        // runs.
        UserManager.setSignedInUser(user);
        page.findViewById(R.id.fab_my_scores).performClick();
        assertEquals(View.VISIBLE, shown(page, R.id.fam_my_plus_loggedin));
        // Signed in, the loaded URL carries both lang and the tk token.
        assertEquals("https://portal.teeline.example/app/game/scores?lang=en&tk=abc", loaded(page));
        page.findViewById(R.id.fab_start_load).performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Start load moves the pager to the page that holds a ScorePagerFragment.
        assertTrue(((HomeViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof ScorePagerFragment);
    }
}
