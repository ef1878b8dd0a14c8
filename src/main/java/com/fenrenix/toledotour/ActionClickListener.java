/*
 * Forwards a click on the view it is attached to straight to the ToledoTour activity's
 * openPlaceStreetView method.
 */
package com.fenrenix.toledotour;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	private ToledoTour activity;

	ActionClickListener(ToledoTour activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openPlaceStreetView();
	}
}
