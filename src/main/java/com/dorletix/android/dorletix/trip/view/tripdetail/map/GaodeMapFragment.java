/*
 * Shows trip route segments on an AMap map view with start, end and intermediate markers, and
 * switches among three my-location camera modes. Data enters through setMapModels, which converts
 * each MapModel's route and POI coordinates into a GaodeMapModel; onViewCreated then draws one
 * polyline per entry, adds markers and sets up a one-time camera fit to the start and end points.
 * setMapModels must run before the view is created unless the list was saved in the instance
 * state. Lists sourceModels, mapModels and polylines share one index order, which focusRoute and
 * highlightRoute rely on. The tri-state checkbox drives applyLocationMode only after the first
 * location fix sets locationReady.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.Manifest;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.GaodeMapModel;
import com.dorletix.googlemap.adapter.MapInfoWindowAdapter;
import com.dorletix.googlemap.event.LocationModeEvent;
import com.dorletix.googlemap.map.AMapGestureListenerAdapter;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.widget.CheckBoxTriStates;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Gaode地图展示路线
 */
@Deprecated
public class GaodeMapFragment extends SupportMapFragment implements AMap.OnMyLocationChangeListener, CheckBoxTriStates.OnTriStateChangeListener {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String POA_TYPE_KEY = "GoogleMapFragment poaType";

    public static final String START_MARKER_ICON = "map_pin_red_start.png";
    public static final String FINISH_MARKER_ICON = "map_pin_red_finish.png";
    public static final String YELLOW_MARKER_ICON = "map_pin_Yellow_f.png";
    public static final String POI_MARKER_ICON = "map_point_poi.png";
    public static final String BLUE_MARKER_ICON = "blue_marker.png";

    /**
     * Segments of this traffic type are drawn dotted by drawPolylines; every other type is drawn
     * solid.
     */
    public static final int DOTTED_TRAFFIC_TYPE = 15;
    public static final int ROUTE_LINE_WIDTH = 25;
    public static final int NORMAL_LINE_COLOR = R.color.poa_traffic_vertical_line;
    public static final int HIGHLIGHT_LINE_COLOR = R.color.poa_traffic_vertical_hightcolor_line;

    /**
     * Key under which onSaveInstanceState stores the converted models and onViewCreated restores
     * them.
     */
    public static final String MAP_MODEL_LIST_KEY = "map_model_list";
    MapView mapView = null;

    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private CheckBoxTriStates locationCheckBox;
    private View tipsView, locatingView;

    /**
     * Converted models, one per source model, in the same order as sourceModels.
     */
    private ArrayList<GaodeMapModel> mapModels;
    private List<MapModel> sourceModels;
    /**
     * Filled by drawPolylines in mapModels order, so index i is the line of model i.
     */
    private List<Polyline> polylines;

    private LatLng startLatLng; // 起点
    private LatLng endLatLng; // 终点
    private boolean poaType;
    /**
     * Stays false until onMyLocationChange gets a non-null location and is never reset; until then
     * checkbox changes only show a toast.
     */
    private boolean locationReady;

