package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private ToledoTour gpsDataList;

	DismissDialogClickListener(ToledoTour list, Dialog dialog) {
		this.gpsDataList = list;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
