/*
 * Builds a message dialog whose single button reports to the hosting activity through
 * ConnectionNeededNotificationListener; the dialog can't be closed any other way.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Says that the first start needs a connection. It can't be dismissed: its one button tells the
 * hosting activity.
 */
public class ModalConnectionNeeded extends DialogFragment {

    public interface ConnectionNeededNotificationListener {
        void onConnectionErrorAcceptClicked();
    }

    public static ModalConnectionNeeded newInstance() {
        return new ModalConnectionNeeded();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity must implement the listener, or this cast throws when the dialog is
        // created.
        ConnectionNeededNotificationListener listener = (ConnectionNeededNotificationListener) getActivity();
        // Back and touches outside are ignored, so the button callback is the only way the dialog
        // ends.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage("Se necesita conexión a internet para continuar.")
                .setPositiveButton("Aceptar", (dialog, which) -> listener.onConnectionErrorAcceptClicked())
                .create();
    }
}
