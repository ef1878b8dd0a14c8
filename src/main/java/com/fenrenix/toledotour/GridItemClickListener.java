/*
 * Sends a grid tap's position to BuscarGrid.openCategory; that position is also the index into the
 * category terms and icons.
 */
package com.fenrenix.toledotour;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

	private BuscarGrid grid;

	GridItemClickListener(BuscarGrid grid) {
		this.grid = grid;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		grid.openCategory(position);
	}
}
