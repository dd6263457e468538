/*
 * Shows a dialog that ends only through one of its two buttons, each reported to the hosting
 * activity through UpgradeNotificationListener.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Offers the new version of the app. It can't be dismissed: the hosting activity waits for one
 * of its buttons.
 */
public class ModalUpgrade extends DialogFragment {

    public interface UpgradeNotificationListener {
        void onAcceptClicked();

        void onCancelClicked();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // There is no newInstance, so callers use the constructor; the hosting activity must
        // implement the listener or this cast throws.
        UpgradeNotificationListener listener = (UpgradeNotificationListener) getActivity();
        // Back and outside touches are ignored, so the app waits until one button is pressed.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Nueva versión")
                .setMessage("Hay una nueva versión de la aplicación. Actualízala para continuar.")
                .setPositiveButton("Actualizar", (dialog, which) -> listener.onAcceptClicked())
                .setNegativeButton("Cancelar", (dialog, which) -> listener.onCancelClicked())
                .create();
    }
}
