/*
 * Timeline route map built on MapBaseFragment. It draws a list of MapModel groups, each either as
 * one route overlay or as a sub-list of per-step overlays, plus start, end and intermediate
 * markers. The overlays list matches modelList index for index, and the (groupIndex, subIndex)
 * pair is the current selection shared by highlightStep, selectStep, nextStep, previousStep and
 * updateCurrentStep. The list must be given through setModelList before the map becomes ready, or
 * restored from AppPrefs on recreation; onMapInit then draws everything and fits the camera.
 * Selection changes recolor overlays and fit the camera to the selected points, except while the
 * locate button is in state -1 or 1.
 */
package com.dorletix.googlemap.base;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.map.OnLatLngClickListener;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.MapStep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TimeLineMapBaseFragment extends MapBaseFragment {

    /**
     * AppPrefs key under which saveState stores modelList and initData reads it back; the list is
     * kept in preferences, not in the Bundle.
     */
    public static final String MODEL_LIST_KEY = "map_model_list";
    public static final int ROUTE_LINE_BLUE_RES = MapResources.ColorIds.poa_traffic_vertical_hightcolor_line_blue;

    public static final int START_MARKER_RES = MapResources.DrawableIds.green_start_marker_test;

    public static final int END_MARKER_RES = MapResources.DrawableIds.red_end_marker_test;

    public static final int CENTER_MARKER_RES = MapResources.DrawableIds.blue_marker_center;

    public static final int BLUE_MARKER_RES = MapResources.DrawableIds.blue_marker_test;

    public static final int MAX_POI_COUNT = 15;

    /**
     * 地图数据源
     */
    private List<MapModel> modelList;

    /**
     * Slot i holds either one overlay object for modelList[i] or a List of that group's step
     * overlays in step order; highlight and navigation code tell the two apart with instanceof
     * List.
     */
    private List<Object> overlays = new ArrayList<>();

    /**
     * Applied only in startTracking and only when positive, so it has to be set before the map is
     * ready to take effect.
     */
    private int bottomPadding;

    //当前step index
    private int groupIndex;

    /**
     * Step index inside groupIndex; it stays 0 for groups drawn as a single overlay.
     */
    private int subIndex;

    /**
     * Set by drawMarkers; the subclass canLocate does nothing while either one is null.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    /**
     * Stored together with lineColor by updateLineStyle and selectStep, and reused by canLocate,
     * refreshRoute and showMapModel when fitting the camera; both start at 0.
     */
    private int lineWidth;

    private int lineColor;

    /**
     * Kept with locateAlignRight so initViews can apply a layout that was requested before the
     * view existed.
     */
    private int bottomMargin;

    private boolean locateAlignRight;


    public interface StepListener {
        void onStepClick();
    }

    public interface RouteListener {
        void onRouteChanged(StepRef stepRef);
    }

    private StepListener stepListener;

    private RouteListener routeListener;

    /**
     * When true, onLocationUpdated matches each fix against step start points to move the
     * selection.
     */
    private boolean autoFollow = false;

    /**
     * Identifies one step by group and step index; stepIndex is 0 for groups without steps. Being
     * an inner class, each instance holds a reference to the fragment.
     */
    public class StepRef {
        public int groupIndex;
        public int stepIndex;

        public StepRef(int groupIndex, int stepIndex) {
            this.groupIndex = groupIndex;
            this.stepIndex = stepIndex;
        }
    }

    /**
     * Buffer that updateCurrentStep clears and refills on every call.
     */
    private List<StepRef> matchedSteps = new ArrayList<>();


    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The list is restored from AppPrefs only when the fragment is recreated and setModelList
        // has not already supplied it. On a fresh start, setModelList must run before the map is
        // ready, because drawRoutes iterates modelList without a null check.
        if (savedInstanceState == null) return;
        // Unchecked cast of the list Gson rebuilds from AppPrefs using the TypeToken's type.
        if (modelList == null) {
            modelList = (List<MapModel>) AppPrefs.getInstance().getObject(MODEL_LIST_KEY, new TypeToken<List<MapModel>>() {
            }.getType());
        }

    }

    @Override
    protected void saveState(Bundle outState) {
        // Written to AppPrefs every time the fragment saves state, as long as a list is present.
        if (modelList != null) AppPrefs.getInstance().putObject(MODEL_LIST_KEY, modelList);
    }

    @Override
    protected void initViews() {
        // The zoom control is hidden here, and the locate button takes any margin and alignment
        // that setLocateButtonLayout stored before the view existed.
        zoomButton.setVisibility(View.GONE);
        setLocateButtonLayout(bottomMargin, locateAlignRight);
    }

    @Override
    public void onMapInit() {
        startTracking();
    }


    /**
     * 画线
     */
    public void startTracking() {
        // Padding is applied before anything is drawn and before canLocate fits the camera, so the
        // fit takes it into account.
        if (bottomPadding > 0) {
            mapController.applyBottomPadding(bottomPadding);
        }
        drawRoutes();
        drawMarkers();
        requestLocationPermission();
        // This is this class's canLocate, which fits the camera to the route; the base class's
        // private check of the same name is not called.
        canLocate();

        // Replaces the click listener set in onMapReady, so map taps now notify stepListener
        // instead of resetting the locate button.
        mapController.setOnLatLngClickListener(new OnLatLngClickListener() {
            @Override
            public void onLatLngClick(LatLng latLng) {
                if (stepListener != null) stepListener.onStepClick();
            }
        });

    }

    /**
     * 添加路线
     */
    private void drawRoutes() {
        // Overlays are appended one slot per model in modelList order, which keeps the two lists
        // aligned by index. Clearing only drops the references here; nothing is removed from the
        // map.
        overlays.clear();
        for (MapModel mapModel : modelList) {
            List<LatLng> routeList = mapModel.routeList;
            List<MapStep> steps = mapModel.steps;
            // A group with steps draws each step on its own, WALKING steps as a plain polyline and
            // every other mode as a route overlay, all in TRAFFIC_LINE_RES color.
            if (steps != null && steps.size() > 0) {
                List<Object> subOverlays = new ArrayList<>();
                for (MapStep mapStep : steps) {
                    //添加polyline
                    if ("WALKING".equals(mapStep.travel_mode)) {
                        Object polylineOverlay = mapController.addPolyline(mapStep.stepPolylines,
                                getMapFragmentId(), getColorValue(TRAFFIC_LINE_RES));
                        subOverlays.add(polylineOverlay);
                    } else {
                        Object polylineOverlay = mapController.addRouteOverlay(mapStep.stepPolylines,
                                getMapFragmentId(), getColorValue(TRAFFIC_LINE_RES));
                        subOverlays.add(polylineOverlay);
                    }
                }
                overlays.add(subOverlays);
            } else if (mapModel.type == 15) {
                Object polylineOverlay = mapController.addPolyline(routeList, getMapFragmentId(), getColorValue(TRAFFIC_LINE_RES));
                overlays.add(polylineOverlay);
            } else {
                Object polylineOverlay = mapController.addRouteOverlay(routeList,
                        getMapFragmentId(), getColorValue(TRAFFIC_LINE_RES));
                overlays.add(polylineOverlay);
            }
        }

    }

    /**
     * 添加markers
     */
    private void drawMarkers() {

        // Example with three groups: group 0 gets a start marker at its first POI, group 2 an end
        // marker at its last POI, and group 1 CENTER_MARKER_RES markers at both its first and last
        // POI. A single group gets start and end markers, or one blue marker when its routeList
        // has exactly one point; an empty routeList draws no marker.
        int groupCount = modelList != null ? modelList.size() : 0;

        for (int i = 0; i < groupCount; i++) {
            MapModel mapModel = modelList.get(i);
            List<LatLng> routeList = mapModel.routeList;
            if (groupCount == 1) {  //1个分组
                int routeSize = routeList != null ? routeList.size() : 0;
                if (routeSize == 1) {
                    startLatLng = mapModel.poiList.get(0);
                    endLatLng = mapModel.poiList.get(0);
                    mapController.addPlaceMarker(startLatLng, mapModel.startPoiName, BLUE_MARKER_RES);
                } else if (routeSize > 1) {
                    startLatLng = mapModel.poiList.get(0);
                    endLatLng = mapModel.poiList.get(mapModel.poiList.size() - 1);
                    mapController.addPlaceMarker(startLatLng, mapModel.startPoiName, START_MARKER_RES);
                    mapController.addPlaceMarker(endLatLng, mapModel.endPoiName, END_MARKER_RES);
                }
            } else if (groupCount > 1) { //多个分组
                if (i == 0) {
                    startLatLng = mapModel.poiList.get(0);
                    mapController.addPlaceMarker(startLatLng, mapModel.startPoiName, START_MARKER_RES);
                } else if (i == groupCount - 1) {
                    endLatLng = mapModel.poiList.get(mapModel.poiList.size() - 1);
                    mapController.addPlaceMarker(endLatLng, mapModel.endPoiName, END_MARKER_RES);
                } else {
                    LatLng st = mapModel.poiList.get(0);
                    LatLng se = mapModel.poiList.get(mapModel.poiList.size() - 1);
                    mapController.addPlaceMarker(st, mapModel.startPoiName, CENTER_MARKER_RES);
                    mapController.addPlaceMarker(se, mapModel.endPoiName, CENTER_MARKER_RES);
                }

            }
        }

    }

    /**
     * updateState
     */
    public void updateLineStyle(int colorRes, int lineWidth) {
        // The style is always stored, but the camera is fitted now only when the map is ready.
        this.lineWidth = lineWidth;
        this.lineColor = colorRes;
        if (isMapReady) canLocate();
    }

    /**
     * 调整地图视野到路线范围
     */
    protected void canLocate() {

        // Returns early until drawMarkers has set both endpoints. Points the controller reports as
        // selected take priority over the start and end pair.
        if (mapController == null) return;
        if (startLatLng == null) return;
        if (endLatLng == null) return;

        Set<LatLng> selectedPoints = mapController.getSelectedPoints();

        if (selectedPoints != null && selectedPoints.size() > 0) {
            mapController.fitBounds(selectedPoints, lineColor, lineWidth);
        } else {
            mapController.drawRouteWithPadding(startLatLng, endLatLng, lineColor, lineWidth);
        }
    }

    /**
     * 清除所有选择
     */
    public void resetSelection() {
        // Group -1 matches no slot, so highlightStep paints every overlay in TRAFFIC_LINE_RES;
        // groupIndex and subIndex keep their values.
        if (isMapReady) highlightStep(-1, 0);
    }


    /**
     * update currentIndex
     */
    public void selectStep(int groupIndex, int subIndex, int lineColor, int lineWidth) {

        // The style is stored even before the map is ready, but the selection indices change only
        // once it is.
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        if (isMapReady) {
            MapModel mapModel = modelList.get(groupIndex);
            this.groupIndex = groupIndex;
            this.subIndex = subIndex;

            highlightStep(groupIndex, this.subIndex);
            List<LatLng> routeList = modelList.get(this.groupIndex).routeList;
            List<LatLng> fitPoints = null;
            if (modelList.get(this.groupIndex).steps != null && modelList.get(this.groupIndex).steps.size() > 0) {
                // With steps, the camera fits to the selected step's polyline; without, to the
                // whole group's routeList. The HashSet removes duplicate points before the fit.
                fitPoints = modelList.get(this.groupIndex).steps.get(this.subIndex).stepPolylines;
            } else {
                fitPoints = routeList;
            }

            HashSet<LatLng> hashSet = new HashSet<>(fitPoints);

            mapController.fitBounds(hashSet, lineColor, lineWidth);
        }

    }

    /**
     * 高亮某条分段路线
     */
    private void highlightStep(int groupIndex, int subIndex) {

        if (isMapReady) {

            // Example with groupIndex 1 and subIndex 2: if slot 1 is a list, only its element 2
            // turns ROUTE_LINE_BLUE_RES; a non-list slot turns blue whenever its index equals
            // groupIndex, whatever subIndex is.
            for (int i = 0, size = overlays.size(); i < size; i++) {
                Object temp = overlays.get(i);
                if (temp instanceof List) {
                    //subgroup
                    for (int j = 0; j < ((List) temp).size(); j++) {
                        Object tempSon = ((List) temp).get(j);

                        int color = groupIndex == i && j == subIndex ? getColorValue(ROUTE_LINE_BLUE_RES)
                                : getColorValue(TRAFFIC_LINE_RES);
                        mapController.setOverlayColor(tempSon, color);
                    }
                } else {
                    int colorRes = groupIndex == i ? getColorValue(ROUTE_LINE_BLUE_RES) : getColorValue(TRAFFIC_LINE_RES);
                    mapController.setOverlayColor(temp, colorRes);
                }
            }
        }
    }

    public boolean isFirstStep() {
        // True with no overlays; otherwise true at group 0 when that slot is a single overlay or
        // subIndex is 0.
        if (overlays == null) return true;
        if (overlays.size() == 0) return true;
        if (groupIndex == 0) {
            if (overlays.get(groupIndex) instanceof List) {
                return subIndex == 0;
            } else {
                return true;
            }
        } else return false;
    }

    public boolean isLastStep() {
        // Same test at the other end: true at the last slot when it is a single overlay or
        // subIndex is its last step.
        if (overlays == null) return true;
        if (overlays.size() == 0) return true;
        if (groupIndex == overlays.size() - 1) {
            Object temp = overlays.get(groupIndex);
            if (temp instanceof List) {
                return subIndex == ((List) temp).size() - 1;
            } else {
                return true;
            }
        } else return false;
    }

    public void setAutoFollow(boolean autoFollow) {
        this.autoFollow = autoFollow;
    }

    /**
     * 自动选中当前location点对应的分段线段
     */
    public synchronized void updateCurrentStep(LatLng myLatLng) {

        // Each step's first polyline point (or routeList's first point for stepless groups) is
        // compared with the fix through GeoUtils.hasSamePoint, using the arguments true and 5.0 as
        // passed; every hit is recorded.
        if (myLatLng == null) return;

        matchedSteps.clear();

        for (int i = 0; i < modelList.size(); i++) {
            MapModel panel = modelList.get(i);
            List<LatLng> latLngList = panel.routeList;
            List<MapStep> subStepList = panel.steps;
            //如果有step列表，则取step的stepPolylines与其对比，否则，取routeList与其对比
            if (subStepList != null && subStepList.size() > 0) {
                for (int j = 0; j < subStepList.size(); j++) {
                    boolean startSame = GeoUtils.hasSamePoint(myLatLng, subStepList.get(j).stepPolylines.subList(0, 1), true, 5.0);
                    if (startSame) {
                        Logger2.e("startCalculate:step " + startSame + "--which:" + i + " subWhich:" + j);
                        matchedSteps.add(new StepRef(i, j));
                    }
                }
            } else {
                boolean startSame = GeoUtils.hasSamePoint(myLatLng, latLngList.subList(0, 1), true, 5.0);
                if (startSame) {
                    Logger2.e("startCalculate:" + startSame + "--which:" + i + " subWhich:0");
                    matchedSteps.add(new StepRef(i, 0));
                }
            }
        }

        //只有匹配到一条才需要更新

        if (matchedSteps.size() == 1) {
            StepRef currentStep = matchedSteps.get(0);

            // The listener and refresh fire only when the match differs from the current
            // selection, so repeated fixes near the same start do nothing.
            if (groupIndex != currentStep.groupIndex || subIndex != currentStep.stepIndex) {
                //不同时更新界面
                groupIndex = currentStep.groupIndex;
                subIndex = currentStep.stepIndex;
                if (routeListener != null) routeListener.onRouteChanged(currentStep);
                refreshRoute();
            }

        }

    }

    @Override
    public void onLocationUpdated(@Nullable Location location) {
        super.onLocationUpdated(location);

        // Follows only in locate states -1 and 1, the same states in which refreshRoute skips the
        // camera fit, so here the selection is only recolored and the camera stays with the base
        // class's location handling.
        if (autoFollow) {
            if (locateButton.getState() == -1 || locateButton.getState() == 1) {
                updateCurrentStep(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    public void nextStep() {
        if (isMapReady) {
            // An index outside overlays, such as -1, makes this a no-op.
            if (groupIndex < 0 || groupIndex >= overlays.size()) return;
            Object obj = overlays.get(groupIndex);
            if (obj instanceof List) {
                // Example with overlays [list of 3, single]: from (0,2) next gives (1,0); from
                // (1,0) the group would pass the end, so the increment is undone and the selection
                // stays at (1,0).
                subIndex += 1;
                if (subIndex > ((List) obj).size() - 1) {
                    //到头了
                    subIndex -= 1;
                    groupIndex += 1;
                    if (groupIndex > overlays.size() - 1) {
                        groupIndex -= 1;
                    } else {
                        subIndex = 0;
                    }
                }
            } else {
                groupIndex += 1;
                if (groupIndex > overlays.size() - 1) {
                    groupIndex -= 1;
                }
                subIndex = 0;
            }
            refreshRoute();
        }
    }

    private void refreshRoute() {
        // Highlighting always happens; the camera fit is skipped in locate states -1 and 1.
        highlightStep(groupIndex, subIndex);
        if (locateButton.getState() != -1 && locateButton.getState() != 1) {
            List<LatLng> routeList = modelList.get(groupIndex).routeList;
            List<LatLng> fitPoints = null;
            if (modelList.get(groupIndex).steps != null && modelList.get(groupIndex).steps.size() > 0) {
                fitPoints = modelList.get(groupIndex).steps.get(subIndex).stepPolylines;
            } else {
                fitPoints = routeList;
            }

            HashSet<LatLng> hashSet = new HashSet<>(fitPoints);

            mapController.fitBounds(hashSet,lineColor,lineWidth);
        }
    }

    public void previousStep() {
        if (isMapReady) {
            if (groupIndex < 0 || groupIndex >= overlays.size()) return;
            Object obj = overlays.get(groupIndex);

            if (obj instanceof List) {
                // Example with overlays [single, list of 3]: from (1,0) previous goes to (0,0);
                // from (0,0) the move below zero is undone. Entering a list group from the group
                // after it lands on that group's last step.
                subIndex -= 1;
                if (subIndex < 0) {
                    //到头了
                    subIndex += 1;
                    groupIndex -= 1;
                    if (groupIndex < 0) {
                        groupIndex += 1;
                    } else {
                        obj = overlays.get(groupIndex);
                        if (obj instanceof List) {
                            subIndex = ((List) obj).size() - 1;
                        } else {
                            subIndex = 0;
                        }
                    }
                }
            } else {
                groupIndex -= 1;
                if (groupIndex < 0) {
                    groupIndex += 1;
                }
                // When already at group 0 this reads group 0 again and keeps the selection there.
                obj = overlays.get(groupIndex);
                if (obj instanceof List) {
                    subIndex = ((List) obj).size() - 1;
                } else {
                    subIndex = 0;
                }
            }

            //刷新路线
            refreshRoute();
        }

    }

    /**
     * 供外部获取当前groupIndex
     */
    public int getGroupIndex() {
        return groupIndex;
    }

    /**
     * 供外部获取当前subIndex
     */
    public int getSubIndex() {
        return subIndex;
    }


    public void setModelList(List<MapModel> modelList) {
        // Only stores the list and redraws nothing, so it has to be called before the map is ready
        // for startTracking to draw it.
        this.modelList = modelList;
    }


    /**
     * 设置定位按钮状态
     *
     * @param state 定位按钮状态
     */
    public void setTrafficLineColor(int state) {

        // Despite the name, this only sets the locate button's state; it is not the base class's
        // private method of the same name.
        if (locateButton != null) {
            locateButton.setState(state);
        }

    }

    /**
     * 清除markers，清除overlay
     */
    public void clearMap() {
        if (mapController != null) {
            // Removes markers and overlays from the map but leaves the overlays list, the
            // selection indices and the endpoints untouched.
            mapController.removeMarkers();
            mapController.clearMap();
        }

    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /* The legacy traffic screens' names for the calls above. */

    public void setMapModels(List<MapModel> mapModels) {
        setModelList(mapModels);
    }

    public void showMapModel(MapModel mapModel) {
        // The model must be in modelList; its group is selected at step 0 with the stored line
        // style.
        selectStep(modelList.indexOf(mapModel), 0, lineColor, lineWidth);
    }

    public void showFullRoute() {
        // Clears all highlighting, then fits the camera back to the controller's selected points
        // or to the whole start-to-end route.
        resetSelection();
        canLocate();
    }

    public void showWholeRoute() {
        showFullRoute();
    }

    public void onMyLocationCheckedChanged(CompoundButton buttonView, int state) {
        setTrafficLineColor(state);
    }

    /**
     * 设置‘location button’布局
     *
     * @param bottomMargin 下方距离
     * @param alignRight   是否右对齐
     */
    public void setLocateButtonLayout(int bottomMargin, boolean alignRight) {

        this.bottomMargin = bottomMargin;
        this.locateAlignRight = alignRight;

        if (locateButton != null) {

            // The button's parent must be a RelativeLayout. A zero margin with alignRight false
            // leaves the params alone, and passing false never removes a right-align rule added
            // earlier.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locateButton.getLayoutParams();

            if (this.bottomMargin != 0) params.bottomMargin = this.bottomMargin;
            if (alignRight) params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            if (this.bottomMargin != 0 || alignRight) locateButton.setLayoutParams(params);
        }
    }

    public void showFollowToast() {
        followToast.enableFollow();
    }

    public void hideFollowToast() {
        followToast.disableFollow();
    }
}
