package com.dorletix.android.dorletixBase.widget;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the ViewPager bound to a CustomPagerIndicator: moves the bar, highlights the
 * selected tab, and passes every event on to the indicator's own listener.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener {

    private final CustomPagerIndicator indicator;

    PagerPageListener(CustomPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset);
        if (indicator.listener != null) {
            indicator.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.highlightPage(position);
        if (indicator.listener != null) {
            indicator.listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.listener != null) {
            indicator.listener.onPageScrollStateChanged(state);
        }
    }
}
