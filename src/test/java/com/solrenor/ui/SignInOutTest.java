/*
 * Robolectric tests of signing in by a token in a URL that the home page's WebViewClient
 * intercepts, and of signing out with the toolbar icon. Each test first gets a real token from
 * ApiFacade.requestText("signin", ...) by reading the token field of the JSON it returns, then
 * feeds a URL carrying it to the client. The outcome is checked in UserManager's cached user, the
 * "variables" shared preferences, the sign-out icon and the picture on bar item 3. The second test
 * runs against a three-page data folder and collects RxJava errors through the global handler,
 * which it resets in finally.
 */
package com.solrenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.solrenor.R;
import com.solrenor.TestSupport;
import com.solrenor.data.UserManager;
import com.solrenor.data.api.ApiFacade;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in through a web page of the app's host, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {

    /** The tab keeps a picture it was given, while it loads its icon anew on every call. */
    static boolean showsPicture(AHBottomNavigation bar, HomeActivity home) {
        // Compares identity with ==, so an icon rebuilt as an equal but separate drawable still
        // counts as no picture.
        return bar.getItem(3).getDrawable(home) == bar.getItem(3).getDrawable(home);
    }

    @Test
    public void tokenLinkSignsInAndTheSignOutIconSignsOut() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        String token = new JSONObject(ApiFacade.requestText("signin", "user", "ana", "password", "birdie18").blockingGet()).getString("token");
        WebView web = WebPagesTest.page(home, 0).findViewById(R.id.webView);
        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        SharedPreferences variables = home.getSharedPreferences("variables", Context.MODE_PRIVATE);

        // Calling the client directly stands in for the page navigating to the done URL carrying
        // token and lang.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.teeline.example/app/done?token=" + token + "&lang=en");
        assertEquals(token, UserManager.getCachedSignedInUser().getToken());
        // All three conditions are awaited together because the group, the tab picture and the
        // second preference entry land at different times; exactly 2 entries are expected.
        TestSupport.await(() -> variables.getString("group", null) != null
                && showsPicture(bar, home) && variables.getAll().size() == 2);
        assertEquals("senior", variables.getString("group", null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbarSignOutActionIcon).getVisibility());
        // Not GONE allows VISIBLE or INVISIBLE; before sign-in WebPagesTest finds this button
        // GONE.
        assertNotEquals(View.GONE, WebPagesTest.shown(WebPagesTest.page(home, 0), R.id.fab_invites));

        home.findViewById(R.id.toolbarSignOutActionIcon).performClick();
        TestSupport.await(() -> !UserManager.isLoggedIn());
        assertNull(UserManager.getCachedSignedInUser());
        // Sign-out empties the variables preferences entirely, not just the group entry.
        assertTrue(variables.getAll().isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.toolbarSignOutActionIcon).getVisibility());
        assertFalse(showsPicture(bar, home));
    }

    @Test
    public void signingInAndOutWorksWithoutAFourthPage() throws Exception {
        TestSupport.online("src/test/resources/threepages");
        HomeActivity home = TestSupport.startHome();
        String token = new JSONObject(ApiFacade.requestText("signin", "user", "ana", "password", "birdie18").blockingGet()).getString("token");
        WebView web = WebPagesTest.page(home, 0).findViewById(R.id.webView);
        SharedPreferences variables = home.getSharedPreferences("variables", Context.MODE_PRIVATE);
        List<Throwable> errors = new ArrayList<>();
        // The handler receives errors RxJava cannot deliver to a subscriber, which would otherwise
        // be thrown; collecting them lets the test fail with their text.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The token rides on an ordinary news URL here, with no lang parameter, and the app
            // has no page at index 3 to update.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.teeline.example/club/news?token=" + token);
            // Stops waiting on the first collected error as well as on success, so a failing flow
            // ends the wait early.
            TestSupport.await(() -> variables.getString("group", null) != null || !errors.isEmpty());
            assertEquals(errors.toString(), "senior", variables.getString("group", null));
            home.findViewById(R.id.toolbarSignOutActionIcon).performClick();
            TestSupport.await(() -> !UserManager.isLoggedIn());
        } finally {
            // In finally so later tests never inherit this list as their global error handler.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(variables.getAll().isEmpty());
    }
}
