/*
 * The listener reads the choice from the clicked view rather than from its fields, so one instance
 * can serve every view-mode button. StartTest shows the labels change on tall displays ("Streets
 * view"), so setViewMode receives whatever text the current resources supply.
 */
package com.fenrenix.toledotour;

import android.view.View;
import android.widget.RadioButton;

/**
 * Handler for the map view mode radio buttons: passes the text of the selected
 * button to the activity.
 */
final class ViewModeClickListener implements View.OnClickListener {
    private ToledoTour activity;

    ViewModeClickListener(ToledoTour act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Modo de vista seleccionado
        final RadioButton b = (RadioButton) v;
        // v must be a RadioButton or the cast throws, and its visible label is passed to
        // setViewMode as is.
        final var s = b.getText().toString();
        activity.setViewMode(s);
    }

}
