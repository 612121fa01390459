package com.dorletix.android.imagemap.utils;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A drawing layer of a view: while a rect is applied, drawing between {@link #save} and
 * {@link #restore} is clipped to that rect and, for a scale other than 0 or 1, scaled about its
 * centre. With no rect the canvas is left alone.
 */
public class ImageLayer {

    private final View view;
    private final RectF rect = new RectF();
    private boolean hasRect;
    private float scale;
    private boolean saved;

    public ImageLayer(View view) {
        this.view = view;
    }

    /** Applies the rect (null removes it) and the scale, and redraws the view. */
    public void applyRectScaled(@Nullable RectF rect, float scale) {
        hasRect = rect != null;
        if (hasRect) {
            this.rect.set(rect);
        }
        this.scale = scale;
        view.invalidate();
    }

    public void save(Canvas canvas) {
        saved = hasRect;
        if (!saved) {
            return;
        }
        canvas.save();
        canvas.clipRect(rect);
        if (scale != 0f && scale != 1f) {
            canvas.scale(scale, scale, rect.centerX(), rect.centerY());
        }
    }

    public void restore(Canvas canvas) {
        if (saved) {
            canvas.restore();
            saved = false;
        }
    }
}
