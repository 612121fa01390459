package com.mapbox.android.core.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.android.core.location.LocationEngineResult), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class LocationEngineResult {
    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationEngineResult create(Location location) {
        List<Location> list = new ArrayList<>();
        if (location != null) {
            list.add(location);
        }
        return new LocationEngineResult(list);
    }

    public static LocationEngineResult create(List<Location> locations) {
        List<Location> list = new ArrayList<>();
        if (locations != null) {
            for (Location location : locations) {
                if (location != null) {
                    list.add(location);
                }
            }
        }
        return new LocationEngineResult(list);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
