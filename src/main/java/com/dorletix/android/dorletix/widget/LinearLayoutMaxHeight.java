/*
 * Caps this LinearLayout's height by rewriting the height MeasureSpec with the value from
 * setMaximumHeight before LinearLayout measures as usual.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带最大高度
 */
public class LinearLayoutMaxHeight extends LinearLayout {
    private float maxHeight = 0;

    public LinearLayoutMaxHeight(Context context) {
        super(context);
    }

    public LinearLayoutMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stored only; the cap applies at the next measure pass, which this setter does not request.
     */
    public void setMaximumHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under UNSPECIFIED a positive cap is applied as AT_MOST; otherwise the incoming mode is
        // kept. The float cap is truncated, so 120.7 becomes 120.
        int maxHeightMeasureSpec = (heightMode == MeasureSpec.UNSPECIFIED && maxHeight > 0)
                ? MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec((heightSize <= maxHeight ? heightSize : (int) maxHeight), heightMode);

        // Example: with AT_MOST 800 and a cap of 300.5, the spec passed on is AT_MOST 300; with
        // AT_MOST 200 it stays AT_MOST 200.
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }
}
