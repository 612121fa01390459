/*
 * Runs LocationService under Robolectric and checks what it reports: the test registers itself on
 * the default EventBus so that onEvent collects each LocationResultEvent, and it also reads the
 * application's broadcasts and the service's static currentLocation. With the fine-location
 * permission and GPS enabled, a simulated fix is broadcast and stored; without the permission the
 * service reports no location and stops itself.
 */
package com.dorletix.googlemap.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dorletix.googlemap.event.LocationResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationServiceTest {

    /**
     * Filled by onEvent on each posted result; JUnit makes a new instance per test, so the list
     * starts empty each time.
     */
    private final List<LocationResultEvent> results = new ArrayList<>();
    private Application app;
    private LocationManager locationManager;

    public void onEvent(LocationResultEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // currentLocation is static, so a fix left by an earlier test would otherwise still be
        // seen here.
        LocationService.currentLocation = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so that the bus keeps no reference to this finished instance and later
        // posts do not reach it.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void broadcastsEachBetterFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // create, then one start with flags 0 and start id 1, the way the system would start the
        // service.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper lets the simulated fix reach the service before the broadcasts
        // are read.
        ShadowLooper.idleMainLooper();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, whatever the service sent before it.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Common.LOCATION_ACTION, last.getAction());
        Location carried = last.getParcelableExtra(Common.LOCATION);
        assertEquals(31.23, carried.getLatitude(), 1e-9);
        assertEquals(121.47, LocationService.currentLocation.getLongitude(), 1e-9);
        assertTrue(LocationService.currentLocation.isInChina());
        assertEquals(1, results.size());
        assertTrue(results.get(0).hasLocation());

        service.destroy();
    }

    @Test
    public void withoutPermissionReportsNoLocationAndStops() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the provider is enabled here; no permission is granted.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        assertEquals(1, results.size());
        assertFalse(results.get(0).hasLocation());
        assertNull(LocationService.currentLocation);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
