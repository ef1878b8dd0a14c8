/*
 * Shows a yes/no alert with the GPS notice whenever its view is clicked; both buttons report to
 * one MapPointDialogListener, built at construction from this listener and the given dialog.
 */
package com.fenrenix.toledotour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows the GPS notice, whose answer is handled by {@link MapPointDialogListener}
 */
final class GpsPromptClickListener implements View.OnClickListener {
    final ToledoTour activity;

    private DialogInterface.OnClickListener listener;

    GpsPromptClickListener(ToledoTour act, Dialog d) {
        activity = act;
        // Built once, so every alert that onClick opens reuses the same answer handler.
        listener = new MapPointDialogListener(this, d);
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(activity).setMessage(R.string.aviso_gps).setPositiveButton(R.string.si, listener).setNegativeButton(R.string.no, listener).show();
    }
}
