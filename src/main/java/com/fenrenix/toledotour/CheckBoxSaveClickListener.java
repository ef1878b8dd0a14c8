/*
 * Handles the Save button of the layers dialog. It copies the two checkbox states into the
 * activity's 0/1 layer flags, asks the activity to find restaurants and then closes the dialog.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxSaveClickListener implements View.OnClickListener {
	private final CheckBox hotelsCheckBox;
	private final CheckBox restaurantsCheckBox;
	private final Dialog dialog;
	private ToledoTour activity;

	CheckBoxSaveClickListener(ToledoTour activity, CheckBox restaurantsCheckBox,
			CheckBox hotelsCheckBox, Dialog dialog) {
		this.activity = activity;
		this.restaurantsCheckBox = restaurantsCheckBox;
		this.hotelsCheckBox = hotelsCheckBox;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (restaurantsCheckBox.isChecked()) {
			activity.restaurantsLayer = 1;
		} else {
			activity.restaurantsLayer = 0;
		}
		if (hotelsCheckBox.isChecked()) {
			activity.hotelsLayer = 1;
		} else {
			activity.hotelsLayer = 0;
		}
		// Set before findRestaurants runs, so that call sees 1 only when the restaurants box was
		// ticked.
		activity.geocodePending = activity.restaurantsLayer;
		activity.findRestaurants();
		dialog.dismiss();
	}
}
