/*
 * Base map fragment that draws a centre marker plus one numbered marker per nearby place. It turns
 * a marker tap or a list selection into a highlighted marker, a camera move and a StringEvent
 * carrying the place_id. setSearchResult stores the results and calls redrawMap, which rebuilds
 * every marker from the list and refills placesByLocation, the lookup that marker taps depend on.
 * Subclasses supply the concrete map controller, layout and info window adapter. The padding set
 * through setMapPadding is applied to camera fits so that markers stay clear of whatever covers
 * the map.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.os.Bundle;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.StringEvent;
import com.dorletix.googlemap.base.MapBaseFragment;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.googlemap.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实现功能：地图界面基类
 */
public abstract class MapNearBaseFragment extends MapBaseFragment{
    public static final String MAP_MODEL_LIST_KEY = "map_model_list";
    private List<GooglePlace> places = new ArrayList<>();
    /**
     * A position-to-place lookup, cleared and refilled only by addPlaceMarkers. A tap resolves to
     * a place only when its LatLng matches a stored key.
     */
    private Map<LatLng, GooglePlace> placesByLocation = new HashMap<>();
    /**
     * A value of 0 selects the start-point icon for the centre marker; any other value selects the
     * end-point icon.
     */
    private int markerRole;
    private String placeType;
    private LatLng center;
    private String title;
    private int padding;

    @Override
    protected void initViews() {
        zoomButton.setVisibility(View.GONE);
    }

    @Override
    public void onMapInit() {
        redrawMap();
    }

    public void redrawMap() {
        // Before the map exists there is no controller and the redraw is skipped. onMapInit calls
        // this again once the map is ready.
        if (mapController == null) {
            return;
        }
        mapController.onStart();
        mapController.setMarkerClickListener(new OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(LatLng latLng) {
                selectLocation(latLng);
            }

            @Override
            public void onPlaceNameSelected(String name) {

            }
        });
        // Markers are rebuilt before refreshSelection runs, which then fits the camera to the
        // controller's selected points.
        addPlaceMarkers();
        requestLocationPermission();
        refreshSelection();
    }




    private void addPlaceMarkers() {
        clearMap();
        placesByLocation.clear();
        if (markerRole == 0) {
            mapController.addPlaceMarker(center, title, R.drawable.ic_map_place_start);
        } else {
            mapController.addPlaceMarker(center, title, R.drawable.ic_map_place_end);
        }
        // Marker labels count from 1 in list order, so the first place is labelled "1".
        int i = 1;



        for (GooglePlace place : places) {
            LatLng latLng = place.getLocation();
            mapController.addInfoMarker(latLng, "",
                    place.getName(), getMarkerIcon(placeType), 0, String.valueOf(i++));

            // If two places share a location, the later one replaces the earlier in the lookup.
            placesByLocation.put(latLng, place);
        }




    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        super.onLatLngClick(latLng);
    }

    public void onPlaceSelected(GooglePlace place, LatLng latLng) {
        selectPlaces(place, new LatLng[]{latLng});
    }

    public void selectLocation(LatLng latLng){
        selectPlaces(null, new LatLng[]{latLng});
    }

    public void selectPlaces(GooglePlace place, LatLng[] latLng) {
        mapController.onStart();
        // When no place is passed, the place is looked up by the first position. A position that
        // has no stored place, such as the centre marker's (never added to the lookup), leaves
        // place null, so only the camera moves.
        if (place == null && latLng != null && latLng.length > 0) {
            place = placesByLocation.get(latLng[0]);
        }
        if (place != null) {
            int icon = getSelectedMarkerIcon(placeType);
            mapController.addMarker(icon, null, 0, 2, latLng);
            String id = place.getPlace_id();

            StringEvent event = new StringEvent(id);
            // The posted id is what TripPoaNearActivity.onEvent uses to find the place and show
            // its details.
            EventBus.getDefault().post(event);
        }
        // More than one point fits the camera around all of them; exactly one point centres the
        // camera on it with the current padding.
        if (latLng.length > 1) {

            Set<LatLng> selectionPoints = new HashSet<>(Arrays.asList(latLng));

            mapController.addPointsWithZoom(selectionPoints, padding);

        } else if (latLng.length > 0) {
            mapController.moveCameraToZoom(latLng[0], padding);
        }
    }

    /**
     * Any type other than gas_station falls back to the parking icon, including null.
     */
    protected int getMarkerIcon(String placeType) {
        if("gas_station".equals(placeType)){
            return R.drawable.ic_map_place_gas_station;
        }else if("parking".equals(placeType)){
            return R.drawable.ic_map_place_parking;
        }

        return R.drawable.ic_map_place_parking;
    }

    /**
     * 选中的标点
     */
    protected int getSelectedMarkerIcon(String placeType) {
        if("gas_station".equals(placeType)){
            return R.drawable.ic_map_place_gas_station_select;
        }else if("parking".equals(placeType)){
            return R.drawable.ic_map_place_parking_select;
        }

        return R.drawable.ic_map_place_parking_select;
    }

    public void setMapPadding(int padding) {
        this.padding = padding;
        // Refitting only happens once the map is ready and there are results, so a padding set
        // early is simply stored for the next redraw.
        if (isMapReady && places.size() > 0) {
            refreshSelection();
        }
    }

    private void refreshSelection() {
        Set<LatLng> selectionPoints = mapController.getSelectedPoints();
        if (selectionPoints != null && selectionPoints.size() > 0) {
            // An extra 100 is added on top of the panel padding here. For example, a padding of
            // 550 fits with 650.
            mapController.addPointsWithZoom(selectionPoints, padding + 100);

        }
    }

    public void setSearchResult(List<GooglePlace> places, LatLng center, String title, int markerRole, String placeType) {
        // The list is kept by reference; redrawMap then redraws everything from it.
        this.places = places;
        this.markerRole = markerRole;
        this.title = title;
        this.center = center;
        this.placeType = placeType;
        redrawMap();
    }

    public void clearSelection() {
        if (mapController != null) {
            mapController.onStart();
        }
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    /**
     * Removes the markers, then clears the map. Does nothing before the controller exists.
     */
    public void clearMap() {
        if (mapController != null) {
            mapController.removeMarkers();
            mapController.clearMap();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) return;
    }

}
