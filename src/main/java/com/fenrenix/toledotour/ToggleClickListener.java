/*
 * Routes each click on an attached view to the activity's full-photo display.
 */
package com.fenrenix.toledotour;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

	private ToledoTour activity;

	ToggleClickListener(ToledoTour activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is ignored, so every attached view has the same effect.
		activity.showFullPhoto();
	}
}
