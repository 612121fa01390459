/*
 * Draws a trip on the map in one of two modes. If setPoaList supplied a list, it draws a numbered
 * marker for each non-traffic item and route lines for traffic items, and tapping a marker
 * highlights it and posts a PoaSelectEvent. If the list is null, it reads the trip's days from
 * TimelineActivity and draws markers plus one line for each inner day. onMapInit triggers
 * drawRoutes, which clears and redraws the map. Subclasses supply the layout, map controller, info
 * window adapter, overlay id and marker icons.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PoaSelectEvent;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.base.MapBaseFragment;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 地图基类，高德地图和Mapbox地图的基类
 */
public abstract class MapLineMapBaseFragment extends MapBaseFragment {

    /**
     * Bundle keys under which saveState stores the item list and bottom padding, for onViewCreated
     * to restore them.
     */
    public static final String KEY_MODEL_LIST = "map_model_list";
    public static final String KEY_PADDING_BOTTOM = "Bundle_paddingBottom";

    /**
     * Maps each item marker's position to its item, so highlightMarkers can turn a tapped position
     * back into the item and its pid. It is filled only in item mode.
     */
    private HashMap<LatLng,TripDetail.PoaData> poaByLatLng = new HashMap<>();
    /**
     * Position-to-day-index map, refilled each time day mode is drawn.
     */
    private HashMap<LatLng,Integer> dayByLatLng = new HashMap<>();
    /**
     * Scratch list reused for each day's route and cleared before each day.
     */
    private ArrayList<LatLng> dayLatLngs = new ArrayList<>();
    //保存行程元素List
    private ArrayList<TripDetail.PoaData> poaList;

    //保存地图底部内嵌
    private int paddingBottom;

    /**
     * A null item list is saved as null and restores as null, which keeps the fragment in day
     * mode.
     */
    @Override
    protected void saveState(Bundle outState) {
        outState.putParcelableArrayList(KEY_MODEL_LIST, poaList);
        outState.putInt(KEY_PADDING_BOTTOM, paddingBottom);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a restored instance overwrites poaList here; a fresh one keeps whatever setPoaList
        // gave it.
        if(savedInstanceState != null){
            poaList = savedInstanceState.getParcelableArrayList(KEY_MODEL_LIST);
            paddingBottom = savedInstanceState.getInt(KEY_PADDING_BOTTOM);
        }
    }

