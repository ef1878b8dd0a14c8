/*
 * Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves:
 * only the members that the app calls. No map tiles: a plain background, then each overlay in
 * order; touches go to the overlays.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = MIN_ZOOM;
    private boolean satellite;
    private boolean streetView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private ZoomControls zoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public View getZoomControls() {
        if (zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(v -> controller.zoomIn());
            zoomControls.setOnZoomOutClickListener(v -> controller.zoomOut());
        }
        return zoomControls;
    }

    /**
     * Does nothing in this stub, whereas the add-on's MapView turns its own zoom buttons on or off
     * here.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void displayZoomControls(boolean takeFocus) {
        getZoomControls().setVisibility(View.VISIBLE);
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setStreetView(boolean on) {
        streetView = on;
        invalidate();
    }

    public boolean isStreetView() {
        return streetView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xfff2efe9);
        long when = getDrawingTime();
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false, when);
        }
    }

    /**
     * Touches never pan the map here, unlike in the add-on's MapView, and the event counts as
     * handled whether or not an overlay took it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : overlays) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        return true;
    }
}
