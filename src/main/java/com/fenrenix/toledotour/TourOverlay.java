package com.fenrenix.toledotour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Map overlay that draws the route, places of interest, restaurants and the current fix, and maps
 * touches and GPS positions to places. Route and place data sit in static ToledoTour arrays, and
 * only the first routePointCount and entryCount entries are read.
 */
public final class TourOverlay extends Overlay {
    private Paint paint;
    /**
     * Reference to the Activity that displays this Overlay on a MapView.
     */
    final ToledoTour tour;
    private boolean loaded = false;
    public int turnWarningDistance = 30;
    public int minTurnAngle = 20;

    public TourOverlay(ToledoTour tour) {
        this.tour = tour;
    }

    /**
     * Distancia entre puntos
     */
    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // diferencia de longitudes
        double dlon = Math.abs(lon1) - Math.abs(lon2);

        // Only magnitudes enter the longitude gap, so the sign of each longitude has no effect on
        // the result.
        if (dlon < 0.0)
            dlon = -dlon;

        // Latitudes are folded to magnitudes as well. The spherical law of cosines then gives an
        // arc that is scaled at 111.302 km per degree. Example: two points 0.001 degrees apart on
        // one meridian give 0.001 degrees of arc, about 111.3 m.
        lon1 = Math.abs(lon1);
        lat1 = Math.abs(lat1);
        lon2 = Math.abs(lon2);
        lat2 = Math.abs(lat2);


        // obtener coordenadas en radianes
        lon1 = 0.017453290 * lon1;
        lat1 = 0.017453290 * lat1;
        lon2 = 0.017453290 * lon2;
        lat2 = 0.017453290 * lat2;
        dlon = 0.017453290 * dlon;

