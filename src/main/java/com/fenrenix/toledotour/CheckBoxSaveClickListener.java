package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxSaveClickListener implements View.OnClickListener {
	private final CheckBox cbOption2;
	private final CheckBox cbOption1;
	private final Dialog dialog;
	private ToledoTour activity;

	CheckBoxSaveClickListener(ToledoTour activity, CheckBox cbOption1,
			CheckBox cbOption2, Dialog dialog) {
		this.activity = activity;
		this.cbOption1 = cbOption1;
		this.cbOption2 = cbOption2;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (cbOption1.isChecked()) {
			activity.restaurantsLayer = 1;
		} else {
			activity.restaurantsLayer = 0;
		}
		if (cbOption2.isChecked()) {
			activity.hotelsLayer = 1;
		} else {
			activity.hotelsLayer = 0;
		}
		activity.geocodePending = activity.restaurantsLayer;
		activity.findRestaurants();
		dialog.dismiss();
	}
}
