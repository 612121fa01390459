/*
 * Wraps an ImageMapView to load an SVG from a URL through Glide as a PictureDrawable, with disk
 * caching off. On success the drawable is set on the view and the LoadCallback's onSuccess runs;
 * failures reach onError through SvgRequestListener. The marker and controller methods delegate to
 * the view, and pause/resume act on Glide requests for the view's context.
 */
package com.dorletix.googlemap.imagemap;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.dorletix.android.imagemap.ImageGestureController;

import java.util.List;

public class SvgMapLoader {

    private ImageMapView imageMapView;
    private LoadCallback listener;
    private RequestBuilder<PictureDrawable> requestBuilder;
    private SvgRequestListener requestListener;

    public SvgMapLoader(ImageMapView imageMapView) {
        this.imageMapView = imageMapView;
        // The callback is still null here; loadSvg fills it in before each load.
        requestListener = new SvgRequestListener(listener);
        requestBuilder = Glide.with(imageMapView.getContext())
                .as(PictureDrawable.class)
                .listener(requestListener);
    }

    public void addMarker(@NonNull Marker marker) {
        imageMapView.addMarker(marker);
    }

    public List<Marker> getMarkers() {
        return imageMapView.getMarkers();
    }

    public List<Marker> getInfoWindows() {
        return imageMapView.getInfoWindows();
    }

    public ImageGestureController getController() {
        return imageMapView.getController();
    }

    public ImageMapView getImageMapView() {
        return imageMapView;
    }

    public void loadSvg(String url, LoadCallback listener) {
        this.listener = listener;
        // the request listener was created before any callback was known
        requestListener.callback = listener;
        Uri uri = Uri.parse(url);
        // The loaded SVG is not written to Glide's disk cache.
        RequestOptions baseOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);

        requestBuilder.apply(baseOptions)
                .load(uri)
                .into(new ImageViewTarget<PictureDrawable>(imageMapView) {
                    @Override
                    protected void setResource(@Nullable PictureDrawable drawable) {
                        // Runs when Glide delivers the drawable, after SvgRequestListener has set
                        // the software layer.
                        imageMapView.setImageDrawable(drawable);
                        if (SvgMapLoader.this.listener != null) {
                            SvgMapLoader.this.listener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Any exception from Glide is dropped, so pausing never throws.
     */
    public void pauseRequests() {
        try {
            Glide.with(imageMapView.getContext()).pauseRequests();
        } catch (Exception ignore) {

        }
    }

    /**
     * Exceptions are dropped here as in pauseRequests.
     */
    public void resumeRequests() {
        try {
            Glide.with(imageMapView.getContext()).resumeRequests();
        } catch (Exception ignore) {

        }
    }
}
