/*
 * Robolectric tests of VisorEnlaceFragment inside a bare FragmentActivity. The web view loads the
 * link, and hotspot URLs reach the host's listener only after the page has finished loading. Pause
 * and resume call a script in the page, and a forced orientation turns the view. Host records each
 * hotspot's three ids; PlainHost lacks the listener interface, so the fragment must refuse it.
 */
package cysator.jallelia.com.secondcanvaslibrary.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cysator.jallelia.com.secondcanvaslibrary.R;
import cysator.jallelia.com.secondcanvaslibrary.constantes.Enumeraciones;
import cysator.jallelia.com.secondcanvaslibrary.interfaces.MainInterfaces;

@RunWith(RobolectricTestRunner.class)
public class VisorEnlaceFragmentTest {

    private static final String LINK = "https://modules.gallery-service.example/enlace.html";

    public static class Host extends FragmentActivity
            implements MainInterfaces.OnEnlaceFragmentListener {
        /**
         * One entry per callback, as [id, sid, pid], in call order.
         */
        final List<List<Integer>> hotspots = new ArrayList<>();

        @Override
        public void openEnlaceHotspotClick(int id, int sid, int pid) {
            hotspots.add(Arrays.asList(id, sid, pid));
        }
    }

    public static class PlainHost extends FragmentActivity {
    }

    /**
     * Resumes the activity, adds the fragment at once with commitNow, then runs posted main-thread
     * work so the web view has its client and first URL before the test reads them.
     */
    private static <T extends FragmentActivity> ActivityController<T> host(Class<T> type,
                                                                           int orientation) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VisorEnlaceFragment.newInstance(LINK, orientation))
                .commitNow();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void loadsLinkAndHandsHotspotsToHostOnceLoaded() {
        ActivityController<Host> controller = host(Host.class, 0);
        Host host = controller.get();
        WebView webView = host.findViewById(R.id.webview);
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String hotspot = "madgigapixel://hotspot?id=5&sid=2&pid=7";
        // Before onPageFinished a hotspot URL is not taken over, and the host hears nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, hotspot));
        assertTrue(host.hotspots.isEmpty());

        client.onPageFinished(webView, LINK);
        // After loading, an ordinary link is left to the web view, while a hotspot link is
        // consumed and parsed into its ids.
        assertFalse(client.shouldOverrideUrlLoading(webView, LINK));
        assertTrue(client.shouldOverrideUrlLoading(webView, hotspot));
        assertEquals(Arrays.asList(5, 2, 7), host.hotspots.get(0));

        // Resuming runs the page's audiotour resume call through a javascript: URL.
        controller.pause().resume();
        assertEquals("javascript:scp.audiotourResume()", shadowOf(webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "madgigapixel://hotspot?id=6"));
        // A link with only an id gives -1 for the missing sid and pid.
        assertEquals(Arrays.asList(6, -1, -1), host.hotspots.get(1));

        // A hotspot link without a numeric id is consumed and handed to nobody.
        assertTrue(client.shouldOverrideUrlLoading(webView, "madgigapixel://hotspot?id=x"));
        assertEquals(2, host.hotspots.size());
    }

    @Test
    public void forcedHorizontalTurnsViewOnPortraitScreen() {
        Host host = host(Host.class,
                Enumeraciones.TipoOrientacion.ForzadoHorizontal.getValue()).get();
        View content = host.findViewById(android.R.id.content);
        View view = host.getSupportFragmentManager().getFragments().get(0).getView();
        // The default screen is portrait, which is the case where forced horizontal turns the
        // view.
        assertTrue(content.getHeight() > content.getWidth());

        // Turned 90 degrees with width and height swapped, so the view covers the whole content
        // area.
        assertEquals(90f, view.getRotation(), 0f);
        assertEquals(content.getHeight(), view.getWidth());
        assertEquals(content.getWidth(), view.getHeight());

        View free = host(Host.class, 0).get().getSupportFragmentManager().getFragments().get(0)
                .getView();
        // 0 matches no TipoOrientacion constant, so this view keeps its natural angle and size.
        assertEquals(0f, free.getRotation(), 0f);
        assertEquals(content.getWidth(), free.getWidth());
    }

    @Test
    public void hostWithoutListenerIsRefused() {
        // Attaching to a host without OnEnlaceFragmentListener throws, and the exception surfaces
        // from the transaction in host().
        assertThrows(RuntimeException.class, () -> host(PlainHost.class, 0));
    }
}
