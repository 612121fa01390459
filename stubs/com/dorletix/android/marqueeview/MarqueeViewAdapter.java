/*
 * STAND-IN for the marquee widget library (com.dorletix.android.marqueeview, not served): builds
 * the view of one notice shown by MarqueeView.
 */
package com.dorletix.android.marqueeview;

import android.view.View;

public abstract class MarqueeViewAdapter {
    public abstract View getItemView(int position);
}
