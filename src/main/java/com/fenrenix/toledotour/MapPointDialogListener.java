package com.fenrenix.toledotour;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.maps.GeoPoint;

final class MapPointDialogListener implements DialogInterface.OnClickListener {
	private final Dialog dialog;
	private PlacesOverlay gpsDataList;

	MapPointDialogListener(PlacesOverlay list, Dialog dialog) {
		this.gpsDataList = list;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Jump to the selected POI
			gpsDataList.tour.followGps = 0;
			GeoPoint GeoP = ToledoTour.placePoints[gpsDataList.tour.selectedIndex];

			gpsDataList.tour.mapController.animateTo(GeoP);
			gpsDataList.tour.mapController.setZoom(18);
			gpsDataList.tour.mapView.invalidate();
			gpsDataList.tour.trackingEnabled = false;
			this.dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
