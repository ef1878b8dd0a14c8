/*
 * Base class for the Robolectric tests: each test starts from a fresh ToledoTour. The helpers run
 * the main looper after every simulated action, so that posted work and new dialogs exist before
 * assertions. They also read the latest dialog, click menu items and views, and pick started
 * intents out of the shadow's record. Others read what text-to-speech said, tap the map at a
 * place's pixel position and deliver GPS fixes through the shadow location manager.
 */
package com.fenrenix.toledotour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does, after clearing what an earlier test left in its statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ToledoTour tour;

    @Before
    public void startApp() throws Exception {
        // Fields.setInt only works on numeric fields that accept an int, so if any of these names
        // stops being such a field, every test fails here before the activity starts.
        for (String name : new String[] {"entryCount", "routePointCount", "largeScreen", "traveledDistance", "introShown"}) {
            setStatic(name, 0);
        }
        setStatic("pendingResults", -1);
        // setup() runs create, start, post-create, resume and makes the activity visible, so
        // loading done during start-up has finished when tour is assigned.
        tour = Robolectric.buildActivity(ToledoTour.class).setup().get();
    }

    static void setStatic(String name, int value) throws Exception {
        java.lang.reflect.Field f = ToledoTour.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * idleFor moves the looper clock forward and runs every task that falls due within the span.
     * This is how timed work, such as the simulated walk's 20-second steps, is made to fire.
     */
    static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener at once, and the idle afterwards flushes anything the
     * listener posted.
     */
    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    void menu(int id) {
        shadowOf(tour).clickMenuItem(id);
        idle();
    }

    /** The latest started intent of the given activity class (null: any class), or null. */
    static Intent started(android.app.Activity from, Class<?> activity) {
        Intent i;
        // Each call removes the intent it returns, so intents of other classes passed on the way
        // are gone for later calls. MenuTest's drain relies on this to empty the record.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            // An intent without a component, such as one built from an action and a data URI, can
            // only be returned when no class is asked for.
            if (activity == null || i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }

    String spoken() {
        return shadowOf(tour.tts).getLastSpokenText();
    }

    /** Taps the map dx pixels right of place i. */
    void tapPlace(int i, int dx) {
        // Passing null makes the projection allocate a new Point. The pixel is for the map's
        // current centre and zoom, so the tap lands where the place is drawn.
        Point p = tour.mapView.getProjection().toPixels(ToledoTour.placePoints[i], null);
        // Only an ACTION_DOWN is sent, at dx pixels to the right. DataRulesTest uses offsets of 15
        // and 25 to probe the tap radius.
        tour.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x + dx, p.y, 0));
        idle();
    }

    LocationManager locationManager() {
        return (LocationManager) tour.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A real GPS fix, delivered by the host as the device would. */
    void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Provider, time, elapsed realtime and accuracy are all set, which are the fields a
        // Location needs to count as complete.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setAccuracy(5);
        shadowOf(locationManager()).simulateLocation(l);
        idle();
    }
}
