/*
 * Robolectric tests of the splash screen against test API servers fed from data folders, a server
 * that holds back its answer, and an offline setup. Each test clears Realm through TestSupport and
 * starts the splash activity. It then runs the main looper until a dialog appears or the activity
 * finishes, and checks the stored data or the next started activity.
 */
package com.solrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.Models.Advertising;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Square;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.HomeActivity;

import io.realm.Realm;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash screen downloads the club configuration and decides where to go. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Dialogs are found by the tag the splash screen shows them under; the result is null until
     * that dialog is shown.
     */
    private static DialogFragment dialog(SplashActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void onlineAnswerWithUpdateStoresEverythingAndOffersTheUpgrade() throws Exception {
        TestSupport.online("src/test/resources/update");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // The stored rows are checked only once the upgrade dialog is up.
        TestSupport.await(() -> dialog(activity, "upgrade_dialog") != null);

        Realm realm = Realm.getDefaultInstance();
        assertEquals("Club de Golf Solrenor", realm.where(Configuration.class).findFirst().getCLUB_NAME());
        assertEquals(1, realm.where(Advertising.class).findAll().size());
        assertEquals(2, realm.where(Square.class).findAll().size());
        assertNotNull(realm.where(Square.class).equalTo("orden", 2).equalTo("params", "restaurant").findFirst());

        ((AlertDialog) dialog(activity, "upgrade_dialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking accept starts an activity only after the looper runs, so the test waits before
        // reading the intent. Its URI must end with the store query for this app's own package.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void onlineAnswerWithoutUpdateGoesHome() throws Exception {
        TestSupport.online("stubs/server/data");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.await(activity::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The expected name keeps the &amp; entity, so the name is compared in the form the data
        // gives it.
        assertEquals("Golf Solrenor &amp; Country Club", Realm.getDefaultInstance().where(Configuration.class).findFirst().getNombre());
    }

    @Test
    public void anAdThatFailsMidWriteIsDroppedAndTheAppConfigurationStillArrives() throws Exception {
        TestSupport.online("src/test/resources/badad");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.await(activity::isFinishing);

        Realm realm = Realm.getDefaultInstance();
        assertEquals("Club", realm.where(Configuration.class).findFirst().getNombre());
        // The ad whose write fails leaves no Advertising row, while the Configuration from the
        // same answer is still stored.
        assertEquals(0, realm.where(Advertising.class).findAll().size());
    }

    @Test
    public void leavingBeforeTheAnswerOpensNothingLater() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Clears Realm so nothing stored by an earlier test remains.
        Realm.getDefaultInstance().deleteAll();
        ApiFacade.BASE_URL = TestSupport.heldServer(answer);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity goes through pause, stop and destroy while the server is still holding back
        // its answer.
        splash.pause().stop().destroy();

        answer.countDown();
        // Two rounds of sleeping and idling give the released answer time to arrive, and give any
        // work it posts to the main looper time to run before the check.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineWithStoredConfigurationGoesHome() throws Exception {
        TestSupport.offline();
        Realm realm = Realm.getDefaultInstance();
        // A stored Configuration with key 1 lets the splash screen go home without the network.
        realm.createObject(Configuration.class, 1).setColor("#308c99");
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.await(activity::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithoutConfigurationNeedsConnectionAndAcceptFinishes() throws Exception {
        TestSupport.offline();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestSupport.await(() -> dialog(activity, "connection_needed_dialog") != null);
        // The dialog alone must not end the activity; only its accept button does.
        assertTrue(!activity.isFinishing());

        ((AlertDialog) dialog(activity, "connection_needed_dialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(activity::isFinishing);
    }
}
