package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private ToledoTour gpsDataList;

	CategoryItemClickListener(ToledoTour list, Dialog dialog) {
		this.gpsDataList = list;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int index,
			long arg3) {
		dialog.dismiss();
		gpsDataList.selectedIndex = ToledoTour.resultIndexes[(int) arg3] - 1;
		gpsDataList.tourOverlay.showRouteDialog();
	}
}
