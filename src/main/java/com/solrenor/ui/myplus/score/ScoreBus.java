package com.solrenor.ui.myplus.score;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The round in progress: its number of holes, 0 when there is none.
 */
public class ScoreBus {
    private static final BehaviorSubject<Integer> round = BehaviorSubject.createDefault(0);

    public static void start(int holes) {
        round.onNext(holes);
    }

    public static void clear() {
        round.onNext(0);
    }

    public static Observable<Integer> getRound() {
        return round;
    }
}
