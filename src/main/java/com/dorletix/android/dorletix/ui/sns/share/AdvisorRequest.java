package com.dorletix.android.dorletix.ui.sns.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

/**
 * Colour helper of the share and home screens: the palette of a cover picture, the brightness of
 * a colour, and a server colour string made safe to use.
 */
public class AdvisorRequest {

    /** Works out the picture's palette off the main thread and hands it to the listener. */
    public static void generatePalette(Bitmap bitmap, Palette.PaletteAsyncListener listener) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Palette.from(bitmap).generate(listener);
    }

    /** Perceived brightness of an RGB colour, from 0 (black) to 1 (white). */
    public static float getBrightness(int rgb) {
        int r = Color.red(rgb);
        int g = Color.green(rgb);
        int b = Color.blue(rgb);
        return (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
    }

    /** A colour such as "#FF8800" or "FF8800"; transparent when it is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
