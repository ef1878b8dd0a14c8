/*
 * Click handler bound to one dialog and one ToledoTour at construction. It keeps no state of its
 * own and only acts on those two objects.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;

/**
 * When clicked, re-enables tracking, calls the activity's stopSpeech() and
 * closes the dialog.
 */
final class CancelButtonListener implements View.OnClickListener {
    /**
     * Only read in onClick, so it must be non-null by the time of the click or the first statement
     * throws.
     */
    private ToledoTour activity;
    private final Dialog pathDialog;

    CancelButtonListener(ToledoTour act, Dialog d) {
        activity = act;
        pathDialog = d;
    }

    @Override
    public final void onClick(View v) {
        // Clearing walkPaused lets RefreshTask resume the simulated walk, and speech stops before
        // the dialog closes.
        activity.walkPaused = false;
        activity.stopSpeech();
        pathDialog.dismiss();
    }

}
