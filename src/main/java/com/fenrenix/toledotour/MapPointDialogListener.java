/*
 * Handles the point-selection dialog's buttons. The positive button moves the map to the chosen
 * place point at zoom 18, resumes the walk and closes the dialog.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.maps.GeoPoint;

final class MapPointDialogListener implements DialogInterface.OnClickListener {
	private final Dialog dialog;
	private GpsPromptClickListener prompt;

	MapPointDialogListener(GpsPromptClickListener prompt, Dialog dialog) {
		this.prompt = prompt;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts; any other button falls to the empty default case.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Jump to the selected POI
			prompt.activity.followGps = 0;
			// selectedIndex must be a valid index into ToledoTour.placePoints, and followGps is
			// cleared before the jump.
			GeoPoint GeoP = ToledoTour.placePoints[prompt.activity.selectedIndex];

			prompt.activity.mapController.animateTo(GeoP);
			prompt.activity.mapController.setZoom(18);
			prompt.activity.mapView.invalidate();
			prompt.activity.walkPaused = false;
			this.dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
