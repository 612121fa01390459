/*
 * Builds map marker bitmaps from drawable resources: text or digits centred on a marker image, a
 * tinted copy, an icon scaled onto an orange background marker, and a diagonal stack of digit
 * markers. Most methods decode the resource and take a mutable ARGB_8888 copy before drawing,
 * since a Canvas needs a mutable bitmap. Text size is the bitmap's smaller side divided by pad,
 * and text is centred horizontally by Align.CENTER at half the width and vertically through the
 * font metrics.
 */
package com.dorletix.googlemap.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dorletix.googlemap.R;

public class BitmapUtils {

    /**
     * 创建Marker 图片
     */
    public static Bitmap createNumberMarker(Resources resources, int drawableId, String text, int textCollor) {
        // Passes pad 4, so the text size is a quarter of the image's smaller side.
        return createTextMarker(resources, drawableId, text, textCollor, 4);
    }

    /**
     * 创建Marker 图片
     */
    public static Bitmap createFontNumberMarker(Resources resources, int drawableId, String text, int textCollor, int pad) {

        // Same drawing as createTextMarker, but fake-bold in the font from assets
        // fonts/time_subfont.ttf; createMultiDigitMarker draws one of these for each part.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint();
        // Integer division: a 96x120 bitmap with pad 4 gets text size 24; pad 0 throws
        // ArithmeticException.
        paint.setTextSize((int) (Math.min(bitmap.getHeight(), bitmap.getWidth()) / pad));
        paint.setAntiAlias(true);
        paint.setColor(textCollor);
        paint.setSubpixelText(true);
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/time_subfont.ttf"));
        paint.setTextAlign(Paint.Align.CENTER);

        int xPos = (bitmap.getWidth());
        // Font metrics top is negative and bottom positive, so this baseline centres the text box;
        // e.g. height 100, top -30, bottom 8 gives (100 - 8 + 30) / 2 = 61, putting the box from
        // 31 to 69 around the middle at 50.
        int yPos = (int) ((bitmap.getHeight() - paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2);
        canvas.drawText(text, xPos / 2, yPos, paint);

        return bitmap;
    }

    /**
     * 创建marker图片
     */
    public static Bitmap createTintedBitmap(Resources resources, int drawableId, int tineColor) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        // SRC_ATOP keeps the image's alpha and replaces its colour with tineColor, so the shape
        // stays and is fully recoloured as the bitmap is drawn over itself.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(tineColor, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);

        return bitmap;
    }

    /**
     * 创建Marker 图片
     */
    public static Bitmap createTextMarker(Resources resources, int drawableId, String text, int textCollor, int pad) {

        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint();
        paint.setTextSize((int) (Math.min(bitmap.getHeight(), bitmap.getWidth()) / pad));
        paint.setAntiAlias(true);
        paint.setColor(textCollor);
        paint.setSubpixelText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        int xPos = (bitmap.getWidth());
        int yPos = (int) ((bitmap.getHeight() - paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2);
        canvas.drawText(text, xPos / 2, yPos, paint);

        return bitmap;
    }

    /**
     * 创建缩放后的图片Marker
     */
    public static Bitmap createScaledMarker(Resources resources, int drawableId) {
        // The icon is shrunk to 70% and centred on the fixed orange marker; e.g. a 100x100 icon on
        // a 120x140 background becomes 70x70 drawn at (25, 35).
        Bitmap bitmapToScale = BitmapFactory.decodeResource(resources, drawableId);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_marker_orange_sm);

        Matrix matrix = new Matrix();

        float scaleWidth = 0.7f;
        float scaleHeight = 0.7f;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(),
                bitmapToScale.getHeight(), matrix, true);

        Bitmap bitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int xPos = (bitmap.getWidth() - resizedBitmap.getWidth()) / 2;
        int yPos = (bitmap.getHeight() - resizedBitmap.getHeight()) / 2;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(resizedBitmap, xPos, yPos, null);
        return bitmap;
    }

    /**
     * 创建数字图片Marker
     */
    public static Bitmap createMultiDigitMarker(Resources resources, int drawableId, String text, int textCollor, int pad) {
        // Comma-separated parts each become a font marker, stacked diagonally on a square canvas,
        // each half a width right and up from the previous; e.g. width 40 and "1,2,3" give side 40
        // + 2 * 20 = 80 with parts at (0, 40), (20, 20) and (40, 0). An empty text splits into one
        // empty part.
        String[] textArray = text.split(",");
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId).copy(Bitmap.Config.ARGB_8888, true);
        int imageWidth = bitmap.getWidth();

        Matrix matrix = new Matrix();
        if (textArray.length > 0) {

            int mImageViewHeight = imageWidth + (textArray.length - 1) * (imageWidth / 2);
            bitmap = Bitmap.createBitmap(mImageViewHeight, mImageViewHeight, bitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < textArray.length; i++) {

                Bitmap source = createFontNumberMarker(resources, drawableId, textArray[i], textCollor, pad);
                int xPos = 0 + i * (imageWidth / 2);
                int yPos = mImageViewHeight - imageWidth - i * imageWidth / 2;

                canvas.drawBitmap(source, xPos, yPos, null);

            }
        }

        return bitmap;
    }

    /**
     * 创建marker图片
     */
    public static Bitmap createSmallTextMarker(Resources resources, int drawableId, String text, int textCollor) {

        // Same as createTextMarker with pad fixed at 4.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint();
        paint.setTextSize((int) (Math.min(bitmap.getHeight(), bitmap.getWidth()) / 4));
        paint.setAntiAlias(true);
        paint.setColor(textCollor);
        paint.setSubpixelText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        int xPos = (bitmap.getWidth());
        int yPos = (int) ((bitmap.getHeight() - paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2);
        canvas.drawText(text, xPos / 2, yPos, paint);

        return bitmap;
    }

    private static Bitmap blurBitmap(Bitmap bitmap, int gradientRadius) {
        Bitmap blurredBitmap = null;
        if (bitmap == null)
            return null;
        // extractAlpha with a SOLID blur returns the alpha outline grown by gradientRadius, and
        // offsetXY receives its position relative to the source; drawing the source at minus that
        // offset lays it back over the outline, giving a solid-edged glow.
        BlurMaskFilter blurFilter = new BlurMaskFilter(gradientRadius, BlurMaskFilter.Blur.SOLID);
        Paint p = new Paint();
        p.setMaskFilter(blurFilter);

        int[] offsetXY = new int[2];
        Bitmap destBitmap = bitmap.extractAlpha(p, offsetXY);
        destBitmap = destBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas c = new Canvas(destBitmap);
        c.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);

        blurredBitmap = destBitmap;

        return blurredBitmap;
    }

    /**
     * The result is source size times scale, e.g. 100x50 at 0.5 gives 50x25. The source is
     * recycled unless it is itself returned, so callers must only use the result afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) {
            return null;
        }

        int newWidth = source.getWidth();
        int newHeight = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, newWidth, newHeight, matrix, true);
        if (source != null && resizedBitmap != source && !source.isRecycled()) {
            source.recycle();
        }
        return resizedBitmap;
    }

}
