/*
 * Click handler that dismisses its dialog and then has the activity stop speech output through
 * stopSpeech.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;

final class DismissAndRunClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private ToledoTour activity;

	DismissAndRunClickListener(ToledoTour activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.stopSpeech();
	}
}
