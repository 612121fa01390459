/*
 * Implements the map controller on an SVG image map. setup wraps the ImageMapView in an
 * SvgMapLoader, sets the background and the over-scale limit, and reports ready; loadImage then
 * loads the SVG. Coordinates here are image coordinates carried in the app's LatLng, with latitude
 * as x and longitude as y. Only zoom steps, an animated pan, info markers, marker clicks, marker
 * removal and request pause and resume act on the map; the other controller methods do nothing or
 * return null. moveCamera2 and pauseMapView share the animator field, and pendingOffset carries
 * pan progress between animation frames.
 */
package com.dorletix.googlemap.map.amap;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.imagemap.ImageMapCamera;
import com.dorletix.googlemap.util.BitmapUtils;
import com.dorletix.googlemap.util.FloatArrayEvaluator;
import com.dorletix.googlemap.imagemap.ImageMapView;
import com.dorletix.googlemap.imagemap.LoadCallback;
import com.dorletix.googlemap.imagemap.Marker;
import com.dorletix.googlemap.imagemap.MarkerClickListener;
import com.dorletix.googlemap.imagemap.SvgMapLoader;
import com.dorletix.googlemap.map.BaseMapController;
import com.dorletix.googlemap.map.OnCompleteCallback;
import com.dorletix.googlemap.map.OnLatLngClickListener;
import com.dorletix.googlemap.map.OnLocationChangedListener;
import com.dorletix.googlemap.map.OnMapReadyListener;
import com.dorletix.googlemap.map.OnPlaceSelectedListener;
import com.dorletix.googlemap.model.LatLng;

import java.util.List;
import java.util.Set;

public class ImageMapImpl extends BaseMapController<SvgMapLoader, ImageMapView> {

    public ImageMapImpl(ImageMapView mapKey) {
        super(mapKey);
    }

    /**
     * Last source passed to loadImage.
     */
    private String dataSource;//图片信息

    @Override
    public void setup(OnMapReadyListener callback) {
        super.setup(callback);
        // Every later call goes through this loader, so setup must come first.
        mapView = new SvgMapLoader(mapKey);
        mapView.getImageMapView().setBackgroundColor(Color.parseColor("#f3f1e8"));
        mapView.getController().getScaleSettings().setMaxOverScale(4f);

        callback.onMapReady(this);
    }

    @Override
    public void loadImage(String src, final OnCompleteCallback onCompleteCallback) {
        this.dataSource = src;


        // onComplete runs only on success. On error the caller's callback is never called; the
        // failure is logged and shown as a short toast instead.
        this.mapView.loadSvg(this.dataSource, new LoadCallback() {
            @Override
            public void onSuccess() {
                onCompleteCallback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                onLoadError(e);
            }
        });
    }

    private void onLoadError(Exception e) {
        Logger2.e("ImageMapImpl loadError" + e.getMessage());
        ToastUtils.showShortToast("加载出错，请稍后重试");
    }

    @Override
    public Object addRouteOverlay(List<LatLng> list, int width, int color) {
        return null;
    }

    @Override
    public Object addPolyline(List<LatLng> list, int width, int color) {
        return null;
    }

    @Override
    public void clearMap() {
    }

    @Override
    public void applyBottomPadding(int bottomPadding) {
    }

    @Override
    public void addMarker(int resId, String letter, int zoom, int index, LatLng... lls) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setMapClickListener(OnLatLngClickListener listener) {

    }

    @Override
    public void setLocationListener(OnLocationChangedListener listener) {

    }

    @Override
    public void setMarkerClickListener(final OnPlaceSelectedListener listener) {
        this.mapView.getImageMapView().setOnMarkerClickListener(new MarkerClickListener() {
            @Override
            public void onMarkerClick(Marker marker) {
                // Only the marker key (the type given to addInfoMarker) is passed on. No position
                // is reported.
                listener.onPlaceNameSelected(marker.getKey());
            }
        });
    }

    @Override
    public void zoomInOneStep() {
        float targetZoom = computeZoomStep("IN");
        // The zoom is centred on the middle of the view, and refresh redraws with the new camera.
        this.mapView.getController().getCamera().zoomTo(targetZoom, mapKey.getWidth() / 2, mapKey.getHeight() / 2);
        this.mapView.getController().refresh();
    }

    @Override
    public void zoomOutOneStep() {
        float targetZoom = computeZoomStep("OUT");
        this.mapView.getController().getCamera().zoomTo(targetZoom, mapKey.getWidth() / 2, mapKey.getHeight() / 2);
        this.mapView.getController().refresh();
    }

    /**
     * Number of equal bands the allowed zoom range is split into for button zooming.
     */
    private static final int ZOOM_STEPS = 5;

    /**
     * Snaps to the next band edge. With min 1 and max 6 the step is 1, so IN from 2.5 returns 3
     * and OUT from 3 returns 2. Each band test is half-open in the stepping direction, so IN from
     * exactly 3 goes to 4. A zoom outside every band, including one already at a limit, falls
     * through to min or max. Any argument other than OUT counts as IN.
     */
    private float computeZoomStep(String zoom) {
        ImageMapCamera camera = this.mapView.getController().getCamera();
        float currentZoom = this.mapView.getController().getCamera().getZoom();
        float minZoom = this.mapView.getController().getZoomLimits().getMinZoom(camera);
        float maxZoom = this.mapView.getController().getZoomLimits().getMaxZoom(camera);
        float zoomRange = maxZoom - minZoom;
        float zoomStep = zoomRange / ZOOM_STEPS;

        for (int i = 0; i < ZOOM_STEPS; i++) {
            float lowerPoint = minZoom + i * zoomStep;
            float upperPoint = minZoom + (i + 1) * zoomStep;

            if ("OUT".equals(zoom)) {
                if (currentZoom > lowerPoint && currentZoom <= upperPoint) {
                    return lowerPoint;
                }
            } else {
                if (currentZoom >= lowerPoint && currentZoom < upperPoint) {
                    return upperPoint;
                }
            }
        }

        if ("OUT".equals(zoom)) {
            return minZoom;
        } else {
            return maxZoom;
        }
    }

