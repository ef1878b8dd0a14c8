package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

final class SettingsSaveClickListener implements View.OnClickListener {
	private final CheckBox cbOption1;
	private final RadioButton cbOption2;
	private final CheckBox cbOption3;
	private final EditText inputSeconds;
	private final EditText inputDistance;
	private final Dialog dialog;
	private ToledoTour activity;

	SettingsSaveClickListener(ToledoTour activity, CheckBox cbOption1,
			RadioButton cbOption2, CheckBox cbOption3, EditText inputSeconds,
			EditText inputDistance, Dialog dialog) {
		this.activity = activity;
		this.cbOption1 = cbOption1;
		this.cbOption2 = cbOption2;
		this.cbOption3 = cbOption3;
		this.inputSeconds = inputSeconds;
		this.inputDistance = inputDistance;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (cbOption1.isChecked()) {
			activity.followGps = 1;
		} else {
			activity.followGps = 0;
		}
		if (cbOption2.isChecked()) {
			activity.simulatedGps = 1;
		} else {
			activity.clearSimulatedGps();
		}

		if (cbOption3.isChecked()) {
			activity.nearbyAlerts = 1;
		} else {
			activity.nearbyAlerts = 0;
		}
		try {
			activity.gpsIntervalSeconds = Integer.parseInt(inputSeconds
					.getText().toString());
		} catch (Exception ex) {
			activity.gpsIntervalSeconds = activity.updateSeconds;
		}
		if (activity.simulatedGps == 0) {
			activity.startSimulatedGps();
		} else {
			activity.startRealGps();
		}
		try {
			activity.nearbyDistance = Integer.parseInt(inputDistance.getText()
					.toString());
		} catch (Exception ex) {
			activity.nearbyDistance = activity.alertDistance;
		}
		dialog.dismiss();
	}
}
