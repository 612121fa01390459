package com.dorletix.android.libshijiebang.floatGuide;

import android.content.Context;
import android.graphics.Path;

/**
 * One element drawn by FloatGuideView: type 0 a highlighted area (path, or a circle at
 * locations {x, y, radius}), 1 the text resId at {x, y, width[, textSize]}, 2 the image resId at
 * {left, top[, right, bottom]}. A tap inside clickLocations {left, top, right, bottom} calls
 * clickListener.
 */
public class FloatGuideElement {

    public static final int TYPE_AREA = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public interface OnClickListener {
        void onClick(Context context);
    }

    public int type;
    public Path path;
    public int[] locations;
    public int resId;
    public int[] clickLocations;
    public OnClickListener clickListener;
}
