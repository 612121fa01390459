/*
 * Draws a horizontal progress bar: a gray rounded track inset by 3 px and, over it, a rounded fill
 * whose length and colors follow currentCount / maxCount. onMeasure stores the view size in
 * viewWidth and viewHeight for onDraw to read, and setCurrentCount clamps the value and calls
 * invalidate to redraw. Up to one third the fill is one solid color, up to two thirds a two-color
 * gradient, and above that a three-color gradient.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientProgressBar extends View{
    private int viewWidth;
    private int viewHeight;
    /**
     * Default full scale. setMaxCount only stores a new value and doesn't trigger a redraw on its
     * own.
     */
    private float maxCount = 100;
    private float currentCount;
    private Paint paint;
    private final static int[] COLORS = { Color.parseColor("#02bcdd"),
    Color.parseColor("#85d708"),Color.parseColor("#e9f001")
    };


    public GradientProgressBar(Context context) {
        super(context);
        init(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint on each frame means a shader from an earlier gradient frame never carries
        // over into the solid-color case.
        paint = new Paint();
        paint.setAntiAlias( true);
        float width = this.viewWidth;
        float height = this.viewHeight;
        // Half the height, using integer division, gives fully rounded ends; a height of 15 gives
        // a radius of 7.
        float radius = this.viewHeight / 2 ;

        int margin = 3;


        System.out.println("max="+maxCount + "  current="+currentCount);

        //最底部的灰色矩形
        paint.setColor(Color.GRAY);
        RectF rectBg = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rectBg, radius, radius, paint);

        //进度矩形
        float radioBar = this.currentCount / this.maxCount;

        RectF rect = new RectF(margin, margin, ( width- margin) * radioBar , height - margin);

        // 0.33333334f is one third as a float. A ratio of exactly zero draws the fill transparent,
        // so only the track shows.
        if (radioBar <= 0.33333334f) {
            if (radioBar != 0.0f) {
                paint.setColor(COLORS[0]);
            }else{
                paint.setColor(Color.TRANSPARENT);
            }
        }else{  //大于0.33333334的情况
            int colorSize;

            if (radioBar <= 0.6666667f) {
                colorSize = 2;
            } else {
                colorSize = 3;
            }
            //截取 colorSize 大小的颜色数组
            int[] colors = new int[colorSize];
            System.arraycopy(COLORS, 0, colors, 0, colorSize);
            float position[] = new float[colorSize];
            if (colorSize == 2) {
                position[0] = 0.0f;
                position[1] = 1 - position[0];
            }else{
                position[0] = 0.0f ;
                // Puts the middle stop where one third of max falls along the fill: max 100 and
                // current 80 give 100 / 3 / 80 ≈ 0.417.
                position[1] = maxCount / 3.0f / currentCount;
                position[2] = 1-position[0]*2 ;
            }
            // Forces the last stop to 1.0 in both branches, which overrides the value written to
            // position[2].
            position[position.length - 1] = 1.0f;
            LinearGradient linearGradient = new LinearGradient(margin, margin, (width - margin) * radioBar,
                    height - margin,
                    colors,
                    position,
                    Shader.TileMode.MIRROR);

            paint.setShader(linearGradient);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);

    }

    /**
     * Converts dp to px, rounding half away from zero: density 1.5 and n = 15 give 22.5 + 0.5 =
     * 23.
     */
    private int toPixels(int n) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (n * scale + (n >= 0 ? 1 : -1) * 0.5f);
    }

    public void setMaxCount(float maxCount){
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float current){
        // Values above max are clamped, so setting 120 with max 100 stores 100.
        this.currentCount = current>maxCount?maxCount:current;
        invalidate();
    }

    public float getMaxCount(){
        return this.maxCount;
    }

    public float getCurrentCount(){
        return this.currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the spec size when the mode is EXACTLY or AT_MOST, and becomes 0 when
        // UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            this.viewWidth = widthSize;
        } else {
            this.viewWidth = 0;
        }
        // Height is fixed at 15 dp unless the parent gives an EXACTLY size.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            this.viewHeight = toPixels(15);
        } else {
            this.viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
