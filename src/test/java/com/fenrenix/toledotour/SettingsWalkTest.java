/*
 * Fills in and confirms the settings dialog, then checks the real GPS or simulated walk that the
 * choices switch on. The walk is driven by advancing the looper clock in 20-second steps, the
 * interval entered, and reading currentPoint, fixCount, spoken text and toasts. Some tests set the
 * static traveledDistance just short of a route point and call simulateStep directly, to place the
 * walker exactly. The last test feeds real fixes near places to check vibration, speech and the
 * once-per-place sheet.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsWalkTest extends AppTest {

    /**
     * Sets the follow box, picks the real or simulated radio button, types the interval and the
     * distance, then clicks ok1. The dialog is returned so callers can check that it closed.
     */
    Dialog settings(boolean follow, boolean realGps, String seconds, String metres) {
        menu(R.id.settings);
        Dialog d = dialog();
        ((CheckBox) d.findViewById(R.id.gpson)).setChecked(follow);
        ((RadioButton) d.findViewById(realGps ? R.id.gps_real : R.id.gps_simul)).setChecked(true);
        ((EditText) d.findViewById(R.id.gpstime)).setText(seconds);
        ((EditText) d.findViewById(R.id.recdist)).setText(metres);
        click(d, R.id.ok1);
        return d;
    }

    long vibrated() {
        // The duration of the last vibration requested, read from the shadow vibrator.
        return shadowOf((Vibrator) tour.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void settingsShowAndSaveTheChoices() {
        menu(R.id.settings);
        Dialog d = dialog();
        assertEquals("20", text(d, R.id.gpstime));
        assertEquals("30", text(d, R.id.recdist));
        assertTrue(((RadioButton) d.findViewById(R.id.gps_simul)).isChecked());
        ((CheckBox) d.findViewById(R.id.gpson)).setChecked(true);
        click(d, R.id.salir1);
        assertFalse(d.isShowing());
        assertEquals("cancel saves nothing", 0, tour.followGps);

        assertFalse(settings(true, true, "5", "40").isShowing());
        assertEquals(1, tour.followGps);
        // Choosing gps_real stores 1 in simulatedGps.
        assertEquals(1, tour.simulatedGps);
        assertEquals(5, tour.gpsIntervalSeconds);
        assertEquals(40, tour.nearbyDistance);
        menu(R.id.settings);
        assertTrue("the real GPS choice is kept", ((RadioButton) dialog().findViewById(R.id.gps_real)).isChecked());
    }

    @Test
    public void fieldsThatAreNotNumbersFallBackToTheirDefaults() {
        settings(false, false, "ten", "far");
        assertEquals(20, tour.gpsIntervalSeconds);
        // The dialog shows 30 as the default distance, but a distance that is not a number falls
        // back to 50, so the two defaults differ.
        assertEquals(50, tour.nearbyDistance);
    }

    @Test
    public void realGpsListensToTheDeviceAndDoesNotWalk() {
        settings(true, true, "20", "30");
        // With the real GPS chosen, the activity listens for GPS updates, and a full minute of
        // looper time produces no simulated fix.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(tour));
        advance(60);
        assertEquals(0, tour.fixCount);
    }

    @Test
    public void simulatedWalkFollowsTheRouteAndAnnouncesTurns() {
        settings(true, false, "20", "30");
        // One 20-second interval gives exactly one simulated fix, and the map centre follows it.
        // The first step lies south of latitude 39861389, where route point 0 is.
        advance(20);
        assertEquals(1, tour.fixCount);
        assertEquals(tour.currentPoint.getLatitudeE6(), tour.mapView.getMapCenter().getLatitudeE6());
        assertTrue(tour.currentPoint.getLatitudeE6() < 39861389);
        boolean turned = false;
        int sheets = 0;
        // Forty 20-second steps cover enough of the route to pass turns and places. Whenever the
        // walk is paused a sheet is open, and cancelling it lets later steps move again.
        for (int step = 0; step < 40; step++) {
            if (tour.walkPaused) {
                sheets++;
                click(dialog(), R.id.cancelar);
            }
            advance(20);
            String said = spoken();
            // Only the latest spoken text is sampled after each step, so a turn announcement is
            // seen only if it was the last thing said in some step.
            turned |= said != null && said.matches("Turn (right|left) in \\d+ metres");
        }
        assertTrue(turned);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Turn (right|left) in \\d+ metres"));
        assertTrue("passing places opens their sheets", sheets > 2);
    }

    @Test
    public void walkStopsAtTheRouteEnd() {
        settings(true, false, "20", "30");
        // Starting 40 m before routeDistances[13], the last of the 14 route points, the first step
        // reaches the end. Later steps leave currentPoint unchanged and add no fixes.
        ToledoTour.traveledDistance = (int) ToledoTour.routeDistances[13] - 40;
        advance(20);
        int lat = tour.currentPoint.getLatitudeE6();
        advance(60);
        assertEquals(lat, tour.currentPoint.getLatitudeE6());
        assertEquals(1, tour.fixCount);
    }

    @Test
    public void stepPositionLiesBetweenTwoRoutePoints() {
        settings(true, false, "20", "30");
        // traveledDistance starts 30 m short of half the first leg, and a step adds 30 m, as the
        // 10-metre turn announcements below also show. The step therefore lands at the midpoint
        // between route points 0 and 1.
        ToledoTour.traveledDistance = (int) (ToledoTour.routeDistances[1] / 2) - 30;
        tour.simulateStep();
        idle();
        // 20 microdegrees of latitude is about 2 m.
        assertEquals((39861389 + 39860556) / 2, tour.currentPoint.getLatitudeE6(), 20);
        assertEquals((-4023889 - 4024722) / 2, tour.currentPoint.getLongitudeE6(), 20);
    }

    @Test
    public void turnsAreAnnouncedOnTheirSide() {
        settings(true, false, "20", "30");
        // Each case starts 40 m before a route point, and the 30 m step leaves 10 m, hence "in 10
        // metres". Point 4 turns right and point 6 turns left. At point 3 the corner is nearly
        // straight, so nothing new is said and the last text remains.
        ToledoTour.traveledDistance = (int) ToledoTour.routeDistances[4] - 40;
        tour.simulateStep();
        assertEquals("Turn right in 10 metres", spoken());
        ToledoTour.traveledDistance = (int) ToledoTour.routeDistances[6] - 40;
        tour.simulateStep();
        assertEquals("Turn left in 10 metres", spoken());
        ToledoTour.traveledDistance = (int) ToledoTour.routeDistances[3] - 40;
        tour.simulateStep();
        assertEquals("a nearly straight corner is no turn", "Turn left in 10 metres", spoken());
    }

    @Test
    public void nearbyPlaceIsSpokenVibratesAndOpensOnce() {
        // This fix lies close to place 0. A single fix there vibrates for 900 ms, speaks the
        // lower-case title and opens the sheet.
        fix(39.85700, -4.02360);
        assertEquals(900, vibrated());
        assertEquals("cathedral of toledo", shadowOf(tour.tts).getSpokenTextList().get(0));
        assertEquals("CATHEDRAL OF TOLEDO", text(dialog(), R.id.titulo));
        click(dialog(), R.id.cancelar);

        // After another interval, a second fix still near place 0 opens no sheet.
        advance(20);
        fix(39.85690, -4.02375);
        assertFalse("once per place", dialog().isShowing());

        // With nearbyAlerts at 0, a fix near the town hall still opens its sheet but speaks
        // nothing for it.
        tour.nearbyAlerts = 0;
        advance(20);
        fix(39.85646, -4.02433);
        assertEquals("TOWN HALL", text(dialog(), R.id.titulo));
        assertFalse("alerts off: not spoken", shadowOf(tour.tts).getSpokenTextList().contains("town hall"));
    }
}
