package com.fenrenix.toledotour;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	private ToledoTour gpsDataList;

	ActionClickListener(ToledoTour list) {
		this.gpsDataList = list;
	}

	@Override
	public final void onClick(View v) {
		gpsDataList.openPlaceStreetView();
	}
}
