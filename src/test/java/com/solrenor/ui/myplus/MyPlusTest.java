/*
 * Robolectric tests of the MyPlus sign-in form on MainActivity and of the score page reached from
 * the home screen. signIn clears earlier toasts, fills user and password, clicks through the click
 * helper and, when given a text, waits for that toast. click awaits the main looper first so the
 * debounced buttons accept the next click. The score tests sign in synchronously, start the home
 * screen, publish 5 on MyPlusBus and wait for the score pager; back from that pager returns to
 * page 3.
 */
package com.solrenor.ui.myplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.MainActivity;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.TestSupport;
import com.solrenor.data.UserManager;
import com.solrenor.ui.HomeActivity;
import com.solrenor.ui.HomeViewPagerAdapter;
import com.solrenor.ui.WebFragment;
import com.solrenor.ui.myplus.score.ScorePagerFragment;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The native MyPlus sign-in of the original UI, and the score page. */
@RunWith(RobolectricTestRunner.class)
public class MyPlusTest {

    /**
     * Set by the sign-in test before click or signIn use it.
     */
    private MainActivity main;

    /** Clicks after the main looper has run, which lets the debounced buttons take a click again. */
    private void click(int id) throws Exception {
        TestSupport.await(() -> true);
        main.findViewById(id).performClick();
    }

    private void signIn(String user, String password, String toast) throws Exception {
        // Clearing toasts first keeps an earlier toast with the same text from ending the wait at
        // once.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.signinUserEditText)).setText(user);
        ((EditText) main.findViewById(R.id.signinPasswordEditText)).setText(password);
        click(R.id.signinButton);
        // A null toast marks the accepted sign-in, which shows no toast to wait for.
        if (toast != null) {
            TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void signInToastsEachRefusalAndShowsTheMembersHome() throws Exception {
        TestSupport.online("stubs/server/data");
        // A Configuration with primary key 1 and only a colour is enough for MainActivity to
        // start.
        Realm.getDefaultInstance().createObject(Configuration.class, 1).setColor("#123456");
        main = Robolectric.setupActivity(MainActivity.class);

        signIn("", "x", main.getString(R.string.enter_your_user));
        signIn("ana", "", main.getString(R.string.enter_your_password));
        signIn("ana", "wrong", main.getString(R.string.wrong_credentials));
        signIn("luis", "eagle9", main.getString(R.string.token_expired));
        click(R.id.signupButton);
        // The form's sign-up URL differs from the register URL the home menu opens.
        assertEquals("https://app.example/register", shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.forgotPasswordButton);
        assertEquals("https://portal.teeline.example/register/reset/", shadowOf(main).getNextStartedActivity().getDataString());

        signIn("ana", "birdie18", null);
        // The fragment added at the activity's root content view holds the MyPlus container
        // checked next.
        Fragment myPlus = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TestSupport.await(() -> myPlus.getChildFragmentManager().findFragmentById(R.id.myplus_container) instanceof WebFragment);
        assertEquals("Ana Ruiz", UserManager.getCachedSignedInUser().getName());
    }

    private static HomeViewPagerAdapter pages(HomeActivity home) {
        return (HomeViewPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
    }

    private static HomeActivity openScorePage() throws Exception {
        TestSupport.online("stubs/server/data");
        // blockingGet makes the sign-in finish before the home screen starts.
        UserManager.signIn("ana", "birdie18").blockingGet();
        HomeActivity home = TestSupport.startHome();
        MyPlusBus.publish(5);
        TestSupport.await(() -> pages(home).getCurrentFragment() instanceof ScorePagerFragment);
        return home;
    }

    @Test
    public void cardSendsTheRoundAndBackReturnsToMyPlus() throws Exception {
        HomeActivity home = openScorePage();
        ScorePagerFragment score = (ScorePagerFragment) pages(home).getCurrentFragment();
        // The score fragment's root is its own pager; page 0 shows the course and the start
        // button.
        View first = ((HomeViewPagerAdapter) ((ViewPager) score.getView()).getAdapter()).getItem(0).getView();
        assertEquals("Club de Golf Solrenor", ((TextView) first.findViewById(R.id.score_course_name)).getText().toString());
        first.findViewById(R.id.score_start).performClick();
        TestSupport.await(score::isCardPage);

        View card = ((HomeViewPagerAdapter) ((ViewPager) score.getView()).getAdapter()).getItem(1).getView();
        LinearLayout holes = card.findViewById(R.id.score_holes);
        assertEquals(18, holes.getChildCount());
        for (int i = 0; i < holes.getChildCount(); i++) {
            ((EditText) holes.getChildAt(i)).setText(i == 0 ? "0" : "4");
        }
        card.findViewById(R.id.score_send).performClick();
        TestSupport.await(() -> "No se pudo enviar la tarjeta".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) holes.getChildAt(0)).setText("5");
        card.findViewById(R.id.score_send).performClick();
        TestSupport.await(() -> "Total: 73".equals(((TextView) card.findViewById(R.id.score_total)).getText().toString()));

        home.onBackPressed();
        // Back leaves the score pager for page 3 and resets it to its first page.
        TestSupport.await(() -> pages(home).getCurrentFragment() == pages(home).getItem(3));
        assertTrue(score.isFirstPage());
    }

    @Test
    public void backFromTheFirstPageReturnsToMyPlus() throws Exception {
        HomeActivity home = openScorePage();
        home.onBackPressed();
        TestSupport.await(() -> pages(home).getCurrentFragment() == pages(home).getItem(3));
    }
}
