/*
 * Adapts a Mapbox MapView and its MapboxMap to BaseMapController. setReadyCallback asks for
 * location permission, stores the MapboxMap in mapView, loads a street style, places the compass
 * and logo, picks a location engine, and only then reports readiness. Nearly every public method
 * returns early until both mapView and style are set, so calls made before the style loads are
 * dropped without notice. Route overlays are kept in annotations so clearMap and setOverlayColor
 * can reach them later, and markers are tracked by position. Lifecycle calls are forwarded to the
 * MapView held in mapKey, and most map operations first hide the info window of the last clicked
 * marker.
 */
package com.dorletix.googlemap.map.amap;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.util.BitmapUtils;
import com.dorletix.googlemap.util.MapSettings;
import com.dorletix.googlemap.map.BaseMapController;
import com.dorletix.googlemap.map.OnCompleteCallback;
import com.dorletix.googlemap.map.OnLatLngClickListener;
import com.dorletix.googlemap.map.OnLocationChangedListener;
import com.dorletix.googlemap.map.OnMapReadyListener;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.googlemap.map.mapbox.location.AMapLocationEngine;
import com.dorletix.googlemap.map.mapbox.ObjMarker;
import com.dorletix.googlemap.map.mapbox.ObjMarkerOptions;
import com.dorletix.googlemap.model.LatLng;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapboxMapDelegate extends BaseMapController<MapboxMap, MapView> {
    /**
     * Receives each non-null fix delivered to locationCallback; setFeatureListener stores it only
     * once the style has loaded.
     */
    OnLocationChangedListener featureListener;
    /**
     * Stays null until onStyleLoaded, and most methods use its nullness as the readiness gate
     * alongside mapView.
     */
    Style style;

    /**
     * Passed to LocationEngineRequest.Builder as the requested update interval, in milliseconds.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;
    /**
     * Passed to the request as its fastest interval, in milliseconds.
     */
    private static final long FASTEST_INTERVAL_MS = 5000;

    public MapboxMapDelegate(MapView mapboxMapMapView) {
        super(mapboxMapMapView);
    }

    /**
     * Holds Polyline objects from addRouteOverlay and SymbolLayer objects from addPolyline;
     * clearMap removes each one from the map and then empties the list.
     */
    private List<Object> annotations = new ArrayList<>();
    private LocationEngine locationEngine;
    /**
     * Every position passed to the three marker-adding methods, returned by getSelectedPoints;
     * positions equal by equals and hashCode are stored once.
     */
    private Set<LatLng> markerPositions = new HashSet<>();
    /**
     * Filled only by addMarkerWithInfo, so that a later call at an equal position merges into the
     * first marker's label instead of adding a marker.
     */
    private Map<LatLng, ObjMarker> markersByPosition = new HashMap<>();
    /**
     * Set by the marker click listener and read by hideInfoWindow.
     */
    private Marker lastClickedMarker;
    /**
     * Set true by addMarker after it shows the shared symbol layer; onStart shrinks that layer and
     * clears the flag.
     */
    Boolean highlightShown = false;
    /**
     * In dp; the logo's top margin uses this value and the compass's top margin uses it plus 30.
     */
    private int bottomPadding = 95;

    /**
     * Readiness is reported asynchronously and only on success: if permission is denied a toast is
     * shown and readyCallback is never called.
     */
    @Override
    public void setReadyCallback(OnMapReadyListener readyCallback) {
        super.setReadyCallback(readyCallback);
        mapKey.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                // The MapView's context is cast to Activity for RxPermissions, so a non-Activity
                // context throws ClassCastException here.
                new RxPermissions((Activity) mapKey.getContext()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(granted -> setupMap(mapboxMap,readyCallback,granted));

            }

            private void setupMap(@NonNull MapboxMap mapboxMap ,OnMapReadyListener readyCallback,Boolean granted) {
                if (granted) {
                    // mapView becomes non-null here, but the gates stay closed until style is set
                    // inside onStyleLoaded.
                    MapboxMapDelegate.this.mapView = mapboxMap;
                mapView.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        MapboxMapDelegate.this.style = style;
                        // With the default bottomPadding of 95, the compass gets a top margin of
                        // 125 dp and a right margin of 12 dp, both converted to pixels.
                        mapView.getUiSettings().setCompassMargins(0,
                                DensityUtils.dip2px(mapKey.getContext(), bottomPadding + 30),
                                DensityUtils.dip2px(mapKey.getContext(), 12.0F),
                                0); // left, top, right, bottom.
                        mapView.getUiSettings().setLogoGravity(53);

                        mapView.getUiSettings().setLogoMargins(
                                0,
                                DensityUtils.dip2px(mapKey.getContext(), bottomPadding),
                                DensityUtils.dip2px(mapKey.getContext(), 15.0F),
                                0); // left, top, right, bottom.
                        // locationEngine has to exist before setMyLocationEnabled runs, because
                        // setupLocationUpdates uses it without a null check.
                        if (MapSettings.isGaodeLocationEngine(mapKey.getContext())) {
                            locationEngine = AMapLocationEngine.create(mapKey.getContext());
                        } else {
                            locationEngine = LocationEngineProvider.getBestLocationEngine(mapKey.getContext());
                        }
                        // Called after both style and locationEngine are set, so the listener can
                        // use any gated method straight away.
                        readyCallback.onMapReady(MapboxMapDelegate.this);
                    }
                });
            } else {
                ToastUtils.showShortToast("抱歉，app需要开启GPS定位功能才能正常使用");
            }
            }


        });
    }

    /**
     * Recomputes the same compass and logo margins as the style callback does, but uses mapView
     * without a null check, so it must only be called once the map is ready.
     */
    @Override
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        mapView.getUiSettings().setCompassMargins(
                0,
                DensityUtils.dip2px(mapKey.getContext(), bottomPadding + 30),
                DensityUtils.dip2px(mapKey.getContext(), 12.0F),
                0); // left, top, right, bottom.
        mapView.getUiSettings().setLogoMargins(
                0,
                DensityUtils.dip2px(mapKey.getContext(), bottomPadding),
                DensityUtils.dip2px(mapKey.getContext(), 15.0F),
                0); // left, top, right, bottom.
    }

    /**
     * Binds the engine to the location component and builds a request. It then removes
     * locationCallback before re-requesting, so repeated setMyLocationEnabled calls do not
     * register the callback twice. Updates arrive on the main looper, and getLastLocation adds one
     * immediate delivery of the last known fix.
     */
    private void setupLocationUpdates() {

        mapView.getLocationComponent().setLocationEngine(locationEngine);


        LocationEngineRequest request =
                new LocationEngineRequest.Builder(UPDATE_INTERVAL_MS)
                        .setPriority(MapSettings.getPriority(mapKey.getContext()))
                        .setFastestInterval(FASTEST_INTERVAL_MS)
                        .build();


        locationEngine.removeLocationUpdates(locationCallback);
        locationEngine.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        locationEngine.getLastLocation(locationCallback);
    }

    /**
     * Pushes each fix into the location component, which draws the puck, and then forwards it to
     * featureListener. Results without a location are ignored, and so are failures.
     */
    LocationEngineCallback locationCallback =
            new LocationEngineCallback<LocationEngineResult>() {

                @Override
                public void onSuccess(LocationEngineResult result) {
                    if (result.getLastLocation() == null) {
                        return;
                    }
                    if (mapView != null) {
                        if (result.getLastLocation() != null) {
                            mapView.getLocationComponent().forceLocationUpdate(result.getLastLocation());
                            if (featureListener != null)
                                featureListener.onLocationChanged(result.getLastLocation());
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                }
            };

    /**
     * A listener passed before the map and style are ready is discarded rather than kept for
     * later.
     */
    @Override
    public void setFeatureListener(OnLocationChangedListener featureListener) {
        if (mapView == null) return;
        if (style == null) return;
        this.featureListener = featureListener;
    }


    /**
     * Each call adds new click and move listeners without removing earlier ones, so repeated calls
     * stack and every registered listener fires.
     */
    @Override
    public void setMapClickListener(final OnLatLngClickListener listener) {

        if (mapView == null) return;
        if (style == null) return;

        mapView.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(@NonNull com.mapbox.mapboxsdk.geometry.LatLng latLng) {
                com.dorletix.googlemap.model.LatLng ll = new com.dorletix.googlemap.model.LatLng(latLng.getLatitude(), latLng.getLongitude());
                listener.onLatLngClick(ll);

                // Returning false leaves the click unconsumed, so other click listeners on the map
                // still run.
                return false;
            }
        });

        // Every move-gesture update reports null to the same listener, so implementations of
        // onLatLngClick must accept null.
        mapView.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMove(@NonNull com.mapbox.android.gestures.MoveGestureDetector detector) {
                listener.onLatLngClick(null);
            }

            @Override
            public void onMoveBegin(@NonNull com.mapbox.android.gestures.MoveGestureDetector detector) {

            }

            @Override
            public void onMoveEnd(@NonNull com.mapbox.android.gestures.MoveGestureDetector detector) {

            }
        });
    }

    /**
     * ObjMarker instances report their stored obj as the name, and any other marker reports an
     * empty string. Returning false lets the SDK's default marker handling run after the listener.
     */
    @Override
    public void setMarkerClickListener(final OnPlaceSelectedListener listener) {
        if (mapView == null) return;
        if (style == null) return;
        mapView.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                lastClickedMarker = marker;

                if (marker instanceof ObjMarker) {
                    ObjMarker objMarker = (ObjMarker) marker;
                    com.mapbox.mapboxsdk.geometry.LatLng latLng = objMarker.getPosition();
                    listener.onPlaceSelected(new com.dorletix.googlemap.model.LatLng(latLng.getLatitude(), latLng.getLongitude()));
                    listener.onPlaceNameSelected(objMarker.getObj());
                } else {
                    com.mapbox.mapboxsdk.geometry.LatLng latLng = marker.getPosition();
                    listener.onPlaceSelected(new com.dorletix.googlemap.model.LatLng(latLng.getLatitude(), latLng.getLongitude()));
                    listener.onPlaceNameSelected("");
                }

                return false;
            }
        });
    }

    /**
     * Builds an annotation polyline through the points in order, with the given width and color,
     * and records it in annotations for clearMap and setOverlayColor. Returns null when the map is
     * not ready.
     */
    @Override
    public Object addRouteOverlay(List<com.dorletix.googlemap.model.LatLng> points, int width, int color) {

        if (mapView == null) return null;
        if (style == null) return null;

        hideInfoWindow();
        PolylineOptions polylineOptions = new PolylineOptions();
        for (com.dorletix.googlemap.model.LatLng point : points) {
            polylineOptions.add(new com.mapbox.mapboxsdk.geometry.LatLng(point.getLat(), point.getLng()));
        }
        Polyline polyline = mapView.addPolyline(polylineOptions.color(color).width(width));

        annotations.add(polyline);
        return polyline;//adds to map automatically
    }

    /**
     * Removes only what annotations holds; markers and the shared selected-marker layer from
     * addMarker remain.
     */
    @Override
    public void clearMap() {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        for (Object annotation : annotations) {
            if (annotation instanceof Polyline) {
                mapView.removePolyline((Polyline) annotation);
            } else if (annotation instanceof SymbolLayer) {
                style.removeLayer(((SymbolLayer) annotation));
                style.removeSource(((SymbolLayer) annotation).getSourceId());
            }
        }
        annotations.clear();
    }

    /**
     * Draws arrow icons repeated along a line (symbol placement "line", spacing 30) instead of a
     * stroked line. It returns the SymbolLayer so the caller can recolor it or have it cleared.
     */
    @Override
    public Object addPolyline(List<com.dorletix.googlemap.model.LatLng> points, int width, int color) {
        if (mapView == null) return null;
        if (style == null) return null;

        hideInfoWindow();
        List<Point> geoPoints = new ArrayList<>();
        for (com.dorletix.googlemap.model.LatLng point : points) {
            // GeoJSON points take longitude first, which is the reverse of this LatLng's getter
            // order.
            geoPoints.add(Point.fromLngLat(point.getLng(), point.getLat()));
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(
                        LineString.fromLngLats(geoPoints))});

        // The id suffix comes from the current layer count: a style with 40 layers yields source
        // "round_40" and layer "linelayer_40". Adding this layer raises the count, so the next
        // call gets a different id; if getLayers returned null the suffix would be "0".
        List layers = style.getLayers();
        String id = "0";
        if (layers != null) {
            id = "_" + layers.size();
        }

        style.addSource(new GeoJsonSource("round" + id, featureCollection));

        SymbolLayer linelayer = new SymbolLayer("linelayer" + id, "round" + id);
        linelayer.setProperties(
                PropertyFactory.iconImage(getArrowImageName(color)),
                PropertyFactory.symbolPlacement("line"),
                PropertyFactory.symbolSpacing(30f)
        );
        // Inserted below the layer named com.mapbox.annotations.points instead of on top of the
        // stack.
        style.addLayerBelow(linelayer, "com.mapbox.annotations.points");


        annotations.add(linelayer);
        return linelayer;//adds to map automatically
    }

    /**
     * The image name is keyed by the color int. For example, opaque red (0xFFFF0000) gives
     * "ic_poi_arrows_-65536". The image is registered only when `style.getImage` returns null for that
     * name, so each color is added once.
     */
    private String getArrowImageName(int color) {
        String imageName ="ic_poi_arrows_"+color;

        Bitmap bitmap = BitmapUtils.createTintedBitmap(mapKey.getResources(), MapResources.DrawableIds.ic_poi_arrows,color);
        if(style.getImage(imageName)==null)
            style.addImage(imageName, bitmap);
        return imageName;
    }

    /**
     * Steps the zoom in by one level without animation.
     */
    @Override
    public void zoomIn() {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.moveCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Adds a plain Marker rather than an ObjMarker. It is not recorded in markersByPosition, so
     * addMarkerWithInfo never merges into it, and clicking it reports an empty name.
     */
    @Override
    public void addPlaceMarker(com.dorletix.googlemap.model.LatLng position, String name, int drawabledId) {
        if (mapView == null) return;
        if (style == null) return;

        if (position == null) return;

        hideInfoWindow();

        markerPositions.add(position);
        MarkerOptions options = new MarkerOptions();
        Icon icon = IconFactory.getInstance(mapKey.getContext())
                .fromResource(drawabledId);

        options.position(new com.mapbox.mapboxsdk.geometry.LatLng(position.getLat(), position.getLng()))
                .title(name)
                .icon(icon);
        mapView.addMarker(options);
    }


    /**
     * Removes every annotation marker the map returns and clears both tracking collections. Route
     * overlays and the addMarker symbol layer are not touched.
     */
    @Override
    public void removeMarkers() {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        List<Marker> markerList = mapView.getMarkers();
        for (Marker m : markerList) {
            m.remove();
        }
        markerPositions.clear();
        markersByPosition.clear();
    }

    /**
     * Uses the bare drawable as the icon when text is empty or textSize is 0, and otherwise a
     * number marker drawn from text. idStr becomes the marker's obj, which the click listener
     * reports. The marker is not entered in markersByPosition.
     */
    @Override
    public void addInfoMarker(com.dorletix.googlemap.model.LatLng position, String text
            , String title, int drawableId, int textSize, String idStr) {


        if (mapView == null) return;
        if (style == null) return;

        if (position == null) return;

        hideInfoWindow();

        markerPositions.add(position);

        Bitmap bitmap;
        if (TextUtils.isEmpty(text) || textSize == 0) {
            bitmap = BitmapFactory.decodeResource(mapKey.getResources(), drawableId);
        } else {
            bitmap = BitmapUtils.createNumberMarker(mapKey.getResources(), drawableId, text, textSize);
        }

        ObjMarkerOptions options = new ObjMarkerOptions();
        Icon icon = IconFactory.getInstance(mapKey.getContext())
                .fromBitmap(bitmap);

        options
                .obj(idStr)
                .position(new com.mapbox.mapboxsdk.geometry.LatLng(position.getLat(), position.getLng()))
                .title(title)
                .icon(icon);
        ObjMarker marker = (ObjMarker) mapView.addMarker(options);

    }

    /**
     * Merges markers that share a position. If the first call at P has text "3", it creates a
     * marker labeled "3". A second call at an equal P with "5" relabels that same marker "3,5" and
     * redraws its icon with the second call's drawableId and textSize. The first marker's title
     * and obj are kept. Icon update failures are logged, not thrown.
     */
    @Override
    public void addMarkerWithInfo(com.dorletix.googlemap.model.LatLng position, String text, String title, int drawableId, int textSize, String obj) {

        if (mapView == null) return;
        if (style == null) return;
        if (position == null) return;
        hideInfoWindow();
        markerPositions.add(position);
        ObjMarker lastMarkerOnSamePosition = markersByPosition.get(position);
        if (lastMarkerOnSamePosition != null) {

            String markerText = lastMarkerOnSamePosition.getText() + "," + text;
            lastMarkerOnSamePosition.setText(markerText);
            Bitmap bitmap = BitmapUtils.createMultiDigitMarker(mapKey.getResources(), drawableId, markerText, textSize, 3);
            Icon icon = IconFactory.getInstance(mapKey.getContext())
                    .fromBitmap(bitmap);
            try {
                lastMarkerOnSamePosition.setIcon(icon);
            } catch (Exception e) {
                Logger2.e("addMultiMarkerWithText:" + e.getMessage());
            }


        } else {
            Bitmap bitmap = BitmapUtils.createFontNumberMarker(mapKey.getResources(), drawableId, text, textSize, 3);


            ObjMarkerOptions options = new ObjMarkerOptions();
            Icon icon = IconFactory.getInstance(mapKey.getContext())
                    .fromBitmap(bitmap);
            options
                    .obj(obj)
                    .text(text)
                    .position(new com.mapbox.mapboxsdk.geometry.LatLng(position.getLat(), position.getLng()))
                    .title(title)
                    .icon(icon);
            ObjMarker marker = (ObjMarker) mapView.addMarker(options);
            // Only markers created here are registered, so only they can absorb later calls at the
            // same position.
            markersByPosition.put(position, marker);
        }
    }


    @Override
    public void setInfoWindowAdapter(Object adapter) {

        if (mapView == null) return;
        if (style == null) return;

        // `adapter` must be castable to `MapboxMap.InfoWindowAdapter`. Any other type throws `ClassCastException`.
        mapView.setInfoWindowAdapter((MapboxMap.InfoWindowAdapter) adapter);
    }

    /**
     * Indexes into the order returned by getMarkers; an index at or beyond the marker count is
     * ignored.
     */
    @Override
    public void showInfoWindowAt(int position) {
        if (mapView == null) return;
        if (style == null) return;

        List<Marker> markers = mapView.getMarkers();
        if (markers != null && markers.size() > position) {
            mapView.selectMarker(markers.get(position));
        }

    }


    /**
     * Returns the field itself rather than a copy, so later marker additions and removeMarkers are
     * visible through it.
     */
    @Override
    public Set<com.dorletix.googlemap.model.LatLng> getSelectedPoints() {
        return markerPositions;
    }

    /**
     * Draws nothing; it only frames the camera on both points through drawRoute with zero bottom
     * padding.
     */
    @Override
    public void drawLine(com.dorletix.googlemap.model.LatLng origin, com.dorletix.googlemap.model.LatLng destination) {
        if (mapView == null) return;
        if (style == null) return;

        drawRoute(origin, destination, 0);

    }

    /**
     * Clears any padding left by other calls, then eases the center to the target over 500 ms
     * while keeping the current zoom.
     */
    @Override
    public void moveCamera2(com.dorletix.googlemap.model.LatLng center) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.setPadding(0, 0, 0, 0);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new com.mapbox.mapboxsdk.geometry.LatLng(center.getLat(), center.getLng()))
                .build();
        mapView.easeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500);
    }

    /**
     * The zoom argument is used as bottom padding, not as a zoom level. For example, 200 leaves
     * 200 bottom padding, so the target centers in the area above it; the padding stays until
     * another method resets it.
     */
    @Override
    public void moveCameraToZoom(com.dorletix.googlemap.model.LatLng center, int zoom) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.setPadding(0, 0, 0, zoom + 0);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new com.mapbox.mapboxsdk.geometry.LatLng(center.getLat(), center.getLng()))
                .build();
        mapView.easeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500);
    }

    /**
     * The zoom argument becomes the bottom padding for the bounds fit, and the top padding is 0.
     */
    @Override
    public void drawRoute(com.dorletix.googlemap.model.LatLng origin, com.dorletix.googlemap.model.LatLng destination, int zoom) {
        drawRouteWithPadding(origin, destination, 0, zoom);
    }

    /**
     * Equal endpoints would give a zero-size bounds, so that case centers on the origin at fixed
     * zoom 13 instead. origin must be non-null because equals is called on it.
     */
    @Override
    public void drawRouteWithPadding(com.dorletix.googlemap.model.LatLng origin, com.dorletix.googlemap.model.LatLng destination, int topPadding, int bottomPadding) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();

        mapView.setPadding(0, 0, 0, 0);

        boolean isSameLocation = origin.equals(destination);
        if (isSameLocation) {

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new com.mapbox.mapboxsdk.geometry.LatLng(origin.getLat(), origin
                            .getLng()))
                    .zoom(13)
                    .build();
            animateCamera(cameraPosition);

        } else {

            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(new com.mapbox.mapboxsdk.geometry.LatLng(origin.getLat(), origin.getLng()))
                    .include(new com.mapbox.mapboxsdk.geometry.LatLng(destination.getLat(), destination.getLng()))
                    .build();

            animateToBounds(topPadding, bottomPadding, latLngBounds);
        }
    }

    /**
     * Frames the points with no top padding and no bottom padding.
     */
    @Override
    public void addPoints(Set<com.dorletix.googlemap.model.LatLng> points) {
        addPointsWithZoom(points, 0);
    }

    /**
     * zoom is handed to fitBounds as bottom padding.
     */
    @Override
    public void addPointsWithZoom(Set<com.dorletix.googlemap.model.LatLng> points, int zoom) {
        fitBounds(points, 0, zoom);
    }

    /**
     * Two or more points are fitted as bounds, and exactly one point is centered at zoom 13. An
     * empty set only hides the info window and resets padding, without moving the camera.
     */
    @Override
    public void fitBounds(Set<com.dorletix.googlemap.model.LatLng> points, int topPadding, int bottomPadding) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.setPadding(0, 0, 0, 0);
        if (points.size() > 1) {
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            for (com.dorletix.googlemap.model.LatLng point : points) {
                latLngBoundsBuilder.include(new com.mapbox.mapboxsdk.geometry.LatLng(point.getLat(), point.getLng()));
            }
            animateToBounds(topPadding, bottomPadding, latLngBoundsBuilder.build());

        } else if (points.size() == 1) {

            com.dorletix.googlemap.model.LatLng latLng = null;
            Iterator<com.dorletix.googlemap.model.LatLng> it = points.iterator();
            if (it.hasNext()) {
                latLng = it.next();
            }

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()))
                    .zoom(13)
                    .build();
            animateCamera(cameraPosition);
        }
    }


    /**
     * Draws no arc; it frames origin and destination with zoom as extra bottom padding, the same
     * as drawRoute for distinct points.
     */
    @Override
    public void drawArc(com.dorletix.googlemap.model.LatLng origin, com.dorletix.googlemap.model.LatLng destination, int zoom) {

        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        mapView.setPadding(0, 0, 0, 0);

        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new com.mapbox.mapboxsdk.geometry.LatLng(origin.getLat(), origin.getLng()))
                .include(new com.mapbox.mapboxsdk.geometry.LatLng(destination.getLat(), destination.getLng()))
                .build();

        animateToBounds(0, zoom, latLngBounds);

    }

    /**
     * The lambda writes through a one-element array because a captured local cannot be assigned.
     * grant[0] is read right after subscribe returns, so the last known location is returned only
     * when the permission result was delivered during that call; otherwise a toast is shown and
     * null is returned.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Location getCurrentLocation() {

        if (mapView == null) return null;
        if (style == null) return null;
        boolean grant[] = new boolean[]{false};
        new RxPermissions((Activity) mapKey.getContext())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(b -> grant[0] = b);
        if (grant[0]) {

            return mapView.getLocationComponent().getLastKnownLocation();
        } else {
            ToastUtils.showShortToast("抱歉，app需要开启GPS定位功能才能正常使用");
            return null;
        }

    }

    @Override
    public void setOverlayColor(Object object, int color) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
        // Polylines get `color` as their color, and symbol layers are
        // re-pointed to an arrow image tinted with it. Any other object must be a `List`, whose
        // elements are handled recursively. Other types throw `ClassCastException`.
        if (object instanceof Polyline) {
            ((Polyline) object).setColor(color);
        } else if (object instanceof SymbolLayer) {
            ((SymbolLayer) object).setProperties(PropertyFactory.iconImage(getArrowImageName(color)));
        } else {
            // Lists may nest, because each element goes back through this same method.
            for (Object innerObj : ((List<?>) object)) {
                setOverlayColor(innerObj, color);
            }
        }
    }

    /**
     * Activates the location component with the loaded style on every call. Camera mode NONE means
     * fixes do not move the camera. Location updates are restarted even when enable is false; only
     * the component's visibility follows the flag.
     */
    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();

        // Get an instance of the component
        LocationComponent locationComponent = mapView.getLocationComponent();

