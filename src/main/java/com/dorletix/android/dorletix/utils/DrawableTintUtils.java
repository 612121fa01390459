/*
 * Tints drawables through DrawableCompat: each method wraps the given drawable, applies either a
 * single color or a state-dependent color list to the wrapper, then returns it.
 */
package com.dorletix.android.dorletix.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * @Description tint颜色设置工具类
 */
public class DrawableTintUtils {
    /**
     * 需要先把Drawable通过DrawableCompat.wrap(),把Drawable包装一层，
     * 然后通过DrawableCompat.setTint()或DrawableCompat.setTintList()去设置tint值，
     * 只不过上面我们已经封装好了，只需要直接调用就好了。
     * @param drawable
     * @param color
     * @return
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // The tint is set on the wrapper, not on the argument, so callers must display the
        // returned drawable.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }


    /**
     * Same wrap-then-tint steps, but the tint varies with the drawable's state.
     */
    public static Drawable tintDrawableWithList(@NonNull Drawable drawable, ColorStateList color) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, color);
        return wrappedDrawable;
    }

}
