/*
 * Robolectric tests that start HomeActivity from different configurations and check what it builds
 * from them: the toolbar title, the bottom-bar tab titles, the view-pager page count, the exit
 * dialog on back, and a tab that starts another app instead of staying selected. Configurations
 * come either from the data folder given to TestSupport.online or from a Configuration object
 * written into the default Realm. That Realm write must happen before TestSupport.startHome or
 * setupActivity, because the activity reads the configuration as it starts. The page and loaded
 * helpers of WebPagesTest reach into a pager page.
 */
package com.solrenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.TestSupport;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.myplus.MyPlusBus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen is built from the app configuration. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the title of each bar item in order, resolved with the activity as context so resource
     * titles come out as text; the list has one entry per bar item.
     */
    static List<String> tabs(HomeActivity home) {
        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getItemsCount(); i++) {
            titles.add(bar.getItem(i).getTitle(home));
        }
        return titles;
    }

    @Test
    public void genericBarHasEveryConfiguredSectionAndAScorePage() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();

        assertEquals("Golf Solrenor & Country Club", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("News", "Scoring", "Handicap", "MyPlus", "Randa"), tabs(home));
        // Six pages against five tabs: the pager holds one page more than the bar, which the test
        // name calls the score page.
        assertEquals(6, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void mxpgtBarHasTheScoringSubsectionsAndSignInReloadsTheRankingPage() throws Exception {
        // The current network info is kept before going offline so the shadow can put it back
        // before the reload checked at the end.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        TestSupport.offline();
        // Only the keys given here exist on the object; codigo "mxpgt" is what selects the
        // scoring-subsection bar asserted below.
        Realm.getDefaultInstance().createOrUpdateObjectFromJson(Configuration.class, new JSONObject()
                .put("id", 1).put("codigo", "mxpgt").put("color", "#123456").put("nombre", "PGT")
                .put("home_tit_en", "Home").put("scoring_tit_en", "Scoring").put("scoring_calendar_tit_en", "Calendar")
                .put("scoring_ranking_tit_en", "Ranking").put("scoring_entry_tit_en", "Entry")
                .put("scoring_ranking", "https://portal.teeline.example/ranking").put("hay_myplus", "no"));
        HomeActivity home = TestSupport.startHome();

        assertEquals(Arrays.asList("Home", "Scoring", "Calendar", "Ranking", "Entry"), tabs(home));
        // Here pages and tabs match, five each, unlike the generic bar with its extra page.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The network comes back before the bus event so the reload it triggers can run; page 3
        // lines up with Ranking, the fourth tab title above.
        shadowOf(manager).setActiveNetworkInfo(network);
        MyPlusBus.publish(0);
        assertEquals("https://portal.teeline.example/ranking", WebPagesTest.loaded(WebPagesTest.page(home, 3)));
    }

    @Test
    public void backWithoutHistoryAsksAndYesFinishes() throws Exception {
        TestSupport.online("stubs/server/data");
        HomeActivity home = TestSupport.startHome();
        home.onBackPressed();
        // Back with no page history only shows the salir_dialog fragment; the activity is not
        // finishing until its positive button is clicked.
        TestSupport.await(() -> home.getSupportFragmentManager().findFragmentByTag("salir_dialog") != null);
        assertFalse(home.isFinishing());

        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("salir_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(home::isFinishing);
    }

    @Test
    public void backBeforeTheConfigurationArrivesAsksToo() throws Exception {
        // The latch goes to TestSupport.heldServer and is released only after the dialog appears,
        // so the back press falls before that server's answer.
        CountDownLatch answer = new CountDownLatch(1);
        // Clearing Realm leaves just the minimal configuration written next, with no section
        // titles.
        Realm.getDefaultInstance().deleteAll();
        Realm.getDefaultInstance().createOrUpdateObjectFromJson(Configuration.class, new JSONObject()
                .put("id", 1).put("codigo", "club").put("color", "#123456"));
        ApiFacade.BASE_URL = TestSupport.heldServer(answer);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        TestSupport.await(() -> home.getSupportFragmentManager().findFragmentByTag("salir_dialog") != null);

        answer.countDown();
        // The bar appearing after the latch is released shows that building the home screen
        // carries on once the answer arrives, even with the dialog open.
        TestSupport.await(() -> home.findViewById(R.id.bottom_navigation) != null);
    }

    @Test
    public void randaTabOpensRandaWhenMyPlusIsOff() throws Exception {
        TestSupport.offline();
        Realm.getDefaultInstance().createOrUpdateObjectFromJson(Configuration.class, new JSONObject()
                .put("id", 1).put("codigo", "club").put("color", "#123456").put("hay_handicap", "si")
                .put("hay_myplus", "no").put("hay_randa", true).put("randa_android", "https://randa.example/app"));
        HomeActivity home = TestSupport.startHome();
        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        // Selecting index 3 starts an activity whose data is the randa_android URL, and the bar
        // falls back to item 0 rather than staying on 3.
        bar.setCurrentItem(3);

        assertEquals("https://randa.example/app", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(0, bar.getCurrentItem());
    }
}
