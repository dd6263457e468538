/*
 * Static Rx subjects that carry navigation events between the home pages and the activity:
 * publishers push a section with a URL or a flag, and listeners subscribe through the matching
 * getter.
 */
package com.solrenor.ui;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Events between the home pages and HomeActivity.
 */
public class HomeNavigationBus {

    /**
     * A section tags each navigation or failure event so the listener knows which page sent it.
     */
    public enum Section {
        Home, Scoring, Calendar, Ranking, Entry, Handicap, MyPlus
    }

    /**
     * PublishSubjects keep no past value, so an event published before anyone subscribes is lost.
     */
    private static final PublishSubject<Pair<Section, String>> navigateDown = PublishSubject.create();
    private static final PublishSubject<Pair<Section, String>> webFail = PublishSubject.create();
    private static final PublishSubject<Boolean> webRetry = PublishSubject.create();
    private static final PublishSubject<Boolean> webRefresh = PublishSubject.create();

    /** A page of the section moved down to the URL. */
    public static void publishNavigatedDown(Pair<Section, String> pair) {
        navigateDown.onNext(pair);
    }

    public static Observable<Pair<Section, String>> getNavigateDown() {
        return navigateDown;
    }

    public static void publishWebFail(Pair<Section, String> pair) {
        webFail.onNext(pair);
    }

    public static Observable<Pair<Section, String>> getWebFail() {
        return webFail;
    }

    public static void publishWebRetry() {
        webRetry.onNext(true);
    }

    public static Observable<Boolean> getWebRetry() {
        return webRetry;
    }

    public static Observable<Boolean> getWebRefresh() {
        return webRefresh;
    }
}
