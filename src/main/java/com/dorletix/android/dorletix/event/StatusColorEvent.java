package com.dorletix.android.dorletix.event;

/**
 * Carries the alpha (0 to 255) of the status bar colour while a page scrolls its header away
 * (MainPageFragment, TripSceneryPoaFragment → HomeActivity).
 */
public class StatusColorEvent {

    private final float alpha;

    public StatusColorEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
