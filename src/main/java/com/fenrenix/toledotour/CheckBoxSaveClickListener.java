package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxSaveClickListener implements View.OnClickListener {
	private final CheckBox cbOption2;
	private final CheckBox cbOption1;
	private final Dialog dialog;
	private ToledoTour gpsDataList;

	CheckBoxSaveClickListener(ToledoTour list, CheckBox cbOption1,
			CheckBox cbOption2, Dialog dialog) {
		this.gpsDataList = list;
		this.cbOption1 = cbOption1;
		this.cbOption2 = cbOption2;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (cbOption1.isChecked()) {
			gpsDataList.restaurantsLayer = 1;
		} else {
			gpsDataList.restaurantsLayer = 0;
		}
		if (cbOption2.isChecked()) {
			gpsDataList.hotelsLayer = 1;
		} else {
			gpsDataList.hotelsLayer = 0;
		}
		gpsDataList.geocodePending = gpsDataList.restaurantsLayer;
		gpsDataList.findRestaurants();
		dialog.dismiss();
	}
}
