/*
 * Two-page pager for the handicap tab: page 0 looks a player up and page 1 is the calculator. A
 * request on HandicapBus turns the pager to page 1 and tells the home bus that the section went
 * down a level, and back steps from page 1 to page 0.
 */
package com.solrenor.ui.handicap;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.R;
import com.solrenor.ui.HomeNavigationBus;
import com.solrenor.ui.HomeViewPagerAdapter;
import com.solrenor.ui.INavigableHomeFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;

/**
 * The handicap tab: the player lookup, then the calculator for the player found.
 */
public class HandicapPagerFragment extends Fragment implements INavigableHomeFragment {

    ViewPager pager;
    CompositeDisposable subscriptions = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(new HomeViewPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new PlayerLookupFragment(), CalculatorFragment.newInstance())));
        // Each view creation adds a new subscription; onDestroyView clears it, so a request after
        // the view is gone does not touch a stale pager.
        subscriptions.add(HandicapBus.getCalculatorClicks().subscribe(request -> {
            pager.setCurrentItem(1);
            // No URL goes with this step; only the section is reported.
            HomeNavigationBus.publishNavigatedDown(new Pair<>(HomeNavigationBus.Section.Handicap, null));
        }));
        return view;
    }

    @Override
    public boolean canGoBack() {
        // False before onCreateView has set the pager, and false on the lookup page.
        return pager != null && pager.getCurrentItem() > 0;
    }

    @Override
    public boolean handleBack() {
        if (canGoBack()) {
            pager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
