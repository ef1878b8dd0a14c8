/*
 * Shows a grid of place category icons, and a tap opens either a map search near the current
 * position or, for the first icon, WebVw. The position arrives as "geox"/"geoy" extras in onCreate
 * and is kept in static fields, which openCategory reads and forwards. GridItemClickListener calls
 * openCategory with the tapped position.
 */
package com.fenrenix.toledotour;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

public class BuscarGrid extends Activity {

	/**
	 * Static, so a value from an earlier launch stays when a later intent carries no extras; zero
	 * is treated as no known position.
	 */
	private static double geoX = 0;
	private static double geoY = 0;
	/**
	 * Search terms indexed by grid position, in the same order as imageIDs; entry 0 never becomes
	 * a query because position 0 opens WebVw instead.
	 */
	private static String[] res = { "restaurante", "bar", "cafe", "farmacia",
		"hospital", "taxi", "car rental", "parking", "gasolinera", "policia",
		"bus", "treno", "cine", "teatro", "biblioteca", "gimnasio", };
	/**
	 * One icon per grid cell; its length sets the number of cells ImageGridAdapter reports.
	 */
	static Integer[] imageIDs = { R.drawable.ir_restaurante, R.drawable.ir_bar,
		R.drawable.ir_coffee, R.drawable.ir_farmacia,
		R.drawable.ir_hospital, R.drawable.ir_taxi,
		R.drawable.ir_carrental, R.drawable.ir_parking,
		R.drawable.ir_gasolinera, R.drawable.ir_policia,
		R.drawable.ir_bus, R.drawable.ir_tren, R.drawable.ir_cinema,
		R.drawable.ir_teatro, R.drawable.ir_biblioteca,
		R.drawable.ir_gym, };

	/**
	 * For ix 3 with no known position this builds "geo:0.0,0.0?q=farmacia Near Toledo,Spain" and
	 * hands it to whatever app handles ACTION_VIEW.
	 */
	public void openCategory(int ix) {
		if (ix > 0) {
			String ss = res[ix];
			if (geoX == 0) {
				ss += " Near Toledo,Spain";
			}
			String ss2 = "geo:" + geoX + "," + geoY + "?q=" + ss;
			Intent intent2 = new Intent("android.intent.action.VIEW", Uri
					.parse(ss2));
			this.startActivity(intent2);
		} else {
			// Position 0 passes the position on to WebVw, which reads the missing "myadd" extra as
			// 0 and loads the restaurants page.
			Intent i = new Intent(BuscarGrid.this, WebVw.class);
			i.putExtra("geox", geoX);
			i.putExtra("geoy", geoY);
			startActivity(i);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			geoX = extras.getDouble("geox");
			geoY = extras.getDouble("geoy");
		}
		setContentView(R.layout.buscargrid);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageGridAdapter(this, this));

		gridView.setOnItemClickListener(new GridItemClickListener(this));

	}
}
