/*
 * Event asking for the recommendation view; isSmooth stays true unless the constructor argument
 * sets it.
 */
package com.dorletix.android.dorletix.event;

/**
 * 跳转到推荐的
 * <p>
 */
public class GoRecomEvent {

    public boolean isSmooth = true;

    public GoRecomEvent() {

    }

    public GoRecomEvent(boolean _isSmooth) {
        this.isSmooth = _isSmooth;
    }

}
