/*
 * Bottom-bar item whose icon can be swapped: setUser draws the given bitmap as the icon and
 * setSignedOut returns to the resource given at construction. Each one then refreshes the bar so
 * the change appears.
 */
package com.solrenor.ui.myplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.solrenor.Models.User;

/**
 * The MyPlus tab: it shows the signed-in user's picture instead of its icon.
 */
public class MyPlusBottomNavigationItem extends AHBottomNavigationItem {
    /**
     * Kept only so setSignedOut can restore the original icon.
     */
    private final int resource;
    private final AHBottomNavigation bottomNavigation;

    public MyPlusBottomNavigationItem(String title, int resource, AHBottomNavigation bottomNavigation) {
        super(title, resource);
        this.resource = resource;
        this.bottomNavigation = bottomNavigation;
    }

    public void setUser(Context context, User user, Bitmap picture) {
        setDrawable(new BitmapDrawable(context.getResources(), picture));
        bottomNavigation.refresh();
    }

    public void setSignedOut() {
        setDrawable(resource);
        bottomNavigation.refresh();
    }
}
