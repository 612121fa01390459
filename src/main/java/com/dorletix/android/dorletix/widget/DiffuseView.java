/*
 * Draws a microphone icon on a filled circle, ringed by a gray-to-white halo whose size follows an
 * input level. setVolumeLevel switches to the active look and grows the halo from the level.
 * stopListening restores the idle look. Both only change fields and request a redraw, and onDraw
 * computes every radius from those fields; updateWave and stopWave forward to them.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;

public class DiffuseView extends View {

    private Paint paint;

    /**
     * Extra halo radius in pixels added to the center circle; it is negative while idle and capped
     * at 200 in onDraw.
     */
    private int ringRadius;

    private Bitmap normalIcon;

    private Bitmap selectedIcon;

    private int iconHeight;

    private boolean active;


    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        normalIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_nomal);
        selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_translate_mic_select);

        // The icon height drives both the center circle and the idle halo; a 100 px icon gives an
        // idle ringRadius of -25.
        iconHeight = normalIcon.getHeight();

        ringRadius = -iconHeight / 4;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        if (ringRadius >= 200) {
            ringRadius = 200;
        }

        //画圆的位置
        float cX = getWidth() / 2;
        float cY = getHeight() / 2;

        // The center circle reaches 15 dp past half the icon height: a 100 px icon at density 2
        // gives 50 + 30 = 80 px. The halo adds ringRadius + 20, which while idle is 80 - 25 + 20 =
        // 75, smaller than the center circle drawn over it, so no halo shows.
        int centerCircleRadius = iconHeight / 2 + DensityUtils.dipToPx(getContext(), 15);



        // With REPEAT the gray-to-white ramp spans the halo radius once, and the center circle
        // drawn afterwards covers its middle.
        RadialGradient rediGradient = new RadialGradient(cX, cY,
                centerCircleRadius + ringRadius +20,
                new int[]{Color.GRAY,
                        Color.WHITE},
                null,
                Shader.TileMode.REPEAT);

        paint.setShader(rediGradient);
        //画最外圈的光圈 使用RadialGradient渐变
        canvas.drawCircle(cX, cY, centerCircleRadius + ringRadius + 20, paint);

        //取消渐变
        paint.setShader(null);
        // Both bitmaps are placed centered using normalIcon's size.
        float left = (getWidth() / 2) - (normalIcon.getWidth() / 2);
        float top = ((getHeight()) - normalIcon.getHeight()) / 2;
        //画实心
        if (active) {
            //录音没结束
            paint.setColor(Color.parseColor("#4e84ff"));

            //画背景
            canvas.drawCircle(cX, cY, centerCircleRadius, paint);
            canvas.drawBitmap(selectedIcon, left, top, paint);
        } else {
            //录音结束
            paint.setColor(Color.WHITE);
            //画背景
            canvas.drawCircle(cX, cY, centerCircleRadius, paint);
            //画图标
            canvas.drawBitmap(normalIcon, left, top, paint);
        }
    }


    public void setVolumeLevel(int volumeLevel) {
        active = true;
        // The level is divided by 20: 2000 gives 100 px, and any level from 4000 up reaches the
        // 200 px cap.
        ringRadius = volumeLevel / 20;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }


    public void stopListening() {
        active = false;
        ringRadius = -iconHeight / 4;
        postInvalidate();
        // Blocks the calling thread for 100 ms between two redraw requests; if interrupted, it
        // prints the stack trace and still posts the second redraw.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    /** = setVolumeLevel (the translate screen's name): the recorder's max amplitude. */
    public void updateWave(int volumeLevel) {
        setVolumeLevel(volumeLevel);
    }

    /** = stopListening (the translate screen's name). */
    public void stopWave() {
        stopListening();
    }
}
