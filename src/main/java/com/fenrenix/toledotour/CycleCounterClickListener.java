package com.fenrenix.toledotour;

import android.view.View;

final class CycleCounterClickListener implements android.view.View.OnClickListener {
	private ToledoTour gpsDataList;

	CycleCounterClickListener(ToledoTour list) {
		gpsDataList = list;
	}

	@Override
	public final void onClick(View v) {
		if (gpsDataList.photoCount > 0) {
			// Update index and cycle
			gpsDataList.photoIndex = gpsDataList.photoIndex + 1;
			if (gpsDataList.photoIndex > gpsDataList.photoCount) {
				gpsDataList.photoIndex = 1;
			}
			gpsDataList.showPhoto();
		}
	}
}
