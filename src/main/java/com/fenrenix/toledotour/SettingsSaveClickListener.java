/*
 * Handles the Save button of the settings dialog. It copies the follow, GPS-source and alert
 * choices into the activity, parses the update interval and alert distance with fallbacks,
 * restarts GPS in the chosen mode and closes the dialog.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

final class SettingsSaveClickListener implements View.OnClickListener {
	private final CheckBox followCheckBox;
	private final RadioButton realGpsRadioButton;
	private final CheckBox nearbyAlertsCheckBox;
	private final EditText inputSeconds;
	private final EditText inputDistance;
	private final Dialog dialog;
	private ToledoTour activity;

	SettingsSaveClickListener(ToledoTour activity, CheckBox followCheckBox,
			RadioButton realGpsRadioButton, CheckBox nearbyAlertsCheckBox, EditText inputSeconds,
			EditText inputDistance, Dialog dialog) {
		this.activity = activity;
		this.followCheckBox = followCheckBox;
		this.realGpsRadioButton = realGpsRadioButton;
		this.nearbyAlertsCheckBox = nearbyAlertsCheckBox;
		this.inputSeconds = inputSeconds;
		this.inputDistance = inputDistance;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (followCheckBox.isChecked()) {
			activity.followGps = 1;
		} else {
			activity.followGps = 0;
		}
		// The real-GPS button sets simulatedGps to 1; otherwise clearSimulatedGps runs, and the
		// branch below starts whichever source simulatedGps then selects.
		if (realGpsRadioButton.isChecked()) {
			activity.simulatedGps = 1;
		} else {
			activity.clearSimulatedGps();
		}

		if (nearbyAlertsCheckBox.isChecked()) {
			activity.nearbyAlerts = 1;
		} else {
			activity.nearbyAlerts = 0;
		}
		// Text that does not parse as an int, such as an empty field, "10s" or anything above
		// 2147483647, falls back to updateSeconds. A value like "-5" is accepted as is.
		try {
			activity.gpsIntervalSeconds = Integer.parseInt(inputSeconds
					.getText().toString());
		} catch (Exception ex) {
			activity.gpsIntervalSeconds = activity.updateSeconds;
		}
		// Runs after the interval is stored, so the source being started sees the new
		// gpsIntervalSeconds.
		if (activity.simulatedGps == 0) {
			activity.startSimulatedGps();
		} else {
			activity.startRealGps();
		}
		// Uses the same fallback rule as the interval, here to alertDistance; it is stored only
		// after GPS has been restarted.
		try {
			activity.nearbyDistance = Integer.parseInt(inputDistance.getText()
					.toString());
		} catch (Exception ex) {
			activity.nearbyDistance = activity.alertDistance;
		}
		dialog.dismiss();
	}
}