    @Override
    protected void initViews() {
        zoomButton.setVisibility(View.GONE);
        // The day panel, anchored at half the screen, covers the map's lower half: the locate control sits at the map's top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locateButton.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    @Override
    public void onMapInit() {
        // Drawing waits for this callback because it needs a ready mapController.
        drawRoutes();
    }

    public void drawRoutes() {
        if(mapController == null) {
            return;
        }
        // Runs the same call that clearSelection makes, before the map is redrawn.
        mapController.onStart();
        mapController.setMarkerClickListener(new OnPlaceSelectedListener(){
            @Override
            public void onPlaceSelected(LatLng latLng) {
                // Marker taps select only in item mode; in day mode they do nothing here.
                if(!isDoaMode()){
                    selectLatLng(latLng);
                }
            }

            @Override
            public void onPlaceNameSelected(String uid) {

            }
        });
        // This clears the map and then redraws every marker and route for the
        // current mode.
        drawMarkersAndRoutes();
        mapController.showInfoWindowAt(0);
        requestLocationPermission();
        // Fits the camera to the controller's selected points, if any, using the current bottom
        // padding plus 100.
        updateCameraPadding();
    }

    private void drawMarkersAndRoutes() {
        // Both modes start from an emptied map, so a repeated call redraws rather than adds.
        clearMap();

        if (isDoaMode()) {
            dayByLatLng.clear();
            TripDetail.DataClass tripDataClass = TimelineActivity.getTripData();
            if(tripDataClass== null){
                return;
            }
            ArrayList<TripDetail.DoaData> confirmDoas = tripDataClass.doas;
            if (confirmDoas != null && confirmDoas.size()>1) {
                // Walks from the second-to-last day down to index 1, skipping the first and last
                // day as the list adapter does: with 5 days the indices are 3, 2 and 1.
                for (int i = confirmDoas.size()-2; i > 0; i--) {
                    TripDetail.DoaData doaData = confirmDoas.get(i);
                    if (doaData.doa_locations_grid != null) {
                        dayLatLngs.clear();
                        for (int j = 0; j < doaData.doa_locations_grid.size(); j++) {
                            LatLng pt = doaData.doa_locations_grid.get(j);
                            // locations is read by the same index as doa_locations_grid, so it
                            // must be at least as long as the grid.
                            String pt_name = doaData.locations.get(j);
                            if (TextUtils.isEmpty(pt_name)) {
                                pt_name = "";
                            }
                            // Day index i also forms the marker label "D"+i and its last text
                            // argument.
                            dayByLatLng.put(pt,i);
                            dayLatLngs.add(pt);
                            mapController.addMarkerWithInfo(pt, "D" + i, pt_name, R.drawable.ic_marker_white_sm, getColorValue(R.color.orange), String.valueOf(i));
                        }
                        // Draws one route line per day through that day's points, in list order,
                        // in the highlight color.
                        mapController.addRouteOverlay(dayLatLngs, getMapFragmentId(), getColorValue(TRAFFIC_LINE_HIGHLIGHT_RES));
                    }
                }
            }
        } else {
            poaByLatLng.clear();
            // marker_num counts only non-traffic items: for [place, traffic, place] the markers
            // read 1 and 2.
            int marker_num = 1;
            int colorIndex = 1;
            for (TripDetail.PoaData poaData : poaList) {
                // Traffic items draw lines; every other item draws a marker.
                if (poaData.isTraffic()) {

                    // First choice is the step polylines of the first leg of the first route, used
                    // when the first step has a polyline.
                    if(poaData.directions != null
                            && poaData.directions.routes != null
                            && poaData.directions.routes.size() > 0
                            && poaData.directions.routes.get(0).legs != null
                            && poaData.directions.routes.get(0).legs.size() > 0
                            && poaData.directions.routes.get(0).legs.get(0).steps != null
                            && poaData.directions.routes.get(0).legs.get(0).steps.size() > 0
                            && poaData.directions.routes.get(0).legs.get(0).steps.get(0).polyline != null) {
                        for (CPlanDetail.DetailContent.Step step : poaData.directions.routes.get(0).legs.get(0).steps) {
                            // A later step without a polyline is skipped rather than stopping the
                            // loop.
                            if(step.polyline != null){
                                ArrayList<LatLng> pts = GeoUtils.decodePolyline(step.polyline.points);
                                mapController.addRouteOverlay(pts, getMapFragmentId(), colorOfDay(colorIndex));
                            }
                        }
                    } else {
                        // Second choice is the first route's overview polyline.
                        if(poaData.directions != null
                                && poaData.directions.routes != null
                                && poaData.directions.routes.size() > 0
                                && poaData.directions.routes.get(0).overview_polyline != null) {
                            String polyline = poaData.directions.routes.get(0).overview_polyline.points;
                            if(polyline != null) {
                                ArrayList<LatLng> pts = GeoUtils.decodePolyline(polyline);
                                mapController.addRouteOverlay(pts, getMapFragmentId(), colorOfDay(colorIndex));
                            }
                        } else {
                            // Last choice is a line between the first two POIs, or a single point
                            // when only one exists.
                            ArrayList<POIInfo> pois = poaData.pois; // CHECK poi 数量和顺序
                            List<LatLng> pts = new ArrayList<>();
                            if(pois !=null && pois.size() > 0) {
                                POIInfo poi = pois.get(0);
                                pts.add(new LatLng(poi.lat_lng.get(0), poi.lat_lng.get(1)));
                            }
                            if(pois !=null && pois.size() > 1) {
                                POIInfo poi = poaData.pois.get(1);
                                pts.add(new LatLng(poi.lat_lng.get(0), poi.lat_lng.get(1)));
                            }
                            // With no POIs at all, nothing is drawn for this traffic item.
                            if(pts.size() > 0) {
                                mapController.addRouteOverlay(pts, getMapFragmentId(), colorOfDay(colorIndex));
                            }
                        }
                    }
                } else {
                    // A non-traffic item needs at least one POI; its first entry gives the marker
                    // position and name.
                    POIInfo poiInfo = poaData.pois.get(0);
                    LatLng latLng = new LatLng(poiInfo.lat_lng.get(0), poiInfo.lat_lng.get(1));
                    // The key is a new LatLng, so a later lookup by a tapped position depends on
                    // LatLng equality.
                    poaByLatLng.put(latLng,poaData);
                    mapController.addMarkerWithInfo(latLng, String.valueOf(marker_num), poiInfo.poi_cname
                            , R.drawable.ic_marker_white_sm, getColorValue(R.color.orange), String.valueOf(marker_num));
                    marker_num++;
                    colorIndex++;
                }
            }
        }
    }

    private boolean isDoaMode(){
        return this.poaList == null;
    }

    /**
     * Returns the same highlight color for every day; the argument does not change the result.
     */
    private int colorOfDay(int day) {
        return getColorValue(TRAFFIC_LINE_HIGHLIGHT_RES);
    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        super.onLatLngClick(latLng);
    }

    /**
     * Highlights one position and reports pid instead of the item's own pid when pid is nonzero.
     */
    public void selectMarker(int pid, LatLng latLng) {
        highlightMarkers(pid, 0, new LatLng[]{latLng});
    }

    /**
     * Passes pid 0, so the event carries the tapped item's own pid.
     */
    public void selectLatLng(LatLng latLng){
        highlightMarkers(0,0, new LatLng[]{latLng});
    }

    public void highlightMarkers(int pid, int day, LatLng[] latLngs) {
        mapController.onStart();
        if(isDoaMode()) {
            // Day labels here are 1-based: day 0 shows "D1".
            mapController.addMarker(R.drawable.ic_marker_orange_sm, "D" + (day+1), getColorValue(R.color.white), 2, latLngs);
        } else {
            if(latLngs.length > 0) {
                // Only positions drawn in item mode are keys of poaByLatLng; the first position
                // picks the item, the icon and the pid.
                TripDetail.PoaData poaData = poaByLatLng.get(latLngs[0]);
                int resId = getPoaMarkerRes(poaData.sub_type);
                mapController.addMarker(resId, null, 0, 2, latLngs);
                int id = poaData.pid;
                if (pid != 0)
                    id = pid;
                PoaSelectEvent event = new PoaSelectEvent(id);
                EventBus.getDefault().post(event);
            }
        }
        // With several points, duplicates collapse in the set and the camera fits them all. With
        // one point the camera moves to it; with none the camera stays where it is.
        if(latLngs.length > 1) {
            // move more than one points
            Set<LatLng> points = new HashSet<>(Arrays.asList(latLngs));
            mapController.addPointsWithZoom(points, paddingBottom);
        } else if(latLngs.length > 0){
            mapController.moveCameraToZoom(latLngs[0], paddingBottom);
        }
    }
    /**
     * Icon resource for an item of the given sub_type, chosen by each map variant.
     */
    protected abstract int getPoaMarkerRes(int poaSubType);

    /**
     * 设置地图底部内嵌
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        // Before the map is ready the value is only stored, and drawRoutes applies it later.
        if (isMapReady) {
            updateCameraPadding();
        }
    }

    private void updateCameraPadding() {
        Set<LatLng> latLngs = mapController.getSelectedPoints();
        // Adds 100 to the padding, so 300 becomes 400. It does nothing when no point is selected.
        if(latLngs != null && latLngs.size() > 0)
            mapController.addPointsWithZoom(latLngs, paddingBottom+100);
    }

    /**
     * Must be called before the map draws to get item mode; a later call takes effect on the next
     * drawRoutes.
     */
    public void setPoaList(ArrayList<TripDetail.PoaData> poaList) {
        this.poaList = poaList;
    }


    /**
     * Resets the highlight only once a map controller exists.
     */
    public void clearSelection() {
        if(mapController!=null){
            mapController.onStart();
        }
    }

    /**
     * Removes the markers and then clears the map; it does nothing before a controller exists.
     */
    public void clearMap() {
        if(mapController!=null){
            mapController.removeMarkers();
            mapController.clearMap();
        }
    }
}
