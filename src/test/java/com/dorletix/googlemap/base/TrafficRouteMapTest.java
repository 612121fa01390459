/*
 * Drives the two trip route map fragments under Robolectric with route groups built by group().
 * Each fragment gets its list through setModelList before it is added to a BaseActivity and
 * committed at once, so its view and map exist when the test calls the step methods. The AMap
 * fragment is checked for walking steps forward and back across groups, for keeping its groups
 * across a detach and attach and across a recreated activity, and for turning my-location on only
 * once the permissions are granted. The Mapbox fragment is checked for the layers it draws, the
 * camera target each step frames, and its teardown. The static point counter gives every built
 * coordinate a new value.
 */
package com.dorletix.googlemap.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.MapboxFragmentV2;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.R;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.MapStep;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The traffic POA's route map (AMap): groups of steps drawn as lines, next/previous step, locate; the same on the Mapbox stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrafficRouteMapTest {

    @Test
    public void nextAndPreviousStepWalkAcrossGroupsAndStopAtTheEnds() {
        GaodeMapFragmentV2 fragment = new GaodeMapFragmentV2();
        // A bus ride of 3 steps, a walk without steps, a ride of 2 steps.
        fragment.setModelList(Arrays.asList(group(3), group(0), group(2)));
        ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
        activity.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment.isFirstStep());
        // Each nextStep moves one sub step inside a group, and a group with no steps counts as one
        // stop at sub index 0; at 2,1, the last step of the last group, a further call leaves the
        // position unchanged, hence the repeated entry.
        String[] forward = {"0,1", "0,2", "1,0", "2,0", "2,1", "2,1"};
        for (String expected : forward) {
            fragment.nextStep();
            assertEquals(expected, fragment.getGroupIndex() + "," + fragment.getSubIndex());
        }
        assertTrue(fragment.isLastStep());
        // Backwards along the same path, with 0,0 repeated because previousStep at the first step
        // stays put.
        String[] back = {"2,0", "1,0", "0,2", "0,1", "0,0", "0,0"};
        for (String expected : back) {
            fragment.previousStep();
            assertEquals(expected, fragment.getGroupIndex() + "," + fragment.getSubIndex());
        }
        // Having walked back to 0,0, the fragment no longer reports the last step.
        assertFalse(fragment.isLastStep());

        // Jumps straight to group 2, sub step 1, without walking the steps in between.
        fragment.selectStep(2, 1, 0, 0);
        assertEquals("2,1", fragment.getGroupIndex() + "," + fragment.getSubIndex());

        // The map view goes through pause/stop/destroy with the screen.
        activity.pause().stop().destroy();
    }

    @Test
    public void stepsStillStopAtTheLastGroupWhenTheMapViewIsMadeAgain() {
        GaodeMapFragmentV2 fragment = new GaodeMapFragmentV2();
        fragment.setModelList(Arrays.asList(group(2), group(0)));
        ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
        activity.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Detached and attached again, the fragment makes its view and map anew and draws the route again.
        activity.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        // From 0,0 the first call reaches 0,1, the second the empty group at 1,0 and the third
        // stays there, so the remade view still knows where the groups end.
        fragment.nextStep();
        fragment.nextStep();
        fragment.nextStep();
        assertEquals("1,0", fragment.getGroupIndex() + "," + fragment.getSubIndex());
        assertTrue(fragment.isLastStep());
        activity.pause().stop().destroy();
    }

    @Test
    public void theStepListIsSavedAndRestoredWithTheScreen() {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        GaodeMapFragmentV2 fragment = new GaodeMapFragmentV2();
        fragment.setModelList(Arrays.asList(group(2), group(0)));
        ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
        activity.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // recreate saves the fragment's state, destroys the activity and builds a new one, whose
        // fragment manager restores a new GaodeMapFragmentV2 instance from that state.
        activity.recreate();
        GaodeMapFragmentV2 restored = (GaodeMapFragmentV2) activity.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(restored != fragment);
        // The restored fragment never had setModelList called, so reaching 1,0 in two steps and
        // being at the last step can only pass if the group list came back from the saved state.
        restored.nextStep();
        restored.nextStep();
        assertEquals("1,0", restored.getGroupIndex() + "," + restored.getSubIndex());
        assertTrue(restored.isLastStep());
    }

    @Test
    public void myLocationIsTurnedOnOnlyWithTheLocationPermission() {
        GaodeMapFragmentV2 fragment = new GaodeMapFragmentV2();
        fragment.setModelList(Arrays.asList(group(2)));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The AMap instance behind the fragment's map view, read to see whether my-location is on.
        AMap map = ((MapView) fragment.getView().findViewById(R.id.map)).getMap();

        assertFalse(map.isMyLocationEnabled());
        assertEquals(0, fragment.locateButton.getState());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The assertions above show that adding the fragment without the permissions left the
        // layer off; startTracking, called after the grant, turns it on.
        fragment.startTracking();
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void onMapboxEachStepIsDrawnAndSelectingAStepFramesIt() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = screen.get();
        // The permissions are granted before the fragment is added, so the location component is
        // expected to be on as soon as the map is ready.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MapboxFragmentV2 fragment = new MapboxFragmentV2();
        List<MapModel> models = Arrays.asList(group(2), group(0));
        fragment.setModelList(models);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the anonymous callback hand the map back, since a captured
        // local must be effectively final.
        final MapboxMap[] map = new MapboxMap[1];
        com.mapbox.mapboxsdk.maps.MapView mapView = fragment.getView().findViewById(R.id.map);
        mapView.getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(MapboxMap mapboxMap) {
                        map[0] = mapboxMap;
                    }
                });
        // Running the main looper delivers the ready callback before map[0] is read.
        ShadowLooper.idleMainLooper();

        // The walking step is an arrow symbol layer, the ride a line; the walk group is one more layer.
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(2, map[0].getStyle().getLayers().size());
        assertTrue(map[0].getLocationComponent().isLocationComponentEnabled());

        // From 0,0 one step lands on group 0's second step, the TRANSIT one, and the camera
        // centres on the bounding box of its two points; the next step reaches the walk group,
        // which has no steps, so its whole routeList is framed instead.
        fragment.nextStep();
        assertEquals(center(models.get(0).steps.get(1).stepPolylines), map[0].getCameraPosition().target);
        fragment.nextStep();
        assertEquals(center(models.get(1).routeList), map[0].getCameraPosition().target);
        fragment.previousStep();
        assertEquals(center(models.get(0).steps.get(1).stepPolylines), map[0].getCameraPosition().target);

        // Leaving the screen stops and destroys the map view and leaves the camera alone.
        double zoom = map[0].getCameraPosition().zoom;
        screen.pause().stop().destroy();
        assertTrue(mapView.isDestroyed());
        assertEquals(zoom, map[0].getCameraPosition().zoom, 0.0);
    }

    /**
     * Midpoint of the bounding box of the points, the target the fragment is expected to frame;
     * the extremes start inverted so the first point sets them. For (31.201, 121.401) and (31.202,
     * 121.402) it gives (31.2015, 121.4015); an empty list gives (0, 0).
     */
    private static com.mapbox.mapboxsdk.geometry.LatLng center(List<LatLng> points) {
        double n = -90, s = 90, e = -180, w = 180;
        for (LatLng p : points) {
            n = Math.max(n, p.getLat());
            s = Math.min(s, p.getLat());
            e = Math.max(e, p.getLng());
            w = Math.min(w, p.getLng());
        }
        return new com.mapbox.mapboxsdk.geometry.LatLng((n + s) / 2, (e + w) / 2);
    }

    /**
     * Counter shared by every group() call in the run, so no two built points coincide, even
     * across tests.
     */
    private static int point;

    /**
     * A group with steps gets type 1 and one two-point line per step, the first step WALKING and
     * the rest TRANSIT, with every line appended to routeList. With 0 steps it gets type 15, a
     * single two-point line in routeList and an empty step list. poiList holds the route's first
     * and last points.
     */
    private static MapModel group(int steps) {
        MapModel model = new MapModel();
        model.type = steps == 0 ? 15 : 1;
        model.routeList = new ArrayList<>();
        model.steps = new ArrayList<>();
        for (int i = 0; i < Math.max(steps, 1); i++) {
            ArrayList<LatLng> line = new ArrayList<>(Arrays.asList(next(), next()));
            model.routeList.addAll(line);
            if (steps > 0) {
                MapStep step = new MapStep();
                step.travel_mode = i == 0 ? "WALKING" : "TRANSIT";
                step.stepPolylines = line;
                model.steps.add(step);
            }
        }
        model.poiList = new ArrayList<>(Arrays.asList(model.routeList.get(0), model.routeList.get(model.routeList.size() - 1)));
        model.startPoiName = "A";
        model.endPoiName = "B";
        return model;
    }

    private static LatLng next() {
        point++;
        // Each call moves both coordinates by 0.001 degrees; the third point of a run is (31.203,
        // 121.403).
        return new LatLng(31.2 + point * 0.001, 121.4 + point * 0.001);
    }

}