        // distancia angular entre los puntos, en radianes
        double distRads = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dlon));

        // radianes a grados, y grados a metros (111.302 km por grado)
        return 57.29577951 * distRads * 111.302 * 1000.0;
    }

    /**
     * Calcula la distancia acumulada (metros) de la ruta hasta cada uno de sus puntos
     */
    static void computeRouteDistances() {
        // Fills routeDistances[k] with the route length in metres from routePoints[0] to
        // routePoints[k], and index 0 stays 0. Example: three points 100 m apart give 0, 100, 200.
        // routeDistances must hold at least routePointCount entries.
        for (int jk = 0; jk < ToledoTour.routePointCount - 1; jk++) {
            ToledoTour.routeDistances[jk] = 0.0;
        }
        for (int jk = 1; jk < ToledoTour.routePointCount; jk++) {
            final double lat1 = ToledoTour.routePoints[jk - 1].getLatitudeE6() / 1e6;
            final double lon1 = ToledoTour.routePoints[jk - 1].getLongitudeE6() / 1e6;
            final double lat2 = ToledoTour.routePoints[jk].getLatitudeE6() / 1e6;
            final double lon2 = ToledoTour.routePoints[jk].getLongitudeE6() / 1e6;
            // Each entry builds on the previous one, so the loop must run in ascending order.
            final double previous = ToledoTour.routeDistances[jk - 1];
            ToledoTour.routeDistances[jk] = distanceMeters(lat1, lon1, lat2, lon2) + previous;
        }
    }

    /**
     * Projects {alon1, alat1} onto the line through the segment. If the foot lies within the
     * segment, it is stored at slot numInt together with its distance and the segment index jk.
     * Returns the new count, and the arrays belong to the caller.
     */
    private int collectIntersection(int jk, double lon1, double lat1, double lon2, double lat2, double alon1, double alat1, double[] slon, double[] slat, double[] rdistA, int[] removedA, int numInt) {
// Calculo interseccion de perpendicular al segmento actual definido
// por los puntos{lon1,lat1} y {lon2,lat2}, que pasa por el punto {alon1,alat1},
// y con el propio segmento.
        if (lon1 == lon2)
            lon2 = lon1 + 0.1;
        // The 0.1 degree nudge of lon2 above keeps a vertical segment from dividing by zero, so
        // such a segment is treated as slightly tilted.
        double m = (lat2 - lat1) / (lon2 - lon1);
        // A zero slope would make -1/m infinite, so a flat segment is given the small slope 0.0010
        // instead.
        if (m == 0.0)
            m = 0.0010;
        double mp = -1.0 / m;
        double bp = alat1 - mp * alon1;
        double b = lat1 - m * lon1;
        // Interseccion de dos rectas con ecuacion y=mx+b. Punto {sx,sy}
        double sx = (bp - b) / (m - mp);
        double sy = mp * sx + bp;
        // This distance is in raw degree units on a flat plane, not metres, and it only ranks the
        // candidates.
        double rdist = Math.sqrt(((sx - alon1) * (sx - alon1)) + ((sy - alat1) * (sy - alat1)));
        // Ahora hay que comprobar si el punto es interior al segmento, y no
        // la pro-
        // longacion. Reutilizo las variables m, mp y bp para calcular la longitud del
        // segmento y las distancias del punto a sus dos extremos. Se da tolerancia
        // de error = 0.00000001 (grados)
        try {
            m = Math.sqrt((lon2 - lon1) * (lon2 - lon1) + (lat2 - lat1) * (lat2 - lat1));
            mp = Math.sqrt(((sx - lon1) * (sx - lon1)) + ((sy - lat1) * (sy - lat1)));
            bp = Math.sqrt(((sx - lon2) * (sx - lon2)) + ((sy - lat2) * (sy - lat2)));
            // The foot is kept only if neither endpoint is farther from it than the segment is
            // long. This rejects feet on the extension of the line.
            if ((mp <= m + 0.00000001) && (bp < m + 0.00000001)) {
                // The caller's arrays have a slot for every segment of the route.
                slon[numInt] = sx;
                slat[numInt] = sy;
                rdistA[numInt] = rdist;
                removedA[numInt] = jk;
                numInt++;
            }
        } catch (Exception e) {
            Toast.makeText(tour.getBaseContext(), e.toString() + " con numint=" + numInt, Toast.LENGTH_SHORT).show();
        }
        return numInt;
    }

    /**
     * Returns the route point nearest gp, taken as the closest perpendicular foot over all
     * segments. Both gp and the path read latitude into the lon* variables, so the geometry stays
     * consistent and the result is built with latitude first.
     */
    public final GeoPoint nearestRoutePoint(GeoPoint gp) {

        // calcular distancia a recta y punto de interseccion perpendicular entre
        // todos los segmentos del camino
        var slon = new double[ToledoTour.routePointCount];
        var slat = new double[ToledoTour.routePointCount];
        var rdistA = new double[ToledoTour.routePointCount];
        var removedA = new int[ToledoTour.routePointCount];
        final double alon1 = gp.getLatitudeE6() / 1e6;
        final double alat1 = gp.getLongitudeE6() / 1e6;
        int numInt = 0, jk;

        // At least two path points are needed. If routePointCount is below 2, no segment is tested and
        // the no-intersection branch runs.
        for (jk = 0; jk < ToledoTour.routePointCount - 1; jk++) {

            try {
                final double lon1 = ToledoTour.routePoints[jk].getLatitudeE6() / 1e6;
                final double lat1 = ToledoTour.routePoints[jk].getLongitudeE6() / 1e6;
                final double lon2 = ToledoTour.routePoints[jk + 1].getLatitudeE6() / 1e6;
                final double lat2 = ToledoTour.routePoints[jk + 1].getLongitudeE6() / 1e6;
                numInt = collectIntersection(jk, lon1, lat1, lon2, lat2, alon1, alat1, slon, slat, rdistA, removedA, numInt);
            } catch (Exception e) {
                Toast.makeText(tour.getBaseContext(), e.toString() + " con jk=" + numInt, Toast.LENGTH_SHORT).show();
            }
        } // fin del for que va por todos los segmentos

        if (numInt != 0) {

            // obtener minima distancia y seleccionar el punto(sx.sy,interseccion) de
            // menor distancia
            double r = 100000, sx = slon[0], sy = slat[0];
            // r starts at 100000 degree units, above any planar distance here, so the first
            // candidate always replaces it. Strict < keeps the earliest of equal candidates.
            int k = 0;
            for (jk = 0; jk < numInt; jk++) {
                if (rdistA[jk] < r) {
                    k = jk;
                    sx = slon[k];
                    sy = slat[k];
                    r = rdistA[k];
                }
            }

            // el punto de interseccion sx, sy sera el elegido
            return new GeoPoint((int) (sx * 1e6), (int) (sy * 1e6));

        } else {

            // This branch runs when no segment has a foot inside it, for example when gp lies
            // beyond both ends of the route.
            Toast.makeText(tour.getBaseContext(), "Error: No es posible visualizarlo en 3D", Toast.LENGTH_SHORT).show();

            // No se encontro interseccion.
            return new GeoPoint((int) (alon1 * 1e6), (int) (alat1 * 1e6));
        } // fin if(numInt)
    }

    /**
     * Shows the information dialog of the selected point
     */
    public final void showRouteDialog() {
        // While walkPaused is true, RefreshTask holds the simulated walk. CancelButtonListener clears
        // the flag when the dialog is closed.
        tour.descriptionSilent = true;
        tour.walkPaused = true;
        tour.showDialog(1);
    }

    /**
     * Comprueba la proximidad a los puntos de interes, definidos por placePoints[numero de punto].
     * Si la distancia del punto geografico actual es menor a nearbyDistance (metros),
     * se muestra el dialogo de informacion del punto mas cercano.
     */
    public final void checkProximity(Location loc) {

        // obtener coordenadas geograficas ajustadas a microgrados
        final GeoPoint gloc = new GeoPoint((int) (loc.getLatitude() * 1e6), (int) (loc.getLongitude() * 1e6));

        // obtener coordenadas reales
        final double lon1 = gloc.getLatitudeE6() / 1e6;
        final double lat1 = gloc.getLongitudeE6() / 1e6;
        // Starting at 10 km means places farther than that are never chosen, whatever
        // nearbyDistance is.
        double distToPlace = 10000.0;
        int proxItem = -1;

        for (int jk = 0; jk < ToledoTour.entryCount; jk++) {
            final double lon2 = ToledoTour.placePoints[jk].getLatitudeE6() / 1e6;
            final double lat2 = ToledoTour.placePoints[jk].getLongitudeE6() / 1e6;
            // lon1 and lon2 hold latitudes, so this call passes (lat, lon, lat, lon) in the order
            // distanceMeters expects.
            final double dist = distanceMeters(lon1, lat1, lon2, lat2);
            // Strict < keeps the earliest of equally distant places.
            if (dist < distToPlace) {
                distToPlace = dist;
                proxItem = jk;
            }
        }

        // mostrar el dialogo solo si el punto es diferente del ya seleccionado y esta
        // dentro del rango de proximidad fijado
        if ((distToPlace <= tour.nearbyDistance) && (proxItem >= 0) && (proxItem != tour.selectedIndex)) {

            // Seleccion
            tour.selectedIndex = proxItem;

            // selectedIndex now equals proxItem, so later fixes near the same place fail the check
            // above and do not repeat the alert, vibration or dialog.
            if (tour.nearbyAlerts == 1) {
                tour.speakDescription();
            }

            // Vibrar 900 ms
            final Vibrator vibrator = (Vibrator) tour.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(900);

            showRouteDialog();
        }
    }

    public final void loadRoute() {

        // If the route cannot be read, cdata stays empty, no tokens are found and routePointCount becomes
        // 0.
        String cdata = "";
        try {
            cdata = ToledoTour.poiLoader.readRuntimeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        var x = new StringTokenizer(cdata);
        int jk = 0;
        GeoPoint gp;

        while (x.hasMoreTokens()) {
            // capturar campos de coordenadas en formato de microgrados
            final var stx = x.nextToken(" ");
            // Tokens are consumed in pairs, and the first of each pair becomes the GeoPoint's
            // first argument, its latitude in microdegrees.
            final var sty = x.nextToken(" ");
            try {
                final int ilon = Integer.parseInt(stx);
                final int ilat = Integer.parseInt(sty);
                gp = new GeoPoint(ilon, ilat);
                // routePoints must have room for every pair in the route data.
                ToledoTour.routePoints[jk] = gp;
            } catch (Exception e) {
                Log.i("Error al pasar a Integer con jk,stx,sty=", jk + "," + stx + "," + sty);
            }
            // jk advances even when parsing fails. A bad pair therefore leaves its slot holding
            // whatever routePoints had before, yet still counts toward routePointCount.
            jk++;
        } // Fin del While(x)
        ToledoTour.routePointCount = jk;
        this.loaded = true;
    }

    /**
     * Clears the photo title text
     */
    public final void clearLabel() {
        tour.titulo_foto = "";
    }

    /**
     * Dibuja la ruta, los puntos de interes, los restaurantes y la posicion actual
     */
    public final boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        // A new Paint is built for each layer on every draw. Layers are painted in the order
        // route, places, labels, restaurants, location, so later ones cover earlier ones.
        super.draw(canvas, mapView, shadow);
        var pn = new Point[0];
        int jk;

        // ruta
        paint = new Paint();
        paint.setDither(true);
        paint.setColor(0x550000cc);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
        // A line needs two points. Each point is projected once and reused as the end of one
        // segment and the start of the next.
        if (ToledoTour.routePointCount > 1) {
            pn = new Point[ToledoTour.routePointCount];
            var p = new Point();
            for (jk = 0; jk < ToledoTour.routePointCount; jk++) {
                pn[jk] = new Point();
                p = pn[jk];
                mapView.getProjection().toPixels(ToledoTour.routePoints[jk], p);
            }
            for (jk = 1; jk < ToledoTour.routePointCount; jk++) {
                // Mostrar en pantalla el trazado de la ruta
                final var ptA = pn[jk - 1];
                final var ptB = pn[jk];
                canvas.drawLine(ptA.x, ptA.y, ptB.x, ptB.y, paint);
            }
        }

        if (ToledoTour.entryCount > 0) {

            // puntos destacados
            paint = new Paint();
            paint.setDither(true);
            paint.setColor(0xff00cc00);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(2);
            var placePointsPixels = new Point[ToledoTour.entryCount];
            var p = new Point();

            // Obtener pixeles reales de los puntos
            for (jk = 0; jk < ToledoTour.entryCount; jk++) {
                placePointsPixels[jk] = new Point();
                p = placePointsPixels[jk];
                mapView.getProjection().toPixels(ToledoTour.placePoints[jk], p);
            }


            // Mostrar puntos y texto descriptivo sobre cada uno
            final int proZoom = mapView.getZoomLevel();

            // En vez de mostrar el punto con forma de cruz, mostrar imagen acorde con la categoria.
            Bitmap imagen = BitmapFactory.decodeResource(tour.getResources(), R.drawable.monumento);
            Bitmap imagenA = BitmapFactory.decodeResource(tour.getResources(), R.drawable.museo);
            Bitmap imagenB = BitmapFactory.decodeResource(tour.getResources(), R.drawable.castillo);
            Bitmap imagenC = BitmapFactory.decodeResource(tour.getResources(), R.drawable.palacio);
            Bitmap imagenD = BitmapFactory.decodeResource(tour.getResources(), R.drawable.arco);
            Bitmap imagenE = BitmapFactory.decodeResource(tour.getResources(), R.drawable.catedral);
            Bitmap imagenF = BitmapFactory.decodeResource(tour.getResources(), R.drawable.iglesia);
            Bitmap imagenG = BitmapFactory.decodeResource(tour.getResources(), R.drawable.convento);
            Bitmap imagenH = BitmapFactory.decodeResource(tour.getResources(), R.drawable.monasterio);
            Bitmap imagenI = BitmapFactory.decodeResource(tour.getResources(), R.drawable.casa);
            Bitmap imagenJ = BitmapFactory.decodeResource(tour.getResources(), R.drawable.casataller);
            Bitmap imagenK = BitmapFactory.decodeResource(tour.getResources(), R.drawable.mezquita);
            Bitmap imagenL = BitmapFactory.decodeResource(tour.getResources(), R.drawable.sinagoga);
            Bitmap imagenM = BitmapFactory.decodeResource(tour.getResources(), R.drawable.alcazar);


            // Above zoom 16 each place gets a category icon. At zoom 17 it is scaled into a 20x22
            // box whose bottom edge sits on the point. At 18 and above it is drawn at natural
            // size, with its top-left corner 16 px left of and 35 px above the point. Categories
            // must match exactly, and an unknown one draws nothing. At zoom 16 and below a 10 px
            // cross is drawn.
            for (jk = 0; jk < ToledoTour.entryCount; jk++) {
                p = placePointsPixels[jk];
                if (proZoom > 16) {

                    if (proZoom < 18) {
                        // Zoom nivel 17
                        if (ToledoTour.categories[jk].compareTo("monumento") == 0) {
                            canvas.drawBitmap(imagen, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("museo") == 0) {
                            canvas.drawBitmap(imagenA, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("castillo") == 0) {
                            canvas.drawBitmap(imagenB, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("palacio") == 0) {
                            canvas.drawBitmap(imagenC, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("arco") == 0) {
                            canvas.drawBitmap(imagenD, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("catedral") == 0) {
                            canvas.drawBitmap(imagenE, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("iglesia") == 0) {
                            canvas.drawBitmap(imagenF, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("convento") == 0) {
                            canvas.drawBitmap(imagenG, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("monasterio") == 0) {
                            canvas.drawBitmap(imagenH, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("casa") == 0) {
                            canvas.drawBitmap(imagenI, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("casataller") == 0) {
                            canvas.drawBitmap(imagenJ, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("mezquita") == 0) {
                            canvas.drawBitmap(imagenK, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("sinagoga") == 0) {
                            canvas.drawBitmap(imagenL, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                        if (ToledoTour.categories[jk].compareTo("alcazar") == 0) {
                            canvas.drawBitmap(imagenM, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }
                    } else {
                        // Nivel de zoom 18 y superior: imagen mas grande justo encima del punto
                        if (ToledoTour.categories[jk].compareTo("monumento") == 0) {
                            canvas.drawBitmap(imagen, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("museo") == 0) {
                            canvas.drawBitmap(imagenA, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("castillo") == 0) {
                            canvas.drawBitmap(imagenB, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("palacio") == 0) {
                            canvas.drawBitmap(imagenC, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("arco") == 0) {
                            canvas.drawBitmap(imagenD, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("catedral") == 0) {
                            canvas.drawBitmap(imagenE, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("iglesia") == 0) {
                            canvas.drawBitmap(imagenF, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("convento") == 0) {
                            canvas.drawBitmap(imagenG, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("monasterio") == 0) {
                            canvas.drawBitmap(imagenH, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("casa") == 0) {
                            canvas.drawBitmap(imagenI, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("casataller") == 0) {
                            canvas.drawBitmap(imagenJ, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("mezquita") == 0) {
                            canvas.drawBitmap(imagenK, p.x - 16, p.y - 35, null);
                        }
                        if (ToledoTour.categories[jk].compareTo("sinagoga") == 0) {
                            canvas.drawBitmap(imagenL, p.x - 16, p.y - 35, null);
                        }

                        // Even at this zoom, alcazar uses the scaled 20x22 box from zoom 17.
                        if (ToledoTour.categories[jk].compareTo("alcazar") == 0) {
                            canvas.drawBitmap(imagenM, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                        }

                    }

                } else {
                    // Nivel de zoom 16 y anteriores
                    canvas.drawLine(p.x - 5, p.y, p.x + 5, p.y, paint);
                    canvas.drawLine(p.x, p.y - 5, p.x, p.y + 5, paint);
                }
            }

            // Determinar el tamano de los caracteres
            paint.setColor(0xffcc00aa);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1);
            int tFont = 12;
            if (proZoom >= 18) {
                // a =17 nivel 12,b 18 nivel 14,c 19 nivel 16, d20 nivel 18, e 21 nivel 20,
                // f 22 nivel 22, g 23 nivel24, etc.
                tFont = 12 + ((proZoom - 17) * 2);
            }

            // Labels appear only from zoom 18, where tFont has already been raised, so the default
            // of 12 never sizes text.
            if (proZoom > 17) {
                paint.setTextSize(tFont);
                for (jk = 0; jk < ToledoTour.entryCount; jk++) {
                    // Mostrar texto descriptivo, desplazado X e Y respecto al punto
                    p = placePointsPixels[jk];
                    // constantes de desplazamiento del texto desde el punto
                    final int numx = p.x + 13;
                    final int numy = p.y - 13;
                    // calcular las coordenadas rect del texto
                    final var tbounds = new Rect();
                    // getTextBounds returns a box relative to the baseline origin. Shifting it by
                    // numx and numy lines it up with drawText at that same point.
                    paint.getTextBounds(ToledoTour.titles[jk], 0, ToledoTour.titles[jk].length(), tbounds);
                    tbounds.bottom += numy;
                    tbounds.top += numy;
                    tbounds.left += numx;
                    tbounds.right += numx;

                    // Mostrar texto desplazado, de color magenta sobre fondo amarillo
                    paint.setColor(0xaaffff00);
                    // The box must be filled before drawText, or it would cover the label.
                    canvas.drawRect(tbounds, paint);
                    paint.setColor(0xffcc00aa);
                    canvas.drawText(ToledoTour.titles[jk], numx, numy, paint);
                }
            } // fin del if que muestra o no el texto

        } // fin del if que muestra o no los puntos

        // Restaurant markers are drawn only while restaurantsLayer is 1 and a lookup has answered.
        // Each Address is converted to microdegrees for projection. Above zoom 16, both branches
        // draw the same 20x22 box.
        if (tour.restaurantsLayer == 1 && tour.restaurants != null) {
            // puntos destacados (restaurantes)
            paint = new Paint();
            paint.setDither(true);
            paint.setColor(0xff00cc00);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(2);
            final int n = tour.restaurants.size();
            var placePointsPixels = new Point[n];
            var p = new Point();

            // Obtener pixeles reales de los puntos
            for (jk = 0; jk < n; jk++) {
                placePointsPixels[jk] = new Point();
                p = placePointsPixels[jk];
                final var address = (Address) tour.restaurants.get(jk);
                final double g1 = address.getLatitude();
                final double g2 = address.getLongitude();
                final int lt = (int) (g1 * 1e6);
                final int ln = (int) (g2 * 1e6);
                final var g = new GeoPoint(lt, ln);
                mapView.getProjection().toPixels(g, p);
            }


            // Mostrar puntos
            final int proZoom = mapView.getZoomLevel();

            Bitmap imagen = BitmapFactory.decodeResource(tour.getResources(), R.drawable.restaurant);

            for (jk = 0; jk < n; jk++) {
                p = placePointsPixels[jk];
                if (proZoom > 16) {

                    if (proZoom < 18) {
                        // Zoom nivel 17
                        canvas.drawBitmap(imagen, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                    } else {
                        // Nivel de zoom 18 y superior
                        canvas.drawBitmap(imagen, null, new Rect(p.x - 10, p.y - 22, p.x + 10, p.y), null);
                    }

                } else {
                    // Nivel de zoom 16 y anteriores
                    canvas.drawLine(p.x - 5, p.y, p.x + 5, p.y, paint);
                    canvas.drawLine(p.x, p.y - 5, p.x, p.y + 5, paint);
                }
            }
        }

        // draw myLocationOverlay
        if (tour.myLocationOverlay != null) {
            tour.myLocationOverlay.draw(canvas, mapView, true);
        }
        // Dibujar el punto de ubicacion actual como un circulo
        if ((tour.simulatedGps == 0) && (tour.fixCount > 0)) {
            // simulatedGps is 1 when the real GPS is chosen (as in the settings dialog), so this is
            // drawn under the simulated choice, the start's, once a fix came: a 6 px black ring
            // with a 4 px blue dot inside.
            paint = new Paint();
            paint.setDither(true);
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(2);
            var p = new Point();
            tour.mapView.getProjection().toPixels(tour.currentPoint, p);
            canvas.drawCircle(p.x, p.y, 6, paint);
            paint.setColor(0xff0077cc);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, 4, paint);
        }

        // In the Maps overlay API, returning true asks for another draw right away; nothing here
        // animates.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e, MapView mapView) {
        // Only ACTION_DOWN is handled, and other touch actions fall straight through to return
        // false.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            final int sx = (int) e.getX();
            final int sy = (int) e.getY();
            final var point = mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());

            // HAY QUE DETERMINAR EL PUNTO MAS CERCANO ACORDE CON
            // LA DISTANCIA REAL EN PIXELES, PORQUE A MAYOR ZOOM, LAS
            // DISTANCIAS SON MENORES. RADIO (PIXELES) ACEPTABLE:

            var p = new Point();
            int dpix = 0;
            // Picks the place nearest the touch within 20 px on screen, so the hit area is the
            // same at every zoom. Strict < excludes exactly 20 px and keeps the earliest of ties.
            int radio = 20;
            int proSel = -1;
            for (int jk = 0; jk < ToledoTour.entryCount; jk++) {
                p = new Point();
                tour.mapView.getProjection().toPixels(ToledoTour.placePoints[jk], p);
                final int lx = p.x;
                final int ly = p.y;
                dpix = (int) Math.sqrt((sy - ly) * (sy - ly) + (sx - lx) * (sx - lx));
                if (dpix < radio) {
                    radio = dpix;
                    proSel = jk;
                }
            }
            // A miss stores -1, which clears any previous selection.
            tour.selectedIndex = proSel;

            if (tour.selectedIndex >= 0) {
                // Se tecleo en algun punto seleccionable: mostrar el dialogo de info del mismo
                showRouteDialog();

                tour.clearPendingSpeech();
                // Returning false leaves the touch unconsumed, so the MapView still handles it.
                return false;
            } else {
                // A touch on empty map reverse-geocodes the spot only when pendingSpeech is 1. The
                // lines of the first address are then joined with newlines.
                if (tour.pendingSpeech == 1) {
                    // Se tecleo en zona en blanco: obtener la direccion del
                    // punto geografico tecleado, mediante gcd.
                    tour.clearPendingSpeech();
                    final var gcd = new Geocoder(tour.getBaseContext(), Locale.getDefault());
                    try {
                        final var listAddresses = gcd.getFromLocation(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 1);
                        if (listAddresses.size() > 0) {
                            var s = "";
                            for (int i = 0; i < listAddresses.get(0).getMaxAddressLineIndex(); i++) {
                                s += listAddresses.get(0).getAddressLine(i) + "\n";
                            }
                        }

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }

        return false;
    }

}