    /**
     * Passing poaType through the arguments bundle lets it survive fragment recreation.
     */
    public static GaodeMapFragment newInstance(boolean poaType) {
        GaodeMapFragment fragment = new GaodeMapFragment();
        Bundle args = new Bundle();
        args.putBoolean(POA_TYPE_KEY, poaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects to be built by newInstance, since the flag is read from the
        // arguments set there.
        poaType = getArguments().getBoolean(POA_TYPE_KEY);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gaodemap, null);
        bindViews(rootView);
        // bindViews runs first so locationCheckBox exists before the click and scroll listeners
        // set in initMap can call onMapTouched.
        initMap(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Models already given through setMapModels win; the saved list is used only when none
        // were set, as after recreation.
        if (mapModels == null && savedInstanceState.getParcelableArrayList(MAP_MODEL_LIST_KEY) != null) {
            mapModels = savedInstanceState.getParcelableArrayList(MAP_MODEL_LIST_KEY);
        }
        // drawPolylines also calls addMarkers, so lines, markers and the camera fit are all set up
        // here.
        drawPolylines();

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The marker listener is installed only once the map has loaded; returning true
                // marks the click as handled after showing the info window.
                aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });

            }
        });
    }

    /**
     * 添加路线
     */
    private void drawPolylines() {
        // A fresh list on each call keeps its indices aligned with mapModels.
        polylines = new ArrayList<Polyline>();
        for (GaodeMapModel model : mapModels) {
            // Both branches use the normal line color and a width of 15; only the dotted flag
            // differs.
            if (model.trafficType == DOTTED_TRAFFIC_TYPE) {
                Polyline dottedLine = aMap.addPolyline(model.polylineOptions.setDottedLine(true).color(getResources().getColor(R.color.poa_traffic_vertical_line))
                        .width(15.0F));
                polylines.add(dottedLine);
            } else {
                Polyline polyline = aMap.addPolyline(model.polylineOptions.color(getResources().getColor(R.color.poa_traffic_vertical_line)).width(15.0F));
                polylines.add(polyline);
            }
        }
        addMarkers();
    }

    /**
     * 添加点marker，并调整地图缩放级别
     */
    private void addMarkers() {
        // All markers are collected first and added in a single call.
        ArrayList<MarkerOptions> markerOptionses = new ArrayList<MarkerOptions>();
        int modelCount = mapModels != null ? mapModels.size() : 0;
        for (int i = 0; i < modelCount; i++) {
            GaodeMapModel model = mapModels.get(i);
            List<LatLng> pointList = model.polylineOptions.getPoints();
            // Single segment: one route point gives one blue POI marker with start and end at that
            // POI, so zoomToPoints later zooms to level 16 on it; two or more points give start
            // and end markers at the first and last POI. With no route points nothing is added.
            if (modelCount == 1) {
                int pointsCount = pointList != null ? pointList.size() : 0;
                if (pointsCount == 1) {// 如交通如果latlng只有一个,就只显示poi点
                    startLatLng = model.poiList.get(0);
                    endLatLng = model.poiList.get(0);
                    markerOptionses.add(createPoiMarker(startLatLng, model.startPoiName));
                } else if (pointsCount > 1) {
                    startLatLng = model.poiList.get(0);
                    endLatLng = model.poiList.get(model.poiList.size() - 1);
                    markerOptionses.add(createStartMarker(model.startPoiName));
                    markerOptionses.add(createEndMarker(model.endPoiName));
                }
            } else if (modelCount > 1) {
                // Multiple segments, e.g. three models: model 0 gives the start marker, model 1
                // gives blue markers at its first and last route points, model 2 gives a blue
                // marker at its first route point and the end marker, five markers in total.
                if (i == 0) {
                    startLatLng = model.poiList.get(0);
                    // createStartMarker reads the startLatLng field, so it must be assigned on the
                    // line before.
                    markerOptionses.add(createStartMarker(model.startPoiName));
                } else if (i == modelCount - 1) {
                    markerOptionses.add(createPoiMarker(pointList.get(0), model.startPoiName));
                    // Assigned before createEndMarker, which reads the endLatLng field.
                    endLatLng = model.poiList.get(model.poiList.size() - 1);
                    markerOptionses.add(createEndMarker(model.endPoiName));
                } else {
                    LatLng tempStartLatLng = pointList.get(0);
                    LatLng tempEndtLatLng = pointList.get(pointList.size() - 1);
                    markerOptionses.add(createPoiMarker(tempStartLatLng, model.startPoiName));
                    markerOptionses.add(createPoiMarker(tempEndtLatLng, model.endPoiName));
                }
            }
        }
        aMap.addMarkers(markerOptionses, true);
        // The fit waits for the first camera change, then removes its own listener so it runs once
        // and later user pans are not undone. If either point is still null, no fit is scheduled.
        if (startLatLng != null && endLatLng != null) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    zoomToPoints(startLatLng, endLatLng);
                    aMap.setOnCameraChangeListener(null);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                }
            });
        }

    }

    /**
     * 调整视图显示
     */
    private void zoomToPoints(LatLng startLatLng, LatLng endLatLng) {
        // Equal points would give bounds with no extent, so the camera instead centers on the
        // point at zoom 16; otherwise the bounds are framed with 100 pixels of padding.
        if (startLatLng.equals(endLatLng)) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(startLatLng));
        } else {
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(startLatLng).include(endLatLng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
        }
    }

    @NonNull
    private MarkerOptions createPoiMarker(LatLng latLng, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).title(title).icon(BitmapDescriptorFactory.fromAsset(BLUE_MARKER_ICON));
        return markerOptions;
    }

    @NonNull
    private MarkerOptions createEndMarker(String title) {
        MarkerOptions endMarkOptions = new MarkerOptions();
        endMarkOptions.position(endLatLng).title(title).icon(BitmapDescriptorFactory.fromAsset(FINISH_MARKER_ICON));
        return endMarkOptions;

    }

    @NonNull
    private MarkerOptions createStartMarker(String title) {
        MarkerOptions startMarkOptions = new MarkerOptions();
        startMarkOptions.position(startLatLng).title(title).icon(BitmapDescriptorFactory.fromAsset(START_MARKER_ICON));
        return startMarkOptions;
    }

    private void bindViews(View view) {
        // This fragment receives the tri-state changes through onCheckedChanged.
        locationCheckBox = (CheckBoxTriStates) ViewUtils.findView(view, R.id.cbMyLocation);
        locationCheckBox.setOnCheckedChangeListener(this);
        tipsView = ViewUtils.findView(view, R.id.rlMapTips);
        locatingView = ViewUtils.findView(view, R.id.tv_locationing);
        // Hidden at start and again on every location update.
        locatingView.setVisibility(View.GONE);
    }

    private void initMap(@Nullable Bundle savedInstanceState, View rootView) {
        mapView = (MapView) rootView.findViewById(R.id.map);
        // The MapView gets the saved state before getMap; its lifecycle is forwarded in onResume,
        // onPause, onDestroyView and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(false); // 隐藏比例尺控制器
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放控制器
        // Supplies the info window shown when a marker is clicked.
        aMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
        // 监控我的位置变化
        aMap.setOnMyLocationChangeListener(this);
        // 显示定位图标样式
        myLocationStyle = new MyLocationStyle();
        // The style object is kept in a field; applyLocationMode and the permission callback
        // change its type and apply it again.
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.iv_user_position));

        aMap.setMyLocationStyle(myLocationStyle);
        // Taps and scrolls are both treated as the user touching the map.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                onMapTouched();
            }
        });

        aMap.setAMapGestureListener(new AMapGestureListenerAdapter() {
            @Override
            public void onScroll(float scrollX, float scrollY) {

                onMapTouched();
            }
        });
        // The my-location layer is enabled only in the permission callback, once access is
        // granted.
        requestLocationPermission();
    }

    synchronized private void onMapTouched() {
        // Posts mode 0 only when the checkbox is not already at state 0; the checkbox itself is
        // not changed here.
        if (locationCheckBox.getState() != 0) {
            EventBus.getDefault().post(new LocationModeEvent(0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map state can come back through mapView.onCreate in initMap.
        mapView.onSaveInstanceState(outState);
        if (mapModels != null) {
            outState.putParcelableArrayList(MAP_MODEL_LIST_KEY, mapModels);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed with the view, since onCreateView builds a new MapView each time.
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, int tristate) {
        // Modes 1 and -1 read the current location, so they are applied only after a first fix has
        // arrived.
        if (locationReady) {
            applyLocationMode(tristate);
        } else {
            ToastUtils.show("地图准备中，请稍后。");
        }
    }

    public void applyCheckState(CompoundButton checkBox, int tristate) {
        // Only the tristate is used; it is written to the location checkbox.
        locationCheckBox.setState(tristate);
    }

    /**
     * 根据传入的state参数应用当前地图定位样式
     */
    private void applyLocationMode(int state) {
        // Read once here; only modes 1 and -1 use it, to center the camera.
        Location myLocation = aMap.getMyLocation();

        // State 0 only restyles the marker; 1 sets tilt 0, zoom 16 and centers on the user; -1
        // switches to type 7, tilt 45, zoom 17 and centers. Any other state does nothing.
        switch (state) {

        case 0:// 只显示位置
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
            break;
        case 1:// 切换为方向跟随
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
            aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
            break;
        case -1:// 位置_方向跟随_倾斜
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
            aMap.moveCamera(CameraUpdateFactory.changeTilt(45));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
            break;
        }
    }

    /**
     * 设置数据
     */
    public void setMapModels(List<MapModel> mapModels) {
        // Kept so focusRoute can find a model's index with indexOf.
        this.sourceModels = mapModels;
        // Replaces any earlier converted list; nothing is redrawn here, as drawing happens in
        // onViewCreated.
        this.mapModels = new ArrayList<GaodeMapModel>();
        for (MapModel model : this.sourceModels) {
            GaodeMapModel gaodeModel = new GaodeMapModel();// 转换为高德model
            PolylineOptions polylineOptions = new PolylineOptions();
            // Route points build the polyline; POI points are kept apart and give addMarkers the
            // start and end positions.
            for (com.dorletix.googlemap.model.LatLng bean : model.routeList) {
                polylineOptions.add(new LatLng(bean.getLat(), bean.getLng()));
            }
            List<LatLng> poiList = new ArrayList<LatLng>();
            for (com.dorletix.googlemap.model.LatLng bean : model.poiList) {
                poiList.add(new LatLng(bean.getLat(), bean.getLng()));
            }
            gaodeModel.polylineOptions = polylineOptions;
            gaodeModel.trafficType = model.type;
            gaodeModel.startPoiName = model.startPoiName;
            gaodeModel.endPoiName = model.endPoiName;
            gaodeModel.poiList = poiList;

            this.mapModels.add(gaodeModel);
        }
    }

    /**
     * 恢复显示地图全路径
     */
    public void resetCamera() {
        // This needs startLatLng and endLatLng from addMarkers. Mode 0 does not move the camera.
        zoomToPoints(startLatLng, endLatLng);
        applyLocationMode(0);
    }

    /**
     * 显示单独一条路线
     */
    public void focusRoute(MapModel model) {
        // Matching uses equals on the source list; a model not in the list gives -1 and the
        // following get throws.
        int index = sourceModels.indexOf(model);
        List<LatLng> pointsList = mapModels.get(index).polylineOptions.getPoints();
        highlightRoute(index);
        // Frames the first and last route points of the segment, not every point on it.
        zoomToPoints(pointsList.get(0), pointsList.get(pointsList.size() - 1));
    }

    /**
     * 高亮某一条路线
     * 
     * @param position
     *            路线的下标
     */
    public void highlightRoute(int position) {
        // Posts mode 0 first, as a tap would, when the checkbox is not at state 0.
        onMapTouched();
        int count = polylines.size();
        Resources resources = getResources();
        for (int i = 0; i < count; i++) {
            polylines.get(i).setColor(position == i ? resources.getColor(HIGHLIGHT_LINE_COLOR) : resources.getColor(NORMAL_LINE_COLOR));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        locatingView.setVisibility(View.GONE);
        if (location != null) {
            locationReady = true;
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                // The extras are read only to log the error code, error text and location type.
                Logger2.info("amap定位信息，" + " code: " + bundle.getInt("errorCode") + " errorInfo: " + bundle.getString("errorInfo") + " locationType: " + bundle.getInt("locationType"));
            } else {
                Logger2.error("amap定位信息，" + " bundle is null ");
            }
        } else {
            Logger2.error("amap定位失败");
        }
    }

    private void requestLocationPermission() {
        // RxPermissions emits one Boolean, true only when both location permissions are granted.
        new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    aMap.setMyLocationEnabled(true);
                    // Type 5 is the same style that state 0 applies.
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
                }
            }
        });

    }
}
