/*
 * Pager adapter that serves a fixed list of fragments by position and records which one the pager
 * last made primary, so callers can reach the page on screen.
 */
package com.solrenor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * The home pages, one per tab plus the score page; keeps the page on screen.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private Fragment currentFragment;

    public HomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before the superclass call; stays null until the pager first sets a primary item,
        // so getCurrentFragment can return null.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
