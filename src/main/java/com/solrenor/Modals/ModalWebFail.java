package com.solrenor.Modals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Says that a page could not load. Retry and cancel tell the hosting activity; so does a dismiss
 * without either button (back or a touch outside).
 */
public class ModalWebFail extends DialogFragment {

    public interface WebFailListener {
        void onRetryWebClicked();

        void onCancelWebClicked();

        void onDismissWebFail();
    }

    public static ModalWebFail newInstance() {
        return new ModalWebFail();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebFailListener listener = (WebFailListener) getActivity();
        return new AlertDialog.Builder(getActivity())
                .setMessage("No se pudo cargar la página. Comprueba tu conexión.")
                .setPositiveButton("Reintentar", (dialog, which) -> listener.onRetryWebClicked())
                .setNegativeButton("Cancelar", (dialog, which) -> listener.onCancelWebClicked())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((WebFailListener) getActivity()).onDismissWebFail();
    }
}
