package com.dorletix.googlemap.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.ImageMapPlayingFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.R;
import com.dorletix.googlemap.imagemap.ImageMapView;
import com.dorletix.googlemap.imagemap.SvgGlideModule;
import com.dorletix.googlemap.model.TripPoaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import de.greenrobot.event.EventBus;

/**
 * A trip layer's indoor map: the SVG is loaded into the gesture image view, the POAs become markers,
 * a tap on one selects it and the zoom buttons zoom the image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayingMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Integer> selected = new ArrayList<>();

    public void onEvent(TripPlayingMapBaseFragment.IndexEvent event) {
        selected.add(event.index);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // AndroidSVG reads element names as a namespace-aware SAX parser gives them (as Android's
        // does); the JVM's default parser is not namespace-aware.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    public static class NamespaceAwareSaxParserFactory extends SAXParserFactory {
        private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSaxParserFactory() {
            delegate.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return delegate.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            delegate.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return delegate.getFeature(name);
        }
    }

    @Test
    public void indoorMapShowsPoaMarkersAndATapSelectsThePoa() throws Exception {
        File svg = folder.newFile("layer.svg");
        FileOutputStream out = new FileOutputStream(svg);
        out.write(("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\">"
                + "<rect width=\"200\" height=\"100\" fill=\"#cccccc\"/></svg>").getBytes("UTF-8"));
        out.close();

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Glide glide = Glide.get(activity);
        new SvgGlideModule().registerComponents(activity, glide, glide.getRegistry());

        ImageMapPlayingFragment fragment = ImageMapPlayingFragment.newInstance();
        fragment.setTripData(Uri.fromFile(svg).toString(), Arrays.asList(poa(0, 50, 20, 11), poa(1, 150, 80, 12)));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ImageMapView map = fragment.getView().findViewById(R.id.map);

        for (int i = 0; i < 100 && (map.getMarkers().size() < 2 || map.getDrawable() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(map.getDrawable());
        assertEquals(2, map.getMarkers().size());

        float[] screen = new float[2];
        map.getImageMatrix().mapPoints(screen, new float[]{150, 80});
        tap(map, screen[0], screen[1]);
        assertEquals(Arrays.asList(12), selected);

        float zoom = map.getController().getCamera().getZoom();
        fragment.getView().findViewById(R.id.zoom_in_iv).performClick();
        assertTrue(map.getController().getCamera().getZoom() > zoom);
        fragment.getView().findViewById(R.id.zoom_out_iv).performClick();
        assertEquals(zoom, map.getController().getCamera().getZoom(), 0.001f);
    }

    private static TripPoaInfo poa(int indexInLayer, float x, float y, int index) {
        TripPoaInfo poa = new TripPoaInfo();
        poa.setTitle("POA " + index);
        poa.setPtype("NoneTraffic");
        // getCoordinate reads the pair as (y, x).
        poa.setCoordinate(new float[]{y, x});
        poa.setIndexInLayer(indexInLayer);
        poa.setIndex(index);
        return poa;
    }

    private static void tap(ImageMapView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
