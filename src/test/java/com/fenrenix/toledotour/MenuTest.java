/*
 * Drives the options menu and the screens it leads to. Search is run as the system delivers it:
 * the menu item is clicked, then a new ToledoTour is built from an ACTION_SEARCH intent, and the
 * test reads the results list or the place sheet that opened. Other tests cover the Street View
 * and near-me intents built from GPS fixes, the services grid in BuscarGrid, the spoken help, and
 * restaurant markers drawn from addresses supplied through GivenAddressesGeocoder.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrenix.toledotour.host.GivenAddressesGeocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    /** The system's search dialog hands the query to a new ToledoTour. */
    ListView search(String query) {
        menu(R.id.buscar);
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // The new activity shows the results, so tour is replaced and later helpers such as
        // spoken, started and menu act on this instance.
        tour = Robolectric.buildActivity(ToledoTour.class, intent).setup().get();
        idle();
        Dialog d = dialog();
        // Null means no results list is showing: either the single hit opened its sheet directly
        // or nothing was found, and callers tell the two apart through the latest dialog.
        return d instanceof AlertDialog && d.isShowing() ? (ListView) shadowOf((AlertDialog) d).getView() : null;
    }

    static List<String> items(ListView list) {
        List<String> items = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items come back in adapter order, which searchListsTitleHitsFirstAndOpensThePick
            // expects to put the title match before the description match.
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void searchListsTitleHitsFirstAndOpensThePick() {
        ListView list = search("church");
        assertEquals(Arrays.asList("CHURCH OF SANTO TOMÉ", "MOSQUE OF CRISTO DE LA LUZ"), items(list));
        // The adapter's id for row 1 is passed as the id argument, which SearchResultClickListener
        // uses instead of the position to look up resultIndexes.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        idle();
        assertEquals("MOSQUE OF CRISTO DE LA LUZ", text(dialog(), R.id.titulo));
    }

    @Test
    public void searchRules() {
        // Each sheet is dismissed before the next search, because the none-found case checks that
        // the latest dialog is not showing.
        assertNull("one hit opens its sheet", search("tome"));
        assertEquals("accents folded", "CHURCH OF SANTO TOMÉ", text(dialog(), R.id.titulo));
        dialog().dismiss();
        assertNull("a title and description hit count once", search("mosque"));
        assertEquals("MOSQUE OF CRISTO DE LA LUZ", text(dialog(), R.id.titulo));
        dialog().dismiss();
        assertNull("none found", search("xyz"));
        assertFalse(dialog().isShowing());
        // Overwriting the static titles and entryCount creates 25 places named PLACE n that all
        // match "place". The list then holds 20, so results are capped at 20.
        for (int i = 0; i < 25; i++) {
            ToledoTour.titles[i] = "PLACE " + i;
        }
        ToledoTour.entryCount = 25;
        assertEquals(20, items(search("place")).size());
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void spanishRecordsAndDescriptionAccents() {
        assertEquals("CATEDRAL DE TOLEDO", ToledoTour.titles[0]);
        assertTrue("a record spans lines", ToledoTour.descriptions[0].contains("España. Su sacristía"));
        assertEquals(Arrays.asList("CATEDRAL DE TOLEDO", "MONASTERIO DE SAN JUAN DE LOS REYES"), items(search("gotic")));
    }

    void drain() {
        // Empties the record of started intents, including the WebVw intro started at start-up, so
        // started() later sees only intents from the step under test.
        while (started(tour, null) != null) {
        }
    }

    @Test
    public void streetViewMenuHeadsFromThePreviousFix() {
        drain();
        menu(R.id.streetview2);
        assertNull("nothing before the first fix", started(tour, null));
        fix(39.8566, -4.0300);
        menu(R.id.streetview2);
        // The whole URI is pinned, including the cbp heading and pitch the app computes for this
        // first fix.
        assertEquals("google.streetview:cbll=39.8566,-4.03&cbp=1,99.56,,1,-5.27&mz=21", started(tour, null).getDataString());
        advance(20);
        // This fix lies due east of the previous one (longitude -4.0290 against -4.0300 at the
        // same latitude), and the heading becomes 89.99, about 90 degrees. The heading is
        // therefore the bearing from the previous fix to the new one.
        fix(39.8566, -4.0290);
        menu(R.id.streetview2);
        String url = started(tour, null).getDataString();
        assertTrue(url, url.startsWith("google.streetview:cbll=39.8566,-4.029&cbp=1,89.99"));
    }

    /**
     * Clears earlier intents, opens the near-me notice from the menu, checks its message and
     * presses OK. Returns the BuscarGrid intent, or null if none was started.
     */
    Intent nearMe() {
        drain();
        menu(R.id.buscar_near);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tour.getString(R.string.aviso_near), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return started(tour, BuscarGrid.class);
    }

    String gridTap(Intent intent, int position) {
        BuscarGrid grid = Robolectric.buildActivity(BuscarGrid.class, intent).setup().get();
        GridView view = grid.findViewById(R.id.gridview);
        assertEquals(16, view.getAdapter().getCount());
        view.performItemClick(view.getChildAt(position), position, position);
        Intent sent = shadowOf(grid).getNextStartedActivity();
        // Position 0 starts an activity and is reported as its class name plus geox extra. Other
        // positions send a URI, reported as its data string.
        return position == 0 ? sent.getComponent().getClassName() + " " + sent.getDoubleExtra("geox", -1) : sent.getDataString();
    }

    @Test
    public void nearMeOpensTheServicesGrid() {
        Intent intent = nearMe();
        assertEquals(0.0, intent.getDoubleExtra("geox", -1), 0);
        // With no fix both extras are 0, and the bar query falls back to naming Toledo in the geo
        // URI. After a fix the plain query is sent with the real coordinates.
        assertEquals("geo:0.0,0.0?q=bar Near Toledo,Spain", gridTap(intent, 1));
        fix(39.8570, -4.0235);
        intent = nearMe();
        // The fix goes through microdegrees and back without loss here: 39.8570 becomes 39857000
        // and then 39.857.
        assertEquals(39.857, intent.getDoubleExtra("geox", 0), 0);
        assertEquals(-4.0235, intent.getDoubleExtra("geoy", 0), 0);
        assertEquals("geo:39.857,-4.0235?q=bar", gridTap(intent, 1));
        assertEquals(WebVw.class.getName() + " 39.857", gridTap(intent, 0));
    }

    @Test
    public void infoReadsTheHelpAndStops() {
        menu(R.id.info);
        Dialog help = dialog();
        assertTrue(help.isShowing());
        List<String> texts = new ArrayList<String>();
        for (int id : new int[] {R.string.text1_info, R.string.text2_info, R.string.text3_info, R.string.text4_info, R.string.text5_info}) {
            texts.add(tour.getString(id));
        }
        assertEquals(texts, shadowOf(tour.tts).getSpokenTextList());
        // A second menu click while the help is open speaks only text1_infop, adding one entry
        // instead of repeating the five texts.
        menu(R.id.info);
        assertEquals(tour.getString(R.string.text1_infop), spoken());
        assertEquals(6, shadowOf(tour.tts).getSpokenTextList().size());
        click(help, R.id.ayuda2);
        assertFalse(help.isShowing());
        assertTrue(shadowOf(tour.tts).isStopped());
    }

    int restaurantMarkers() {
        // Draws the whole map onto a bitmap canvas of the map's size. The legacy canvas shadow
        // records each drawn bitmap in a text description that includes its resource name.
        Canvas canvas = new Canvas(Bitmap.createBitmap(tour.mapView.getWidth(), tour.mapView.getHeight(), Bitmap.Config.ARGB_8888));
        tour.mapView.draw(canvas);
        // A limit of -1 keeps trailing empty pieces, so n occurrences always split into n+1 parts,
        // even when the description ends with a marker. Subtracting 1 gives the marker count.
        return ((ShadowLegacyCanvas) shadowOf(canvas)).getDescription().split("drawable/restaurant", -1).length - 1;
    }

    static Address address(double lat, double lon) {
        Address a = new Address(Locale.getDefault());
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    void layers(boolean restaurants) {
        menu(R.id.layers);
        Dialog d = dialog();
        ((CheckBox) d.findViewById(R.id.restaurantes)).setChecked(restaurants);
        click(d, R.id.ok2);
        assertFalse(d.isShowing());
    }

    @Test
    public void layersShowTheRestaurantsFound() {
        // Turning the layer on by hand, before any addresses exist, draws no markers.
        tour.restaurantsLayer = 1;
        assertEquals("as after a lookup that failed", 0, restaurantMarkers());
        // Three addresses are supplied, but the toast and the drawing both report two, so the app
        // drops one of them.
        GivenAddressesGeocoder.give(Arrays.asList(address(39.8570, -4.0260), address(39.8580, -4.0270), address(39.8700, -4.0260)));
        layers(true);
        assertEquals("Numero rest=2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, restaurantMarkers());
        // Unticking the box hides every restaurant marker again.
        layers(false);
        assertEquals(0, restaurantMarkers());
    }
}
