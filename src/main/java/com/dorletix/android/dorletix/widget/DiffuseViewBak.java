/*
 * Draws expanding, fading rings around an optional center bitmap and animates them by having
 * onDraw call invalidate again while running is true. Two index-aligned lists hold one alpha and
 * one radius per ring. Each frame draws every ring, then grows and fades it by diffuseSpeed. It
 * starts a new ring once the newest has grown past maxWidth / diffuseWidth, and drops the oldest
 * so at most nine remain. startDiffuse and stopDiffuse switch the loop, and invalidate calls go
 * through only while the window has focus.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示页
 * 1.可设置核心图片
 * 2.扩散动画除了可以设置扩散颜色外还可以设置：扩散宽度、最大到达宽度、动画速度
 **/
public class DiffuseViewBak extends View {
    private int color = getResources().getColor(R.color.colorAccent);//扩散画笔颜色，默认colorAccent
    private int diffuseWidth = 3;//最大宽度内的扩散圈数
    private Integer maxWidth = 255;//扩散半径的最大增量
    private int diffuseSpeed = 5;//默认5个px
    private Bitmap coreImage;//核心图片
    private boolean running = false;//是否正在扩散
    /**
     * alphas and radii must stay the same size and never empty, because onDraw reads the last
     * radius; initPaint and stopDiffuse both seed one ring at alpha 255, radius 0.
     */
    private List<Integer> alphas = new ArrayList<>();//包含每帧透明度集合
    private List<Integer> radii = new ArrayList<>();//包含每帧半径的合集
    private Paint paint;
    /**
     * Rings are drawn at radius coreWidth plus their own radius, so they start one image width out
     * from the center, or at the center when no image is set.
     */
    private int coreWidth;
    private int coreHeight;

    public DiffuseViewBak(Context context) {
        this(context, null);
    }

    public DiffuseViewBak(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseViewBak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

        // Values are read by position in the styleable array; any attribute not set keeps the
        // field default above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, defStyleAttr, 0);
        color = typedArray.getColor(0, color);
        diffuseWidth = typedArray.getInt(6, diffuseWidth);
        maxWidth = typedArray.getInt(4, maxWidth);
        diffuseSpeed = typedArray.getInt(5, diffuseSpeed);
        int resourceId = typedArray.getResourceId(2, -1);
        if(resourceId != -1) {
            coreImage = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        if(coreImage != null) {
            coreWidth = coreImage.getWidth();
            coreHeight = coreImage.getHeight();
        }
        typedArray.recycle();//最后需要回收
    }

    private void initPaint() {
        // 圆画笔属性设置
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        alphas.add(255);//透明度
        radii.add(0);//半径
    }

    /**
     * Every redraw request, including the one onDraw makes for the next frame, is dropped while
     * the window lacks focus, which pauses the animation until onWindowFocusChanged resumes it.
     */
    @Override
    public void invalidate() {
        if(hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(color);
        //绘制线条不需要进行填充操作
        Integer curAlpha, curRadius;
        for(int i = 0, len = alphas.size(); i < len; i++) {
            curAlpha = alphas.get(i);
            paint.setAlpha(curAlpha);
            curRadius = radii.get(i);
            canvas.drawCircle(getWidth()/ 2, getHeight()/ 2, coreWidth + curRadius, paint);
            // Alpha is clamped at 1, so curAlpha > 0 stays true and a ring stops changing only
            // when its radius reaches maxWidth; with defaults (speed 5, max 255) that is after 51
            // frames, just as alpha clamps to 1.
            if(curAlpha > 0 && curRadius < maxWidth) {
                alphas.set(i, curAlpha - diffuseSpeed > 0 ? curAlpha - diffuseSpeed : 1);
                radii.set(i, curRadius + diffuseSpeed);
            }
        }

        // Integer spacing, so diffuseWidth must be non-zero; defaults give 255 / 3 = 85, so a new
        // ring starts every 17 frames at speed 5.
        if(radii.get(radii.size() -1) >= maxWidth / diffuseWidth) {//设置扩散帧间距
            alphas.add(255);
            radii.add(0);
        }

        if(radii.size() >= 10) {
            radii.remove(0);
            alphas.remove(0);
        }

        paint.setAlpha(255);
        //添加核心区域
        if(coreImage != null) {
            canvas.drawBitmap(coreImage, getWidth() /2 - coreImage.getWidth() / 2, getHeight()/ 2 - coreImage.getHeight() / 2, paint);//绘制核心图片
        }
        if(running) {//实现用户自己控制启动禾停止
            invalidate();
        }
    }

    /** 开始扩散 **/
    public void startDiffuse() {
        running = true;
        invalidate();
    }

    /** 停止扩散,并复位 **/
    public void stopDiffuse() {
        // Resets to one fresh ring; the invalidate below draws one more frame, which schedules no
        // further frame because running is now false.
        running = false;
        radii.clear();
        alphas.clear();
        alphas.add(255);//透明度
        radii.add(0);//半径
        invalidate();
    }

    /** 返回是否扩散 **/
    public boolean isDiffusing() {
        return running;
    }

    /** 设置扩散颜色 **/
    public void setColor(int color) {
        this.color = color;
    }

    /** 设置核心图片 **/
    public void setCoreImage(int resId) {
        coreImage = BitmapFactory.decodeResource(getResources(), resId);
        if(coreImage != null) {
            coreWidth = coreImage.getWidth();
            coreHeight = coreImage.getHeight();
        }
    }

    /** 设置扩散帧宽度 **/
    public void setDiffuseWidth(int width) {
        this.diffuseWidth = width;
    }

    /** 设置扩散最大宽度 **/
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** 设置扩散的速度 **/
    public void setDiffuseSpeed(int diffuseSpeed) {
        this.diffuseSpeed = diffuseSpeed;
    }
}
