/*
 * Turns the activity's last known position into decimal degrees and starts BuscarGrid with them as
 * the geox and geoy extras.
 */
package com.fenrenix.toledotour;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of the "near me" notice: opens BuscarGrid at the current position, 0 before the first fix.
 */
final class NearbySearchClickListener implements DialogInterface.OnClickListener {
	private ToledoTour activity;

	NearbySearchClickListener(ToledoTour activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// geoX carries the latitude and geoY the longitude.
		double geoX = 0;
		double geoY = 0;
		if (activity.currentPoint != null) {
			// E6 values are microdegrees, and dividing by the double 1E6 keeps the fraction:
			// 39857000 gives 39.857.
			geoX = activity.currentPoint.getLatitudeE6() / 1E6;
			geoY = activity.currentPoint.getLongitudeE6() / 1E6;
		}
		Intent i = new Intent(activity, BuscarGrid.class);
		i.putExtra("geox", geoX);
		i.putExtra("geoy", geoY);
		activity.startActivity(i);
	}
}
