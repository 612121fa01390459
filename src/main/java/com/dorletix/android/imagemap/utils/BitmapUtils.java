package com.dorletix.android.imagemap.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.dorletix.android.imagemap.ImageMapCamera;
import com.dorletix.android.imagemap.Settings;

public class BitmapUtils {

    /**
     * Draws the drawable as the view shows it: a viewport-sized bitmap with the image placed by
     * the camera. Null without a drawable, or while the viewport or image size is unknown.
     */
    @Nullable
    public static Bitmap drawableToBitmap(@Nullable Drawable drawable, ImageMapCamera state, Settings settings) {
        if (drawable == null || !settings.hasViewportSize() || !settings.hasImageSize()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(settings.getViewportWidth(), settings.getViewportHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        state.toMatrix(matrix);
        canvas.concat(matrix);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, settings.getImageWidth(), settings.getImageHeight());
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
