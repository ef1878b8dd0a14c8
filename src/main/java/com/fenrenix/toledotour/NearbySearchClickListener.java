package com.fenrenix.toledotour;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of the "near me" notice: opens BuscarGrid at the current position, 0 before the first fix.
 */
final class NearbySearchClickListener implements DialogInterface.OnClickListener {
	private ToledoTour gpsDataList;

	NearbySearchClickListener(ToledoTour activity) {
		gpsDataList = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		double geoX = 0;
		double geoY = 0;
		if (gpsDataList.currentPoint != null) {
			geoX = gpsDataList.currentPoint.getLatitudeE6() / 1E6;
			geoY = gpsDataList.currentPoint.getLongitudeE6() / 1E6;
		}
		Intent i = new Intent(gpsDataList, BuscarGrid.class);
		i.putExtra("geox", geoX);
		i.putExtra("geoy", geoY);
		gpsDataList.startActivity(i);
	}
}
