/*
 * STAND-IN for the marquee widget library (com.dorletix.android.marqueeview, not served): a
 * ViewFlipper that shows one notice at a time and flips to the next every few seconds. The
 * adapter builds each notice's view; setData gives the notices.
 */
package com.dorletix.android.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL_MS = 3000;

    private MarqueeViewAdapter adapter;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setMarqueeViewAdapter(MarqueeViewAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows one view per notice; flipping starts when there is more than one. */
    public void setData(List<?> data) {
        stopFlipping();
        removeAllViews();
        if (adapter == null || data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            addView(adapter.getItemView(i));
        }
        if (data.size() > 1) {
            startFlipping();
        }
    }
}
