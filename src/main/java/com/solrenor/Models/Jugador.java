/*
 * One player row in Realm, filled from the lookup JSON by field name; a later lookup with the same
 * id replaces it.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A player found by licence, with the statistics of the rounds played online.
 */
public class Jugador extends RealmObject {

    @PrimaryKey
    private String id;
    private String nombre;
    private String apellido;
    private String club;
    private float index;
    /**
     * The statistics object is reached through this link; it has no key of its own.
     */
    private Online online;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public String getClub() {
        return club;
    }

    public float getIndex() {
        return index;
    }

    public Online getOnline() {
        return online;
    }
}