    @Override
    public void showInfoWindowAt(int index) {
    }

    @Override
    public void drawLine(LatLng from, LatLng to) {
    }

    @Override
    public void moveCamera2(LatLng ll) {
        float[] newPoints = new float[2];
        float[] imagePoint = new float[2];
        float[] endPoint = new float[2];
        // Image coordinates: latitude is x and longitude is y.
        imagePoint[0] = (float) ll.getLat();
        imagePoint[1] = (float) ll.getLng();
        endPoint[0] = mapKey.getWidth() / 2;
        // The target is centred horizontally and placed at the middle of the height left after 140
        // dp is taken away. If 140 dp is 420 pixels, a 1920 pixel tall view gives (1920 - 420) / 2
        // = 750.
        endPoint[1] = (mapKey.getHeight() - DensityUtils.dipToPx(mapKey.getContext(), 140)) / 2;

        // Maps the image point through the view's current matrix to its screen position, which is
        // where the animation starts.
        mapKey.getImageMatrix().mapPoints(newPoints, imagePoint);
        // A running pan is cancelled and its offset reset, since the new animation starts from the
        // camera's current state.
        if (animator != null) {
            animator.cancel();
        }
        pendingOffset[0] = 0;
        pendingOffset[1] = 0;
        animator = ValueAnimator.ofObject(new FloatArrayEvaluator(),
                newPoints, endPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] p = (float[]) animation.getAnimatedValue();
                // The evaluator yields the total offset from the start, so subtracting what
                // earlier frames applied translates by this frame's delta only. Example: from
                // (100, 200) to (540, 800), a frame at (320, 500) translates by (220, 300), and
                // the final frame by another (220, 300).
                mapView.getController().getCamera().translate(p[0] - newPoints[0] - pendingOffset[0],
                        p[1] - newPoints[1] - pendingOffset[1]);
                mapView.getController().refresh();
                pendingOffset[0] = p[0] - newPoints[0];
                pendingOffset[1] = p[1] - newPoints[1];
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Offset already applied by the current pan, shared between frames of the animator.
     */
    float[] pendingOffset = new float[2];

    @Override
    public void moveCameraToZoom(LatLng ll, int zoom) {

    }

    @Override
    public void drawRoute(LatLng from, LatLng to, int zoom) {
    }

    @Override
    public void drawRouteWithPadding(LatLng from, LatLng to, int start, int end) {
    }

    /**
     * Pan animation from moveCamera2, cancelled by a new pan or by pauseMapView.
     */
    ValueAnimator animator;

    @Override
    public void addPoints(Set<LatLng> latLngs) {
    }

    @Override
    public void addPointsWithZoom(Set<LatLng> latLngs, int zoom) {
    }

    @Override
    public void fitBounds(Set<LatLng> points, int top, int bottom) {

    }

    @Override
    public void drawArc(LatLng from, LatLng to, int zoom) {
    }

    @Override
    public Location getCurrentLocation() {
        return null;
    }

    @Override
    public void setOverlayColor(Object overlays, int color) {
    }

    @Override
    public Set<LatLng> getSelectedPoints() {
        return null;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {

    }

    @Override
    public void addPlaceMarker(LatLng ll, String type, int resId) {

    }

    @Override
    public void removeMarkers() {
        // Clears markers and info windows, then asks for a redraw. postInvalidate may be called
        // off the UI thread.
        this.mapView.getMarkers().clear();
        this.mapView.getInfoWindows().clear();
        this.mapView.getImageMapView().postInvalidate();
    }

    @Override
    public void addInfoMarker(LatLng ll, String id, String addr, int iconId, int zoom, String type) {
        // Builds the same kind of numbered icon as the AMap version, wrapped as a drawable.
        BitmapDrawable drawable = new BitmapDrawable(mapKey.getResources(), BitmapUtils.createNumberMarker(mapKey.getResources(), iconId, id, zoom));
        // The key is the type, which the click listener reports. The position coordinates are
        // truncated to whole image units, and the anchor is offset by 50 dp in its second
        // coordinate.
        Marker marker = new Marker().setTitle(addr).setKey(type)
                .setIcon(drawable)
                .setMode(Marker.Mode.PIN)
                .setPosition((int) ll.getLat(), (int) ll.getLng())
                .setGravity(Gravity.CENTER)
                .setAnchor(0, DensityUtils.dipToPx(mapKey.getContext(), 50));
        mapView.addMarker(marker);
    }

    @Override
    public void addMarkerWithInfo(LatLng ll, String id, String addr, int iconId, int startInfo, String type) {

    }

    @Override
    public void setInfoWindowAdapter(Object adapter) {

    }

    @Override
    public void showInfoWindow2(LatLng ll) {

    }

    @Override
    public View getMapView() {
        // Returns the image view that draws the map.
        return mapView.getImageMapView();
    }

    @Override
    public void setCenter(LatLng center) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void closeInfoWindow() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void resumeMapView() {
        // Resumes image requests (MapView.onResume slot). pauseMapView pauses them.
        mapView.resumeRequests();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void pauseMapView() {
        // Stops any camera animation from moveCamera2 before pausing requests.
        if (animator != null) {
            animator.cancel();
        }
        mapView.pauseRequests();
    }

    @Override
    public void startMapView() {

    }

    @Override
    public void zoomIn() {
    }

    @Override
    public void zoomOut() {
    }
}
