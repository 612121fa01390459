/*
 * Walks from the timeline to a place's indoor map and checks the markers, tap selection and zoom.
 * It opens the timeline through PoaScreens, pays for the unit, opens its play page and taps a
 * place, then builds the map screen from the intent that page started. Each asynchronous step is
 * awaited with AppStandIn.waitFor, and the finally block ends both screens' lifecycles even when
 * an assertion fails. The SAX factory property is set before each test and cleared after, so the
 * namespace-aware parser applies only here.
 */
package com.dorletix.googlemap.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaPlayingMapActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.googlemap.R;
import com.dorletix.googlemap.imagemap.ImageMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * A trip layer's indoor map, from a place of a play guide: the stand-in's SVG is loaded into the gesture image view,
 * the layer's POAs become markers, a tap on one turns the places' pager to it and the zoom buttons zoom the image.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingMapTest {

    @Before
    public void setUp() {
        // AndroidSVG reads element names as a namespace-aware SAX parser gives them (as Android's
        // does); the JVM's default parser is not namespace-aware.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
    }

    @After
    public void tearDown() {
        // Clearing the property sends later SAXParserFactory.newInstance calls back to the JVM
        // default.
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    /**
     * Named by the system property, so SAXParserFactory.newInstance creates it by reflection
     * through the public no-argument constructor.
     */
    public static class NamespaceAwareSaxParserFactory extends SAXParserFactory {
        /**
         * newDefaultInstance skips the system property lookup, so the delegate is the JVM's
         * built-in factory and not this class again.
         */
        private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSaxParserFactory() {
            // Set once here, so every parser the delegate creates reports namespaces.
            delegate.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return delegate.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            // Forwarded so the features apply to the parsers the delegate creates.
            delegate.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return delegate.getFeature(name);
        }
    }

    @Test
    public void indoorMapShowsPoaMarkersAndATapSelectsThePoa() throws Exception {
        // 清水寺's play guide, its place 清水舞台 on the stand-in's indoor layer (本堂区域/地面, data/files/501-hondo.svg)
        TimelineActivity timeline = PoaScreens.openTimeline();
        ActivityController<TripPoaPlayingMapActivity> playMap = null;
        try {
            // Pays for the place's unit first; the row's button then opens its play page.
            PoaScreens.pay(PoaScreens.unit(timeline, "清水寺"));
            AppStandIn.tap(PoaScreens.row(timeline, "清水寺").findViewById(com.dorletix.android.dorletix.R.id.non_traffic_button_2));
            TripPoaPlayingActivity page = PoaScreens.next(timeline, TripPoaPlayingActivity.class);
            RecyclerView list = page.findViewById(com.dorletix.android.dorletix.R.id.recyclerView);
            // Waits until the play page's list holds at least one place.
            AppStandIn.waitFor("the places to play", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            PoaScreens.tap(list, "清水舞台");
            // the system gives the shown map its window's focus, which shows the tapped place's layer
            playMap = Robolectric.buildActivity(TripPoaPlayingMapActivity.class, shadowOf(page).getNextStartedActivity())
                    .setup().windowFocusChanged(true);
            final FragmentManager fragments = playMap.get().getSupportFragmentManager();
            // The indoor layer shows up under the tag INDOOR only after the screen gets focus, so
            // the test waits for it.
            AppStandIn.waitFor("the indoor layer", () -> fragments.findFragmentByTag("INDOOR") != null);
            Fragment fragment = fragments.findFragmentByTag("INDOOR");
            ImageMapView map = fragment.getView().findViewById(R.id.map);
            AppStandIn.waitFor("the layer's picture and its markers", () -> map.getDrawable() != null && map.getMarkers().size() == 2);
            // Two markers, one for each place on the layer, and an intrinsic width of 400 show
            // that the expected picture was loaded.
            assertEquals(400, map.getDrawable().getIntrinsicWidth());

            // 地主神社, the layer's second place, at (300, 80) of the picture
            float[] at = new float[2];
            // Maps the marker's picture coordinates through the image matrix into view
            // coordinates, where the touch has to land.
            map.getImageMatrix().mapPoints(at, new float[]{300, 80});
            ViewPager places = playMap.get().findViewById(com.dorletix.android.dorletix.R.id.viewpage);
            // The pager starts on the tapped place, item 0; tapping the second place's marker
            // turns it to item 1.
            assertEquals(0, places.getCurrentItem());
            tap(map, at[0], at[1]);
            assertEquals(1, places.getCurrentItem());

            // Zooming in and then out must return to the starting zoom, within 0.001.
            float zoom = map.getController().getCamera().getZoom();
            AppStandIn.tap(fragment.getView().findViewById(R.id.zoom_in_iv));
            assertTrue(map.getController().getCamera().getZoom() > zoom);
            AppStandIn.tap(fragment.getView().findViewById(R.id.zoom_out_iv));
            assertEquals(zoom, map.getController().getCamera().getZoom(), 0.001f);
        } finally {
            // Destroys the timeline in any case, and the map screen only when it was built.
            PoaScreens.timelineScreen.pause().stop().destroy();
            if (playMap != null) {
                playMap.pause().stop().destroy();
            }
        }
    }

    private static void tap(ImageMapView view, float x, float y) {
        // Down and up share one point and are 50 ms apart, a short press; the main looper then
        // runs posted work such as the click handling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
