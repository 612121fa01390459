/*
 * Implements the map controller on the AMap SDK. setup takes the AMap out of the MapView held in
 * mapKey and stores it in mapView, configures the map UI and the my-location style, then reports
 * ready, so setup must run before any other method. Callers pass the app's LatLng model, and each
 * method converts it to AMap coordinates before it moves the camera or adds markers and polylines.
 * Markers are tracked in several shared collections: a per-position map, a label map, an index
 * list for info windows, a removal queue, and point markers that onStart removes. Most methods
 * first hide the info window of the last tapped marker.
 */
package com.dorletix.googlemap.map.amap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.util.BitmapUtils;
import com.dorletix.googlemap.map.BaseMapController;
import com.dorletix.googlemap.map.MapGestureAdapter;
import com.dorletix.googlemap.map.OnCompleteCallback;
import com.dorletix.googlemap.map.OnLatLngClickListener;
import com.dorletix.googlemap.map.OnLocationChangedListener;
import com.dorletix.googlemap.map.OnMapReadyListener;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AMapImpl extends BaseMapController<AMap, MapView> {

    /**
     * Last marker the user tapped, set in the marker click listener. It is null until the first
     * tap, and hideSelectedInfoWindow closes its info window.
     */
    private Marker selectedMarker;//标注点
    /**
     * Built once in setup. setMyLocationEnabled and onPause set its type and apply it to the map
     * again.
     */
    private MyLocationStyle myLocationStyle;//自定义所在位置
    /**
     * Newest marker per position from addPlaceMarker, addInfoMarker and addMarkerWithInfo. When a
     * position is reused, the replaced marker moves to the markers queue so removeMarkers still
     * takes it off the map.
     */
    private Map<LatLng, Marker> latLngMarkers = new HashMap<>();//编号标记点

    public AMapImpl(MapView mapKey) {
        super(mapKey);
    }

    @Override
    public void setup(OnMapReadyListener callback) {
        super.setup(callback);
        // mapView holds the AMap taken from the MapView in mapKey, and every later map call goes
        // through it, so nothing else works before setup.
        mapView = mapKey.getMap();
        mapView.getUiSettings().setCompassEnabled(true);// 设置指南针图层可见
        mapView.getUiSettings().setScaleControlsEnabled(false);// 设置比例尺图层不可见
        mapView.getUiSettings().setZoomControlsEnabled(false);

        //自定义所在位置设置
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);//设置可显示我的位置
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(MapResources.DrawableIds.iv_user_position));
        mapView.setMyLocationStyle(myLocationStyle);

        // Ready is reported synchronously, after the UI settings and the location style are in
        // place.
        callback.onMapReady(this);
    }

    @Override
    public void setLocationListener(final OnLocationChangedListener listener) {
        mapView.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Each position fix from the map is passed straight on as an Android Location.
                listener.onLocationChanged(location);
            }
        });
        // This also installs a marker click listener that leaves clicks unconsumed. Whichever of
        // this method and setMarkerClickListener runs last decides how marker clicks are handled,
        // since both set the listener on the same map.
        mapView.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    @Override
    public void setMapClickListener(final OnLatLngClickListener listener) {
        mapView.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.amap.api.maps.model.LatLng aMapLatLng) {
                // A tap closes the open info window before the tapped point is converted and
                // reported.
                hideSelectedInfoWindow();
                com.dorletix.googlemap.model.LatLng latLng =
                        new com.dorletix.googlemap.model.LatLng(aMapLatLng.latitude, aMapLatLng.longitude);
                listener.onLatLngClick(latLng);
            }
        });
        mapView.setAMapGestureListener(new MapGestureAdapter() {
            @Override
            public void onScroll(float distanceX, float distanceY) {
                hideSelectedInfoWindow();
                // A scroll is reported as a null point, so the listener must accept null.
                listener.onLatLngClick(null);
            }
        });
    }

    /**
     * Does nothing until a marker has been tapped.
     */
    private void hideSelectedInfoWindow() {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public void setMarkerClickListener(final OnPlaceSelectedListener listener) {
        mapView.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Remembered first so that later calls can close this marker's info window.
                selectedMarker = marker;
                // Runs onStart, which removes every marker added by addMarker, before the
                // selection is reported.
                onStart();
                // The marker object is the type from addInfoMarker or the comma-joined ids from
                // addMarkerWithInfo. Markers from addPlaceMarker carry no object, so the reported
                // name can be null.
                listener.onPlaceNameSelected((String) marker.getObject());
                com.amap.api.maps.model.LatLng latLng = marker.getPosition();
                listener.onPlaceSelected(
                        new com.dorletix.googlemap.model.LatLng(latLng.latitude, latLng.longitude));
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    public Object addRouteOverlay(List<LatLng> list, int width, int color) {
        hideSelectedInfoWindow();
        PolylineOptions options = new PolylineOptions();
        for (LatLng ll : list) {
            options.add(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()));
        }
        Polyline polyline = mapView.addPolyline(options.color(color).width(width));
        // Tracked in polylines so that clearMap can remove it. The returned Polyline is a handle
        // that setOverlayColor accepts.
        polylines.add(polyline);
        return polyline;
    }

    @Override
    public void clearMap() {
        hideSelectedInfoWindow();
        // Lines are moved into polylineCache and removed from there, and both lists end empty.
        // Markers are not touched.
        polylineCache.addAll(polylines);
        polylines.clear();
        for (Polyline polyline : polylineCache) {
            polyline.remove();
        }
        polylineCache.clear();
    }

    @Override
    public Object addPolyline(List<LatLng> list, int width, int color) {
        hideSelectedInfoWindow();
        PolylineOptions options = new PolylineOptions();
        for (LatLng ll : list) {
            options.add(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()));
        }
        // The line is drawn dotted, with an arrow texture tinted in the line's color, at twice the
        // requested width: width 8 gives 16.
        options.setCustomTexture(createArrowIcon(color));
        Polyline polyline = mapView.addPolyline(options
                .setDottedLine(true)
                .color(color).width(width * 2));
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Arrow textures cached by color, so each color is tinted only once. No method here removes
     * entries.
     */
    Map<String, BitmapDescriptor> arrowIcons = new HashMap<>();

    private BitmapDescriptor createArrowIcon(int color) {
        // Key example: color 0xFFFF0000 is the int -65536, which gives the key
        // ic_poi_arrows_-65536.
        String key = "ic_poi_arrows_" + color;
        BitmapDescriptor icon = arrowIcons.get(key);
        if (icon == null) {
            Bitmap bitmap = BitmapUtils.createTintedBitmap(mapKey.getResources(),
                    MapResources.DrawableIds.ic_poi_arrows2, color);
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            arrowIcons.put(key, icon);
        }
        return icon;
    }

    @Override
    public void zoomInOneStep() {
        hideSelectedInfoWindow();
        mapView.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOutOneStep() {
        hideSelectedInfoWindow();
        mapView.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void showInfoWindowAt(int index) {
        // The index counts markers in the order addPlaceMarker, addInfoMarker and
        // addMarkerWithInfo added them since the last removeMarkers. An index at or past the end
        // is ignored.
        if (indexedMarkers.size() > index) {
            indexedMarkers.get(index).showInfoWindow();
        }
    }

    @Override
    public void drawLine(LatLng from, LatLng to) {
        hideSelectedInfoWindow();
        // Equal endpoints would give a bounds with no extent, so the camera instead zooms to 16
        // and then centres on the point.
        if (from.equals(to)) {
            mapView.moveCamera(CameraUpdateFactory.zoomTo(16));
            mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                    new com.amap.api.maps.model.LatLng(from.getLat(), from.getLng())));
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new com.amap.api.maps.model.LatLng(from.getLat(), from.getLng()))
                .include(new com.amap.api.maps.model.LatLng(to.getLat(), to.getLng())).build();
        // 100 is the padding in pixels kept around the two points.
        mapView.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    public void moveCamera2(LatLng latLng) {
        hideSelectedInfoWindow();
        mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                new com.amap.api.maps.model.LatLng(latLng.getLat(), latLng.getLng())));
    }

    @Override
    public void moveCameraToZoom(final LatLng latLng, final int zoom) {
        hideSelectedInfoWindow();
        // zoom 0 only recentres the camera and keeps the current zoom level.
        if (zoom == 0) {
            mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                    new com.amap.api.maps.model.LatLng(latLng.getLat(), latLng.getLng())));
        } else {
            // Posted to the view's queue, so the width and height are read later on the UI thread
            // rather than at call time.
            mapKey.post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new com.amap.api.maps.model.LatLng(latLng.getLat(), latLng.getLng()))
                            .build();
                    int width = mapKey.getWidth();
                    int height = mapKey.getHeight();
                    // zoom is subtracted from the view height as pixels. In a 1080 by 1920 view
                    // with zoom 400, the point is fitted into a 1080 by 1520 area with 100 pixels
                    // of padding.
                    mapView.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height - zoom, 100));
                }
            });

        }
    }

    @Override
    public void drawRoute(LatLng from, LatLng to, int zoom) {
        // Same as drawRouteWithPadding with no top offset.
        drawRouteWithPadding(from, to, 0, zoom);
    }

    @Override
    public void drawRouteWithPadding(final LatLng from, final LatLng to, final int top, final int zoom) {
        hideSelectedInfoWindow();
        if (from.equals(to)) {
            mapView.moveCamera(CameraUpdateFactory.zoomTo(16));
            mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                    new com.amap.api.maps.model.LatLng(from.getLat(), from.getLng())));
        } else {
            mapKey.post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new com.amap.api.maps.model.LatLng(from.getLat(), from.getLng()))
                            .include(new com.amap.api.maps.model.LatLng(to.getLat(), to.getLng())).build();
                    int width = mapKey.getWidth();
                    int height = mapKey.getHeight();
                    // Both top and zoom shrink the fitted height: height 1920, top 200 and zoom
                    // 300 leave 1420 pixels.
                    mapView.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height - zoom - top, 100));
                }
            });
        }
    }

    @Override
    public void addPoints(Set<LatLng> points) {
        addPointsWithZoom(points, 0);
    }

    @Override
    public void addPointsWithZoom(Set<LatLng> points, int zoom) {
        // Delegates with no top offset, and fitBounds does the camera move.
        fitBounds(points, 0, zoom);
    }

    @Override
    public void fitBounds(Set<LatLng> points, int top, int zoom) {
        hideSelectedInfoWindow();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Every point widens the bounds. The move is immediate rather than posted, so the view
        // must already have its size.
        for (LatLng ll : points) {
            builder.include(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()));
        }
        LatLngBounds bounds = builder.build();
        int width = mapKey.getWidth();
        int height = mapKey.getHeight();
        mapView.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height - zoom - top, 100));
    }

    @Override
    public void drawArc(final LatLng from, final LatLng to, final int zoom) {
        // Unlike drawRoute, this animates the camera, does not hide the info window, and has no
        // separate case for equal endpoints.
        mapKey.post(new Runnable() {
            @Override
            public void run() {
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(new com.amap.api.maps.model.LatLng(from.getLat(), from.getLng()))
                        .include(new com.amap.api.maps.model.LatLng(to.getLat(), to.getLng())).build();
                int width = mapKey.getWidth();
                int height = mapKey.getHeight();

                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height - zoom, 100));
            }
        });
    }

    @Override
    public Location getCurrentLocation() {
        Location location = mapView.getMyLocation();
        return location;
    }

    @Override
    public void setOverlayColor(Object overlay, int color) {
        hideSelectedInfoWindow();
        // Accepts a single Polyline or a List of overlays, recursing so that nested lists work.
        // Any other object fails the List cast.
        if (overlay instanceof Polyline) {
            Polyline polyline = (Polyline) overlay;
            polyline.setColor(color);
        } else {
            List overlays = (List) overlay;
            for (Object item : overlays) {
                setOverlayColor(item, color);
            }
        }
    }

    @Override
    public Set<LatLng> getSelectedPoints() {
        // Returns the field itself rather than a copy, so later marker calls and removeMarkers
        // change what the caller holds.
        return markedLatLngs;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        mapView.setMyLocationEnabled(enabled);
        // Applies the shared style to the map again after setting its location type.
        mapView.setMyLocationStyle(myLocationStyle.myLocationType(5));
    }

    /*============================== Marker Functions ==========================*/
    private Set<LatLng> markedLatLngs = new HashSet<>();
    /**
     * Markers in insertion order, used by showInfoWindowAt. The point markers from addMarker are
     * not included.
     */
    private List<Marker> indexedMarkers = new ArrayList<>();

    @Override
    public void addPlaceMarker(LatLng ll, String id, int resId) {
        hideSelectedInfoWindow();
        // The position is recorded for getSelectedPoints before the marker is built.
        markedLatLngs.add(ll);
        MarkerOptions options = new MarkerOptions();
        options.position(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()))
                .title(id).icon(BitmapDescriptorFactory.fromResource(resId));
        // Centre anchoring places the middle of the icon on the coordinate.
        options.anchor(0.5f, 0.5f);
        Marker marker = mapView.addMarker(options);
        // If the position already had a marker, that marker stays on the map and is queued in
        // markers for later removal.
        Marker previous = latLngMarkers.put(ll, marker);
        if (previous != null) {
            markers.add(previous);
        }
        indexedMarkers.add(marker);
    }

    @Override
    public void removeMarkers() {
        hideSelectedInfoWindow();
        // Current per-position markers join the queue of replaced ones, so one loop removes both.
        // Afterwards every marker collection except pointMarkers is empty, and polylines are
        // untouched.
        markers.addAll(latLngMarkers.values());
        latLngMarkers.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        markedLatLngs.clear();
        indexedMarkers.clear();
        labelMarkers.clear();
    }

    @Override
    public void addInfoMarker(LatLng ll, String id, String addr, int iconId, int zoom, String type) {
        hideSelectedInfoWindow();
        markedLatLngs.add(ll);
        // The icon is a numbered bitmap built from iconId, id and zoom. The marker title is the
        // address.
        Bitmap bitmap = BitmapUtils.createNumberMarker(mapKey.getResources(), iconId, id, zoom);
        MarkerOptions options = new MarkerOptions();
        options.position(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()))
                .title(addr).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.anchor(0.5f, 0.5f);
        Marker marker = mapView.addMarker(options);
        // type is stored as the marker object, and the click listener reports it as the place
        // name.
        marker.setObject(type);
        indexedMarkers.add(marker);
        Marker previous = latLngMarkers.put(ll, marker);
        if (previous != null) {
            markers.add(previous);
        }
    }

    /**
     * Removal queue of markers replaced at a reused position, drained by removeMarkers.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Scratch list used only inside clearMap.
     */
    private List<Polyline> polylineCache = new ArrayList<>();
    /**
     * Markers from addMarker. onStart removes them, and onStart also runs on each marker click.
     */
    private List<Marker> pointMarkers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Position to label marker, which lets addMarkerWithInfo merge several ids into one marker.
     */
    private Map<LatLng, Marker> labelMarkers = new HashMap<>();

    @Override
    public void addMarker(int ids, String id, int zoom, int extra, LatLng... lls) {
        hideSelectedInfoWindow();
        BitmapDescriptor bd;
        // With no text, or with zoom 0, the resource image is used as it is. Otherwise a
        // font-numbered bitmap is drawn.
        if (TextUtils.isEmpty(id) || zoom == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(mapKey.getResources(), ids);
            bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            Bitmap bitmap = BitmapUtils.createFontNumberMarker(mapKey.getResources(), ids, id, zoom, 2);
            bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        // One descriptor is shared by every position in lls, and an empty lls adds nothing.
        for (LatLng ll : lls) {
            MarkerOptions options = new MarkerOptions();
            options.position(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()))
                    .icon(bd);
            options.anchor(0.5f, 0.5f);
            Marker marker = mapView.addMarker(options);
            // Raises the marker above the other markers.
            marker.setToTop();
            pointMarkers.add(marker);
        }
    }

    @Override
    public void addMarkerWithInfo(LatLng ll, String id, String addr, int iconId, int startInfo, String type) {
        hideSelectedInfoWindow();
        markedLatLngs.add(ll);
        // The lookup by position decides between creating a label marker and merging into the
        // existing one.
        Marker marker = labelMarkers.get(ll);
        if (marker == null) {
            Bitmap bitmap = BitmapUtils.createFontNumberMarker(mapKey.getResources(), iconId, id, startInfo, 2);
            MarkerOptions options = new MarkerOptions();
            options.position(new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng()))
                    .title(addr).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            options.anchor(0.5f, 0.5f);
            marker = mapView.addMarker(options);
            marker.setObject(id);
            labelMarkers.put(ll, marker);
            indexedMarkers.add(marker);
            Marker previous = latLngMarkers.put(ll, marker);
            if (previous != null) {
                markers.add(previous);
            }
        } else {
            // Same position already labelled: append the id and redraw the icon
            String s = marker.getObject() + "," + id;
            // Example: ids 3 then 5 at one position leave the object as 3,5, and the icon is
            // redrawn with that text.
            marker.setObject(s);
            Bitmap bitmap = BitmapUtils.createMultiDigitMarker(mapKey.getResources(), iconId, s, startInfo, 2);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    @Override
    public void setInfoWindowAdapter(Object adapter) {
        // The adapter must be an AMap.InfoWindowAdapter, or the cast fails.
        AMap.InfoWindowAdapter infoWindowAdapter = (AMap.InfoWindowAdapter) adapter;
        mapView.setInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public void showInfoWindow2(LatLng ll) {
        // Tilts to 45 degrees and centres on the point at the current zoom. No info window is
        // opened here.
        mapView.moveCamera(CameraUpdateFactory.changeTilt(45f));
        mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                new com.amap.api.maps.model.LatLng(ll.getLat(), ll.getLng())));
    }
    /*============================== Option Functions =================*/

    @Override
    public View getMapView() {
        return null;
    }

    @Override
    public void setCenter(LatLng center) {
        // Tilt, then zoom 17, then centre, applied as three separate immediate moves.
        mapView.moveCamera(CameraUpdateFactory.changeTilt(45f));
        mapView.moveCamera(CameraUpdateFactory.zoomTo(17));
        mapView.moveCamera(CameraUpdateFactory.changeLatLng(
                new com.amap.api.maps.model.LatLng(center.getLat(), center.getLng())));
    }

    @Override
    public void applyBottomPadding(int bottomPadding) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate, resumeMapView, pauseMapView and onSaveInstanceState forward lifecycle calls to
        // the MapView.
        mapKey.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        hideSelectedInfoWindow();
    }

    @Override
    public void closeInfoWindow() {
        hideSelectedInfoWindow();
    }

    @Override
    public void onPause() {
        hideSelectedInfoWindow();
        // Applies the shared location style again with its type set, as setMyLocationEnabled does.
        mapView.setMyLocationStyle(myLocationStyle.myLocationType(5));
    }

    @Override
    public void resumeMapView() {
        mapKey.onResume();
    }

    @Override
    public void onStart() {
        hideSelectedInfoWindow();
        // Clears only addMarker's point markers. Other markers and lines stay.
        for (Marker m : pointMarkers) {
            m.remove();
        }
        pointMarkers.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mapKey.onSaveInstanceState(outState);
    }

    @Override
    public void pauseMapView() {
        mapKey.onPause();
    }

    @Override
    public void loadImage(String src, final OnCompleteCallback onCompleteCallback) {
    }

    @Override
    public void startMapView() {

    }


    @Override
    public void zoomIn() {
    }

    @Override
    public void zoomOut() {
        mapKey.onDestroy();
    }
}
