/*
 * Draws a filled half-ellipse hanging from the view's top edge, with a narrow vertical strip in a
 * second color clipped to that shape. Both shapes are drawn into an offscreen layer. This lets the
 * strip's SRC_IN mode composite only against the half-ellipse and not against whatever is drawn
 * beneath the view.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DensityUtils;

public class TimelinePlaneCardTopView extends View {
    Paint paint;

    public TimelinePlaneCardTopView(Context context) {
        super(context);
    }

    public TimelinePlaneCardTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelinePlaneCardTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layID = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);


        paint = new Paint();
        paint.setColor(Color.parseColor("#eff1f5"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The oval spans from -height to height, so its center sits on the top edge. Starting at
        // -180 and sweeping -180 draws its lower half, which fills the view's full width and
        // height.
        canvas.drawArc(new RectF(0, 0 - getHeight(), getWidth(), getHeight()), -180, -180, true, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//关键代码#2，sourch和dst的共通区域显示sourch
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fb6a00"));
        paint.setStyle(Paint.Style.FILL);
        int spote = DensityUtils.dpToPx(getContext(), 7);
        // The strip is 7dp wide and centered. For example, at width 100 with 21px for 7dp, it runs
        // from 39 to 60. The extra 20px of height is cut away by SRC_IN.
        canvas.drawRect(new Rect((getWidth() - spote) / 2, 0, (getWidth() - spote) / 2 + spote, getHeight() + 20), paint);
        paint.setXfermode(null);
        // Composites the layer onto the canvas; this must stay paired with the saveLayer call
        // above.
        canvas.restoreToCount(layID);


    }
}
