/*
 * Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves:
 * only the members that the app calls. Web Mercator pixels around the map's centre: the world
 * is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * In this stub Projection is a class that reads the centre and zoom from a MapView, while in the
 * Google Maps add-on Projection is an interface that MapView.getProjection returns.
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.zoom);
    }

    private static double x(double lonDegrees) {
        return (lonDegrees + 180.0) / 360.0;
    }

    private static double y(double latDegrees) {
        double sin = Math.sin(Math.toRadians(latDegrees));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint c = mapView.center;
        double size = worldSize();
        out.x = (int) Math.round((x(in.getLongitudeE6() / 1e6) - x(c.getLongitudeE6() / 1e6)) * size + mapView.getWidth() / 2.0);
        out.y = (int) Math.round((y(in.getLatitudeE6() / 1e6) - y(c.getLatitudeE6() / 1e6)) * size + mapView.getHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int px, int py) {
        GeoPoint c = mapView.center;
        double size = worldSize();
        double wx = x(c.getLongitudeE6() / 1e6) + (px - mapView.getWidth() / 2.0) / size;
        double wy = y(c.getLatitudeE6() / 1e6) + (py - mapView.getHeight() / 2.0) / size;
        double lon = wx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }
}
