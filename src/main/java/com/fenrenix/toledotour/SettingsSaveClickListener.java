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
	private ToledoTour gpsDataList;

	SettingsSaveClickListener(ToledoTour list, CheckBox cbOption1,
			RadioButton cbOption2, CheckBox cbOption3, EditText inputSeconds,
			EditText inputDistance, Dialog dialog) {
		this.gpsDataList = list;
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
			gpsDataList.followGps = 1;
		} else {
			gpsDataList.followGps = 0;
		}
		if (cbOption2.isChecked()) {
			gpsDataList.simulatedGps = 1;
		} else {
			gpsDataList.clearSimulatedGps();
		}

		if (cbOption3.isChecked()) {
			gpsDataList.nearbyAlerts = 1;
		} else {
			gpsDataList.nearbyAlerts = 0;
		}
		try {
			gpsDataList.gpsIntervalSeconds = Integer.parseInt(inputSeconds
					.getText().toString());
		} catch (Exception ex) {
			gpsDataList.gpsIntervalSeconds = gpsDataList.updateSeconds;
		}
		if (gpsDataList.simulatedGps == 0) {
			gpsDataList.startSimulatedGps();
		} else {
			gpsDataList.startRealGps();
		}
		try {
			gpsDataList.nearbyDistance = Integer.parseInt(inputDistance.getText()
					.toString());
		} catch (Exception ex) {
			gpsDataList.nearbyDistance = gpsDataList.alertDistance;
		}
		dialog.dismiss();
	}
}
