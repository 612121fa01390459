package com.dorletix.android.imagemap;

/** Access to the camera of an image view, for code that moves or zooms the image itself. */
public interface ImageGestureController {

    /** Settings that hold the zoom range (see {@link Settings#setMaxOverScale}). */
    Settings getScaleSettings();

    /** The live camera; call {@link #refresh()} after changing it. */
    ImageMapCamera getCamera();

    /** Brings the camera back into its limits and applies it to the view. */
    void refresh();

    ZoomLimits getZoomLimits();
}
