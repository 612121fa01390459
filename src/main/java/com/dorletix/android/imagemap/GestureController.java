/*
 * A View.OnTouchListener feeds every event to a scale detector and a gesture detector, whose
 * callbacks land in InternalListener. Scrolls translate the camera, while pinches and double taps
 * zoom about a point. Each change goes through updateState, which clamps with restrict and reports
 * through notifyIfChanged. The controller owns one live ImageMapCamera and a snapshot, prevState,
 * used to detect change. Until Settings has both image and viewport sizes, resetPending keeps the
 * camera at zoom 1 and each updateState retries the reset.
 */
package com.dorletix.android.imagemap;

import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches into pan and zoom of an image: one finger drags, two fingers pinch, a double tap
 * zooms in (or back out), all kept within {@link ZoomLimits} and the image bounds. Every change of
 * the {@link ImageMapCamera} is reported to the {@link StateListener}.
 */
public class GestureController implements View.OnTouchListener {

    /** Receives the camera whenever it is reset or changed. */
    public interface StateListener {
        void onStateReset(ImageMapCamera state);

        void onStateChanged(ImageMapCamera oldState, ImageMapCamera newState);
    }

    /** Receives the gestures seen. A true result from a tap callback consumes it. */
    public interface OnGestureListener {
        void onDown(@NonNull MotionEvent event);

        void onUpOrCancel(@NonNull MotionEvent event);

        boolean onSingleTapUp(@NonNull MotionEvent event);

        boolean onSingleTapConfirmed(@NonNull MotionEvent event);

        void onLongPress(@NonNull MotionEvent event);

        boolean onDoubleTap(@NonNull MotionEvent event);
    }

    /**
     * Settings supplies the image and viewport sizes that restrict reads; zoomLimits is built on
     * the same instance.
     */
    private final Settings settings = new Settings();
    private final ZoomLimits zoomLimits = new ZoomLimits(settings);
    /**
     * The live camera; getState returns this object itself, so callers see every later change.
     */
    private final ImageMapCamera state = new ImageMapCamera();
    /**
     * The last reported camera, compared with state to decide whether onStateChanged fires.
     */
    private final ImageMapCamera prevState = new ImageMapCamera();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private StateListener stateListener;
    private OnGestureListener gestureListener;
    /** Set while image or viewport size is unknown: the first update with both sizes resets. */
    private boolean resetPending = true;

    /**
     * The view only provides a context; touches arrive only once this controller is set as a
     * view's touch listener.
     */
    public GestureController(View view) {
        InternalListener listener = new InternalListener();
        gestureDetector = new GestureDetector(view.getContext(), listener);
        scaleDetector = new ScaleGestureDetector(view.getContext(), listener);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setOnGestureListener(OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public ImageMapCamera getState() {
        return state;
    }

    public Settings getSettings() {
        return settings;
    }

    public ZoomLimits getZoomLimits() {
        return zoomLimits;
    }

    /** Fits the whole image into the viewport, centred, at the smallest zoom. */
    public void resetState() {
        // Both sizes must be known. Otherwise the camera stays at (0, 0, zoom 1), and resetPending
        // makes the next updateState try again.
        resetPending = !settings.hasImageSize() || !settings.hasViewportSize();
        state.set(0f, 0f, 1f);
        if (!resetPending) {
            state.set(0f, 0f, zoomLimits.getMinZoom(state));
            restrict();
        }
        // Syncing the snapshot here keeps the reset from being reported a second time as a change.
        prevState.set(state);
        if (stateListener != null) {
            stateListener.onStateReset(state);
        }
    }

    /** Brings the camera back into its limits (after a size or camera change) and reports it. */
    public void updateState() {
        if (resetPending) {
            resetState();
            return;
        }
        restrict();
        notifyIfChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each event goes to both detectors, scale first. The method always returns true so the
        // view keeps receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
            gestureListener.onUpOrCancel(event);
        }
        return true;
    }

    /**
     * Clamps the requested zoom to the limits for the current camera, applies it about the pivot,
     * then clamps offsets and reports through updateState.
     */
    private void zoomAbout(float zoom, float pivotX, float pivotY) {
        state.zoomTo(zoomLimits.restrict(zoom, state), pivotX, pivotY);
        updateState();
    }

    /** Zoom within limits; an image smaller than the viewport is centred, a larger one covers it. */
    private void restrict() {
        float zoom = zoomLimits.restrict(state.getZoom(), state);
        // A zoom outside the limits is pulled back about the viewport centre.
        if (zoom != state.getZoom()) {
            state.zoomTo(zoom, settings.getViewportWidth() / 2f, settings.getViewportHeight() / 2f);
        }
        // Offsets are clamped per axis against the image size at the clamped zoom.
        float dx = restrictedOffset(state.getX(), settings.getImageWidth() * zoom, settings.getViewportWidth());
        float dy = restrictedOffset(state.getY(), settings.getImageHeight() * zoom, settings.getViewportHeight());
        state.translate(dx - state.getX(), dy - state.getY());
    }

    /**
     * Example with viewport 1000: an image of 600 gets offset 200, so it is centred. An image of
     * 1500 allows offsets from -500 to 0, so 100 becomes 0 and -700 becomes -500.
     */
    private static float restrictedOffset(float offset, float imageSize, float viewportSize) {
        if (imageSize <= viewportSize) {
            return (viewportSize - imageSize) / 2f;
        }
        return Math.max(viewportSize - imageSize, Math.min(offset, 0f));
    }

    private void notifyIfChanged() {
        if (state.equals(prevState)) {
            return;
        }
        // A copy is needed because prevState is overwritten next, and the listener must still see
        // the old values.
        ImageMapCamera oldState = prevState.copy();
        prevState.set(state);
        if (stateListener != null) {
            stateListener.onStateChanged(oldState, state);
        }
    }

    private class InternalListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return gestureListener != null && gestureListener.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return gestureListener != null && gestureListener.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onLongPress(e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A listener that returns true takes over the double tap, and no zoom happens.
            if (gestureListener != null && gestureListener.onDoubleTap(e)) {
                return true;
            }
            float min = zoomLimits.getMinZoom(state);
            float max = zoomLimits.getMaxZoom(state);
            // Below the midpoint of the limits it zooms to the maximum, otherwise back to the
            // minimum, with the tap point as pivot. For example, with limits 1 and 4, zoom 2 goes
            // to 4 and zoom 3 goes to 1.
            zoomAbout(state.getZoom() < (min + max) / 2f ? max : min, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the new one. Negating them
            // makes the image follow the finger.
            state.translate(-distanceX, -distanceY);
            updateState();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous scale event, so it multiplies the current
            // zoom. For example, zoom 2 with factor 1.1 asks for 2.2 about the fingers' focus
            // point.
            zoomAbout(state.getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on sending onScale for this pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
