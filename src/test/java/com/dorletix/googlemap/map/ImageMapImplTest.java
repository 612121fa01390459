/*
 * Checks ImageMapImpl, the MapController over an ImageMapView that shows a 200 by 100 drawable in
 * a 400 by 400 view. setUp registers a ready listener that records the controller in events, where
 * the place listener later appends selected places and names, so events holds every result in the
 * order it came. Taps are sent to the view as touch events followed by an idled looper, and zoom
 * is read from the view's camera.
 */
package com.dorletix.googlemap.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorletix.googlemap.R;
import com.dorletix.googlemap.imagemap.ImageMapView;
import com.dorletix.googlemap.imagemap.Marker;
import com.dorletix.googlemap.map.amap.ImageMapImpl;
import com.dorletix.googlemap.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageMapImplTest {

    private ImageMapView view;
    private MapController controller;
    /**
     * Mixed list: the controller from the ready listener, then LatLng or String values from the
     * place listener.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new ImageMapView(RuntimeEnvironment.getApplication());
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        // Laid out by hand so that the view has a size for fitting the image and for hit-testing
        // taps.
        view.layout(0, 0, 400, 400);
        controller = new ImageMapImpl(view);
        controller.setOnMapReadyListener(new OnMapReadyListener() {
            @Override
            public void onMapReady(MapController map) {
                events.add(map);
            }
        });
    }

    @Test
    public void readyAtOnceAndTapOnAMarkerReportsItsKey() {
        // The ready listener already ran while setUp registered it, exactly once, with the same
        // controller.
        assertEquals(1, events.size());
        assertSame(controller, events.get(0));
        controller.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(LatLng latLng) {
                events.add(latLng);
            }

            @Override
            public void onPlaceNameSelected(String name) {
                events.add(name);
            }
        });

        // Image point (50, 20): the 200x100 image fits the 400x400 view at zoom 2, 100 px down.
        controller.addMarker(new LatLng(50, 20), "1", "Gate", R.drawable.ic_marker_white, 0xffff9800, "7");
        List<Marker> markers = view.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Gate", markers.get(0).getTitle());
        assertEquals(50, markers.get(0).getPositionX());
        assertEquals(20, markers.get(0).getPositionY());

        // Image point (50, 20) scaled by 2 and shifted 100 px down is view point (100, 140), right
        // on the marker; the listener receives the last addMarker argument, "7", as a name, and an
        // info window opens.
        tap(100f, 140f);
        assertEquals("7", events.get(events.size() - 1));
        assertEquals(1, view.getInfoWindows().size());
        // A tap at a corner far from the marker closes the open info window.
        tap(390f, 390f);
        assertTrue(view.getInfoWindows().isEmpty());

        controller.clearOverlays();
        assertTrue(view.getMarkers().isEmpty());
    }

    @Test
    public void zoomButtonsStepThroughFiveBandsWithinTheLimits() {
        // Zoom range 2..8 (max over-scale 4), so each band is 1.2 wide.
        assertEquals(2f, view.getController().getCamera().getZoom(), 0.001f);
        // Each step adds 1.2: 2, 3.2, 4.4, 5.6, 6.8, 8.
        controller.zoomInOneStep();
        assertEquals(3.2f, view.getController().getCamera().getZoom(), 0.001f);
        controller.zoomInOneStep();
        assertEquals(4.4f, view.getController().getCamera().getZoom(), 0.001f);
        controller.zoomOutOneStep();
        assertEquals(3.2f, view.getController().getCamera().getZoom(), 0.001f);
        // Four steps from 3.2 already reach 8, so the rest stop at the maximum; likewise six steps
        // back from 8 stop at the minimum 2 after five.
        for (int i = 0; i < 6; i++) {
            controller.zoomInOneStep();
        }
        assertEquals(8f, view.getController().getCamera().getZoom(), 0.001f);
        for (int i = 0; i < 6; i++) {
            controller.zoomOutOneStep();
        }
        assertEquals(2f, view.getController().getCamera().getZoom(), 0.001f);
    }

    private void tap(float x, float y) {
        // Down and up at the same point 50 ms apart form a tap; idling the looper runs whatever
        // the view posted in answer.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
