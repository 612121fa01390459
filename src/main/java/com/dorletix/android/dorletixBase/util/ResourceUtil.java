/*
 * Static access to the app's Resources through AppContext's context, so callers need no Context of
 * their own. The short names getString, getColor, getDimen and getResources forward to the
 * numbered methods. Those all read getResources2, except getDrawable2, which fetches the same
 * Resources directly.
 */
package com.dorletix.android.dorletixBase.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dorletix.android.common.utils.AppContext;

public class ResourceUtil {


    public static String getString2(int stringId) {
        return getResources2().getString(stringId);
    }

    public static int getColor5(int colorId) {
        return getResources2().getColor(colorId);
    }

    public static String[] getStringArray2(int arrayId) {
        return getResources2().getStringArray(arrayId);
    }

    public static int getDimensionPixelSize2(int resId) {
        // The dimension is converted for the screen density and rounded to whole pixels.
        return getResources2().getDimensionPixelSize(resId);
    }

    public static Resources getResources2() {
        return AppContext.getContext().getResources();
    }

    public static String getString(int stringId) { return getString2(stringId); }
    public static int getColor(int colorId) { return getColor5(colorId); }
    public static int getDimen(int resId) { return getDimensionPixelSize2(resId); }
    public static Resources getResources() { return getResources2(); }

    public static Drawable getDrawable2(int dwId) {
        return AppContext.getContext().getResources().getDrawable(dwId);
    }
}
