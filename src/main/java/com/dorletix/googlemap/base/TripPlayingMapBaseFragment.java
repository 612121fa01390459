/*
 * Shows a trip's points on a map in one of two modes. When mapUrl is non-empty it loads that map
 * and draws one marker per point; otherwise it draws stop markers and route polylines and frames
 * the trip. setTripData stores the data, and rebuildMap runs once the map is ready, either from
 * setTripData or from onMapInit. selectIndex later changes which marker is highlighted and which
 * line is focused, then redraws. Marker building leaves the marker to highlight in selectedMarker,
 * and polylines and polylineTrafficIndices stay index-aligned so a redraw can recolour lines
 * without rebuilding them.
 */
package com.dorletix.googlemap.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.map.OnCompleteCallback;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MarkerInfo;
import com.dorletix.googlemap.model.PolylineInfo;
import com.dorletix.googlemap.model.Route;
import com.dorletix.googlemap.model.Step;
import com.dorletix.googlemap.model.TripPoaInfo;
import com.dorletix.googlemap.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class TripPlayingMapBaseFragment extends MapBaseFragment {

    /**
     * Posted on the default EventBus by setTrafficLineColor; index holds the level parsed from a
     * selected place name.
     */
    public static class IndexEvent {
        public int index;
        public IndexEvent(int i) {
            this.index = i;
        }
    }

    /**
     * Compared with currentMode in drawOverlays; rebuildMap assigns equal literal strings.
     */
    private static final String INDOOR = "indoor";// 室内
    private static final String OUTDOOR = "outdoor";// 室外
    /**
     * Held per instance. rebuildMap sets it from whether mapUrl is empty, and
     * drawOverlays branches on it.
     */
    private String currentMode = "indoor";// 当前Mode

    /**
     * Trip entries in order, and setTripData replaces the reference. Outdoors, entries typed
     * "NoneTraffic" become stop markers and the rest become route lines.
     */
    private List<TripPoaInfo> tripPois = new ArrayList<>();
    /**
     * Null or empty selects outdoor mode in rebuildMap; any other value is passed to loadMap.
     */
    private String mapUrl;
    /**
     * Compared with each marker's index in layer; the match becomes selectedMarker and is
     * highlighted.
     */
    private int currentIndex = 0;
    /**
     * Compared with each line's traffic index in resolveLineColor; the match is coloured orange
     * and the camera animates to it.
     */
    private int focusIndex = 0;

    /**
     * Cleared by setTripData and set true at the end of every drawOverlays. The first outdoor draw
     * after new data therefore builds lines, and later draws only recolour them.
     */
    private boolean routesDrawn = false;
    /**
     * Marker waiting to be highlighted. highlightMarker(Indoor) uses it and then sets it back
     * to null.
     */
    private MarkerInfo selectedMarker;
    private List<PolylineInfo> polylines = new ArrayList<>();
    /**
     * Traffic index of each entry in polylines, at the same position.
     */
    private List<Integer> polylineTrafficIndices = new ArrayList<>();

    /**
     * Only decides whether the locate button and its label are shown; the drawing mode comes from
     * mapUrl.
     */
    protected abstract boolean isIndoor();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

        // The zoom button gets a 10dp right margin and the locate button a 10dp left margin, both
        // lifted 155dp from the bottom.
        RelativeLayout.LayoutParams uiParams = (RelativeLayout.LayoutParams)
                zoomButton.getLayoutParams();
        uiParams.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 10.0f),
                DensityUtils.dip2px(getActivity(), 155));
        zoomButton.setLayoutParams(uiParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                locateButton.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(getActivity(), 10.0f), 0, 0,
                DensityUtils.dip2px(getActivity(), 155));
        locateButton.setLayoutParams(layoutParams);

        // 根据地图显示类型是否可定位
        locateButton.setVisibility(isIndoor() ? View.VISIBLE : View.GONE);
        ((View) locateButton.getParent()).findViewById(MapResources.ViewIds.tvLocateWord).setVisibility(locateButton.getVisibility());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMapInit()
    {
        // Rebuilding here draws any data that setTripData stored before the map was ready, since
        // setTripData skips rebuildMap while isMapReady is false.
        rebuildMap();
        mapController.setOnPlaceSelectedListener(new OnPlaceSelectedListener() {
            @Override public void onPlaceSelected(LatLng latLng) {}
            @Override public void onPlaceNameSelected(String level) {
                if (level == null) {
                    return;
                }
                // A null level is ignored; a non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                int lv = Integer.parseInt(level);
                setTrafficLineColor(lv);
            }
        });
    }

    @Override
    protected void saveState(Bundle outState)
    {
    }

    /**
     * Clears the polylines, overlays and controller state, then picks the mode. The outdoor branch
     * skips framing the bounds when tripPois is empty.
     */
    private void rebuildMap()
    {
        // Both lists are cleared together to keep them index-aligned; the outdoor build appends to
        // both again.
        polylines.clear();
        polylineTrafficIndices.clear();
        mapController.clearOverlays();
        mapController.reset();

        // TextUtils.isEmpty is true for null and for "", so both take the outdoor branch.
        if (!TextUtils.isEmpty(mapUrl)) {
            // load indoor map by mapUrl
            currentMode = "indoor";
            // Markers for this mode are drawn only when the load callback in loadMap fires.
            loadMap(mapUrl);
        } else {
            // outdoor: draw routes and markers on the map
            currentMode = "outdoor";
            // Passing true delays the marker highlight by 500 ms.
            drawOverlays(true);
            requestLocationPermission();

            if (tripPois.isEmpty()) {
                return;
            }
            // Frames the view from the first point of the first entry to the first point of the
            // last entry, with 140dp padding. With a single entry both corners are the same point.
            int startIndex = 0;
            int endIndex = tripPois.size() - 1;
            TripPoaInfo startPoi = tripPois.get(startIndex);
            TripPoaInfo endPoi = tripPois.get(endIndex);
            LatLng startLatLng = getStartLatLng(startPoi);
            LatLng endLatLng = getStartLatLng(endPoi);
            mapController.zoomToBounds(startLatLng, endLatLng,
                    DensityUtils.dip2px(getActivity(), 140));
        }
    }

    /**
     * Stores the marker index and the line index. For example, selectIndex(2, 1) highlights the
     * marker whose index in layer is 2 and turns the line with traffic index 1 orange. Before the
     * map is ready nothing is drawn, and the next rebuild uses the stored indices.
     */
    public void selectIndex(int from, int to)
    {
        currentIndex = from;
        focusIndex = to;
        if (isMapReady) {
            if (locateButton.getState() == -1) {
                locateButton.setState(1);
            }
            // Passing false highlights at once; outdoors, after the first build, this pass only
            // recolours.
            drawOverlays(false);
        }
    }

    /**
     * Draws or refreshes the overlays for currentMode. isReLoadMap true defers the highlight by
     * 500 ms on a Handler bound to the calling thread's Looper; that path is used after a map load
     * or a rebuild.
     */
    private void drawOverlays(boolean isReLoadMap)
    {
        mapController.clearSelection();

        if (currentMode.equals(INDOOR)) {
            // Indoor always rebuilds every marker. The one matching currentIndex is kept back for
            // highlightMarkerIndoor.
            mapController.clearOverlays();
            if (tripPois != null) {
                for (int i = 0; i < tripPois.size(); i++) {
                    TripPoaInfo tripPoaInfo = tripPois.get(i);
                    LatLng position = tripPoaInfo.getCoordinate();
                    MarkerInfo info = new MarkerInfo(tripPoaInfo.getIndexInLayer(),
                            position,
                            tripPoaInfo.getTitle(), String.valueOf(tripPoaInfo.getIndex()));
                    addMarker(info);
                }
                // After a map load the highlight waits 500 ms; on a plain selection change it runs
                // at once.
                if (isReLoadMap) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            highlightMarkerIndoor();
                        }
                    }, 500);
                } else {
                    highlightMarkerIndoor();
                }
            }
        } else {// outdoor

            // After the first build, the lines and markers already on the map are kept, and only
            // colours and the selected marker are updated.
            if (routesDrawn) {
                // Recolour pass. The stored traffic index of each line is compared with focusIndex.
                for (int i = 0; i < polylines.size(); i++) {
                    PolylineInfo polylineInfo = polylines.get(i);
                    LatLng start = polylineInfo.getStart();
                    LatLng end = polylineInfo.getEnd();
                    // resolveLineColor also animates the camera for the focused line, so the
                    // camera ends on that line.
                    int colorValue = resolveLineColor(polylineTrafficIndices.get(i), start, end);
                    mapController.setPolylineColor(polylineInfo.getPilyline(), colorValue);

                }
                // Only "NoneTraffic" entries with a start point can be selected; if none matches
                // currentIndex, nothing is stored here for highlightMarker.
                for (int i = 0; i < tripPois.size(); i++) {
                    TripPoaInfo poiInfo = tripPois.get(i);
                    if ("NoneTraffic".equals(poiInfo.getPtype())) {
                        LatLng latLng = getStartLatLng(poiInfo);
                        if (latLng == null) {
                            continue;
                        }
                        int index = poiInfo.getIndexInLayer();
                        // Markers stay from the first build, so only the selected one is picked up
                        // again for highlightMarker.
                        if (index == currentIndex) {
                            MarkerInfo info = new MarkerInfo(
                                    poiInfo.getIndexInLayer(), latLng,
                                    poiInfo.getTitle(),
                                    String.valueOf(poiInfo.getIndex()));
                            this.selectedMarker = info;
                        }
                    }
                }
            } else {

                // First build after new data: every overlay is removed and rebuilt.
                mapController.clearOverlays();
                for (int i = 0; i < tripPois.size(); i++) {
                    TripPoaInfo poiInfo = tripPois.get(i);
                    // Stops become markers. An entry with no pois has no start point and is
                    // skipped.
                    if ("NoneTraffic".equals(poiInfo.getPtype())) {
                        LatLng latLng = getStartLatLng(poiInfo);
                        if (latLng == null) {
                            continue;
                        }
                        MarkerInfo markerInfo = new MarkerInfo(poiInfo.getIndexInLayer(), latLng,
                                poiInfo.getTitle(),
                                String.valueOf(poiInfo.getIndex()));
                        addMarkerAlways(markerInfo);
                    } else {
                        List<Object> polylineOptions = new ArrayList<>();

                        // Uses the per-step paths of the first route's first leg when the
                        // directions carry steps.
                        if (poiInfo.getDirections() != null &&
                                poiInfo.getDirections().getRoutes() != null &&
                                poiInfo.getDirections().getRoutes().size() > 0 &&
                                poiInfo.getDirections().getRoutes().get(0).getLegs() != null
                                && poiInfo.getDirections().getRoutes().get(0).getLegs()
                                .size() > 0
                                &&  poiInfo.getDirections().getRoutes().get(0).getLegs().get(0)
                                .getSteps() != null) {// google directiopns返回中有 step
                            List<Step> step = poiInfo.getDirections().getRoutes().get(0).getLegs()
                                    .get(0).getSteps();
                            // Holds one overlay per step; the list goes into a single PolylineInfo
                            // so the whole leg recolours together.
                            List points = new ArrayList<>();
                            LatLng start = getStartLatLng(poiInfo);
                            LatLng end = getEndLatLng(poiInfo);

                            // start is fixed from the first point of step 0, while end moves to
                            // the last point of each step. For three steps the leg spans step0[0]
                            // to step2[last]. Each buildPolyline call sees the bounds so far, so a
                            // focused leg animates the camera once per step, the last time to its
                            // full extent.
                            for (int k = 0; k < step.size(); k++) {
                                Step step1 = step.get(k);
                                // The decoded path must be non-empty, since its first and last
                                // points are read.
                                ArrayList<LatLng> arrayList = GeoUtils
                                        .decodePolyline(step1.getPolyline().getPoints());

                                if (k == 0) {
                                    start = arrayList.get(0);
                                }
                                end = arrayList.get(arrayList.size() - 1);

                                // Travel mode is read per step, so one leg can mix walking
                                // overlays and route overlays.
                                String type = step1.getTravel_mode();

                                Object polyline = buildPolyline(poiInfo.getIndexInTraffic(),
                                        arrayList, type, start, end);
                                points.add(polyline);
                            }
                            PolylineInfo polylineInfo =
                                    new PolylineInfo(points, start, end);
                            polylines.add(polylineInfo);
                            // Appended at the same position as its PolylineInfo, which the
                            // recolour pass relies on.
                            polylineTrafficIndices.add(poiInfo.getIndexInTraffic());

                        }
                        else if (poiInfo.getDirections() != null &&
                                poiInfo.getDirections().getRoutes() != null
                                && poiInfo.getDirections().getRoutes().size() > 0) {
                            // Without steps, the route's overview path is drawn as one overlay
                            // using the directions' overall travel mode.
                            Route route1 = poiInfo.getDirections().getRoutes().get(0);
                            ArrayList<LatLng> arrayList =
                                    GeoUtils.decodePolyline(route1.getOverview_polyline().getPoints());
                            LatLng start = arrayList.get(0);
                            LatLng end = arrayList.get(arrayList.size() - 1);

                            Object op = buildPolyline(poiInfo.getIndexInTraffic(),
                                    arrayList, poiInfo.getDirections().getTravelMode(), start, end);

                            PolylineInfo polylineInfo = new PolylineInfo(op, start, end);
                            polylines.add(polylineInfo);
                            polylineTrafficIndices.add(poiInfo.getIndexInTraffic());
                        }
                    }
                }
            }

            // Both the full build and the recolour pass end here; the highlight uses whatever
            // selectedMarker the loops above left.
            if (isReLoadMap) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        highlightMarker();
                    }
                }, 500);
            } else {
                highlightMarker();
            }
        }

        // Set in both modes, though only the outdoor branch reads it.
        routesDrawn = true;
    }

    /**
     * Picks the colour first, then adds a walking or route overlay. It returns the controller's
     * overlay object, which PolylineInfo keeps for later recolouring.
     */
    private Object buildPolyline(int indexInTraffic,
                                 ArrayList<LatLng> arrayList, String type, LatLng start,
                                 LatLng end) {
        int colorValue = resolveLineColor(indexInTraffic,
                start, end);

        if ("WALKING".equals(type)) {

            return mapController.addWalkingPolyline(arrayList, getMapFragmentId(),
                    colorValue);
        } else {
            return mapController.addRouteOverlay(arrayList, getMapFragmentId(),
                    colorValue);
        }
    }

    /**
     * Returns orange for the focused line and the plain traffic colour for others. As a side
     * effect, the focused case animates the camera to the start/end bounds with 140dp padding.
     */
    private int resolveLineColor(int i, LatLng start, LatLng end)
    {
        int res;
        if (i == focusIndex) {
            res = TRAFFIC_LINE_ORANGE_RES;
            mapController.animateToBounds(start, end, DensityUtils.dip2px(getActivity(), 140.0f));
        } else {
            res = TRAFFIC_LINE_RES;
        }

        return getColorValue(res);
    }

    /**
     * Returns the last PoiInfo of the entry, or null when its pois list is null or empty.
     */
    private LatLng getEndLatLng(TripPoaInfo poiInfo) {
        LatLng end;
        List<TripPoaInfo.PoiInfo> pois = poiInfo.getPois();
        if (pois != null && pois.size() > 0) {
            end = new LatLng(pois.get(pois.size() - 1).getLat(),
                    pois.get(pois.size() - 1).getLng());
        } else {
            end = null;
        }
        return end;
    }

    /**
     * 得到起始点
     */
    private LatLng getStartLatLng(TripPoaInfo poiInfo) {
        // Returns the first PoiInfo of the entry, or null when pois is null or empty; the
        // marker-building loops skip the null case.
        LatLng start;
        List<TripPoaInfo.PoiInfo> pois = poiInfo.getPois();
        if (pois != null && pois.size() > 0) {
            start = new LatLng(pois.get(0).getLat(), pois.get(0).getLng());
        } else {
            start = null;
        }
        return start;
    }

    /**
     * Skips the currentIndex marker, because highlightMarkerIndoor later draws it with the orange
     * icon. Labels are 1-based: getI() 0 shows "1".
     */
    private void addMarker(MarkerInfo markerInfo) {
        // When several markers share currentIndex, the last one built is the one kept.
        if (markerInfo.getI() == currentIndex) {
            this.selectedMarker = markerInfo;
        } else {
            mapController.addMarker(markerInfo.getLatLng(),
                    String.valueOf(markerInfo.getI() + 1),
                    markerInfo.getTitle(),
                    MapResources.drawable.ic_marker_white,
                    getColorValue(MapResources.color.orange),
                    markerInfo.getObj());
        }
    }

    /**
     * Outdoor draws every marker, including the selected one. highlightMarker then adds an orange
     * icon marker over it.
     */
    private void addMarkerAlways(MarkerInfo markerInfo)
    {
        // Same selection rule as addMarker, but the marker is drawn either way.
        if (markerInfo.getI() == currentIndex) {
            this.selectedMarker = markerInfo;
        }
        mapController.addMarker(markerInfo.getLatLng(),
                String.valueOf(markerInfo.getI() + 1),
                markerInfo.getTitle(),
                MapResources.drawable.ic_marker_white,
                getColorValue(MapResources.color.orange),
                markerInfo.getObj());
    }


    /**
     * Consumes selectedMarker once: it adds an orange icon marker over it now, moves the camera
     * there 300 ms later, and clears the field so repeated calls do nothing until the next draw.
     */
    private void highlightMarker()
    {
        if (selectedMarker == null) {
            return;
        }
        // Captured in a local so the delayed camera move still has the marker after selectedMarker
        // is cleared below.
        final MarkerInfo marker = selectedMarker;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.moveCamera(marker.getLatLng());
            }
        }, 300);

        mapController.addIconMarker(
                MapResources.drawable.ic_marker_orange,
                String.valueOf(marker.getI() + 1),
                getColorValue(MapResources.color.white), 4,
                marker.getLatLng());
        selectedMarker = null;
    }

    /**
     * Indoor counterpart of highlightMarker. It adds the full marker with the orange icon and white
     * label, and uses the selection only once.
     */
    private void highlightMarkerIndoor()
    {
        if (selectedMarker == null) {
            return;
        }
        // Same capture as in highlightMarker, since the field is nulled before the delayed move
        // runs.
        final MarkerInfo marker = selectedMarker;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.moveCamera(marker.getLatLng());
            }
        }, 300);

        mapController.addMarker(marker.getLatLng(),
                String.valueOf(marker.getI() + 1),
                marker.getTitle(),
                MapResources.drawable.ic_marker_orange,
                getColorValue(MapResources.color.white),
                marker.getObj());
        selectedMarker = null;
    }

    /**
     * Stores the list reference and the URL, and resets routesDrawn so the next outdoor draw
     * builds lines again. If the map is not ready yet, onMapInit does the rebuild.
     */
    public void setTripData(String mapUrl, List<TripPoaInfo> tripPois)
    {
        this.tripPois = tripPois;
        this.mapUrl = mapUrl;
        routesDrawn = false;
        if (isMapReady) {
            rebuildMap();
        }
    }

    private void loadMap(String mapUrl)
    {
        // After the map finishes loading, the controller refreshes and the overlays are drawn with
        // the delayed highlight.
        mapController.loadMap(mapUrl, new OnCompleteCallback() {
            @Override
            public void onComplete() {
                Logger2.e("OnReLoadMapReady");
                mapController.refresh();
                drawOverlays(true);
            }
        });
    }

    /**
     * Colours nothing itself; it only posts the level as an IndexEvent to EventBus subscribers.
     */
    private void setTrafficLineColor(int index)
    {
        EventBus.getDefault().post(new IndexEvent(index));
    }

    @Override
    public void resetLocateState() {
        // Puts the locate button into state 0 unless it is already there.
        if (locateButton.getState() != 0) {
            locateButton.setState(0);
        }
    }

}
