package com.solrenor.ui.myplus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * MyPlus events: 0 signed in, 1 signed out, 4 forgot password, 5 show the score page.
 */
public class MyPlusBus {
    private static final PublishSubject<Integer> events = PublishSubject.create();

    public static void publish(int event) {
        events.onNext(event);
    }

    public static Observable<Integer> getEvents() {
        return events;
    }
}
