package com.fenrenix.toledotour;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

	private ToledoTour gpsDataList;

	ToggleClickListener(ToledoTour list) {
		this.gpsDataList = list;
	}

	@Override
	public final void onClick(View v) {
		gpsDataList.showFullPhoto();
	}
}
