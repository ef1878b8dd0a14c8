/*
 * Opens a place's sheet by tapping its map position and checks what the sheet shows and what its
 * buttons do. That covers the title, description and photo, cycling photos and the full-size view,
 * speaking the place, navigation and Street View intents, centring the map, and cancelling. Images
 * are identified by the resource id Robolectric records for each drawable. One test rewrites the
 * static route to check nearestRoutePoint on a route with many segments.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlaceSheetTest extends AppTest {

    static int image(Dialog d, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so the
        // assertions compare resource ids rather than pixels.
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    Dialog openSheet(int place) {
        // A zero offset taps the place's exact pixel, inside the tap radius.
        tapPlace(place, 0);
        Dialog sheet = dialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void tappingAPlaceOpensItsSheet() {
        Dialog sheet = openSheet(0);
        assertEquals("CATHEDRAL OF TOLEDO", text(sheet, R.id.titulo));
        assertTrue(text(sheet, R.id.descripcion).startsWith("Gothic cathedral"));
        assertEquals(R.drawable.m1_1, image(sheet, R.id.image_item));
        // An open sheet pauses the simulated walk.
        assertTrue(tour.walkPaused);
        sheet.dismiss();
        // Place 3 has a photo count of 0, as DataRulesTest shows, so its sheet shows
        // photo_not_available.
        assertEquals(R.drawable.photo_not_available, image(openSheet(3), R.id.image_item));
    }

    @Test
    public void sheetPhotosCycleAndOpenFullSize() {
        Dialog sheet = openSheet(0);
        // Place 0 has three photos: atras from the first wraps to m1_3, and adelante steps
        // forward, wrapping from the third back to the first.
        click(sheet, R.id.atras);
        assertEquals(R.drawable.m1_3, image(sheet, R.id.image_item));
        click(sheet, R.id.adelante);
        assertEquals(R.drawable.m1_1, image(sheet, R.id.image_item));
        click(sheet, R.id.adelante);
        assertEquals(R.drawable.m1_2, image(sheet, R.id.image_item));
        // The full-size view shows the sheet's current photo. After it closes and the sheet moves
        // on, a new tap refreshes the same dialog object, which is why the old variable full still
        // sees m1_3.
        click(sheet, R.id.image_item);
        Dialog full = dialog();
        assertEquals(R.drawable.m1_2, image(full, R.id.image_full));
        click(full, R.id.cerrarfoto);
        assertFalse(full.isShowing());
        click(sheet, R.id.adelante);
        click(sheet, R.id.image_item);
        assertEquals("the full photo follows the sheet", R.drawable.m1_3, image(full, R.id.image_full));
    }

    @Test
    public void soundIconSpeaksThenStops() {
        Dialog sheet = openSheet(1);
        click(sheet, R.id.sonido);
        // The first click speaks the lower-case title and then the description, and switches the
        // icon to sound_no. The second click stops speech and restores sound.
        assertEquals(java.util.Arrays.asList("alcázar of toledo", ToledoTour.descriptions[1]), shadowOf(tour.tts).getSpokenTextList());
        assertEquals(R.drawable.sound_no, image(sheet, R.id.sonido));
        click(sheet, R.id.sonido);
        assertTrue(shadowOf(tour.tts).isStopped());
        assertEquals(R.drawable.sound, image(sheet, R.id.sonido));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void largeScreenSoundIconsAreTheHVariants() {
        // On a tall display ToledoTour sets largeScreen, and the sound icon switches between the h
        // variants instead.
        Dialog sheet = openSheet(1);
        click(sheet, R.id.sonido);
        assertEquals(R.drawable.sound_noh, image(sheet, R.id.sonido));
        click(sheet, R.id.sonido);
        assertEquals(R.drawable.soundh, image(sheet, R.id.sonido));
    }

    @Test
    public void howToGetThereStartsNavigation() {
        click(openSheet(6), R.id.comoir);
        // The place's microdegrees print with six decimals, so 39857222 becomes 39.857222 in the
        // navigation query.
        assertEquals("google.navigation:q=39.857222,-4.027222", started(tour, null).getDataString());
    }

    @Test
    public void streetViewButtonLooksFromTheRouteAtThePlace() {
        click(openSheet(6), R.id.streetviewr);
        assertEquals("google.streetview:cbll=39.857222,-4.027222&cbp=1,90.0,,-20,-5&mz=21", started(tour, null).getDataString());
    }

    @Test
    public void nearestRoutePointBeyondTheEndsAndOnALongRoute() {
        GeoPoint beyond = tour.tourOverlay.nearestRoutePoint(new GeoPoint(39860000, -4032000));
        assertEquals("no foot on the route: the point itself", 39860000, beyond.getLatitudeE6(), 1);
        assertEquals(-4032000, beyond.getLongitudeE6(), 1);

        // The rewritten route runs back and forth ten times along longitude -4.026, then steps
        // east to -4.0255 and runs north. The test point at -4.025 is 500 microdegrees from the
        // last segment, points 11 to 12, and 1000 from the earlier ones. The answer therefore
        // depends on segments past the first ten being searched.
        GeoPoint a = new GeoPoint(39859000, -4026000), b = new GeoPoint(39861000, -4026000);
        for (int i = 0; i < 11; i++) {
            ToledoTour.routePoints[i] = i % 2 == 0 ? a : b;
        }
        ToledoTour.routePoints[11] = new GeoPoint(39859000, -4025500);
        ToledoTour.routePoints[12] = new GeoPoint(39861000, -4025500);
        ToledoTour.routePointCount = 13;
        GeoPoint nearest = tour.tourOverlay.nearestRoutePoint(new GeoPoint(39860000, -4025000));
        assertEquals("the twelfth segment's foot is nearest", -4025500, nearest.getLongitudeE6(), 5);
    }

    @Test
    public void toMapCentresOnThePlace() {
        Dialog sheet = openSheet(2);
        // Following is switched on first so that the map button raises the aviso_gps notice, and
        // the map moves only after that notice's OK.
        tour.followGps = 1;
        click(sheet, R.id.tomapa);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tour.getString(R.string.aviso_gps), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals(0, tour.followGps);
        assertFalse(tour.walkPaused);
        // The map centre equals place 2's microdegrees exactly, and the zoom is 18, one step
        // closer than the start-up zoom of 17.
        assertEquals(39856111, tour.mapView.getMapCenter().getLatitudeE6());
        assertEquals(-4030556, tour.mapView.getMapCenter().getLongitudeE6());
        assertEquals(18, tour.mapView.getZoomLevel());
    }

    @Test
    public void cancelClosesTheSheetAndStopsSpeech() {
        Dialog sheet = openSheet(4);
        click(sheet, R.id.sonido);
        // Speech is started first so that the stop caused by cancel can be observed.
        click(sheet, R.id.cancelar);
        assertFalse(sheet.isShowing());
        assertTrue(shadowOf(tour.tts).isStopped());
        assertFalse(tour.walkPaused);
    }
}
