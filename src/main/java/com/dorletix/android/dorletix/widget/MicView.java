/*
 * Draws a microphone bitmap near the bottom center with two pairs of gray ring outlines centered
 * on it. Two repeating ValueAnimators write ring1Radius and ring2Radius and post redraws. Both run
 * from 0 to half the screen width over 3000 ms, the second starting 1500 ms later, so the pairs
 * stay half a cycle apart. Each pair is drawn at its radius and at that radius plus a quarter of
 * the animator range. stopAnimation cancels both without redrawing, so the last frame stays on
 * screen.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.common.utils.DensityUtils;

public class MicView extends View {
    private Bitmap micBitmap;
    private Paint paint;
    //水波扩散后的半径
    private int ring1Radius = 0;
    private int ring2Radius = 0;
    //view 高度和宽度
    private int measuredWidth;
    private int measuredHeight;
    //图片高度和宽度
    private int bitmapWidth;
    private int bitmapHeight;

    private ValueAnimator ringAnimator;

    /**
     * Set from DensityUtils.getScreenWidth; the animators sweep 0 to maxRadius / 2.
     */
    private int maxRadius;
    /**
     * Holds the second animator so stopAnimation can cancel it.
     */
    private ValueAnimator pulseAnimator;

    public MicView(Context context) {
        super(context);
        initView(context);
    }

    public MicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //初始化扩散范围
        maxRadius = DensityUtils.getScreenWidth(context);
        paint = new Paint();
        // onDraw sets gray before every draw, replacing this color.
        paint.setColor(Color.YELLOW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);


        //初始化图片内容
        micBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_nomal);
        bitmapWidth = micBitmap.getWidth();
        bitmapHeight = micBitmap.getHeight();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any non-EXACTLY mode, AT_MOST included, takes the bitmap's size without checking the
        // given limit.
        if (modeWidth == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = bitmapWidth;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = bitmapHeight;
        }
        // Each measure resets ring2Radius to minus a quarter of the width, e.g. -100 for 400 px,
        // and it stays there until the second animator's first update after its 1500 ms delay.
        ring2Radius = -measuredWidth / 4;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int micX = (measuredWidth - bitmapWidth) / 2;
        int micY = measuredHeight - bitmapHeight - 30;//底部留30像素
        // Example: screen width 1080 gives rings sweeping 0 to 540 and a second circle 135 px
        // outside each.
        int pulseRadius = (int) (maxRadius / 2) / 4;
        int cx = measuredWidth / 2;
        //计算圆心位置
        int cy = measuredHeight - bitmapHeight / 2 - 30;
        paint.setColor(Color.GRAY);
        //画两组圆环
        canvas.drawCircle(cx, cy, ring1Radius, paint);
        canvas.drawCircle(cx, cy, ring1Radius +pulseRadius, paint);
        canvas.drawCircle(cx, cy, ring2Radius, paint);
        canvas.drawCircle(cx, cy, ring2Radius + pulseRadius, paint);
        //画图片
        canvas.drawBitmap(micBitmap, (int) micX, micY, paint);
    }

    /**
     * Each call builds and starts two new animators and replaces the references held in
     * ringAnimator and pulseAnimator.
     */
    public void startAnimation() {

        ringAnimator = ValueAnimator.ofInt(0, maxRadius / 2);
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setDuration(3000);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ring1Radius = (Integer) animation.getAnimatedValue();
               postInvalidate();
            }
        });
        ringAnimator.start();
        ValueAnimator ringAnimator2 = ValueAnimator.ofInt(0, maxRadius / 2);
        ringAnimator2.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator2.setInterpolator(new LinearInterpolator());
        ringAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator2.setStartDelay(1500);
        ringAnimator2.setDuration(3000);
        ringAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ring2Radius = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        ringAnimator2.start();
        pulseAnimator = ringAnimator2;
    }

    /**
     * Cancels an animator only while it is started or running, and removes its listeners so it no longer
     * triggers redraws.
     */
    public void stopAnimation() {
        if (ringAnimator != null) {
            if (ringAnimator.isRunning()) {
                ringAnimator.cancel();
                ringAnimator.removeAllUpdateListeners();
                ringAnimator = null;
            }

        }
        if (pulseAnimator != null) {
            // isStarted is already true during the 1500 ms start delay, when isRunning would still
            // be false.
            if (pulseAnimator.isStarted()) {
                pulseAnimator.cancel();
                pulseAnimator.removeAllUpdateListeners();
                pulseAnimator = null;
            }

        }

    }

}
