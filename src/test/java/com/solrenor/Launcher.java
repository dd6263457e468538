package com.solrenor;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (stubs/start.sh): runs the app under Robolectric, its host, against the API at the
 * system property api.base, and prints what the home screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiFacade.BASE_URL = System.getProperty("api.base");
        HomeActivity home = TestSupport.startHome();

        System.out.println("title: " + ((TextView) home.findViewById(R.id.toolbar_title)).getText());
        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getItemsCount(); i++) {
            System.out.println("tab " + i + ": " + bar.getItem(i).getTitle(home));
        }
        ViewPager pager = home.findViewById(R.id.view_pager);
        WebView page = pager.getChildAt(0).findViewById(R.id.webView);
        System.out.println("page: " + shadowOf(page).getLastLoadedUrl());
    }
}
