/*
 * Draws a two-state switch and turns a completed tap into a request rather than a change. toggle
 * passes the request to the listener, which decides and calls setState; only when there is no
 * listener does toggle flip the state itself. onDraw reads state alone, so the knob moves only
 * after setState.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a knob. A tap asks the listener to switch on or off
 * (onSwitchedOn / onSwitchedOff) and leaves the state to it: the listener calls setState once it
 * accepts. Without a listener a tap switches at once. getState is STATE_SWITCH_ON (4) or
 * STATE_SWITCH_OFF (1).
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void onSwitchedOn();

        void onSwitchedOff();
    }

    private int state = STATE_SWITCH_OFF;
    private int onColor = 0xFF4BD763;
    private int offColor = 0xFFE3E3E3;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(boolean on) {
        state = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    public void setOnColor(int color) {
        onColor = color;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 32 dp; resolveSize lets an exact or smaller parent spec override it.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track's ends into semicircles.
        float radius = h / 2f;
        boolean on = state == STATE_SWITCH_ON;
        paint.setColor(on ? onColor : offColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a gap of h/16 around it; for example, height 32px gives track radius 16
        // and knob radius 14.
        float knobRadius = radius - h / 16f;
        // The knob centre sits one radius in from the right end when on, and from the left end
        // when off.
        canvas.drawCircle(on ? w - radius : radius, radius, knobRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only a release counts; down and move do nothing but are still consumed by returning
        // true.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // A finger lifted outside the view cancels the tap.
            if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
                toggle();
                // performClick runs after toggle, so click listeners hear of the tap after the
                // request, while the state may still be unchanged.
                performClick();
            }
        }
        return true;
    }

    private void toggle() {
        boolean on = state == STATE_SWITCH_ON;
        if (listener == null) {
            setState(!on);
        } else if (on) {
            listener.onSwitchedOff();
        } else {
            listener.onSwitchedOn();
        }
    }
}
