/*
 * Switches the target view's layer type around an SVG load: software when the PictureDrawable is
 * ready, none on failure, which is also reported to the callback. Both methods return false so
 * Glide still handles the target itself. The target must be an ImageViewTarget, or the casts throw
 * ClassCastException.
 */
package com.dorletix.googlemap.imagemap;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgRequestListener implements RequestListener<PictureDrawable> {

    LoadCallback callback;

    public SvgRequestListener(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageView) ((ImageViewTarget) target).getView()).setLayerType(ImageView.LAYER_TYPE_NONE, null);
        // The callback is null until SvgMapLoader.loadSvg sets it.
        if (callback != null) {
            callback.onError(e);
        }

        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageView) ((ImageViewTarget) target).getView()).setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        return false;
    }
}
