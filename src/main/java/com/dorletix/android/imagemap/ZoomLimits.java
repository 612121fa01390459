package com.dorletix.android.imagemap;

/**
 * Zoom range of the image: the smallest zoom shows the whole image inside the viewport, the
 * largest is that zoom times {@link Settings#getMaxOverScale()}. Without known sizes both are 1.
 */
public class ZoomLimits {

    private final Settings settings;

    public ZoomLimits(Settings settings) {
        this.settings = settings;
    }

    public float getMinZoom(ImageMapCamera camera) {
        if (!settings.hasImageSize() || !settings.hasViewportSize()) {
            return 1f;
        }
        return Math.min((float) settings.getViewportWidth() / settings.getImageWidth(),
                (float) settings.getViewportHeight() / settings.getImageHeight());
    }

    public float getMaxZoom(ImageMapCamera camera) {
        float min = getMinZoom(camera);
        return Math.max(min, min * settings.getMaxOverScale());
    }

    /** Returns the zoom brought into [min, max]. */
    public float restrict(float zoom, ImageMapCamera camera) {
        return Math.max(getMinZoom(camera), Math.min(zoom, getMaxZoom(camera)));
    }
}
