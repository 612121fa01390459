/*
 * Shows a route map in a WebView. The Map.html asset is read, its placeholder tokens are filled
 * in, and it is loaded with the assets folder as base URL. The page is then driven by javascript:
 * URLs that draw polylines, drop pins, fit bounds and place the user's location. Route models
 * passed to setRouteModels are drawn at once if the page has loaded, otherwise they wait for
 * onPageFinished. Checking the my-location box starts the location service and lets
 * LocationReceiver forward broadcast fixes to the page. EventBus events toggle a locating
 * indicator, and cover clicks go to a CoverClickListener host activity.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.StatsHelper;
import com.dorletix.android.libshijiebang.dailog.SingleContentDialog;
import com.dorletix.android.libshijiebang.info.InfoUtils;
import com.dorletix.android.libshijiebang.stat.StatEvents;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.LocationingEvent;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common MapFragment.
 */
public class SjbMapFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Token in Map.html that replacePlaceholders swaps for "true"; every occurrence of it is
     * replaced.
     */
    private static final String DEFAULT_UI_PLACEHOLDER = "#DefaultUI#";

    /**
     * Token swapped for GOOGLE_CN_HOST when the China flag is set, and for GOOGLE_API_HOST
     * otherwise.
     */
    private static final String MAP_HOST_PLACEHOLDER = "#MapHost#";

    private static final String GOOGLE_CN_HOST = "ditu.google.cn";

    private static final String GOOGLE_API_HOST = "maps.googleapis.com";

    /**
     * The icon names carry their own single quotes, so concatenating one into mark(...) yields a
     * JavaScript string literal, e.g. mark(1.0,2.0,'map_pin_red_start.png');
     */
    public static final String PIN_START_ICON = "'map_pin_red_start.png'";

    public static final String PIN_FINISH_ICON = "'map_pin_red_finish.png'";

    public static final String PIN_YELLOW_ICON = "'map_pin_Yellow_f.png'";

    public static final String POI_ICON = "'map_point_poi.png'";

    private static final String KEY_HAS_CONTROL = "key_hasCOntrol";

    private static final String KEY_LAT_LNGS = "key_latLngs";

    private static final String KEY_BROADCAST = "key_BROADCAST";

    private static final String KEY_IS_CHINA="key_isChina";

    /**
     * Read back in onCreate as a boolean (traffic or not), not as a PoaType value.
     */
    public static final String KEY_POA_TYPE = "SjbMapFragment poaType";

    /**
     * Base added to the decimal-place count in fitBoundsOf; a larger base gives a larger divisor
     * and so less padding around the fitted box.
     */
    private static double zoomScale = 12;


    /**
     * True sends routes through drawMarkers with polylines and pins; false only handles a single
     * model, marked with a yellow pin.
     */
    private boolean isTrafficPoa;
    LocationReceiver locationReceiver;
    private WebView webView;
    List<MapModel> routeModels;

    protected WebViewCallback webViewCallback;
    private String htmlContent;
    private String htmlAssetName = "Map.html";
    /**
     * Set in onPageFinished; until then setRouteModels only stores the models, because javascript:
     * calls need the loaded page.
     */
    private boolean pageLoaded = false;
    /**
     * Controls both whether onCreate registers LocationReceiver and whether onDestroy unregisters
     * it, which keeps the two calls paired.
     */
    private boolean broadcastEnabled = false;
    /**
     * Gate for LocationReceiver. It is set by the first check of the my-location box and is not
     * cleared when the box is unchecked.
     */
    private boolean locationReceiving = false;

    /**
     * Token-to-value pairs that initMapHost fills in and loadHtml applies to the HTML before
     * loading it.
     */
    private HashMap<String, String> placeholders = new HashMap<>();
    private boolean showControl = false;
    private CheckBox myLocationCheckBox;
    /**
     * Mirrors the checkbox state and is passed as the third argument of every locationAt call.
     */
    private boolean locationChecked;
    private View coverView;
    private View mapTipsView;
    private View locationingView;
    private boolean coverDisabled;
    /**
     * Only chooses which stat event onCheckedChanged logs; coordinate conversion depends on
     * isChina instead.
     */
    private boolean useCoordConverter = false;
    /**
     * Taken from the host activity's intent and used only as a parameter of the my-location stat
     * events.
     */
    private String polyline;
    CoverClickListener coverClickListener;
    private boolean isChina = false;

    public enum PoaType {Traffic(1), Untraffic(2);
        int value = 1;

        private PoaType(int value) {
            this.value = value;
        }

        /**
         * Maps 1 to Traffic and 2 to Untraffic, and returns null for any other number.
         */
        public static PoaType valueOf(int value) {
            switch (value) {
                case 1:
                    return Traffic;
                case 2:
                    return Untraffic;
                default:
                    return null;
            }
        }

        public int value() {
            return value;
        }
    }

    ;

    /**
     * Request code used when the GPS dialog opens the system location settings through the
     * activity.
     */
    public static final int GPS_REQUEST_CODE = 257;

    /**
     * Packs the three flags into the arguments bundle so that onCreate can restore them when the
     * fragment is recreated.
     */
    public static SjbMapFragment newInstance(boolean isTrafficPoa, boolean useBroadcast,boolean isChina) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SjbMapFragment.KEY_POA_TYPE, isTrafficPoa);
        bundle.putBoolean(KEY_BROADCAST, useBroadcast);
        bundle.putBoolean(KEY_IS_CHINA,isChina);
        SjbMapFragment sjbMapFragment = new SjbMapFragment();
        sjbMapFragment.setArguments(bundle);
        return sjbMapFragment;
    }

    /**
     * 获取输入流的字符串内容。
     *
     * @param inputStream 输入流。
     * @return 返回内容字符串。
     * @throws IOException if error occurs.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // All bytes are collected first and then decoded together as UTF-8.
        ByteArrayOutputStream replyBuffer = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int readcount = 0;
        // read returns -1 only at end of stream, and each pass copies just readcount bytes, so a
        // short final read adds no stale bytes from buff. The stream is left open; readAsset
        // closes it.
        while ((readcount = inputStream.read(buff)) != -1) {
            replyBuffer.write(buff, 0, readcount);
        }
        return replyBuffer.toString("UTF-8");

    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that implements CoverClickListener receives cover clicks; with any other
        // host the listener stays null and cover clicks do nothing.
        if (activity instanceof CoverClickListener) {
            coverClickListener = (CoverClickListener) activity;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be the bundle built by newInstance; a missing key reads as false.
        isTrafficPoa = getArguments().getBoolean(KEY_POA_TYPE);
        broadcastEnabled = getArguments().getBoolean(KEY_BROADCAST);
        isChina = getArguments().getBoolean(KEY_IS_CHINA);
        // The guard keeps a repeated onCreate from registering the same subscriber twice, which
        // EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Has to run after isChina is read and before onActivityCreated loads the HTML. coverView
        // is still null at this point, so its cover update does nothing yet.
        initMapHost();

        if (broadcastEnabled) {
            registerLocationReceiver();
        }

        // The host activity's intent must carry an extras bundle, since getExtras() returns null
        // when it has none.
        polyline = getActivity().getIntent().getExtras().getString(
                "EXTRA_POLYLINE");


    }

    /**
     * EventBus delivers LocationingEvent to this method by its name. It uses locationingView,
     * which exists only after onCreateView, and changes visibility only when it differs.
     */
    public void onEvent(LocationingEvent event) {
        if (!event.locating) {
            if (locationingView.getVisibility() != View.GONE)
                locationingView.setVisibility(View.GONE);
        } else {
            if (locationingView.getVisibility() != View.VISIBLE)
                locationingView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds a two-point model from the first point of the first route and the last point of the
     * last route; e.g. routes [A,B] and [C,D,E] give [A,E]. routeModels and both of those route
     * lists must be non-empty. Type -1 is not 15, so fitBoundsOf uses fitBound for it.
     */
    @NonNull
    public MapModel createStartEndModel() {
        List<LatLng> routePoints = new ArrayList<LatLng>();

        LatLng start = routeModels.get(0).routeList.get(0);
        List<LatLng> endPoints = routeModels.get(routeModels.size() - 1).routeList;
        LatLng end = endPoints.get(endPoints.size() - 1);

        routePoints.add(start);
        routePoints.add(end);
        MapModel model = new MapModel();
        model.type = -1;
        model.routeList = routePoints;
        return model;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastEnabled) {
            unregisterLocationReceiver();
        }

        // stopLoading ends any load still in progress before destroy. The null check covers a
        // fragment whose view was never created.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }


    }

    private void registerLocationReceiver() {
        locationReceiver = new LocationReceiver();
        // Only broadcasts with this action reach the receiver; each one is expected to carry a
        // Location under "location_shijiebag".
        IntentFilter filter = new IntentFilter("locationAction_location_shijiebag");
        // Registered on the activity rather than on the view, so it stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(locationReceiver, filter);
    }

    private void unregisterLocationReceiver() {
        getActivity().unregisterReceiver(locationReceiver);
    }

    /**
     * 设置是否显示地图控件。
     *
     * @param showControl 是否显示控件。
     */
    public void setShowControl(boolean showControl) {
        this.showControl = showControl;
        // Safe to call before the view or page exists; onPageFinished calls updateMapControls
        // again, so the setting still reaches the page once it has loaded.
        updateMapControls();
    }

    private boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with just network location enabled counts
        // as off.
        LocationManager locationManager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
        // 判断GPS模块是否开启
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View view) {

        webView = (WebView) ViewUtils.findView(view, R.id.wvMap);
        coverView = ViewUtils.findView(view, R.id.wvCover);

        myLocationCheckBox = (CheckBox) ViewUtils.findView(view, R.id.ivMyLocation);
        myLocationCheckBox.setOnCheckedChangeListener(this);

        mapTipsView = ViewUtils.findView(view, R.id.rlMapTips);
        locationingView = ViewUtils.findView(view, R.id.tv_locationing);
        // Kept hidden until a LocationingEvent reports that locating has started.
        locationingView.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //取消滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Exposes MapJsInterface to the page's script under the name androidJs; the page calls its
        // MapUse method to hide the tips view.
        webView.addJavascriptInterface(new MapJsInterface(view), "androidJs");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setAppCacheEnabled(true);
        // WebView对手势的缩放支持。
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The cache mode is chosen once, when the view is built: always fetch while online, and
        // fall back to the cache while offline.
        if (NetworkUtils.isConnected(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // MapWebViewClient handles URL loading and the page lifecycle; routes that are waiting get
        // drawn from its onPageFinished.
        webView.setWebViewClient(new MapWebViewClient());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // onCreateView has already run, so webView exists. An IOException is only printed,
            // which leaves the WebView empty and pageLoaded false, so no routes are ever drawn.
            loadHtml();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }





    private void initMapHost() {
        String mapHost;
        if (isChina) {
            mapHost = GOOGLE_CN_HOST;
        } else {
            mapHost = GOOGLE_API_HOST;
        }
        Logger2.d("MAP_HOST=%s", mapHost);
        placeholders.put(DEFAULT_UI_PLACEHOLDER, "true");
        placeholders.put(MAP_HOST_PLACEHOLDER, mapHost);
        updateCoverClickable();
    }

    private void loadHtml() throws IOException {
        // Each load reads the untouched asset again, so tokens are always replaced in fresh text.
        htmlContent = readAsset(htmlAssetName);
        replacePlaceholders();
        // The first call at which coverView exists, so this is where the cover's click listener is
        // attached.
        updateCoverClickable();
        webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8",
                null);
    }

    private void replacePlaceholders() {
        // String.replace swaps every occurrence of each token, so the map's iteration order does
        // not affect the result for the current values.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            htmlContent = htmlContent.replace(entry.getKey(), entry.getValue());
        }
    }

    String readAsset(String htmlAssetName) throws IOException {
        // The finally block closes the asset stream even when reading fails.
        InputStream inputStream = getActivity().getAssets().open(htmlAssetName);
        try {
            return readStream(inputStream);
        } finally {
            inputStream.close();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Only taps on the cover view are handled; a click from any other view is ignored.
        switch (v.getId()) {
            case R.id.wvCover:
                if (coverClickListener != null) {
                    coverClickListener.onCoverClick();
                }
                break;
        }

    }


    private void showGpsDialog() {
        SingleContentDialog.newInstance("请先开启手机上的定位功能", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogIntertface, int which) {
                // The result goes back through the host activity with GPS_REQUEST_CODE; this click
                // does not start the location service itself.
                getActivity().startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), GPS_REQUEST_CODE);

            }
        }).show(getChildFragmentManager(), "gps");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three arguments are ignored, so the service is started for any request and any
        // result, even if GPS is still off.
        startLocationService();
    }

    private void startLocationService() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LocationService.class);
        // Uses an explicit intent to LocationService; calling it again while the service runs
        // delivers a new start request to the same service.
        getActivity().startService(intent);
    }

    public void setRouteModels(List<MapModel> routeModels) {
        this.routeModels = routeModels;
        // Before the page has loaded, the models are only stored; onPageFinished draws them later.
        if (pageLoaded) {
            drawRoutes(this.routeModels);
        }
    }

    public void restartLocationService() {
        startLocationService();
    }

    /**
     * Overridable hook used only when no webViewCallback is set; by default it loads the URL into
     * the same WebView.
     */
    protected void handleUrl(WebView view, String url) {
        loadUrl(view, url);
    }

    private void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }

    /**
     * 设置是否禁止地图覆盖遮罩，禁止后遮罩将不响应点击事件。
     *
     * @param coverDisabled true表示禁止地图覆盖遮罩。
     */
    public void setCoverDisabled(boolean coverDisabled) {
        this.coverDisabled = coverDisabled;
        // Takes effect at once if the view exists; otherwise loadHtml applies the stored flag
        // later.
        updateCoverClickable();
    }

    private void updateCoverClickable() {
        if (coverView != null) {
            // setOnClickListener makes the view clickable, so setClickable has to follow it for a
            // disabled cover to stay unclickable.
            coverView.setOnClickListener(this);
            coverView.setClickable(!coverDisabled);
        }
    }

    private void updateMapControls() {
        // The control flag goes to the page only once webView exists. Below, the checkbox is only
        // ever made visible, so clearing showControl does not hide it.
        if (webView != null) {
            showControl(showControl);
        }
        if (myLocationCheckBox != null && showControl) {
            myLocationCheckBox.setVisibility(View.VISIBLE);
        }
    }

    private void fitBound(double minLat, double minLng, double maxLat,
                           double maxLng) {

        // The doubles are concatenated with Java's toString, giving a call such as
        // fitBound(9.98,19.96,10.27,20.54);
        String javascript = "javascript:fitBound(" + minLat + "," + minLng
                + "," + maxLat + "," + maxLng + ");";
        webView.loadUrl(javascript);
    }

    private void fitWalkBound(double minLat, double minLng, double maxLat,
                               double maxLng) {

        String javascript = "javascript:fitWalkBound(" + minLat + "," + minLng
                + "," + maxLat + "," + maxLng + ");";
        webView.loadUrl(javascript);
    }

    private void centerOn(LatLng position) {
        centerAt(position.getLat(), position.getLng());
    }

    private void hideMap() {
        webView.loadUrl("javascript:hideMap();");
    }

    private void centerAt(double lat, double lng) {
        String centerAt = "javascript:centerAt(" + lat + "," + lng + ")";
        webView.loadUrl(centerAt);
    }

    private void locationAt(double lat, double lng) {
        // Passes locationChecked as a third argument, so the page also learns whether the
        // my-location box is currently checked.
        String locationAt = "javascript:locationAt(" + lat + "," + lng +","+locationChecked +")";
        webView.loadUrl(locationAt);
    }

    private void addPolyLinePoint(LatLng position, boolean isFirstPoint) {
        // initDrawPolyLine runs before every point, not just the first, so each point costs two
        // javascript calls; isFirstPoint is true only for index 0.
        webView.loadUrl("javascript:initDrawPolyLine()");
        String addPoint = "javascript:addPolyLinePoint(" + position.getLat()
                + "," + position.getLng() + "," + isFirstPoint + ");";
        webView.loadUrl(addPoint);

    }

    private void addWalkPolyLinePoint(LatLng position, boolean isFirstPoint) {
        webView.loadUrl("javascript:initDrawWalkPolyline()");
        String addPoint = "javascript:addWalkPolyLinePoint(" + position.getLat()
                + "," + position.getLng() + "," + isFirstPoint + ");";
        webView.loadUrl(addPoint);
    }

    private void showControl(boolean showController) {
        // The page function is named showContrl, and this name must match the one defined in
        // Map.html.
        String showControllerFunction = "javascript:showContrl(" + showController
                + ");";
        webView.loadUrl(showControllerFunction);
    }

    private void setZoom(int zoomValue) {
        String zoom = "javascript:setZoom(" + zoomValue + ");";
        webView.loadUrl(zoom);
    }

    private void markPoint(double lat, double lng, String iconResource) {
        String addMarker = "javascript:mark(" + lat + "," + lng + "," + iconResource
                + ");";
        webView.loadUrl(addMarker);
    }

    private void drawRoutes(List<MapModel> models) {
        this.routeModels = models;
        // Traffic fragments draw every model with pins and polylines. Other fragments only draw
        // when there is exactly one model; with zero or several, nothing is sent to the page.
        if (isTrafficPoa) {
            drawMarkers(models);
        } else if (routeModels.size() == 1) {
            LatLng position = routeModels.get(0).routeList.get(0);
            markPoint(position.getLat(), position.getLng(), PIN_YELLOW_ICON);
            centerAt(position.getLat(), position.getLng());
        }
    }

    private void drawMarkers(List<MapModel> models) {
        int size = models.size();
        for (int i = 0; i < size; i++) {
            // Reads routeModels rather than models; drawRoutes stored the same list in routeModels
            // just before, so both give the same element.
            MapModel model = routeModels.get(i);
            drawRoute(model);
            LatLng start = model.routeList.get(0);
            LatLng end = model.routeList.get(model.routeList.size() - 1);

            // With a single model, its two ends get the start and finish pins, and the index
            // checks below are skipped.
            if (size == 1) {
                markPoint(start.getLat(), start.getLng(), PIN_START_ICON);
                markPoint(end.getLat(), end.getLng(), PIN_FINISH_ICON);
                continue;
            }
            // With three models the pins come out in order as start, POI, POI, POI, POI, finish,
            // so only the outer ends of the whole trip get start and finish pins.
            if (i == 0) {
                markPoint(start.getLat(), start.getLng(), PIN_START_ICON);
                markPoint(end.getLat(), end.getLng(), POI_ICON);
            } else if (i == size - 1) {
                markPoint(start.getLat(), start.getLng(), POI_ICON);
                markPoint(end.getLat(), end.getLng(), PIN_FINISH_ICON);
            } else {
                markPoint(start.getLat(), start.getLng(), POI_ICON);
                markPoint(end.getLat(), end.getLng(), POI_ICON);
            }
        }
        // Fits the view to the overall first and last points; the inner points do not affect the
        // fitted box.
        fitBoundsOf(createStartEndModel());
    }

    private void drawRoute(MapModel model) {
        List<LatLng> route = model.routeList;
        RouteBounds bounds = new RouteBounds();
        int size =0;
        // A null route list leaves size at 0, so nothing is drawn for that model.
        if(route !=null){
            size = route.size();
        }

        // type 15 is drawn as a walking route
        if (model.type == 15) {
            for (int i = 0; i < size; i++) {
                LatLng position = route.get(i);
                addWalkPolyLinePoint(position, i == 0);
                bounds.expand(position);
            }
        } else {
            for (int i = 0; i < size; i++) {
                LatLng position = route.get(i);
                addPolyLinePoint(position, i == 0);
                bounds.expand(position);
            }
        }
    }

    public void fitToStartEnd() {
        // Has the same preconditions as createStartEndModel: routeModels must be set and
        // non-empty.
        fitBoundsOf(createStartEndModel());
    }

    /**
     * Only the first and last points of the model are used. If they coincide, both differences are
     * 0, decimalPlaces(0.0) is 2, and the padding is 0, so the box shrinks to a single point.
     */
    public void fitBoundsOf(MapModel model) {
        List<LatLng> route = model.routeList;
        //get a start and end point of route

        LatLng start = route.get(0);
        LatLng end = route.get(route.size() - 1);

        double diffLat = Math.abs(end.getLat() - start.getLat());
        double diffLng = Math.abs(end.getLng() - start.getLng());

        // zoomScale is static and only read here, so every call starts from the same base.
        // Example: diffLat 0.25 gives 3 and diffLng 0.5 gives 2, so the scale is 12 + 2 = 14 and
        // latitude is padded by 0.25 / 14.
        double scale = Math.min(decimalPlaces(diffLat), decimalPlaces(diffLng)) + zoomScale;
        double minLat = Math.min(start.getLat(), end.getLat()) - diffLat
                / scale;
        double maxLat = Math.max(start.getLat(), end.getLat()) + diffLat
                / scale;
        double maxLng = Math.max(start.getLng(), end.getLng()) + diffLng
                / scale;
        double minLng = Math.min(start.getLng(), end.getLng()) - diffLng
                / scale;
        // The two values are swapped here, and the call below swaps them back. The page then
        // always gets (minLat, minLng, maxLat, maxLng).
        if (maxLng >= minLng) {
            double tmp = maxLng;
            maxLng = minLng;
            minLng = tmp;
        }
        if (model.type == 15) {
            fitWalkBound(minLat, maxLng, maxLat, minLng);
        } else {
            fitBound(minLat, maxLng, maxLat, minLng);
        }
    }

    /**
     * Counts the characters from the dot to the end of Double.toString, the dot included: 0.25
     * gives 3, and 1.0E-4 gives 5. Only text without a dot, such as NaN or Infinity, gives 0.
     */
    private int decimalPlaces(double value) {
        String text = String.valueOf(value);
        int integerPlaces = text.indexOf(".");
        int decimalPlaces = integerPlaces == -1 ? 0 : text.length()
                - integerPlaces;
        return decimalPlaces;
    }


    class MapWebViewClient extends WebViewClient {
        Activity hostActivity;

        public MapWebViewClient() {
        }

        public MapWebViewClient(Activity activity) {
            hostActivity = activity;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true so the WebView never navigates by itself. When a callback is set,
            // whether anything loads is entirely up to the callback.
            if (webViewCallback != null) {
                webViewCallback.onShouldOverrideUrl(view, url);
            } else {
                handleUrl(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewCallback != null) {
                webViewCallback.onPageStart(view, url, favicon);
            }

            // The tips view is shown on each page start and is hidden again only when the page
            // calls MapUse.
            mapTipsView.setVisibility(View.VISIBLE);

            Logger2.d("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewCallback != null) {
                webViewCallback.onPageEnd(view, url);
            }
            // Set before drawing, so any later setRouteModels call draws right away.
            pageLoaded = true;
            if (routeModels != null) {
                Logger2.d("onPageFinished");
                drawRoutes(routeModels);
            }
            // Re-applies the cover state and the control flag, which may have been set before the
            // page could receive them.
            updateCoverClickable();

            updateMapControls();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Logger2.e("Error Received: url=%s, description=%s", failingUrl, description);

            if (webViewCallback != null) {
                // A set callback replaces the default error handling completely.
                webViewCallback.onWebError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                       SslError error) {
            Logger2.e("onReceivedSslError: %s", error);

            if (webViewCallback != null) {
                // The WebViewClient default cancels the load; a callback receives the handler and
                // decides whether to proceed or cancel.
                webViewCallback.onSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    /**
     * Each expand call widens the four bounds so they cover the given position; drawRoute feeds it
     * each point of a route.
     */
    class RouteBounds {

        public double minLat = 0;
        public double minLng = 0;
        public double maxLng = 0;
        public double maxLat = 0;

        public void expand(LatLng position) {
            minLat = Math.min(position.getLat(), minLat);
            maxLat = Math.max(position.getLat(), maxLat);
            minLng = Math.min(position.getLng(), minLng);
            maxLng = Math.max(position.getLng(), maxLng);
        }

    }

    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until the my-location box has been checked once. After that,
            // fixes keep reaching the page even when the box is unchecked, with locationChecked
            // passed as false.
            if (locationReceiving) {
                Location location = (Location) intent.getExtras().get("location_shijiebag");
                if (isChina) {
                    // Converts the GPS fix with the AMap CoordinateConverter before it is placed
                    // on the map; if conversion throws, the exception is printed and that fix is
                    // dropped.
                    CoordinateConverter converter = new CoordinateConverter(getActivity());
                    converter.from(CoordinateConverter.CoordType.GPS);
                    DPoint gpsPoint = new DPoint(location.getLatitude(), location.getLongitude());
                    try {
                        converter.coord(gpsPoint);
                        DPoint dPoint = converter.convert();
                        double latitude = dPoint.getLatitude();
                        double longitude = dPoint.getLongitude();

                        Logger2.d("location=%s", location);
                        locationAt(latitude, longitude);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Outside China the raw GPS coordinates go to the page unchanged.
                    locationAt(location.getLatitude(), location.getLongitude());
                }

            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            locationReceiving = true;
            locationChecked = true;
            if (useCoordConverter) {
                StatEvents.onMyLocation(getActivity(), polyline);
            } else {
                StatEvents.onMyLocationWithInfo(getActivity(), polyline, InfoUtils.getInfo(getActivity()));
            }
            // Without GPS, the dialog sends the user to the settings; the service is then started
            // from onActivityResult.
            if (!isGpsEnabled()) {
                showGpsDialog();
            } else {
                startLocationService();
            }
        } else {
            locationChecked = false;
        }
        // Non-traffic fragments report this stat on every toggle, whether the box is checked or
        // unchecked.
        if (!isTrafficPoa)
            StatsHelper.report(20);
    }

    public void setCoordConverterEnabled(boolean enabled) {
        useCoordConverter = enabled;
    }


    /**
     * When webViewCallback is set, it takes over URL loading, error handling and SSL error
     * handling from MapWebViewClient, and is also notified of page start and end.
     */
    public interface WebViewCallback {

        void onWebError(WebView view, int errorCode, String description, String failingUrl);

        void onSslError(WebView view, SslErrorHandler handler, SslError error);

        void onShouldOverrideUrl(WebView view, String url);

        void onPageStart(WebView view, String url, Bitmap favicon);

        void onPageEnd(WebView view, String url);
    }

    /**
     * 覆盖层点击事件
     */
    public interface CoverClickListener {

        /**
         * Called from onClick on the UI thread each time the enabled cover view is tapped.
         */
        void onCoverClick();

    }

    /**
     * Holds the fragment's root view only so that it can post work to the UI thread.
     */
    public class MapJsInterface {
        private View view;

        public MapJsInterface(View view) {
            this.view = view;
        }

        @JavascriptInterface
        public void MapUse() {
            // JavaScript bridge methods run on a WebView background thread, so the visibility
            // change is posted to the UI thread through the view.
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mapTipsView.setVisibility(View.GONE);
                    }
                });

            }
        }
    }


}
