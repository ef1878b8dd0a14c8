/*
 * Handles a pick in a search results list: it closes the results dialog, maps the row to a place
 * through ToledoTour.resultIndexes, then opens that place's route dialog.
 */
package com.fenrenix.toledotour;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private ToledoTour activity;

	SearchResultClickListener(ToledoTour activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int index,
			long arg3) {
		dialog.dismiss();
		// The row id, not the position, indexes resultIndexes, and each stored value is one more
		// than the place index, so a stored 3 selects place 2.
		activity.selectedIndex = ToledoTour.resultIndexes[(int) arg3] - 1;
		activity.tourOverlay.showRouteDialog();
	}
}
