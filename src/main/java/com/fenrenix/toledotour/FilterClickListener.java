package com.fenrenix.toledotour;

import android.view.View;
import android.widget.RadioButton;

/**
 * Handler for the language radio buttons: passes the text of the selected
 * button to the activity.
 */
final class FilterClickListener implements View.OnClickListener {
    private ToledoTour activity;

    FilterClickListener(ToledoTour act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // El filtro de idioma.
        // Idioma seleccionado
        final RadioButton b = (RadioButton) v;
        // v must be a RadioButton or the cast throws, and its visible label is passed to
        // setLanguage as is.
        final var s = b.getText().toString();
        ToledoTour.setLanguage(activity, s);
    }

}
