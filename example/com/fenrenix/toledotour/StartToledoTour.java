/*
 * Starts ToledoTour in Robolectric with native graphics on a large screen and runs the pending
 * main-looper work. It then prints how many places and route points were loaded and draws the
 * window's decor view into a PNG file under target. The bitmap is created only after setup and
 * idling, because its width and height come from the laid-out decor view.
 */
package com.fenrenix.toledotour;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, inside Robolectric, and saves a picture of its window:
 * mvn -B test -Dtest=StartToledoTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h1300dp")
public class StartToledoTour {
    @Test
    public void start() throws Exception {
        ToledoTour tour = Robolectric.buildActivity(ToledoTour.class).setup().get();
        // Runs the main-thread tasks queued during setup, so their work is done before the counts
        // are read and the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("places: " + ToledoTour.entryCount + ", route points: " + ToledoTour.routePointCount);
        View root = tour.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/toledotour.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: target/toledotour.png");
    }
}
