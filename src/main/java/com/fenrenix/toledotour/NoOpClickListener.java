/*
 * Click listener that keeps a reference to the given activity but takes no action when clicked.
 */
package com.fenrenix.toledotour;

import android.view.View;

/**
 * Click listener that does nothing
 */
final class NoOpClickListener implements View.OnClickListener {
    private ToledoTour activity;

    NoOpClickListener(ToledoTour act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
    }
}
