package com.dorletix.android.dorletixBase.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Bitmap helpers for photos taken from the gallery or camera.
 */
public class BitmapUtils {

    /**
     * Degrees the photo at path must turn clockwise to stand upright, from its EXIF orientation;
     * 0 when the file has none or cannot be read.
     */
    public static int readExifDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * bitmap (decoded from the file at path) turned upright by the file's EXIF orientation. The
     * same bitmap comes back when no turn is needed; otherwise a new one.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degree = readExifDegree(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Detaches and recycles the bitmaps a view shows: an ImageView's image and any view's
     * bitmap background.
     */
    public static void recycleImageView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
            recycle(drawable);
        }
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            view.setBackground(null);
            recycle(background);
        }
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
