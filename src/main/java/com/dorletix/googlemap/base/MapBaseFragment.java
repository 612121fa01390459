/*
 * Abstract map fragment that inflates the subclass layout, hooks the locate tri-state button, zoom
 * button and follow toast to itself, and asks the subclass for a MapController, passing each
 * fragment lifecycle step on to it. Control runs from onCreateView to onViewCreated (initData,
 * then registration as map-ready listener) to onMapReady. onMapReady hides the tips view, sets
 * isMapReady, attaches location and click listeners and then calls onMapInit. Location fixes
 * arrive in onLocationChanged, which uses the locate button state and the ready, permission and
 * located flags to decide whether to move the camera. It then hands every non-null fix to
 * onLocationUpdated for subclasses.
 */
package com.dorletix.googlemap.base;

import android.Manifest;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.holder.Holder;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.OnLatLngClickListener;
import com.dorletix.googlemap.map.OnLocationChangedListener;
import com.dorletix.googlemap.map.OnMapReadyListener;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.widget.CheckBoxTriStates;
import com.dorletix.googlemap.widget.FollowToast;
import com.dorletix.googlemap.widget.ZoomButton;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 最基本的map fragment，把mapController暴露给子类
 */
public abstract class MapBaseFragment extends BaseFragment implements OnLatLngClickListener, OnMapReadyListener,
        OnLocationChangedListener, CheckBoxTriStates.PreChangeListener, CheckBoxTriStates.OnCheckedStateChangeListener,
        FollowToast.FollowToastListener, ZoomButton.OnBtnClickListener {

    /**
     * Fallback color that getColorValue parses when the fragment is not attached and resources
     * cannot be read.
     */
    public static final String DEFAULT_COLOR_HEX = "#70c694";

    public static final int TRAFFIC_LINE_RES = MapResources.ColorIds.poa_traffic_vertical_line_test;

    public static final int TRAFFIC_LINE_ORANGE_RES = MapResources.ColorIds.poa_traffic_vertical_line_orange_test;

    public static final int TRAFFIC_LINE_HIGHLIGHT_RES = MapResources.ColorIds.poa_traffic_vertical_hightcolor_line_blue;

    /**
     * Set only by the RxPermissions callback in requestLocationPermission, so canLocate refuses
     * until that callback reports a grant.
     */
    private boolean hasLocationPermission;

    /**
     * 地图是否ready
     */
    protected boolean isMapReady;

    /**
     * 地图是否已定位成功
     */
    private boolean isLocated;

    /**
     * Created by the subclass in onCreateView; every lifecycle override below dereferences it
     * without a check, so createMapController must return a controller.
     */
    protected MapController mapController;

    /**
     * The state this tri-state button holds (-1, 0 or 1 as compared below) decides what a new
     * location fix does to the camera.
     */
    public CheckBoxTriStates locateButton;

    protected FollowToast followToast;

    protected ZoomButton zoomButton;

    private View mapTipsView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        View rootView = inflater.inflate(getLayoutId(), null);
        locateButton = (CheckBoxTriStates) ViewUtils.findView(rootView, MapResources.ViewIds.cbMyLocation1);
        zoomButton = (ZoomButton) findViewCompat(rootView, MapResources.ViewIds.zb_zoom);
        followToast = (FollowToast) findViewCompat(rootView, MapResources.ViewIds.ftToast);
        mapTipsView = ViewUtils.findView(rootView, MapResources.ViewIds.rlMapTips);
        // This fragment receives the button's state callbacks, onBeforeStateChange and
        // onCheckedStateChanged.
        locateButton.setOnCheckedStateChangeListener(this);
        locateButton.setCheckedChange(this);

        zoomButton.setOnBtnClickListener(this);
        mapTipsView.setVisibility(View.VISIBLE);
        followToast.setOnFollowToastChangeListener(this);
        // The controller is created after all widgets are found, and onCreate gets the saved state
        // before initViews, so subclasses can use both the controller and the widgets inside
        // initViews.
        mapController = createMapController(rootView);
        mapController.onCreate(savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        // Registered after initData so subclass data is in place before onMapReady can fire and
        // trigger onMapInit.
        mapController.setOnMapReadyListener(this);
    }

    @Override
    public void onMapReady(MapController map) {
        mapTipsView.setVisibility(View.GONE);
        isMapReady = true;
        // These listeners are attached only once the map is ready; onMapInit runs after them, so a
        // subclass may replace the click listener there.
        mapController.setOnLocationChangedListener(this);
        mapController.setOnLatLngClickListener(this);
        mapController.setInfoWindowAdapter(getInfoWindowAdapter());
        onMapInit();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 取得布局资源
     */
    protected abstract int getLayoutId();


    protected abstract MapController createMapController(View containerView);

    /**
     * 初始化view注册listener
     */
    protected abstract void initViews();


    /**
     * 地图初始化完成之后调用
     */
    protected abstract void onMapInit();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
        // Subclass state goes into the bundle first, then the controller's own map state.
        mapController.onSaveInstanceState(outState);
    }


    /**
     * 子类override完成自己的存储
     */
    protected abstract void saveState(Bundle outState);


    @Override
    public void onResume() {
        super.onResume();
        // The ...MapView calls carry the MapView lifecycle.
        mapController.resumeMapView();
        mapController.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapController.startMapView();
        mapController.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs in the reverse order of onResume: controller first, then the map view.
        mapController.onPause();
        mapController.pauseMapView();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapController.stopMapView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed with the fragment view, matching onCreateView where it was
        // created, rather than in onDestroy.
        mapController.destroyMapView();
    }

    /**
     * 缩放按钮回调
     */
    private void zoomOutOneStep() {
        mapController.zoomOutOneStep();
    }

    /**
     * 缩放按钮回调
     */
    private void zoomInOneStep() {
        mapController.zoomInOneStep();
    }

    private void setTrafficLineColor(int state) {
        // Private, so the subclass's public method of the same name does not override it; this is
        // the one onCheckedStateChanged reaches, passing the button state straight to
        // dispatchLifecycle.
        mapController.dispatchLifecycle(state);
    }

    protected abstract int getMapFragmentId();

    protected abstract Object getInfoWindowAdapter();

    @Override
    public void onBeforeStateChange() {
        // Runs before each locate button state change and reports analytics event 25 whether or
        // not the map is ready.
        AnalysisHelper.trackEvent(25);
    }


    /**
     * 状态改变，设置交通线颜色
     */
    @Override
    public void onCheckedStateChanged(CompoundButton buttonView, int state) {
        // Changes made before the map is ready are neither sent to the controller nor posted on
        // the EventBus as a Holder.
        if (isMapReady) {
            setTrafficLineColor(state);
            EventBus.getDefault().post(new Holder(state));
        }

    }

    /**
     * 开启‘跟随’
     */
    @Override
    public void onFollowEnabled() {
        AnalysisReporter.report(1093);
    }

    /**
     * 禁用‘跟随’
     */
    @Override
    public void onFollowDisabled() {

    }

    /**
     * 地图是否可以定位
     */
    private boolean canLocate() {
        // Checks run in the order ready, permission, located, so each false return shows exactly
        // one toast for the first failing condition. onLocationChanged sets isLocated before
        // calling this, so there the last check always passes.
        if (!isMapReady) {
            ToastUtils.showShortToast("地图准备中，请稍后。");
            return false;
        }
        if (!hasLocationPermission) {
            ToastUtils.showShortToast(CommonUtils.getAppName(getActivity()) + "需要定位权限，请开启权限后重试。");
            return false;
        }

        if (!isLocated) {
            ToastUtils.showShortToast("定位中，请稍后。");
            return false;
        }
        return true;
    }

    /**
     * 请求权限，并且打开定位功能
     */
    protected void requestLocationPermission() {
        // Returns quietly when detached, because RxPermissions is built from the activity.
        if (getActivity() == null) {
            return;
        }
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                        .ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A denial sets the flag back to false; only a grant turns on the
                        // controller's my-location layer.
                        hasLocationPermission = granted;
                        if (granted) {
                            mapController.setMyLocationEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        // Any map tap drops the locate button to state 0, so later fixes stop moving the camera.
        resetLocateState();
    }

    @Override
    public void onZoomIn(View v) {
        zoomInOneStep();
    }

    @Override
    public void onZoomOut(View v) {
        zoomOutOneStep();
    }

    /**
     * 当前位置更新
     */
    @Override
    public void onLocationChanged(@Nullable Location location) {
        // A null fix only logs; isLocated is never set back to false once a fix has arrived.
        if (location != null) {
            isLocated = true;
            if (canLocate()) {
                // State -1 recenters on the fix, state 1 shows an info window at it, and state 0
                // leaves the camera alone.
                if (locateButton.getState() == -1) {
                    mapController.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                } else if (locateButton.getState() == 1) {
                    mapController.showInfoWindow2(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
            // Subclasses receive every non-null fix here, even when canLocate failed.
            onLocationUpdated(location);
            Bundle bundle = location.getExtras();
            if (bundle != null) Logger2.info("map定位信息， bundle: " + bundle);
            else Logger2.e("map定位信息， bundle is null ");
        } else {
            Logger2.e("map定位失败");
        }
    }


    /**
     * 定位按钮状态重置为0
     */
    public void resetLocateState() {
        // The guard skips setState when the button is already at 0.
        if (locateButton.getState() != 0) {
            locateButton.setState(0);
        }
    }

    /**
     * 定位状态更新
     */
    public void onLocationUpdated(@Nullable Location location) {

    }

    /**
     * 获取颜色值
     */
    public int getColorValue(int colorRes) {
        // getResources needs an attached fragment; otherwise the default color is parsed instead.
        if (isAdded()) {
            //noinspection deprecation
            return getResources().getColor(colorRes);
        }
        return Color.parseColor(DEFAULT_COLOR_HEX);
    }
}
