/*
 * Two-page pager for the score page, driven by ScoreBus: a round with holes turns it to the card,
 * and a round of 0 turns it back to the course page. clearBus publishes 0. Both back methods
 * return true without moving the pager, so back never steps between the pages here.
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.R;
import com.solrenor.ui.HomeViewPagerAdapter;
import com.solrenor.ui.INavigableHomeFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;

/**
 * The score page: the club course first, then the card of the round in progress. Back from
 * either page leaves to the MyPlus tab, which HomeActivity does.
 */
public class ScorePagerFragment extends Fragment implements INavigableHomeFragment {

    ViewPager pager;
    CompositeDisposable subscriptions = new CompositeDisposable();

    public static ScorePagerFragment newInstance() {
        return new ScorePagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(new HomeViewPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new ScoreStartFragment(), new ScoreCardFragment())));
        // The bus replays its current value, so the pager opens on the card when a round is
        // already under way.
        subscriptions.add(ScoreBus.getRound().subscribe(holes -> pager.setCurrentItem(holes > 0 ? 1 : 0)));
        return view;
    }

    public boolean isFirstPage() {
        // Both page checks read the pager, which exists only after onCreateView.
        return pager.getCurrentItem() == 0;
    }

    public boolean isCardPage() {
        return pager.getCurrentItem() == 1;
    }

    /** Drops the round in progress, which returns to the first page. */
    public void clearBus() {
        ScoreBus.clear();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean handleBack() {
        // Returns true without any page change, so back is reported as consumed.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
