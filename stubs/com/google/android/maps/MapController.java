/*
 * Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves:
 * only the members that the app calls. Moves and zooms its MapView.
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Moves the centre at once, where the add-on's animateTo pans there smoothly.
     */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void setZoom(int zoomLevel) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
        mapView.invalidate();
    }

    public void zoomIn() {
        setZoom(mapView.zoom + 1);
    }

    public void zoomOut() {
        setZoom(mapView.zoom - 1);
    }
}
