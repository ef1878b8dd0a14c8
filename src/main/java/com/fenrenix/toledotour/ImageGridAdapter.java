/*
 * Supplies BuscarGrid's grid with one ImageView per entry of BuscarGrid.imageIDs. Taps are
 * resolved by position alone, so getItem and getItemId carry no data.
 */
package com.fenrenix.toledotour;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	
	private BuscarGrid grid;

	public ImageGridAdapter(BuscarGrid grid, Context context) {
		this.context = context;
		this.grid = grid;
	}

	@Override
	public int getCount() {
		return BuscarGrid.imageIDs.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		// Recycled views already have their size, scaling and padding, so only the image is reset.
		// New views get an 85 by 85 pixel cell with 8 pixels of padding per side, which leaves a
		// 69 pixel image area.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(BuscarGrid.imageIDs[position]);
		return imageView;
	}

	
}
