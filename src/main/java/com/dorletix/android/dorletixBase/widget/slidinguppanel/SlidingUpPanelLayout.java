package com.dorletix.android.dorletixBase.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The sliding panel of com.sothree.slidinguppanel:library (PanelState, PanelSlideListener and the
 * umano* attributes come from there), plus a GestureListener that hears which state the user's
 * own drag settled the panel in. States set from code (setPanelState) are not reported to it.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public interface GestureListener {
        default void onGesture(PanelState panelState) {
        }

        default void onPanelStateGesture(PanelState panelState) {
            onGesture(panelState);
        }
    }

    private GestureListener gestureListener;
    // A touch went down on the layout and the panel may be following it.
    private boolean touchGesture = false;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (touchGesture && newState != PanelState.DRAGGING) {
                    touchGesture = false;
                    if (gestureListener != null) {
                        gestureListener.onPanelStateGesture(newState);
                    }
                }
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchGesture = isTouchEnabled();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && getPanelState() != PanelState.DRAGGING) {
            // The touch ended without moving the panel.
            touchGesture = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
