/*
 * Collects a corner radius, a border width, a border colour and an oval flag through chained
 * setters. build() freezes their current values into a Picasso Transformation. The transformation
 * paints the source through a clamped BitmapShader into a new bitmap of the same size and strokes
 * the border on top. It then recycles the source and returns the new bitmap. Its key() contains
 * all four settings, so Picasso caches differently styled results apart.
 */
package com.dorletix.android.libshijiebang.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso Transformation that rounds a picture's corners (or makes it oval) and draws a
 * border inside its edge.
 */
public class RoundedTransformationBuilder {

    /**
     * Radius and border width are held in pixels; the Dp setters convert before storing.
     */
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.BLACK;
    private boolean oval;

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        this.cornerRadius = dp(radius);
        return this;
    }

    public RoundedTransformationBuilder cornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        return this;
    }

    public RoundedTransformationBuilder borderWidthDp(float width) {
        this.borderWidth = dp(width);
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        // Copying the settings into finals means builder calls made after build() don't change
        // transformations already built.
        final float radius = cornerRadius;
        final float border = borderWidth;
        final int color = borderColor;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                draw(canvas, rect, paint);
                if (border > 0) {
                    Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setColor(color);
                    stroke.setStrokeWidth(border);
                    // A stroke is centred on its path, so insetting by half the width keeps the
                    // whole border inside the bitmap. For example, a 4px border on a 100px image
                    // is drawn along a rect from 2 to 98.
                    rect.inset(border / 2, border / 2);
                    draw(canvas, rect, stroke);
                }
                // Picasso requires a transformation that returns a different bitmap to recycle its
                // input.
                if (out != source) {
                    source.recycle();
                }
                return out;
            }

            // In oval mode the radius is ignored.
            private void draw(Canvas canvas, RectF rect, Paint paint) {
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
            }

            @Override
            public String key() {
                return "rounded(r=" + radius + ", b=" + border + ", c=" + color + ", o=" + isOval + ")";
            }
        };
    }

    /**
     * Uses the system display metrics, so no Context is needed; at density 2.0, 8dp becomes 16px.
     */
    private static float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Resources.getSystem().getDisplayMetrics());
    }
}
