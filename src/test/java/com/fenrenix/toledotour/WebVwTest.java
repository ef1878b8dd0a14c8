/*
 * Launches WebVw under Robolectric with different intents and checks, through the shadow of its
 * webview1 WebView, which page loads and how the page's script bridge and web clients answer. Each
 * call to open replaces page, so later checks read that newest activity.
 */
package com.fenrenix.toledotour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

public class WebVwTest extends AppTest {
    WebVw page;

    /**
     * Builds a new activity and runs it through setup, replacing page, then returns its WebView's
     * shadow so the test can read loaded URLs and registered bridges.
     */
    ShadowWebView open(Intent intent) {
        page = Robolectric.buildActivity(WebVw.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webview1));
    }

    @Test
    public void introAndRestaurantPagesWithTheirScriptBridge() {
        ShadowWebView web = open(started(tour, WebVw.class));
        assertEquals("https://www.city-guide.example/tt_banner_eng.html", web.getLastLoadedUrl());

        // Coordinate extras select the English restaurants page, which carries the Kfan bridge.
        web = open(new Intent(tour, WebVw.class).putExtra("geox", 39.857).putExtra("geoy", -4.0235));
        assertEquals("https://www.city-guide.example/get_restaurants_toledo_en.html", web.getLastLoadedUrl());
        WebJsBridge kfan = (WebJsBridge) web.getJavascriptInterface("Kfan");
        kfan.cem("Calle Ancha", "Toledo", "45001");
        // cem opens a geo: URI at the launch coordinates; its query is 'ristorante' followed by
        // the three parts, joined by encoded spaces.
        assertEquals("geo:39.857,-4.0235?q=ristorante%20Calle%20Ancha%20Toledo%2045001", started(page, null).getDataString());
        kfan.cem2();
        assertNotNull(started(page, ToledoTour.class));
        kfan.spTxt("Hola TOLEDO");
        // spTxt lower-cases the text before speaking it.
        assertEquals("hola toledo", shadowOf(page.tts).getLastSpokenText());

        WebView view = page.findViewById(R.id.webview1);
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.youtube.com/watch?v=x1y2");
        assertEquals("vnd.youtube:x1y2", started(page, null).getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.city-guide.example/menu.html");
        assertEquals("https://www.city-guide.example/menu.html", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.elsewhere.example/page.html");
        assertEquals("other sites open outside the page and its bridge", "http://www.elsewhere.example/page.html", started(page, null).getDataString());
        assertEquals("https://www.city-guide.example/menu.html", web.getLastLoadedUrl());
        // A YouTube URL with no v= id goes out unchanged as a plain view intent.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.youtube.com/results?q=toledo");
        assertEquals("no video: no YouTube app", "http://www.youtube.com/results?q=toledo", started(page, null).getDataString());
        // Intents that no activity resolves now fail, yet the client must still report the URL as
        // handled.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue("no YouTube app installed", web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.youtube.com/watch?v=x1y2"));
        long[] quota = new long[1];
        // Asked for 1000 bytes against a 5000 quota, the chrome client must grant 2000.
        web.getWebChromeClient().onReachedMaxAppCacheSize(1000, 5000, q -> quota[0] = q);
        assertEquals(2000, quota[0]);
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void spanishPages() {
        assertEquals("https://www.city-guide.example/tt_banner.html", open(started(tour, WebVw.class)).getLastLoadedUrl());
        // An intent that carries myadd instead of coordinates also gets the restaurants page, here
        // in Spanish.
        assertEquals("https://www.city-guide.example/get_restaurants_toledo_esp.html",
                open(new Intent(tour, WebVw.class).putExtra("myadd", 0)).getLastLoadedUrl());
    }
}
