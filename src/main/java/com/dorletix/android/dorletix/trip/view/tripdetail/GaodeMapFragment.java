/*
 * Shows trip routes on an AMap map view with start, finish and intermediate markers, plus an
 * optional live location layer. The caller passes route data through setRouteModels, which
 * converts each MapModel into a GaodeMapModel holding AMap polyline options; onViewCreated then
 * draws every route as a polyline, adds the markers and records the overall start and end points
 * that zoomToBounds uses to frame the trip. sourceModels, mapModels and polylines share indexes,
 * which lets focusRoute and highlightRoute map a MapModel to its drawn line. The fragment forwards
 * lifecycle calls to the embedded MapView by hand and acts as the map's LocationSource, creating
 * the location client in activate and releasing it in deactivate or onDestroyView.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.GaodeMapModel;
import com.dorletix.googlemap.model.MapModel;

import java.util.ArrayList;
import java.util.List;

public class GaodeMapFragment extends SupportMapFragment implements CompoundButton.OnCheckedChangeListener, AMapLocationListener, LocationSource {

    public static final String START_PIN_ICON = "map_pin_red_start.png";
    public static final String FINISH_PIN_ICON = "map_pin_red_finish.png";
    public static final String MID_PIN_ICON = "map_pin_Yellow_f.png";
    public static final String POI_ICON = "map_point_poi.png";
    /**
     * Routes whose trafficType equals this value are drawn dotted in drawRoutes; every other type
     * is drawn solid.
     */
    public static final int DOTTED_TRAFFIC_TYPE = 15;
    /**
     * Width of the highlighted route in highlightRoute; the other routes get 15 there, while
     * drawRoutes draws all routes at 20.
     */
    public static final int SELECTED_LINE_WIDTH = 25;
    /**
     * Color resource ids, resolved through getResources().getColor each time a line is drawn or
     * restyled.
     */
    public static final int LINE_COLOR = R.color.poa_traffic_vertical_line;
    public static final int SELECTED_LINE_COLOR = R.color.poa_traffic_vertical_hightcolor_line;
    public static final String POA_TYPE_KEY = "SjbMapFragment poaType";
    public static final String MODEL_LIST_KEY = "map_model_list";

    private AMap aMap;
    private CheckBox myLocationCheckBox;
    private View tipsLayout;
    private View locatingText;
    /**
     * Overall trip start and end, assigned in addMarkers and read by the start and finish markers,
     * the one-shot camera zoom and resetRouteView; they stay null while no route has points.
     */
    private LatLng startPoint;
    private LatLng endPoint;

    //高德地图
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;                                   //定位需要的数据
    /**
     * Created lazily in activate and set back to null in deactivate and onDestroyView.
     */
    private AMapLocationClient activeLocationClient;
    private AMapLocationClientOption locationOption = null;
    // 当前地图页面的状态变量
    private boolean poaType;
    /**
     * Converted routes in the same order as sourceModels; kept across recreation under
     * MODEL_LIST_KEY.
     */
    private ArrayList<GaodeMapModel> mapModels;
    /**
     * One polyline per entry of mapModels, in the same order, so an index works across both lists.
     */
    private List<Polyline> polylines;
    /**
     * Routes as given to setRouteModels; focusRoute finds a route here by equality and reuses that
     * index.
     */
    private List<MapModel> sourceModels;

    public static GaodeMapFragment newInstance(boolean poaType) {
        GaodeMapFragment fragment = new GaodeMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(POA_TYPE_KEY, poaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poaType = getArguments().getBoolean(POA_TYPE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gaodemap, null);
        // setupMap runs during view creation so that aMap already exists when onViewCreated draws
        // the routes.
        bindViews(view);
        setupMap(savedInstanceState, view);
        return view;
    }


    /**
     * 地图相关的其他初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //添加坐标线路数据
        if (mapModels == null && savedInstanceState.getParcelableArrayList(MODEL_LIST_KEY) != null) {
            mapModels = savedInstanceState.getParcelableArrayList(MODEL_LIST_KEY);
        }
        drawRoutes();

        // 地图载入完成后, 设置marker点击事件监听
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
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

    private void drawRoutes() {
        // Rebuilt on each draw so that line i always belongs to mapModels entry i.
        polylines = new ArrayList<>();
        for (GaodeMapModel mapModel : mapModels) {
            if (mapModel.trafficType == DOTTED_TRAFFIC_TYPE) {
                // Both branches draw width 20 in LINE_COLOR; only the dotted flag differs.
                Polyline line = aMap.addPolyline(mapModel.polylineOptions
                        .setDottedLine(true)
                        .color(getResources().getColor(LINE_COLOR))
                        .width(20));
                polylines.add(line);
            } else {
                Polyline line = aMap.addPolyline(mapModel.polylineOptions
                        .color(getResources().getColor(LINE_COLOR))
                        .width(20));
                polylines.add(line);
            }

        }
        addMarkers();
    }

    private void addMarkers() {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        int models = (mapModels != null ? mapModels.size() : 0);
        for (int j = 0; j < models; j++) {
            GaodeMapModel mapModel = mapModels.get(j);
            List<LatLng> points = mapModel.polylineOptions.getPoints();
            // 当只有一条线路数据时
            if (models == 1) {
                int ptCnt = points != null ? points.size() : 0;
                if (ptCnt == 1) {
                    startPoint = points.get(0);
                    endPoint = points.get(0);
                    markers.add(createMarker(startPoint, mapModel.startPoiName));
                } else if (ptCnt > 1) {
                    startPoint = points.get(0);
                    endPoint = points.get(ptCnt - 1);
                    markers.add(createStartMarker(mapModel.startPoiName));
                    markers.add(createEndMarker(mapModel.endPoiName));
                }
            } else if (models > 1) {
                if (j == 0) {
                    startPoint = points.get(0);
                    markers.add(createStartMarker(mapModel.startPoiName));
                } else if (j == models - 1) {
                    markers.add(createMarker(points.get(0), mapModel.startPoiName));
                    endPoint = points.get(points.size() - 1);
                    markers.add(createEndMarker(mapModel.endPoiName));
                } else {
                    LatLng sPoint = points.get(0);
                    LatLng ePoint = points.get(points.size() - 1);
                    markers.add(createMarker(sPoint, mapModel.startPoiName));
                    markers.add(createMarker(ePoint, mapModel.endPoiName));
                }
            }
        }
        aMap.addMarkers(markers, true);
        if (startPoint != null && endPoint != null) {
            // One-shot listener: the first camera change after drawing frames start and end, then
            // the listener removes itself so later user pans and zooms are not overridden.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    zoomToBounds(startPoint, endPoint);
                    aMap.setOnCameraChangeListener(null);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                }
            });
        }
    }

    private void zoomToBounds(LatLng point1, LatLng point2) {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(point1)
                .include(point2)
                .build();
        // The second argument is padding in pixels, here 100, kept between the bounds and the map
        // edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @NonNull
    private MarkerOptions createMarker(LatLng latLng, String title) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng)
                .title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(210.0F));
        return markerOption;
    }

    @NonNull
    private MarkerOptions createEndMarker(String title) {
        MarkerOptions markerOption = new MarkerOptions();
        // Positioned at the endPoint field, so addMarkers assigns endPoint before calling this;
        // createStartMarker likewise relies on startPoint.
        markerOption.position(endPoint)
                .title(title)
                .icon(BitmapDescriptorFactory.fromAsset(FINISH_PIN_ICON));
        return markerOption;
    }

    @NonNull
    private MarkerOptions createStartMarker(String title) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(startPoint)
                .title(title)
                .icon(BitmapDescriptorFactory.fromAsset(START_PIN_ICON));
        return markerOption;
    }

    private void bindViews(View frgView) {
        myLocationCheckBox = (CheckBox) ViewUtils.findView(frgView, R.id.cbMyLocation);
        // The checkbox drives location updates through onCheckedChanged.
        myLocationCheckBox.setOnCheckedChangeListener(this);
        tipsLayout = ViewUtils.findView(frgView, R.id.rlMapTips);
        locatingText = ViewUtils.findView(frgView, R.id.tv_locationing);
        // The locating hint stays hidden until the user turns location on.
        locatingText.setVisibility(View.GONE);
    }


    /**
     * setup地图基本属性
     */
    private void setupMap(@Nullable final Bundle savedInstanceState, View view) {
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs its own onCreate with the saved state before getMap; the rest of its
        // lifecycle is forwarded in onResume, onPause, onSaveInstanceState and onDestroyView.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        //设置地图Zoom为15
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // Registering this fragment as the location source makes the map call activate and
        // deactivate on it.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(true);// 设置默认显示缩放按钮
        aMap.getUiSettings().setCompassEnabled(true);// 设置默认显示指南针
        aMap.getUiSettings().setScaleControlsEnabled(true);// 设置默认显示比例尺控件
        aMap.getUiSettings().setZoomPosition(1);// 显示缩放按钮的位置
        // Enabling the location layer is what causes the map to call activate.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationType(3);// 设置地图定位模式
    }

    /**
     * Assigned in setupMap during onCreateView; every lifecycle method that follows uses it.
     */
    MapView mapView = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        if (mapModels != null)
            outState.putParcelableArrayList(MODEL_LIST_KEY, mapModels);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Updates restart on resume only when the user left the location checkbox checked.
        if (activeLocationClient != null && myLocationCheckBox.isChecked()) {
            activeLocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activeLocationClient != null) {
            // Updates are stopped while paused; onResume starts them again if the checkbox is
            // still checked.
            activeLocationClient.stopLocation();
        }
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client is destroyed and set to null with the view, so a new view gets a fresh client
        // from activate.
        mapView.onDestroy();
        if (activeLocationClient != null) {
            activeLocationClient.onDestroy();
            activeLocationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // The client is built only once and is not started here; updates begin when the checkbox
        // is checked or in onResume.
        if (activeLocationClient == null) {
            activeLocationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            activeLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);
            // Updates are requested every 2000 ms in high-accuracy mode.
            activeLocationClient.setLocationOption(locationOption);
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (activeLocationClient != null) {
            activeLocationClient.stopLocation();
            activeLocationClient.onDestroy();
        }
        // Cleared even when no client existed, so the next activate always builds a new one.
        activeLocationClient = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The locating hint is hidden on every callback, whether or not the fix succeeded.
        locatingText.setVisibility(View.GONE);
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }

    /**
     * 定位监听
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Starting and stopping go through the client created in activate; the hint shows
            // while a fix is pending.
            activeLocationClient.startLocation();
            locatingText.setVisibility(View.VISIBLE);
        } else {
            activeLocationClient.stopLocation();
            locatingText.setVisibility(View.GONE);
        }
    }


    /**
     * Each MapModel becomes a GaodeMapModel whose polyline holds its route points in the same
     * order, so a route of three points yields a three-point polyline; it must run before
     * onViewCreated for drawRoutes to draw it, since nothing redraws afterwards.
     */
    public void setRouteModels(List<MapModel> models) {
        sourceModels = models;
        mapModels = new ArrayList<>();
        for (MapModel model : sourceModels) {
            GaodeMapModel oneModel = new GaodeMapModel();
            PolylineOptions option = new PolylineOptions();
            for (com.dorletix.googlemap.model.LatLng latLng : model.routeList) {
                option.add(new LatLng(latLng.getLat(), latLng.getLng()));
            }
            oneModel.polylineOptions = option;
            oneModel.trafficType = model.type;
            oneModel.startPoiName = model.startPoiName;
            oneModel.endPoiName = model.endPoiName;
            mapModels.add(oneModel);
        }
    }

    public void resetRouteView() {
        // Frames the whole trip again, and index -1 matches no line, so every route returns to
        // width 15 and LINE_COLOR.
        zoomToBounds(startPoint, endPoint);
        highlightRoute(-1);
    }

    public void focusRoute(MapModel model) {
        // indexOf matches by equals, and the same index then selects the converted route and its
        // polyline.
        int index = sourceModels.indexOf(model);
        GaodeMapModel targetModel = mapModels.get(index);
        List<LatLng> points = targetModel.polylineOptions.getPoints();
        highlightRoute(index);
        // Frames the focused route by its first and last points.
        zoomToBounds(points.get(0), points.get(points.size() - 1));
    }

    public void highlightRoute(int index) {
        int len = polylines.size();
        Resources res = getResources();
        for (int i = 0; i < len; i++) {
            Polyline p = polylines.get(i);
            int width;
            int color;
            if (index == i) {
                width = SELECTED_LINE_WIDTH;
                color = res.getColor(SELECTED_LINE_COLOR);
            } else {
                width = 15;
                color = res.getColor(LINE_COLOR);
            }
            p.setWidth(width);
            p.setColor(color);
        }
    }
}
