package com.solrenor.ui;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

/**
 * The Randa tab: it opens the Randa app instead of a page.
 */
public class RandaNavigationItem extends AHBottomNavigationItem {

    public RandaNavigationItem(String title, int resource, AHBottomNavigation bottomNavigation) {
        super(title, resource);
    }
}
