/*
 * Keeps a player's online statistics as plain doubles read through getters; it has no primary key
 * and is reached through Jugador.getOnline.
 */
package com.solrenor.Models;

import io.realm.RealmObject;

/**
 * A player's statistics over the rounds played online.
 */
public class Online extends RealmObject {

    /**
     * No setters exist; the values arrive through Realm's JSON import, whose keys must match these
     * field names exactly, the upper-case ones included, or the value stays 0.
     */
    private double scoreToPar;
    private double scoringAverage;
    private double esc_total;
    private double esc_cant;
    private double avgTx;
    private double ALB;
    private double EAG;
    private double BIR;
    private double PAR;
    private double BOG;
    private double DBG;
    private double OTH;

    public double getScoreToPar() {
        return scoreToPar;
    }

    public double getScoringAverage() {
        return scoringAverage;
    }

    public double getEsc_total() {
        return esc_total;
    }

    public double getEsc_cant() {
        return esc_cant;
    }

    public double getAvgTx() {
        return avgTx;
    }

    public double getALB() {
        return ALB;
    }

    public double getEAG() {
        return EAG;
    }

    public double getBIR() {
        return BIR;
    }

    public double getPAR() {
        return PAR;
    }

    public double getBOG() {
        return BOG;
    }

    public double getDBG() {
        return DBG;
    }

    public double getOTH() {
        return OTH;
    }
}
