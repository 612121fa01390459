package com.dorletix.android.imagemap;

import android.graphics.Matrix;

/**
 * Position of the image in the view: the image is scaled by zoom, then its top-left corner is
 * placed at (x, y) in view pixels.
 */
public class ImageMapCamera {

    private float x;
    private float y;
    private float zoom = 1f;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZoom() {
        return zoom;
    }

    /** Moves the image by (dx, dy) view pixels. */
    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /** Sets the zoom keeping the image point under the view point (pivotX, pivotY) in place. */
    public void zoomTo(float zoom, float pivotX, float pivotY) {
        float factor = zoom / this.zoom;
        x = pivotX - (pivotX - x) * factor;
        y = pivotY - (pivotY - y) * factor;
        this.zoom = zoom;
    }

    public void set(float x, float y, float zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public void set(ImageMapCamera other) {
        set(other.x, other.y, other.zoom);
    }

    public ImageMapCamera copy() {
        ImageMapCamera copy = new ImageMapCamera();
        copy.set(this);
        return copy;
    }

    /** Writes this position into the matrix that maps image points to view points. */
    public void toMatrix(Matrix matrix) {
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageMapCamera)) {
            return false;
        }
        ImageMapCamera other = (ImageMapCamera) o;
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0
                && Float.compare(zoom, other.zoom) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(zoom);
    }

    @Override
    public String toString() {
        return "ImageMapCamera{x=" + x + ", y=" + y + ", zoom=" + zoom + "}";
    }
}
