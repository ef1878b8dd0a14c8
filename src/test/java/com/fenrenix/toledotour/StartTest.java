/*
 * Checks the state right after start-up and the controls of the main screen: map centre and zoom,
 * loaded places and route, and the registered overlay, speech and GPS listeners. It also checks
 * that the intro is shown once per process, that GPS listening ends with the activity, the large
 * layout on tall displays, the view-mode buttons and the zoom keys.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ZoomControls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheMapOfToledoWithRouteAndPlaces() {
        assertEquals(39856600, tour.mapView.getMapCenter().getLatitudeE6());
        assertEquals(-4025299, tour.mapView.getMapCenter().getLongitudeE6());
        assertEquals(17, tour.mapView.getZoomLevel());
        assertTrue(((LinearLayout) tour.findViewById(R.id.zoom)).getChildAt(0) instanceof ZoomControls);
        assertEquals("Satellite", ((RadioButton) tour.findViewById(R.id.vista_satelite)).getText().toString());
        assertEquals(8, ToledoTour.entryCount);
        assertEquals("CATHEDRAL OF TOLEDO", ToledoTour.titles[0]);
        assertEquals(14, ToledoTour.routePointCount);
        assertSame(tour.tourOverlay, tour.mapView.getOverlays().get(0));
        // The first start opens the WebVw intro with the extra myadd set to 1.
        assertEquals(1, started(tour, WebVw.class).getIntExtra("myadd", 0));
        assertNotNull(shadowOf(tour.tts).getOnInitListener());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(tour));
        // A positive next task time shows that start-up scheduled delayed work on the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

        // A second activity in the same process starts no intro, because introShown keeps its
        // value until AppTest clears it before the next test.
        assertNull("intro opens once per process", started(Robolectric.buildActivity(ToledoTour.class).setup().get(), WebVw.class));
        assertFalse("a drawn map asks for no redraw", tour.tourOverlay.draw(new Canvas(), tour.mapView, false, 0));
    }

    @Test
    public void closedMapNoLongerListensToTheGps() {
        ActivityController<ToledoTour> closed = Robolectric.buildActivity(ToledoTour.class).setup();
        // The closed activity and tour share one location manager, so this shows the listener is
        // removed only for the activity that was destroyed.
        closed.pause().stop().destroy();
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(closed.get()));
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(tour));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void tallDisplayUsesTheLargeLayoutAndStrings() {
        // h900dp is tall enough for largeScreen to be 1, and the large strings label the streets
        // button "Streets view".
        assertEquals(1, ToledoTour.largeScreen);
        RadioButton streets = tour.findViewById(R.id.vista_calles);
        assertEquals("Streets view", streets.getText().toString());
        streets.performClick();
        // Even with the different label, the click still selects street mode.
        assertTrue(tour.mapView.isStreetView());
        assertFalse(tour.mapView.isSatellite());
    }

    @Test
    public void viewModeButtonsSwitchTheMap() {
        // Satellite, streets and combined set the two map flags to true/false, false/true and
        // true/true.
        tour.findViewById(R.id.vista_satelite).performClick();
        assertTrue(tour.mapView.isSatellite());
        assertFalse(tour.mapView.isStreetView());
        tour.findViewById(R.id.vista_calles).performClick();
        assertFalse(tour.mapView.isSatellite());
        assertTrue(tour.mapView.isStreetView());
        tour.findViewById(R.id.vista_combi).performClick();
        assertTrue(tour.mapView.isSatellite());
        assertTrue(tour.mapView.isStreetView());
    }

    @Test
    public void keysOneAndTwoZoomInAndOut() {
        // Each 1 key zooms in one level and each 2 key zooms out one: 17 becomes 18, then two
        // presses bring it to 16.
        tour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals(18, tour.mapView.getZoomLevel());
        tour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        tour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        assertEquals(16, tour.mapView.getZoomLevel());
    }
}
