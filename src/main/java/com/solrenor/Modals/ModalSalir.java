/*
 * Shows a yes/no dialog and passes the choice to the hosting activity through Salir.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.Interfaces.Salir;

/**
 * Asks whether to leave the app; the hosting activity gets the answer.
 */
public class ModalSalir extends DialogFragment {

    public static ModalSalir newInstance() {
        return new ModalSalir();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity must implement Salir, or this cast throws. The dialog stays
        // cancelable and has no onCancel override, so back or a touch outside closes it without
        // calling the listener.
        Salir listener = (Salir) getActivity();
        return new AlertDialog.Builder(getActivity())
                .setMessage("¿Deseas salir de la aplicación?")
                .setPositiveButton("Sí", (dialog, which) -> listener.onFinishSalir(true))
                .setNegativeButton("No", (dialog, which) -> listener.onFinishSalir(false))
                .create();
    }
}
