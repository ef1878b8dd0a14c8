/*
 * Checks how ToledoTour's places and route are loaded and measured: record splitting and field
 * positions, a direct parseRecord call, the distance function and cumulative route distances. It
 * also checks the foot of a point on the route and the pixel radius of a map tap. The assertions
 * read the static arrays that the activity start in AppTest filled.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;

import com.google.android.maps.GeoPoint;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class DataRulesTest extends AppTest {

    @Test
    public void recordsSplitAtTheZeroLine() {
        assertEquals(8, ToledoTour.entryCount);
        assertEquals("Gothic cathedral", ToledoTour.descriptions[0].substring(0, 16));
        assertTrue(ToledoTour.descriptions[1].startsWith("Stone fortress"));
        assertEquals("catedral", ToledoTour.categories[0]);
        assertEquals(3, ToledoTour.photoCounts[0]);
        assertEquals(0, ToledoTour.photoCounts[3]);
        assertEquals("TOWN HALL", ToledoTour.titles[7]);
        assertEquals(-4024340, ToledoTour.placePoints[7].getLongitudeE6());
    }

    @Test
    public void aFieldThatIsNotANumberKeepsItsSlot() {
        // parseRecord is reached through reflection with record number 1, and the results show
        // that record 1 writes slot 0. The unparsable "x" does not shift the later fields: the
        // photo count still comes from the ninth quoted field and the image number from the
        // fourteenth.
        ReflectionHelpers.callStaticMethod(RecordLoader.class, "parseRecord", ClassParameter.from(int.class, 1),
                ClassParameter.from(String.class, "\"d\",\"T\",\"\",\"x\",\"\",\"\",\"arco\",\"\",\"2\",\"\",\"\",\"\",\"north\",\"1\",\"0\""));
        assertEquals("T", ToledoTour.titles[0]);
        assertEquals(2, ToledoTour.photoCounts[0]);
        assertEquals(1, ToledoTour.imageNumbers[0]);
        assertEquals(39856944, ToledoTour.placePoints[0].getLatitudeE6());
    }

    @Test
    public void distancesAlongTheRoute() {
        // A 0.001-degree step north and a 0.001-degree step east on the equator both give 111.302
        // m, so distanceMeters treats the two axes alike there, as a spherical formula does.
        assertEquals(111.302, TourOverlay.distanceMeters(39.856, -4.02, 39.857, -4.02), 0.01);
        assertEquals(111.302, TourOverlay.distanceMeters(0, 0, 0, 0.001), 0.01);
        assertEquals(0.0, ToledoTour.routeDistances[0], 0);
        double leg = TourOverlay.distanceMeters(39.860556, -4.024722, 39.8595, -4.0233);
        // routeDistances is cumulative: each entry is the previous one plus the length of the leg
        // between consecutive route points.
        assertEquals(ToledoTour.routeDistances[1] + leg, ToledoTour.routeDistances[2], 1e-6);
    }

    @Test
    public void nearestRoutePointIsTheFootOnTheClosestSegment() {
        // The expected foot lies on a segment between route points, not at a vertex, and a
        // 2-microdegree tolerance is allowed.
        GeoPoint foot = tour.tourOverlay.nearestRoutePoint(new GeoPoint(39856470, -4024000));
        assertEquals(39856625, foot.getLatitudeE6(), 2);
        assertEquals(-4024101, foot.getLongitudeE6(), 2);
    }

    @Test
    public void aTapCountsWithinTwentyPixels() {
        // A tap 25 pixels right of place 0 selects nothing and leaves the walk running, while 15
        // pixels selects place 0 and shows its dialog, so the radius lies between the two.
        tapPlace(0, 25);
        assertEquals(-1, tour.selectedIndex);
        assertFalse(tour.walkPaused);
        tapPlace(0, 15);
        assertEquals(0, tour.selectedIndex);
        assertTrue(dialog().isShowing());
    }
}