// Activate with a built LocationComponentActivationOptions object
        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions
                        .builder(mapKey.getContext(), style)
                        .build()
        );

// Enable to make component visible
        locationComponent.setLocationComponentEnabled(enable);

// Set the component's camera mode
        locationComponent.setCameraMode(CameraMode.NONE);

// Set the component's render mode
        locationComponent.setRenderMode(RenderMode.COMPASS);
        setupLocationUpdates();
    }

    /**
     * Stops any camera tracking and animates the tilt back to 0 over 300 ms.
     */
    @Override
    public void onPause() {
        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();
            mapView.getLocationComponent().setCameraMode(CameraMode.NONE);

        animateCamera(new CameraPosition.Builder().tilt(
                0
        ).build());

    }


    /**
     * Asks for permission again and, once it is granted, centers on the last known fix at zoom 15
     * or closer with no tilt.
     */
    @Override
    public void onResume() {

        if (mapView == null) return;
        if (style == null) return;
        new RxPermissions((Activity) mapKey.getContext())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> centerOnLocation(granted));


    }

    /**
     * Does nothing more than hide the info window when the location component has no last known
     * location.
     */
    private void centerOnLocation(Boolean granted) {
        if (granted) {
            hideInfoWindow();
            Location lastLocation = mapView.getLocationComponent().getLastKnownLocation();
            if (lastLocation != null) {
                showInfoWindow2(new com.dorletix.googlemap.model.LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()));
            }
        } else {
            ToastUtils.showShortToast("抱歉，app需要开启GPS定位功能才能正常使用");
        }
    }

    /**
     * Every caller gets the same 300 ms animation.
     */
    private void animateCamera(CameraPosition too) {
        mapView.animateCamera(CameraUpdateFactory.newCameraPosition(too), 300);

    }

    /**
     * Each side gets a base padding of 150, and the caller's values are added to the top and
     * bottom. For example, topPadding 0 and bottomPadding 200 give left 150, top 150, right 150,
     * bottom 350.
     */
    private void animateToBounds(final int topPadding, final int bottomPadding, LatLngBounds latLngBounds) {
        int default_zoom = 150;
        mapView.animateCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, default_zoom, default_zoom + topPadding, default_zoom, default_zoom + bottomPadding),300
        );


    }

    /**
     * Tears nothing down: it requests permission and, once granted, zooms to the last fix through
     * setCenter. Teardown happens in destroyMapView.
     */
    @Override
    public void onDestroy() {
        if (mapView == null) return;
        if (style == null) return;

        new RxPermissions((Activity) mapKey.getContext())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> zoomOnLocation(granted));

    }

    /**
     * Does nothing more than hide the info window when no fix is known, the same as
     * centerOnLocation.
     */
    private void zoomOnLocation(Boolean granted) {
        if (granted) {
            hideInfoWindow();
            Location lastLocation = mapView.getLocationComponent().getLastKnownLocation();
            if (lastLocation != null) {
                setCenter(new com.dorletix.googlemap.model.LatLng(lastLocation.getLatitude(), lastLocation
                        .getLongitude()));
            }
        } else {
            ToastUtils.showShortToast("抱歉，app需要开启GPS定位功能才能正常使用");
        }
    }

    /**
     * Has no readiness check, so it needs mapView to be set. The zoom is only raised, never
     * lowered: from 12 the camera goes to 17, while at 18 it stays at 18. Tilt is set to 30 and
     * the animation lasts 3000 ms.
     */
    @Override
    public void setCenter(final com.dorletix.googlemap.model.LatLng center) {
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(new com.mapbox.mapboxsdk.geometry.LatLng(center.getLat(), center.getLng()));
        if (mapView.getCameraPosition().zoom < 17) {
            builder.zoom(17);
        }

        builder.tilt(
                30
        );

        mapView.animateCamera(
                CameraUpdateFactory.newCameraPosition(builder.build()), 3000
        );
    }


    /**
     * Moves the camera only and opens no info window. The zoom is raised to at least 15 and the
     * tilt is flattened to 0, over 3000 ms.
     */
    @Override
    public void showInfoWindow2(com.dorletix.googlemap.model.LatLng center) {
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(new com.mapbox.mapboxsdk.geometry.LatLng(center.getLat(), center.getLng()));

        if (mapView.getCameraPosition().zoom < 15) {
            builder.zoom(15);
        }

        builder.tilt(
                0
        );

        mapView.animateCamera(
                CameraUpdateFactory.newCameraPosition(builder.build()), 3000
        );
    }

    /**
     * All points go into one shared source, "selected-marker", drawn by one layer, so each call
     * replaces the points of the previous call. The image id combines the drawable, title and text
     * size: drawableId 7, title "A" and size 12 give "marker-image-7-A-12". Each image is decoded
     * and registered only the first time its id is seen.
     */
    @Override
    public void addMarker(int drawableId, String title, int textSize, int textColor, com.dorletix.googlemap.model.LatLng... points) {


        if (mapView == null) return;
        if (style == null) return;

        hideInfoWindow();

        if (TextUtils.isEmpty(title)) title = "";
        String imageId = "marker-image-" + drawableId + "-" + title + "-" + textSize;

        if (style.getImage(imageId) == null) {
            Bitmap bitmap;
            if (TextUtils.isEmpty(title) || textSize == 0) {
                bitmap = BitmapFactory.decodeResource(mapKey.getResources(), drawableId);
            } else {
                bitmap = BitmapUtils.createFontNumberMarker(mapKey.getResources(), drawableId, title, textSize, textColor);
            }
            style.addImage(imageId, bitmap);
        }

        SymbolLayer selectedLineLayer = (SymbolLayer) style.getLayer("selected-marker-layer");
        if (selectedLineLayer == null) {
            FeatureCollection emptyFeatureCollection = FeatureCollection.fromFeatures(new Feature[]{});

            GeoJsonSource selectedTextSource = new GeoJsonSource("selected-marker", emptyFeatureCollection);
            // The icon name set here is replaced at once by the setProperties call below, which
            // applies the image for this call.
            selectedLineLayer = new SymbolLayer("selected-marker-layer", "selected-marker")
                    .withProperties(
                            PropertyFactory.iconImage("marker-image-" + drawableId)
                    );
            style.addSource(selectedTextSource);
            style.addLayer(selectedLineLayer);
        }

        selectedLineLayer.setProperties(
                PropertyFactory.iconImage(imageId)
        );

        List<Feature> featureList = new ArrayList<>();
        for (com.dorletix.googlemap.model.LatLng point : points) {
            featureList.add(Feature.fromGeometry(Point.fromLngLat(point.getLng(), point.getLat())));
        }

        FeatureCollection selectedDrawnLineFeatureCollection = FeatureCollection.fromFeatures(featureList);

        GeoJsonSource selectedDrawnLineSource = (GeoJsonSource) style.getSource("selected-marker");
        if (selectedDrawnLineSource != null) {
            selectedDrawnLineSource.setGeoJson(selectedDrawnLineFeatureCollection);
        }

        // Animating from 1 to 1 sets the icon size back to full, undoing the size 0 that onStart
        // may have left on the layer.
        ValueAnimator selectedLineAnimator = new ValueAnimator();
        selectedLineAnimator.setObjectValues(1f, 1f);
        selectedLineAnimator.setDuration(30);
        final SymbolLayer finalSelectedLineLayer = selectedLineLayer;
        selectedLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                finalSelectedLineLayer.setProperties(
                        PropertyFactory.iconSize((float) valueAnimator.getAnimatedValue())
                );

            }
        });
        selectedLineAnimator.start();

        highlightShown = true;
    }

    /**
     * Runs only after addMarker has shown the layer. With a duration of 0 the animator goes
     * straight to its end value, so the icons are set to size 0 and hidden until the next
     * addMarker call.
     */
    @Override
    public void onStart() {
        if (style == null) return;
        if (mapView == null) return;

        hideInfoWindow();

        final SymbolLayer finalSelectedLineLayer = (SymbolLayer) style.getLayer("selected-marker-layer");
        if (finalSelectedLineLayer != null && highlightShown) {
            ValueAnimator selectedLineAnimator = new ValueAnimator();
            selectedLineAnimator.setObjectValues(1.5f, 0f);
            selectedLineAnimator.setDuration(0 * 35);
            selectedLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    finalSelectedLineLayer.setProperties(
                            PropertyFactory.iconSize((float) valueAnimator.getAnimatedValue())
                    );
                }
            });
            selectedLineAnimator.start();
            highlightShown = false;
        }
    }

    /**
     * Forwards the lifecycle event to the MapView held in mapKey; the other map-view lifecycle
     * methods below do the same for their events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedState) {
        if (mapKey == null) return;
        mapKey.onCreate(savedState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startMapView() {
        if (mapKey == null) return;
        mapKey.onStart();
    }

    /**
     * Exceptions from mapKey are discarded here, the same as in stopMapView and destroyMapView.
     */
    @Override
    public void pauseMapView() {
        if (mapKey == null) return;
        // Exceptions from `mapKey` are swallowed here, and likewise in `stopMapView` and
        // `destroyMapView`.
        try {
            mapKey.onPause();
        } catch (Exception e) {

        }
    }

    @Override
    public void stopMapView() {
        if (mapKey == null) return;
        try {
            mapKey.onStop();
        } catch (Exception e) {

        }
    }

    /**
     * Location updates are removed before the mapKey check, so they stop even when mapKey is null.
     */
    @Override
    public void destroyMapView() {
        if (locationEngine != null) locationEngine.removeLocationUpdates(locationCallback);
        if (mapKey == null) return;
        try {
            mapKey.onDestroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void resumeMapView() {
        if (mapKey == null) return;
        mapKey.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mapKey == null) return;
        mapKey.onSaveInstanceState(outState);

    }

    @Override
    public void onSourceChanged(String sourceId, OnCompleteCallback onCompleteCallback) {
    }

    /**
     * Returns null rather than the MapView held in mapKey.
     */
    @Override
    public View getMapView() {
        return null;
    }

    /**
     * Only the info window of the marker clicked last is hidden; a marker selected through
     * showInfoWindowAt is not recorded here.
     */
    private void hideInfoWindow() {
        if (lastClickedMarker != null) {
            lastClickedMarker.hideInfoWindow();
        }
    }


}
