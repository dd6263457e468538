package com.solrenor.Interfaces;

/**
 * Told the answer of the exit confirmation: true to leave the app.
 */
public interface Salir {
    void onFinishSalir(boolean salir);
}
