/*
 * Advances the activity's photo index by one, wrapping from the last photo back to 1, and
 * redisplays the photo.
 */
package com.fenrenix.toledotour;

import android.view.View;

final class CycleCounterClickListener implements android.view.View.OnClickListener {
	private ToledoTour activity;

	CycleCounterClickListener(ToledoTour activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With photoCount 0 a click does nothing; with 3 photos the index runs 1, 2, 3, 1.
		if (activity.photoCount > 0) {
			// Update index and cycle
			activity.photoIndex = activity.photoIndex + 1;
			if (activity.photoIndex > activity.photoCount) {
				activity.photoIndex = 1;
			}
			activity.showPhoto();
		}
	}
}
