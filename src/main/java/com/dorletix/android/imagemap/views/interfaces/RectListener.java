package com.dorletix.android.imagemap.views.interfaces;

import android.graphics.RectF;
import android.support.annotation.Nullable;

/** Listener for any view that supports applying a rect */
public interface RectListener {

    /** Applies rect */
    public void applyRect(@Nullable RectF rect);

}
