/*
 * Draws a horizontal line across the shape's vertical middle, split into equal-width segments, one
 * per entry in colors, in array order; stroke width and colors can be replaced between draws.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class MultiColorLineShape extends Shape {

    private int[] colors;
    private float strokeWidth;

    public MultiColorLineShape(float strokeWidth, int[] colors){
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int index = 0;
        // Each color gets 1/n of the width; with three colors and width 300, segments run 0–100,
        // 100–200 and 200–300, and an empty array draws nothing.
        float interval = 1f / colors.length;

        paint.setStrokeWidth(strokeWidth);
        for (int color : colors) {
            paint.setColor(color);
            canvas.drawLine(index * interval * getWidth(), getHeight() / 2f, (index + 1) * interval * getWidth(), getHeight() / 2f, paint);
            index++;
        }
    }
}
