/*
 * After the ImageView draws its image, paints six sample rectangles, two per row in three rows,
 * from one shared red-green-blue GradientDrawable with fixed 400 by 100 bounds. drawSamples
 * changes the gradient type and corner radii before each draw and places each copy by translating
 * the canvas. setCenterColor stores a color and requests a redraw.
 */
package com.dorletix.android.dorletix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PalleteView extends ImageView {

    //渐变drawable
    GradientDrawable gradientDrawable;
    //绘制的大小
    Rect bounds;
    int centerColor = Color.YELLOW;
    Paint paint = new Paint();

    public PalleteView(Context context) {
        super(context);
        initView();
    }

    public PalleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int w = getWidth();
        final int h = getHeight();

        super.onDraw(canvas);

        // The outer save/restore undoes the two row translations in drawSamples, which sit outside
        // any inner save.
        canvas.save();
        drawSamples(canvas);
        canvas.restore();


    }

    private void initView() {
        bounds = new Rect(0, 0, 400, 100);
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.RED, Color.GREEN, Color.BLUE});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // About 169.7 px; GradientDrawable applies it for the radial type.
        gradientDrawable.setGradientRadius((float) (Math.sqrt(2) * 120));
    }

    /**
     * setCornerRadii takes eight values, an x and a y radius per corner in top-left, top-right,
     * bottom-right, bottom-left order; passing each value twice gives round corners.
     */
    static void applyCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        drawable.setCornerRadii(new float[]{
                topLeft, topLeft,    // Top left
                topRight, topRight,  // Top right
                bottomRight, bottomRight,  // Bottom right
                bottomLeft, bottomLeft // Bottom left
        });
    }


    private void drawSamples(Canvas canvas) {
        // Layout trace with gap 10: columns start at x 10 and 420 (400 + 10 + 10), rows at y 10,
        // 120 and 230, so the samples reach x 820 and y 330.
        final short gap = 10;
        // The drawable is shared, so type and radii carry over between draws; each sample sets
        // both before drawing.
        gradientDrawable.setBounds(bounds);

        canvas.save();
        canvas.translate(gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        applyCornerRadii(gradientDrawable, 16, 16, 0, 0);
        gradientDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(bounds.width() + gap + gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        applyCornerRadii(gradientDrawable, 0, 0, 16, 16);
        gradientDrawable.draw(canvas);
        canvas.restore();

        // Moves down one row (100 + 10) and stays in effect for the rest of the method.
        canvas.translate(0, bounds.height() + gap);

        canvas.save();
        canvas.translate(gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        applyCornerRadii(gradientDrawable, 0, 16, 16, 0);
        gradientDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(bounds.width() + gap + gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        applyCornerRadii(gradientDrawable, 16, 0, 0, 16);
        gradientDrawable.draw(canvas);
        canvas.restore();

        canvas.translate(0, bounds.height() + gap);

        canvas.save();
        canvas.translate(gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        applyCornerRadii(gradientDrawable, 16, 0, 16, 0);
        gradientDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(bounds.width() + gap + gap, gap);
        gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        applyCornerRadii(gradientDrawable, 0, 16, 0, 16);
        gradientDrawable.draw(canvas);
        canvas.restore();

    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        invalidate();
    }
}
