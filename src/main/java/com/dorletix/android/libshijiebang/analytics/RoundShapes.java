/*
 * Builds a solid-color ShapeDrawable with all four corners rounded by 15 dp, converted to pixels
 * for the given context.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.dorletix.android.common.utils.DensityUtils;

public class RoundShapes {

    public static ShapeDrawable createRoundedDrawable(Context context, int color) {
        int roundPx = DensityUtils.dpToPx(context, 15);
        // RoundRectShape takes eight values, an x and a y radius for each corner, so every corner
        // gets the same radius.
        float[] outerR = new float[] { roundPx, roundPx, roundPx, roundPx, roundPx,
                roundPx, roundPx, roundPx };
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

}
