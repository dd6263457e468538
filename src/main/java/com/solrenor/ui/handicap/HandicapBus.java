/*
 * Static channel from the player lookup to the handicap pager: the lookup publishes a
 * CalculatorRequest holding the player's id, name, club and current index, and the pager
 * subscribes to it to switch pages.
 */
package com.solrenor.ui.handicap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;

/**
 * Carries the player from the lookup page to the calculator.
 */
public class HandicapBus {

    public static class CalculatorRequest implements Serializable {
        public final String playerId;
        public final String name;
        public final String lastname;
        public final String club;
        /**
         * The player's index as the lookup page displayed it.
         */
        public final float indexActual;

        public CalculatorRequest(String playerId, String name, String lastname, String club, float indexActual) {
            this.playerId = playerId;
            this.name = name;
            this.lastname = lastname;
            this.club = club;
            this.indexActual = indexActual;
        }
    }

    /**
     * A PublishSubject replays nothing, so a request published while no pager is subscribed is
     * dropped.
     */
    private static final PublishSubject<CalculatorRequest> calculatorClicks = PublishSubject.create();

    public static void publishCalculatorClick(CalculatorRequest request) {
        calculatorClicks.onNext(request);
    }

    public static Observable<CalculatorRequest> getCalculatorClicks() {
        return calculatorClicks;
    }
}
