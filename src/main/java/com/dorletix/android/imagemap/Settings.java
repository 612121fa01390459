package com.dorletix.android.imagemap;

/**
 * Sizes the gesture engine works with: the viewport (view size without padding) and the image
 * (intrinsic drawable size), plus how far the image may be zoomed beyond fitting the viewport.
 */
public class Settings {

    /** Default for {@link #setMaxOverScale}: up to twice the zoom that fits the image. */
    public static final float DEFAULT_MAX_OVER_SCALE = 2f;

    private int viewportWidth;
    private int viewportHeight;
    private int imageWidth;
    private int imageHeight;
    private float maxOverScale = DEFAULT_MAX_OVER_SCALE;

    public Settings setViewport(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
        return this;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public Settings setImage(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        return this;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public boolean hasViewportSize() {
        return viewportWidth > 0 && viewportHeight > 0;
    }

    public boolean hasImageSize() {
        return imageWidth > 0 && imageHeight > 0;
    }

    /** Max zoom as a multiple of the zoom at which the whole image fits the viewport. */
    public Settings setMaxOverScale(float maxOverScale) {
        this.maxOverScale = maxOverScale;
        return this;
    }

    public float getMaxOverScale() {
        return maxOverScale;
    }
}
