/*
 * Shows a route or a single place on a map page that runs inside a WebView, and drives that page
 * from Java by loading javascript: URLs. The page HTML is read from assets, and placeholder tokens
 * in it are replaced before loading. Coordinates set through setPolyLines are kept until the page
 * has finished loading, then drawn as a polyline with start and finish pins or a single pin.
 * Tapping the location button starts LocationService (after a GPS check), and location broadcasts
 * are then forwarded to the page. A tips view is shown while the page loads and hidden once the
 * page's script calls back through the androidJs bridge.
 */
package com.dorletix.android.dorletix.ui.googlemap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.dailog.SingleContentDialog;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.NetUtil;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SjbMapFragment extends Fragment implements View.OnClickListener {
    /**
     * The single quotes are part of each value, so concatenating it into a mark(...) call yields a
     * JavaScript string literal.
     */
    private static final String ICON_SIMPLE = "'map_pin_Yellow_f.png'";
    private static final String ICON_FINISH = "'map_pin_red_finish.png'";
    private static final String ICON_START = "'map_pin_red_start.png'";
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_CanUse = 2;
    public static final int CODE_OPEN_GPS = 0x101;
    public static final String KEY_POATYPE = "SjbMapFragment poaType";
    private static final String KEY_BROADCAST = "key_BROADCAST";
    private static final String KEY_HASCONTROL = "key_hasCOntrol";
    private static final String KEY_LATLNGS = "key_latLngs";
    /**
     * Overwritten in onCreate from the arguments; decides whether drawLine shows a single pin or
     * start and finish pins with a fitted bound.
     */
    private int value_poaType = PoaType.Traffic.value();
    /**
     * Asset file name, resolved by AssetManager.open relative to the assets root.
     */
    private String path = "Map.html"; // 地图页面src
    /**
     * Becomes true only after onPageFinished; until then setPolyLines just stores the route.
     */
    private boolean isReady = false;
    private boolean isBroadCast = false;
    private boolean isTimeOut = false;
    /**
     * Location broadcasts are ignored until the user has tapped the location button at least once.
     */
    private boolean isClickLocation = false;
    private ImageView ivMyLocation;
    LocationChangeReceicer locationChangeReceicer;
    protected WebClientListener webClientListener;
    OnClickMapListener onClickMap;
    private View rlMapTips;
    List<LatLng> routeList;
    private WebView wvMap;
    private View wvCover;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the listener, onClickMap stays null and taps on the
        // cover do nothing.
        if (activity instanceof OnClickMapListener) {
            onClickMap = (OnClickMapListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so its refreshClickable call does nothing here; it only
        // fills the placeholder map that loadMap uses later.
        settingMap();
        // Requires arguments from getInstance; a fragment created without them fails here.
        value_poaType = getArguments().getInt(KEY_POATYPE);
        isBroadCast = getArguments().getBoolean(KEY_BROADCAST);
        if (isBroadCast)
            registBrocastReveiver();
        // Requires the hosting activity's intent to carry extras; the value is only used as a
        // label for analytics events.
        mTitle = getActivity().getIntent().getExtras().getString("EXTRA_POLYLINE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in onCreate, since unregistering a receiver that was never
        // registered throws.
        if (isBroadCast)
            unRegistBrocastReveiver();
    }

    /**
     * 地图模式
     */
    public enum PoaType {
        Traffic(1), Untraffic(2);
        int value = 1;

        PoaType(int value) {
            this.value = value;
        }

        /**
         * Reverse of value(); any number other than 1 or 2 gives null, not an exception.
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
            return this.value;
        }
    }

    /**
     * @param istraffic    是否是交通模式
     * @param hasBroadCast 是否注册定位广播
     */
    public static SjbMapFragment getInstance(boolean istraffic, boolean hasBroadCast) {
        Bundle args = new Bundle();
        // Stored as the int value rather than the enum, and read back in onCreate.
        args.putInt(KEY_POATYPE, istraffic ? PoaType.Traffic.value() : PoaType.Untraffic.value());
        args.putBoolean(KEY_BROADCAST, hasBroadCast);
        SjbMapFragment fm = new SjbMapFragment();
        fm.setArguments(args);
        return fm;
    }

    /**
     * 注册定位广播
     */
    private void registBrocastReveiver() {
        locationChangeReceicer = new LocationChangeReceicer();
        // Only broadcasts with this exact action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("locationAction_location_shijiebag");
        getActivity().registerReceiver(locationChangeReceicer, intentFilter);
    }

    private void unRegistBrocastReveiver() {
        getActivity().unregisterReceiver(locationChangeReceicer);
    }

    /**
     * 设置地图控件是否显示
     *
     * @param isShow true显示，false隐藏
     */
    public void setControlVisuable(boolean isShow) {
        // Safe to call before the page loads: onPageFinished calls refreshShowControl again with
        // the stored flag.
        this.isShowControl = isShow;
        refreshShowControl();
    }

    private boolean checkGPSPpen() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        setupViews(v);
        return v;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews(View v) {
        wvMap = (WebView) ViewUtils.findView(v, R.id.wvMap);
        wvCover = ViewUtils.findView(v, R.id.wvCover);
        ivMyLocation = (ImageView) ViewUtils.findView(v, R.id.ivMyLocation);
        ivMyLocation.setOnClickListener(this);
        rlMapTips = ViewUtils.findView(v, R.id.rlMapTips);
        wvMap.getSettings().setDefaultTextEncodingName("utf-8");

        wvMap.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wvMap.setHorizontalScrollBarEnabled(false);// 水平不显示
        wvMap.setVerticalScrollBarEnabled(false); // 垂直不显示
        // Exposes AndroidJs to the page under the global name androidJs, which the page uses to
        // report that the map is usable.
        wvMap.addJavascriptInterface(new AndroidJs(), "androidJs");

        WebSettings webSetting = wvMap.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setNeedInitialFocus(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        // Cached content is used when present, even if stale, and the network is tried only when
        // nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Without this client, link handling, the load callbacks that draw the route, and SSL
        // handling would all fall back to WebView defaults.
        wvMap.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The assets are read here, after the activity exists, because getStringFromAssets needs
        // getActivity(); a missing asset is only logged, leaving the WebView blank.
        try {
            loadMap();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the fragment; messages from the JS bridge thread or the
     * network thread come here and are posted to the view, so rlMapTips is touched on the UI
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                // The fragment's view can already be gone when a late message arrives, so the view
                // change is skipped then.
                if (getView() != null) {
                    getView().post(new Runnable() {

                        @Override
                        public void run() {
                            rlMapTips.setVisibility(View.VISIBLE);
                        }
                    });
                }

            } else if (msg.what == MSG_CanUse && getView() != null) {
                getView().post(new Runnable() {

                    @Override
                    public void run() {
                        rlMapTips.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    private String h5Content;
    private String mTitle;

    public class AndroidJs {
        /**
         * WebView calls this on its own background thread, not the UI thread, so it only sends a
         * message to the handler.
         */
        @JavascriptInterface
        public void MapUse() {
            handler.sendEmptyMessage(MSG_CanUse);
        }
    }

    /**
     * Placeholder token to replacement text, applied to the raw HTML by settintHtmlContent.
     */
    private HashMap<String, String> settingMap = new HashMap<String, String>();

    private void settingMap() {
        // The page's #DefaultUI# token becomes the literal text true.
        settingMap.put(CONTROLTAG, "true");
        refreshClickable();
    }

    private String centLat;
    private String centerLang;
    private static final String CONTROLTAG = "#DefaultUI#";

    /**
     * 读取html文件从assets下 加载到html
     *
     * @throws IOException
     */
    private void loadMap() throws IOException {
        // Base URL for the loaded data, so relative references in the HTML, such as the pin
        // images, resolve against the assets folder.
        String LOCAL_PATH = "file:///android_asset/";
        h5Content = getStringFromAssets(path);
        // Must run before loadDataWithBaseURL, otherwise the page would still contain the raw
        // placeholder tokens.
        settintHtmlContent();
        refreshClickable();
        wvMap.loadDataWithBaseURL(LOCAL_PATH, h5Content, "text/html", "utf-8", null);
    }

    private void checkAccessGoogleMap() {
        new Thread() {
            // Network call on a separate thread; any non-empty response counts as Google being
            // reachable and hides the tips view, while an empty or failed response leaves the tips
            // as they are.
            public void run() {
                String google = "http://www.google.com/";
                String response = NetUtil.getString(google);
                if (!TextUtils.isEmpty(response)) {
                    handler.sendEmptyMessage(MSG_CanUse);
                }
            }
        }.start();
    }

    /**
     * 把String 塞进html
     */
    private void settintHtmlContent() {
        Iterator<Map.Entry<String, String>> it = settingMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            // Every occurrence of the key is replaced; a token missing from the page changes
            // nothing.
            h5Content = h5Content.replace(entry.getKey(), entry.getValue());

        }

    }

    /**
     * 将assets中的内容转换为字符串
     */
    String getStringFromAssets(String path) throws IOException {
        AssetManager am = getActivity().getAssets();
        InputStream is = am.open(path);
        try {
            return inputStream2String(is);
        } finally {
            is.close();
        }
    }

    /**
     * 将inputstream 转换为String
     */
    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        // Decoding once at the end keeps a multibyte UTF-8 character that spans two 4096-byte
        // chunks intact.
        return out.toString("UTF-8");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMyLocation:
                isClickLocation = true;
                // Logs a different analytics event depending on whether the map was opened in demo
                // mode; only the non-demo event includes the user id.
                if (isDemo) {
                    //首页poa详情地图模式下对导航的点击事件埋点
                    AnalysisUtilsNew.onModelPoaDetailMapGPS(getActivity(), mTitle);
                } else {
                    //自己发现poa详情地图模式下对导航的点击事件埋点
                    AnalysisUtilsNew.onMinePoaDetailMapGPS(getActivity(), mTitle, LoginInfo.getUserID(getActivity()));
                }
                // With GPS off, the user is sent to the system location settings, and the service
                // is started only on the way back.
                if (checkGPSPpen())
                    startMapService();
                else {
                    openGPSSetting();
                }
                break;
            case R.id.wvCover:
                if (onClickMap != null) {
                    onClickMap.onClickMap();
                }
                break;
        }
    }

    private void openGPSSetting() {
        SingleContentDialog.newInstance("请先开启手机上的定位功能", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result code is CODE_OPEN_GPS; the user may return without enabling GPS.
                getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), CODE_OPEN_GPS);
            }
        }).show(getChildFragmentManager(), "gps");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the service whatever the request or result code is.
        startMapService();
    }

    private void startMapService() {
        Intent it = new Intent();
        it.setClass(getActivity(), LocationService.class);
        getActivity().startService(it);
    }

    class LocationChangeReceicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isClickLocation) {
                // Expects a Location under this extra key; a broadcast without it would fail on
                // toString.
                Location location = (Location) intent.getExtras().get("location_shijiebag");
                Log.d("LocationChangeReceicer", location.toString());
                // Passes the new position to the page's locationAt function.
                location(location.getLatitude(), location.getLongitude());
            }
        }
    }

    public void setPolyLines(List<LatLng> polyLines) {
        this.routeList = polyLines;
        // Before the page is ready the list is only stored, and onPageFinished draws it; the list
        // is kept either way.
        if (isReady)
            drawLine(polyLines);
    }

    public void dataFinish() {
        startMapService();
    }

    class MyWebViewClient extends WebViewClient {

        Activity activity;

        public MyWebViewClient() {
        }

        public MyWebViewClient(Activity act) {
            activity = act;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webClientListener != null) {
                webClientListener.onOverridUrlLoading(view, url);
            } else {
                onOverridUrlLoading(view, url);
            }
            // Returning true stops the WebView's own navigation; the listener, or loadUrl by
            // default, decides what to load.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webClientListener != null) {
                webClientListener.onPageStarted(view, url, favicon);
            }
            // Shows the tips view on every page start; it stays until the page calls MapUse or the
            // reachability check succeeds.
            rlMapTips.setVisibility(View.VISIBLE);
            Log.d("onPageStarted", "onPageStarted");
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webClientListener != null) {
                webClientListener.onPageFinished(view, url);
            }

            Log.d("onPageFinished", "onPageFinished");
            // Draws a route that arrived before the page was ready, then applies the stored touch
            // and control settings.
            if (routeList != null)
                drawLine(routeList);
            refreshClickable();
            refreshShowControl();
            // Set last, so a setPolyLines call during this callback only stores the list and does
            // not draw a second time.
            isReady = true;
        }

        @Override
        // 报告错误信息
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("onReceivedErroronReceivedError", "onReceivedError");
            if (webClientListener != null) {
                webClientListener.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("onReceivedSslError", "onReceivedSslError");
            if (webClientListener != null) {
                webClientListener.onReceivedSslError(view, handler, error);
            } else {
                // 未通过构造传入Activity时使用Fragment所在的Activity
                Activity owner = activity != null ? activity : getActivity();
                // A child activity inside a parent is replaced by its parent as the dialog's
                // owner.
                Activity parent = owner.getParent();
                if (parent == null) {
                    parent = owner;
                }
                // 处理https请求
                new AlertDialog.Builder(parent).setTitle("SslError Dialog")
                        .setMessage("SSL错误码为：" + error.getPrimaryError() + "\n无法建立安全连接，已停止加载。")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setCancelable(false).create().show();
                // The default WebViewClient handling cancels the request, so loading stops
                // whatever the user presses in the dialog.
                super.onReceivedSslError(view, handler, error);
            }
        }

    }

    /**
     * Bounding box grown by has(); its edges start at 0, so after one point (30, 120) south is 0,
     * north 30, west 0 and east 120.
     */
    class Bound {
        public double south = 0;
        public double west = 0;
        public double east = 0;
        public double north = 0;

        public void has(LatLng tmp) {

            south = Math.min(tmp.getLat(), south);
            north = Math.max(tmp.getLat(), north);

            west = Math.min(tmp.getLng(), west);
            east = Math.max(tmp.getLng(), east);
        }
    }

    /**
     * Default link handling when no WebClientListener is set: the URL is loaded in the same
     * WebView.
     */
    protected void onOverridUrlLoading(WebView view, String url) {
        loadUrl(view, url);
    }

    private void loadUrl(WebView view, String url) {
        view.loadUrl(url);

    }

    private boolean isTouch = false;

    /**
     * @param b 是否由MapView自身响应点击事件
     */
    public void setMapViewTouchEnable(boolean b) {
        isTouch = b;
        refreshClickable();
    }

    private void refreshClickable() {
        if (wvCover != null) {
            // setOnClickListener makes the view clickable, so setClickable must come after it for
            // isTouch to take effect.
            wvCover.setOnClickListener(this);
            // With isTouch false the cover catches taps and reports them through onClickMap; with
            // true it does not handle clicks.
            wvCover.setClickable(!isTouch);
        }
    }

    private boolean isShowControl = false;

    private void refreshShowControl() {
        if (wvMap != null)
            showJsControl(isShowControl);
        // Only ever shows the button; passing false later does not hide a button that is already
        // visible.
        if (ivMyLocation != null && isShowControl) {
            ivMyLocation.setVisibility(View.VISIBLE);
        }
    }

    // ============= js API ==========
    private void fitBound(double sourth, double west, double north, double earth) {
        // Arguments are passed as south, west, north, east, each written with Java's
        // double-to-string form.
        String jsUrl = "javascript:fitBound(" + sourth + "," + west + "," + north + "," + earth + ");";
        wvMap.loadUrl(jsUrl);
    }

    private void centerAt(LatLng latLng) {
        centerAt(latLng.getLat(), latLng.getLng());
    }

    private void hideMap() {
        String markUrl = "javascript:hideMap();";
        wvMap.loadUrl(markUrl);
    }

    private void centerAt(double lat, double lng) {
        String markUrl = "javascript:centerAt(" + lat + "," + lng + ")";
        wvMap.loadUrl(markUrl);
    }

    private void location(double lat, double lng) {
        String markUrl = "javascript:locationAt(" + lat + "," + lng + ")";
        wvMap.loadUrl(markUrl);
    }

    private void addPolyLinePoint(LatLng latLng) {
        String markUrl = "javascript:initDrawPolyLine()";
        // Each point triggers initDrawPolyLine before addPolyLinePoint, so a route of n points
        // issues 2n JavaScript loads.
        wvMap.loadUrl(markUrl);
        markUrl = "javascript:addPolyLinePoint(" + latLng.getLat() + "," + latLng.getLng() + ");";
        wvMap.loadUrl(markUrl);
    }

    private void showJsControl(boolean isShowControl) {
        String jsStr = "javascript:showContrl(" + isShowControl + ");";
        wvMap.loadUrl(jsStr);
    }

    private void markAt(double lat, double lng, String icon) {
        String markUrl = "javascript:mark(" + lat + "," + lng + "," + icon + ");";
        wvMap.loadUrl(markUrl);
    }

    /**
     * Base divisor for the margin added around the start-to-end box in drawLine.
     */
    private static double Arg = 12d;

    /**
     * The list must not be empty, since list.get(0) throws on an empty list.
     */
    private void drawLine(List<LatLng> list) {
        Bound b = new Bound();
        for (LatLng location : list) {
            addPolyLinePoint(location);
            b.has(location);
        }
        int size = list.size();
        LatLng start = list.get(0);
        LatLng end = list.get(size - 1);
        // One point, or the non-traffic mode, gives a single yellow pin centred on the first
        // point, and the last point is not marked.
        if (list.size() == 1 || (value_poaType == PoaType.Untraffic.value())) {
            markAt(start.getLat(), start.getLng(), ICON_SIMPLE);
            centerAt(start.getLat(), start.getLng());
        } else {
            double latDif = Math.abs(end.getLat() - start.getLat());
            double lngDif = Math.abs(end.getLng() - start.getLng());
            // Precision-based adjustment: for start (30.0, 120.0) and end (30.5, 121.0), latDif
            // 0.5 and lngDif 1.0 both give 2, so the divisor is 12 + 2 = 14.
            double numDoat = Math.min(getNumDoat(latDif), getNumDoat(lngDif));
            double Arg = SjbMapFragment.Arg + numDoat;

            // Continuing that example: south 30.0 - 0.5/14 ≈ 29.964, north ≈ 30.536, east 121 +
            // 1/14 ≈ 121.071, west ≈ 119.929.
            double sourth = Math.min(start.getLat(), end.getLat()) - latDif / Arg;
            double north = Math.max(start.getLat(), end.getLat()) + latDif / Arg;
            double earth = Math.max(start.getLng(), end.getLng()) + lngDif / Arg;
            double west = Math.min(start.getLng(), end.getLng()) - lngDif / Arg;
            // A box wider than 180 degrees is taken as crossing the 180th meridian, so east and
            // west are swapped: for longitudes 170 and -170, west becomes about 194.3 and east
            // about -194.3.
            if (earth - west > 180) {
                double temp = earth;
                earth = west;
                west = temp;
            }
            markAt(start.getLat(), start.getLng(), ICON_START);
            markAt(end.getLat(), end.getLng(), ICON_FINISH);
            // Only the start and end points shape the bound; intermediate points do not affect it.
            fitBound(sourth, west, north, earth);
        }
    }

    private int getNumDoat(double latDif) {
        String strN = String.valueOf(latDif);
        int pos = strN.indexOf(".");
        // Counts the characters from the decimal point to the end, so it is the number of
        // fractional digits plus one: "0.25" gives 3 and "1.0" gives 2.
        return pos == -1 ? 0 : strN.length() - pos;
    }

    /**
     * When set, it takes over link loading and error reporting from the default handling; the
     * load-start and load-finish work still runs as well.
     */
    public static interface WebClientListener {
        void onOverridUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }

    public static interface OnClickMapListener {
        void onClickMap();
    }

    private boolean isDemo;

    /**
     * Only chooses which analytics event the location button logs.
     */
    public void setIsDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }
}
