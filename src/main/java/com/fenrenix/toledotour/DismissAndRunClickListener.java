package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;

final class DismissAndRunClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private ToledoTour gpsDataList;

	DismissAndRunClickListener(ToledoTour list, Dialog dialog) {
		this.gpsDataList = list;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		gpsDataList.stopSpeech();
	}
}
