package com.fenrenix.toledotour;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.maps.GeoPoint;

final class MapPointDialogListener implements DialogInterface.OnClickListener {
	private final Dialog dialog;
	private GpsPromptClickListener gpsDataList;

	MapPointDialogListener(GpsPromptClickListener list, Dialog dialog) {
		this.gpsDataList = list;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Jump to the selected POI
			gpsDataList.activity.followGps = 0;
			GeoPoint GeoP = ToledoTour.placePoints[gpsDataList.activity.selectedIndex];

			gpsDataList.activity.mapController.animateTo(GeoP);
			gpsDataList.activity.mapController.setZoom(18);
			gpsDataList.activity.mapView.invalidate();
			gpsDataList.activity.walkPaused = false;
			this.dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
