/*
 * Renders trip routes inside a WebView by loading the Map.html asset, after substituting the map
 * host and UI placeholders, and then steering the page through javascript: URLs that call its
 * functions. Route data arrives as a list of MapModel segments through setMapModels; it is drawn
 * at once if the page has finished loading, otherwise held until onPageFinished. In traffic mode
 * each segment becomes a polyline with start, intermediate and finish pins, and the view is fitted
 * to the whole span; otherwise only a list of exactly one segment is drawn, as one centred pin.
 * The location checkbox, GPS dialog, runtime permission request and LocationService form a
 * separate path, whose status comes back as EventBus LocationStatusEvents that show or hide the
 * locating label.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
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

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.dailog.SingleContentDialog;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.LocationStatusEvent;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌地图触发的流程：
 * <p/>
 * 1. onCreateView 中调用 initWebView 初始化地图View和控件events
 * 2. onActivityCreated中 loadMapPage 将加载地图，开始回调 onPageStarted，这时显示提示 view
 * 3. onPageFinished 中绘制已设置的 mapModels
 * 4. js回调 MapUse 方法时隐藏提示 view
 */
@Deprecated
public class GoogleMapFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code used when the GPS dialog opens the system location settings through the host
     * activity; this fragment's onActivityResult does not check it.
     */
    public static final int REQUEST_CODE_GPS_SETTINGS = 0x101;
    /**
     * Argument key whose value is the boolean isPoaTraffic flag from newInstance, not a PoaType
     * value.
     */
    public static final String KEY_POA_TYPE = "GoogleMapFragment poaType";
    /**
     * Pin names keep their single quotes so markPoint can splice them straight into the JavaScript
     * call as string literals, e.g. mark(1.0,2.0,'map_pin_red_start.png');.
     */
    public static final String PIN_RED_START = "'map_pin_red_start.png'";
    public static final String PIN_RED_FINISH = "'map_pin_red_finish.png'";
    public static final String PIN_YELLOW_FINISH = "'map_pin_Yellow_f.png'";
    public static final String PIN_POI = "'map_point_poi.png'";


    /**
     * Pairs each type with an int code: Traffic is 1, Untraffic is 2.
     */
    public enum PoaType {
        Traffic(1), Untraffic(2);
        int value = 1;

        PoaType(int value) {
            this.value = value;
        }

        //转换为 enum
        public static PoaType valueOf(int value) {
            // Unknown codes fall through the switch and give null, so callers must check the
            // result; valueOf(3) returns null.
            switch (value) {
                case 1:
                    return Traffic;
                case 2:
                    return Untraffic;
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }


    /**
     * Placeholder tokens are literal text in Map.html that replacePlaceholders swaps for values
     * from the placeholders map before the page is loaded.
     */
    private static final String PLACEHOLDER_DEFAULT_UI = "#DefaultUI#";//是否使用默认控件
    private static final String PLACEHOLDER_MAP_HOST = "#MapHost#";//使用地图服务器
    /**
     * One of these two hosts is chosen by isChina in loadMapHost and written into the page in
     * place of #MapHost#.
     */
    private static final String GOOGLE_CN_HOST = "ditu.google.cn";
    private static final String GOOGLE_MAP_HOST = "maps.googleapis.com";
    private static final String KEY_HAS_CONTROL = "key_hasCOntrol";
    private static final String KEY_LAT_LNGS = "key_latLngs";
    private static final String KEY_BROADCAST = "key_BROADCAST";
    private static final String KEY_IS_CHINA = "key_isChina";


    /**
     * When set, MapWebViewClient hands URL loading, load errors and SSL errors to this callback
     * instead of its own handling, and reports page start and finish to it before doing its own
     * work.
     */
    protected WebViewCallback webViewCallback;

    private WebView mapWebView;
    private boolean isPoaTraffic;
    private View coverView;
    /**
     * Filled in onAttach only when the host activity implements CoverClickListener; otherwise
     * null, and cover clicks are then ignored.
     */
    CoverClickListener coverListener;
    private CheckBox locationCheckBox;
    private View tipsView;
    private View locatingView;
    /**
     * True while the location checkbox is checked; locationAt passes it into the page as the third
     * argument.
     */
    private boolean isLocating;
    private String html;
    private String mapPageName = "Map.html";
    /**
     * Becomes true on the first onPageFinished and is never reset; setMapModels draws at once only
     * when it is true.
     */
    private boolean isPageLoaded = false;
    private boolean useBroadcast = false;//是否用广播接收位置，由创建Fragment时的参数决定
    private boolean locationToggled = false;
    /**
     * Filled by loadMapHost in onCreate, which runs before onActivityCreated, so both values are
     * present when loadMapPage substitutes them.
     */
    private HashMap<String, String> placeholders = new HashMap<>();
    private boolean showControls = false;//是否显示缩放控件等
    LocationBroadcastReceiver locationReceiver;

    /**
     * Base divisor for the margin fitToModel adds around a span; larger values give a tighter box.
     */
    private static double fitPadding = 12d;//地图显示范围的边距比例
    /**
     * Route segments to draw; the drawing and span code reads the first point of the first segment
     * and the last point of the last, so the list and those route lists must not be empty.
     */
    List<MapModel> mapModels;
    private boolean isWalkMode = false;
    private boolean isChina = false;//是否是中国路线
    private String routePolyline;

    /**
     * updateCoverClick gives the cover view the opposite clickable state: true here makes the
     * cover non-clickable, false makes it clickable.
     */
    private boolean coverClickable = false;//地图是否能点击

    /**
     * The three flags travel in the arguments bundle so they are restored with the fragment and
     * read back in onCreate.
     */
    public static GoogleMapFragment newInstance(boolean isPoaTraffic, boolean useBroadcast, boolean isChina) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_POA_TYPE, isPoaTraffic);
        bundle.putBoolean(KEY_BROADCAST, useBroadcast);
        bundle.putBoolean(KEY_IS_CHINA, isChina);
        GoogleMapFragment googleMapFragment = new GoogleMapFragment();
        googleMapFragment.setArguments(bundle);
        return googleMapFragment;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and decodes the bytes with the
     * platform default charset; it does not close the stream, which loadAsset does.
     */
    public static String readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int bytesLeft = 0;
        while ((bytesLeft = inStream.read(bytes)) != -1) {
            buffer.write(bytes, 0, bytesLeft);
        }
        return buffer.toString();
    }

    /**
     * 地图触发的回调事件
     */
    public interface WebViewCallback {
        /**
         * Methods mirror the WebViewClient callbacks that MapWebViewClient forwards; see
         * webViewCallback for which of them replace the default handling.
         */
        void onReceivedError2(WebView view, int errorCode,
                              String description, String failingUrl);

        void onReceivedSslError2(WebView view, SslErrorHandler sh,
                                 SslError error);

        void onShouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);
    }

    /**
     * 点击地图覆盖层时的回调
     */
    public interface CoverClickListener {
        /**
         * Called from onClick when the cover view is tapped and a listener was found in onAttach.
         */
        void onCoverClick();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the activity is checked, so a parent fragment implementing the interface is not
        // picked up.
        if (activity instanceof CoverClickListener) {
            this.coverListener = (CoverClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made with newInstance; without arguments getArguments() is null
        // and these calls throw.
        this.isPoaTraffic = getArguments().getBoolean(KEY_POA_TYPE);
        useBroadcast = getArguments().getBoolean(KEY_BROADCAST);
        isChina = getArguments().getBoolean(KEY_IS_CHINA);

        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing; onDestroy undoes the registration.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // Runs before any view exists, so its updateCoverClick call finds coverView null and does
        // nothing; the placeholders it sets are what matter here.
        loadMapHost();

        if (useBroadcast) {
            registerLocationReceiver();
        }
        // Reads from the host activity's intent; if that intent has no extras, getExtras() is null
        // and this throws. The value is only sent with the analytics events in onCheckedChanged.
        routePolyline = getActivity().getIntent().getExtras().getString("EXTRA_POLYLINE");
    }

    /**
     * 定位状态的回调
     * 显示/隐藏 正在定位的View
     *
     * @param event
     */
    public void onEvent(LocationStatusEvent event) {
        // Delivered by EventBus because of the onEvent name; it touches locatingView, which is
        // only set once onCreateView has run.
        if (event.enabled) {
            if (locatingView.getVisibility() != View.VISIBLE)
                locatingView.setVisibility(View.VISIBLE);
        } else {
            if (locatingView.getVisibility() != View.GONE)
                locatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-point model from the first point of the first segment and the last point of the
     * last: segments [A,B] and [C,D] give [A,D]. Type -1 is not 15, so fitToModel fits it with
     * fitBound rather than fitWalkBound.
     */
    @NonNull
    public MapModel buildSpanModel() {
        ArrayList<LatLng> allLatLngs = new ArrayList<>();
        LatLng start = mapModels.get(0).routeList.get(0);
        List<LatLng> lastList = mapModels.get(mapModels.size() - 1).routeList;
        LatLng finish = lastList.get(lastList.size() - 1);
        allLatLngs.add(start);
        allLatLngs.add(finish);
        MapModel spanModel = new MapModel();
        spanModel.type = -1;
        spanModel.routeList = allLatLngs;
        return spanModel;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was only registered when useBroadcast is set, and unregistering a receiver
        // that was never registered throws.
        if (useBroadcast) {
            unregisterLocationReceiver();
        }
        if (mapWebView != null) {
            // If we don't do this, web view may still continue loading
            // after we destroy it
            mapWebView.stopLoading();
            mapWebView.destroy();
        }
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 使用广播来更新经纬度
     */
    private void registerLocationReceiver() {
        // Registered on the host activity for this action string; onDestroy unregisters it through
        // the same activity.
        locationReceiver = new LocationBroadcastReceiver();
        IntentFilter inf = new IntentFilter("locationAction_location_shijiebag");
        getActivity().registerReceiver(locationReceiver, inf);
    }

    private void unregisterLocationReceiver() {
        getActivity().unregisterReceiver(locationReceiver);
    }

    public void setShowControls(boolean showControls) {
        // Applied now if the WebView exists and again in onPageFinished, so a value set before the
        // page loads still reaches it.
        this.showControls = showControls;
        updateControlsVisibility();
    }

    private boolean isGpsEnabled() {
        // Checks only the GPS provider; a device with only network location on counts as disabled
        // and gets the settings dialog.
        LocationManager lm = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container,
                false);

        initWebView(rootView);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View parent) {
        mapWebView = ViewUtils.findView(parent, R.id.wvMap);
        coverView = ViewUtils.findView(parent, R.id.wvCover);//盖在上面的非WEB view
        locationCheckBox = ViewUtils.findView(parent, R.id.ivMyLocation);
        locationCheckBox.setOnCheckedChangeListener(this);
        tipsView = ViewUtils.findView(parent, R.id.rlMapTips);
        locatingView = ViewUtils.findView(parent, R.id.tv_locationing);
        // Starts hidden; onEvent shows it while a LocationStatusEvent reports location as enabled.
        locatingView.setVisibility(View.GONE);
        mapWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mapWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mapWebView.setHorizontalScrollBarEnabled(false);
        mapWebView.setVerticalScrollBarEnabled(false);

        // Page script reaches MapJsInterface under the name androidJs; on newer Android versions
        // only methods marked @JavascriptInterface are callable.
        mapWebView.addJavascriptInterface(new MapJsInterface(parent), "androidJs");

        // Get the settings for the current session
        WebSettings settings = mapWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        // The cache mode set just below is chosen once, from connectivity at this moment, and is
        // not revisited if the network changes later.
        settings.setAppCacheEnabled(true);

        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 有网络时不使用缓存，否则优先使用缓存
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The no-argument constructor leaves the client's activity null, so the SSL dialog falls
        // back to getActivity().
        mapWebView.setWebViewClient(new MapWebViewClient());
    }

    /**
     * Object exposed to page JavaScript; hostView is the fragment's root view, used only to post
     * work onto the UI thread.
     */
    public class MapJsInterface {
        private View hostView;

        public MapJsInterface(View hostView) {
            this.hostView = hostView;
        }

        /**
         * js回调会在另一个线程，使用HostView将其执行在UI线程
         */
        @JavascriptInterface
        public void MapUse() {
            if (hostView != null) {
                hostView.post(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the asset cannot be read the error is only printed: nothing is loaded, isPageLoaded
        // stays false and setMapModels just stores its models.
        try {
            loadMapPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadMapHost() {
        String mapHost;
        if (isChina) {
            mapHost = GOOGLE_CN_HOST;
        } else {
            mapHost = GOOGLE_MAP_HOST;
        }
        Logger2.debug("MAP_HOST=%s", mapHost);
        // The default-UI placeholder is always set to true.
        placeholders.put(PLACEHOLDER_DEFAULT_UI, "true");
        placeholders.put(PLACEHOLDER_MAP_HOST, mapHost);
        updateCoverClick();
    }

    /**
     * The asset base URL lets relative references in the page resolve against the app's assets
     * folder.
     */
    private void loadMapPage() throws IOException {
        html = loadAsset(mapPageName);
        replacePlaceholders();
        // coverView exists by now, unlike during onCreate, so this is the first call that actually
        // configures the cover.
        updateCoverClick();
        mapWebView.loadDataWithBaseURL("file:///android_asset/", html,
                "text/html", "utf-8", null);
    }

    /**
     * String.replace swaps every occurrence of each token; the two tokens do not overlap, so the
     * HashMap's iteration order does not change the result.
     */
    private void replacePlaceholders() {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            html = html.replace(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 从Asset中读取文件内容，如 Map.html
     */
    String loadAsset(String key) throws IOException {
        // The finally block closes the asset stream even if reading fails; getActivity() must be
        // non-null, so this only works while attached.
        InputStream raw = getActivity().getAssets().open(key);
        try {
            return readStream(raw);
        } finally {
            raw.close();
        }
    }


    /**
     * Hook used for link navigation when no webViewCallback is set; the default loads the URL in
     * the same WebView.
     */
    protected void handleUrl(WebView view, String url) {
        loadUrlInView(view, url);
    }

    private void loadUrlInView(WebView view, String url) {
        view.loadUrl(url);
    }

    class MapWebViewClient extends WebViewClient {

        Activity activity;

        public MapWebViewClient() {
        }

        public MapWebViewClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * Always returns true so the WebView never navigates by itself; either the callback or
         * handleUrl decides what happens.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webViewCallback != null) {
                webViewCallback.onShouldOverrideUrlLoading(view, url);
            } else {
                handleUrl(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewCallback != null) {
                webViewCallback.onPageStarted2(view, url, favicon);
            }
            tipsView.setVisibility(View.VISIBLE);
            Logger2.debug("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewCallback != null) {
                webViewCallback.onPageFinished2(view, url);
            }

            // Set before drawing, so any later setMapModels call draws directly; models set
            // earlier are drawn here from the stored field.
            isPageLoaded = true;
            if (mapModels != null) {
                Logger2.debug("onPageFinished");
                drawMapModels(mapModels);
            }
            // Cover and controls are re-applied now that the page script that handles showContrl
            // is running.
            updateCoverClick();
            updateControlsVisibility();

        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Logger2.e("Error Received: url=%s, description=%s", failingUrl, description);
            // With a callback the default WebViewClient handling is skipped entirely; the error is
            // still logged first.
            if (webViewCallback != null) {
                webViewCallback.onReceivedError2(view, errorCode, description,
                        failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                       final SslError error) {
            Logger2.e("onReceivedSslError: %s", error);
            if (webViewCallback != null) {
                webViewCallback.onReceivedSslError2(view, handler, error);
            } else {
                // The dialog is built on the parent activity when the host is nested in one,
                // otherwise on the host itself.
                Activity host = activity != null ? activity : getActivity();
                Activity ac = host.getParent();
                if (ac == null) {
                    ac = host;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ac);
                AlertDialog dialog = builder
                        .setTitle("SslError Dialog")
                        .setMessage(
                                "SSL错误码为：" + error.getPrimaryError()
                                        + "\n无法建立安全连接，已停止加载。")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        handler.cancel();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                }).setCancelable(false).create();
                dialog.show();
                // The base implementation cancels the load right away, so loading stops whichever
                // button is pressed; OK only calls cancel once more.
                super.onReceivedSslError(view, handler, error);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the cover view is routed here; updateCoverClick registers this fragment as its
        // listener.
        switch (v.getId()) {
            case R.id.wvCover:
                if (coverListener != null) {
                    coverListener.onCoverClick();
                }
                break;
        }
    }


    private void showGpsDialog() {
        // Confirming opens the system location settings through the host activity with
        // REQUEST_CODE_GPS_SETTINGS.
        SingleContentDialog.newInstance("请先开启手机上的定位功能", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivityForResult(gpsIntent, REQUEST_CODE_GPS_SETTINGS);
            }
        }).show(getChildFragmentManager(), "gps");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: any activity result delivered to this fragment
        // triggers the permission request.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // RxPermissions emits a single true only when both coarse and fine location are granted;
        // then LocationService is started, otherwise a toast asks for the permissions.
        new com.tbruyelle.rxpermissions.RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    // A failure to start the service is logged, not rethrown.
                    try {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LocationService.class);
                        getActivity().startService(intent);
                    } catch (Exception e) {
                        Logger2.e("GoogleMapFragment startService e = " + e.toString());
                    }

                } else {
                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                }
            }


        });

    }


    public void setMapModels(List<MapModel> mapModels) {
        this.mapModels = mapModels;
        // Before the page has loaded the list is only stored; onPageFinished draws it then.
        if (isPageLoaded) {
            drawMapModels(this.mapModels);
        }
    }

    public void retryLocationPermission() {
        requestLocationPermission();
    }

    /**
     * Takes effect at once when the view exists; otherwise loadMapPage applies it.
     */
    public void setCoverClickable(boolean coverClickable) {
        this.coverClickable = coverClickable;
        updateCoverClick();
    }

    /**
     * setOnClickListener would make the view clickable, so setClickable must come after it; a
     * non-clickable cover delivers no clicks, so onClick only fires when coverClickable is false.
     */
    private void updateCoverClick() {
        if (coverView != null) {
            coverView.setOnClickListener(this);
            coverView.setClickable(!coverClickable);
        }
    }

    private void updateControlsVisibility() {
        if (mapWebView != null) {
            showControls(showControls);
        }
        // The checkbox is only ever made visible here, never hidden, so turning controls off later
        // leaves it shown.
        if (locationCheckBox != null && showControls) locationCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Each helper below turns its arguments into a javascript: URL and runs it with loadUrl;
     * doubles print with Java's default formatting, e.g. fitBound(1.5,2.0,3.0,4.25);.
     */
    private void fitBound(double minLat, double minLng, double maxLat, double maxLng) {
        String url = "javascript:fitBound(" + minLat + "," + minLng + "," + maxLat + "," + maxLng + ");";
        mapWebView.loadUrl(url);
    }

    private void fitWalkBound(double minLat, double minLng, double maxLat, double maxLng) {
        String url = "javascript:fitWalkBound(" + minLat + "," + minLng + "," + maxLat + "," + maxLng + ");";
        mapWebView.loadUrl(url);
    }

    private void centerAtLatLng(LatLng latLng) {
        centerAt(latLng.getLat(), latLng.getLng());
    }

    private void hideMap() {
        mapWebView.loadUrl("javascript:hideMap();");
    }

    private void centerAt(double lat, double lng) {
        String url = "javascript:centerAt(" + lat + "," + lng + ")";
        mapWebView.loadUrl(url);
    }

    private void locationAt(double lat, double lng) {
        String url = "javascript:locationAt(" + lat + "," + lng + "," + isLocating + ")";
        mapWebView.loadUrl(url);
    }

    /**
     * initDrawPolyLine is invoked before every point, so each point costs two loadUrl calls.
     */
    private void addPolyLinePoint(LatLng latLng, boolean isStart) {
        mapWebView.loadUrl("javascript:initDrawPolyLine()");
        String url = "javascript:addPolyLinePoint(" + latLng.getLat() + "," + latLng.getLng() + "," + isStart + ");";
        mapWebView.loadUrl(url);
    }

    private void addWalkPolyLinePoint(LatLng latLng, boolean isStart) {
        mapWebView.loadUrl("javascript:initDrawWalkPolyline()");
        String url = "javascript:addWalkPolyLinePoint(" + latLng.getLat() + "," + latLng.getLng() + "," + isStart + ");";
        mapWebView.loadUrl(url);
    }

    private void showControls(boolean showControls) {
        String url = "javascript:showContrl(" + showControls + ");";
        mapWebView.loadUrl(url);
    }

    private void setZoom(int zoom) {
        String url = "javascript:setZoom(" + zoom + ");";
        mapWebView.loadUrl(url);
    }

    /**
     * pinType is inserted as-is, so it must already carry its quotes, as the PIN_ constants do.
     */
    private void markPoint(double lat, double lng, String pinType) {
        String url = "javascript:mark(" + lat + "," + lng + "," + pinType + ");";
        mapWebView.loadUrl(url);
    }

    private void drawMapModels(List<MapModel> mapModels) {
        this.mapModels = mapModels;
        // Traffic mode draws every segment; otherwise only a list of exactly one segment is shown,
        // as a yellow pin on its first point with the map centred there, and any other size draws
        // nothing.
        if (isPoaTraffic) {
            drawMarkers(this.mapModels);
        } else {
            if (this.mapModels.size() == 1) {
                LatLng current = this.mapModels.get(0).routeList.get(0);
                markPoint(current.getLat(), current.getLng(), PIN_YELLOW_FINISH);
                centerAt(current.getLat(), current.getLng());
            }
        }

    }

    /**
     * 绘制图标
     *
     * @param mapModels
     */
    private void drawMarkers(List<MapModel> mapModels) {
        // count comes from the argument but elements are read from the field; drawMapModels sets
        // the field to the same list first.
        int count = mapModels.size();
        for (int i = 0; i < count; i++) {
            MapModel model = this.mapModels.get(i);

            drawRoute(model);//draw node polyline first
            LatLng start = model.routeList.get(0);
            LatLng end = model.routeList.get(model.routeList.size() - 1);
            // Pins per segment: a lone segment gets red start and red finish; with three segments
            // the first gets red start and POI, the middle POI and POI, the last POI and red
            // finish.
            if (count == 1) {
                markPoint(start.getLat(), start.getLng(), PIN_RED_START);
                markPoint(end.getLat(), end.getLng(), PIN_RED_FINISH);
            } else {//>=2
                if (i == 0) {
                    markPoint(start.getLat(), start.getLng(), PIN_RED_START);
                    markPoint(end.getLat(), end.getLng(), PIN_POI);
                } else if (i == count - 1) {
                    markPoint(start.getLat(), start.getLng(), PIN_POI);
                    markPoint(end.getLat(), end.getLng(), PIN_RED_FINISH);
                } else {
                    markPoint(start.getLat(), start.getLng(), PIN_POI);
                    markPoint(end.getLat(), end.getLng(), PIN_POI);
                }
            }

        }
        // The view is fitted only to the first start and the last finish; interior points are not
        // considered.
        fitToModel(buildSpanModel());//fit node polyline to span
    }

    private void drawRoute(MapModel model) {
        List<LatLng> nodes = model.routeList;

        RouteBounds bounds = new RouteBounds();
        // A null route list counts as empty and draws nothing.
        int count = (null == nodes ? 0 : nodes.size());
        // Type 15 segments use the walk-polyline page functions, all others the normal polyline;
        // the first point of each segment is flagged as its start.
        if (model.type == 15) {//type 15 使用步行线路绘制

            for (int i = 0; i < count; i++) {
                LatLng node = nodes.get(i);
                addWalkPolyLinePoint(node, i == 0);

                bounds.extend(node);

            }
        } else {


            for (int i = 0; i < count; i++) {

                LatLng node = nodes.get(i);
                addPolyLinePoint(node, i == 0);
                bounds.extend(node);
            }
        }
    }

    /**
     * Re-fits the view to the stored segments; mapModels must be set and non-empty.
     */
    public void refreshBounds() {
        fitToModel(buildSpanModel());
    }

    /**
     * 更新节点的检视范围，此处向外扩大了一点
     */
    public void fitToModel(MapModel itemModel) {
        // Needs at least one point; with one, both spans are 0 and the box collapses to that
        // point.
        List<LatLng> routeList = itemModel.routeList;

        LatLng start = routeList.get(0);
        LatLng finish = routeList.get(routeList.size() - 1);

        double lat = Math.abs(finish.getLat() - start.getLat());
        double lng = Math.abs(finish.getLng() - start.getLng());
        //根据经纬度小数部分来计算适当的缩放比例，然后按比例扩大少许，尽可能囊括在一个范围内
        double latPlaces = decimalPlaces(lat);
        double lngPlaces = decimalPlaces(lng);
        double locPlaces = Math.min(latPlaces, lngPlaces);
        // Example: start (10.0, 20.0) and finish (10.5, 21.0) give spans 0.5 and 1.0, each with
        // decimalPlaces 2, so padding is 14 and the box becomes about 9.964..10.536 by
        // 19.929..21.071. Longer decimal strings raise the divisor and shrink the margin.
        double padding = fitPadding + locPlaces;


        double lat1 = Math.min(start.getLat(), finish.getLat()) - lat / padding;
        double lat2 = Math.max(start.getLat(), finish.getLat()) + lat / padding;
        double lng2 = Math.max(start.getLng(), finish.getLng()) + lng / padding;
        double lng1 = Math.min(start.getLng(), finish.getLng()) - lng / padding;

        //跨越 180 度经线时de处理
        if (lng2 - lng1 > 180) {
            // When the padded span exceeds 180 degrees the two longitudes trade places, so the
            // minLng argument holds the larger value; endpoints at 170 and -170 give a span of
            // 340, padded to about -194.3..194.3, then swapped.
            double tmp = lng2;
            lng2 = lng1;
            lng1 = tmp;
        }

        if (itemModel.type == 15) {
            fitWalkBound(lat1, lng1, lat2, lng2);
        } else {
            fitBound(lat1, lng1, lat2, lng2);
        }

    }

    /**
     * Counts characters from the '.' to the end of Double.toString, i.e. fraction digits plus one:
     * 0.5 gives 2, 0.125 gives 4, and 1.0E-5 gives 5 because the exponent is counted. Finite
     * doubles always print a '.', so 0 comes only from NaN or infinity.
     */
    private int decimalPlaces(double d) {
        String ds = String.valueOf(d);
        int dotSeperator = ds.indexOf(".");
        return dotSeperator == -1 ? 0 : ds.length() - dotSeperator;
    }

    /**
     * Grows a latitude/longitude box point by point. All four edges start at 0.0, so the box
     * always includes zero: a single point (10, 20) gives min (0, 0) and max (10, 20).
     */
    class RouteBounds {
        public double minLat = 0.0d;
        public double minLng = 0.0d;
        public double maxLng = 0.0d;
        public double maxLat = 0.0d;

        public void extend(LatLng point) {
            minLat = Math.min(point.getLat(), minLat);
            maxLat = Math.max(point.getLat(), maxLat);
            minLng = Math.min(point.getLng(), minLng);
            maxLng = Math.max(point.getLng(), maxLng);
        }
    }

    /**
     * Registered in onCreate when useBroadcast is set and unregistered in onDestroy.
     */
    class LocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Only chooses which analytics event onCheckedChanged sends.
     */
    public void setWalkMode(boolean walkMode) {
        isWalkMode = walkMode;
    }


    /**
     * 现在是加载+定位
     *
     * @param isChecked 是否 定位、加载，点击后为 true
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking records the state, sends one analytics event, then either asks for permission
        // when GPS is on or shows the GPS dialog; unchecking only clears isLocating.
        if (isChecked) {

            locationToggled = true;
            isLocating = true;

            if (isWalkMode) {
                EventTracker.trackWinModelPoaDetailMapGPS(getActivity(), routePolyline);
            } else {
                EventTracker.trackWinMinePoaDetailMapGPS(getActivity(), routePolyline, UserHelper.getUid(getActivity()));

            }


            if (isGpsEnabled()) {
                requestLocationPermission();
            } else {
                showGpsDialog();
            }

        } else {
            isLocating = false;
        }
        // Outside traffic mode every toggle, on or off, also sends analytics event 20.
        if (!isPoaTraffic) {
            AnalysisHelper.trackEvent(20);

        }
    }
}
