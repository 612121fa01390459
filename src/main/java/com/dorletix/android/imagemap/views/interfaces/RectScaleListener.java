package com.dorletix.android.imagemap.views.interfaces;

import android.graphics.RectF;
import android.support.annotation.Nullable;

/** Listener for any view that supports applying a rect together with a scale value */
public interface RectScaleListener {

    /** Applies rect with the given value */
    public void applyRectScaled(@Nullable RectF rect, float baseAlpha);

}
