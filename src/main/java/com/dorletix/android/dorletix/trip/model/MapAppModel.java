/*
 * Builds the list of installed map apps, each with a dialog title, icon and an Intent aimed at
 * that app with a given point and description. PACKAGE_NAMES, APP_NAMES, APP_NAME_TITLES and
 * APP_NAME_ICONS are read by one index, which is also the type constant getAppIntent switches on.
 * Two static helpers test a point against a box and transform a coordinate.
 */
package com.dorletix.android.dorletix.trip.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.LatLng;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapAppModel extends DialogItemBean implements Serializable {
    public static final int GOOGLE_MAP = 0;//谷歌地图
    public static final int BAIDU_MAP = 1;//百度地图
    public static final int GAODE_MAP = 2;//高德地图
    public static final String PACKAGE_NAME_GOOGLEMAP = "com.google.android.apps.maps";//谷歌地图
    public static final String PACKAGE_NAME_BAIDUMAP = "com.baidu.BaiduMap";//百度地图
    public static final String PACKAGE_NAME_GAODEMAP = "com.autonavi.minimap";//高德地图
    /**
     * Index order must match the type constants: 0, 1 and 2 pick the same app in every parallel
     * array here, so reordering one array means reordering all.
     */
    public static final String[] PACKAGE_NAMES = {PACKAGE_NAME_GOOGLEMAP, PACKAGE_NAME_BAIDUMAP, PACKAGE_NAME_GAODEMAP};
    public static final String[] APP_NAMES = new String[]{"谷歌地图","百度地图","高德地图"};
    public static final String[] APP_NAME_TITLES = new String[]{"使用Google地图导航","使用百度地图导航","使用高德地图导航"};
    public static final int[] APP_NAME_ICONS = new int[]{
            R.drawable.icon_map_google,
            R.drawable.icon_map_baidu,
            R.drawable.icon_map_gaode
    };

    public int mapType;
    public String mapName;
    public Intent mapIntent;

    /**
     * Walks the package list in order and adds an entry only for installed packages, so the result
     * keeps that order and is empty when none is installed. If building an Intent throws
     * URISyntaxException the entry is still added, with mapIntent left null.
     */
    public static List<MapAppModel> getInstalledMapApps(Context context, LatLng latLng, String desc) {
        List<MapAppModel> mapApps = new ArrayList<MapAppModel>();
        String sourceApplication = CommonUtils.getSourceApplication(context);
        for (int i = 0; i < PACKAGE_NAMES.length; i++) {
            if (CommonUtils.isAppInstalled(context, PACKAGE_NAMES[i])) {
                MapAppModel mapApp = new MapAppModel();
                mapApp.mapType = i;
                mapApp.mapName = APP_NAMES[i];
                mapApp.setImageResourceId(APP_NAME_ICONS[i]);
                mapApp.setTitle(APP_NAME_TITLES[i]);
                try {
                    mapApp.mapIntent = getAppIntent(context, i, latLng, desc, sourceApplication);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                mapApps.add(mapApp);
            }
        }
        return mapApps;
    }

    private static Intent getAppIntent(Context context, int type, LatLng latLng, String desc, String sourceApplication) throws URISyntaxException {
        // Stays null for a type outside the three cases, and the caller stores that null.
        Intent intent = null;
        switch (type) {
            case GOOGLE_MAP:
                // For example, lat 39.9, lng 116.4 and desc "A" give "geo:0,0?q=39.9,116.4(A)".
                // desc is URI-encoded.
                String uri = "geo:0,0?q=" + latLng.getLat() + "," + latLng.getLng() + "(" + Uri.encode(desc) + ")";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage(PACKAGE_NAME_GOOGLEMAP);
                break;
            case BAIDU_MAP:
                // This string is an intent: URI; Intent.getIntent parses the scheme and package
                // parts after #Intent into the returned Intent. desc is encoded but
                // sourceApplication is added as is.
                String baiduUri = "intent://map/marker?location=" + latLng.getLat() + "," + latLng.getLng() + "&" +
                        //百度地图显示坐标为火星坐标系的位置（显示坐标的：type="gcj02"显示结果一致）
                        "coord_type=gcj02" +
                        "&title=" + Uri.encode(desc) +
                        "&content=" + Uri.encode(desc) +
                        "&src=" + sourceApplication + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                intent = Intent.getIntent(baiduUri);
                break;
            case GAODE_MAP:
                String gaodeUri = "androidamap://viewMap?" +
                        "sourceApplication=" + sourceApplication +
                        "&poiname=" + Uri.encode(desc) +
                        "&lat=" + latLng.getLat() +
                        "&lon=" + latLng.getLng() +
                        "&dev=0";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gaodeUri));
                intent.setPackage(PACKAGE_NAME_GAODEMAP);
                break;
        }
        return intent;
    }

    public static final double RANGE_LON_MAX = 137.8347;
    public static final double RANGE_LON_MIN = 72.004;
    public static final double RANGE_LAT_MAX = 55.8271;
    public static final double RANGE_LAT_MIN = 0.8293;

    /**
     * Returns true when the point falls outside a fixed box: for example lng 116.4 with lat 39.9
     * is inside and gives false, while lng 150 gives true whatever the latitude. Values equal to a
     * bound count as inside.
     */
    public static boolean isOutOfChina(LatLng loc) {
        // 纬度小于0.8293, 经度不在范围内为依据
        // 这是一个非常宽泛的区域
        if ((loc.getLng() < RANGE_LON_MIN) || (loc.getLng() > RANGE_LON_MAX)) return true;
        return (loc.getLat() < RANGE_LAT_MIN) || (loc.getLat() > RANGE_LAT_MAX);
    }

    /**
     * Reads latitude as x and longitude as y, turns them into a radius and angle, adds small sine
     * and cosine terms to each, then turns them back and adds fixed shifts; the first value passed
     * to the new LatLng comes from the latitude input.
     */
    public static LatLng convert2Baidu(LatLng gcj_loc) {
        final double pi = Math.PI;
        double x = gcj_loc.getLat(), y = gcj_loc.getLng();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(x * pi);
        double theta = Math.atan2(x, y) + 0.000003 * Math.cos(y * pi);
        double baidu_X = z * Math.sin(theta) + 0.006;
        double baidu_Y = z * Math.cos(theta) + 0.0065;
        return new LatLng(baidu_X, baidu_Y);
    }
}
