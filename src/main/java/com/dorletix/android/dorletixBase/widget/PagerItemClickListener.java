package com.dorletix.android.dorletixBase.widget;

import android.view.View;

/**
 * Tap on tab index of a CustomPagerIndicator: opens that page of its ViewPager.
 */
class PagerItemClickListener implements View.OnClickListener {

    private final CustomPagerIndicator indicator;
    private final int index;

    PagerItemClickListener(CustomPagerIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (indicator.viewPager != null) {
            indicator.viewPager.setCurrentItem(index);
        }
    }
}
