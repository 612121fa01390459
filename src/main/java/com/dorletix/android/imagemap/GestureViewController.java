package com.dorletix.android.imagemap;

import android.view.View;

/** Gesture controller of one view, also usable as an {@link ImageGestureController}. */
public class GestureViewController extends GestureController implements ImageGestureController {

    public GestureViewController(View view) {
        super(view);
    }

    @Override
    public Settings getScaleSettings() {
        return getSettings();
    }

    @Override
    public ImageMapCamera getCamera() {
        return getState();
    }

    @Override
    public void refresh() {
        updateState();
    }
}
