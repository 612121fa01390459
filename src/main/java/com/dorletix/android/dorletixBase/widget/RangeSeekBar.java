/*
 * Keeps both thumbs as fractions from 0 to 1 of the full range (normalizedMin, normalizedMax) and
 * converts only at the edges. Values in and out go through valueToNormalized, normalizedToValue
 * and toValue; screen positions go through normalizedToScreen and screenToNormalized. A touch
 * picks a thumb in evalPressedThumb, moves it in trackTouch and redraws, and a release or cancel
 * reports the range. The rule normalizedMin <= normalizedMax is kept by both value setters and by
 * the drag.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs that pick a range [selectedMin, selectedMax] inside [absoluteMin,
 * absoluteMax]. The thumbs cannot pass each other. The listener hears the range when a thumb is
 * let go, and during the drag too with setNotifyWhileDragging(true).
 *
 * @param <T> Integer, Long, Short, Byte, Float or Double; values come back as the same type.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMinValue;
    private final T absoluteMaxValue;
    /**
     * Bounds are held as doubles so all the arithmetic runs in one type whatever T is.
     */
    private final double absoluteMin;
    private final double absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int selectedColor = 0xFFFB6A00;
    private int defaultColor = Color.GRAY;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    // 1 = min thumb, 2 = max thumb, 0 = none.
    private int pressedThumb = 0;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        thumbRadius = dip(12);
        lineHeight = dip(3);
        setFocusable(true);
    }

    public T getSelectedMinValue() {
        return toValue(normalizedToValue(normalizedMin));
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedToValue(normalizedMax));
    }

    public void setSelectedMinValue(T value) {
        // Clamped into [0, normalizedMax]; for example, with range 0..100 and max at 0.8, setting
        // 90 gives 0.8 and setting -5 gives 0.
        normalizedMin = Math.max(0d, Math.min(valueToNormalized(value.doubleValue()), normalizedMax));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(valueToNormalized(value.doubleValue()), normalizedMin));
        invalidate();
    }

    public void setSelectedSeekBarColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDefaultSeekBarColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the offered width; with no limit it asks for 200dp.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) dip(200);
        // Thumb diameter plus 8dp, that is 32dp, and smaller when the spec offers less.
        int height = (int) (thumbRadius * 2 + dip(8));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        // The track runs from thumbRadius to width minus thumbRadius, the screen spots of 0 and 1,
        // so a thumb at either end stays fully inside the view.
        canvas.drawRect(thumbRadius, cy - lineHeight / 2, getWidth() - thumbRadius, cy + lineHeight / 2, paint);
        float minX = normalizedToScreen(normalizedMin);
        float maxX = normalizedToScreen(normalizedMax);
        paint.setColor(selectedColor);
        canvas.drawRect(minX, cy - lineHeight / 2, maxX, cy + lineHeight / 2, paint);
        drawThumb(canvas, minX, cy, pressedThumb == 1);
        drawThumb(canvas, maxX, cy, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? selectedColor : Color.WHITE);
        // Radius is cut by 1dp so the 1dp outline, centred on the circle, stays inside the thumb's
        // thumbRadius area.
        canvas.drawCircle(x, cy, thumbRadius - dip(1), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dip(1));
        paint.setColor(selectedColor);
        canvas.drawCircle(x, cy, thumbRadius - dip(1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(x);
                if (pressedThumb == 0) {
                    // A press away from both thumbs is left to View's own handling and no drag
                    // starts.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(x);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouch(x);
                    invalidate();
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also keeps the last position and reports it, like a release.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    trackTouch(x);
                    pressedThumb = 0;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                break;
        }
        // Returns true so the following move and up events of the gesture come here.
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /** The thumb under x (the nearer one when both are), 0 for none. */
    private int evalPressedThumb(float x) {
        float minDist = Math.abs(x - normalizedToScreen(normalizedMin));
        float maxDist = Math.abs(x - normalizedToScreen(normalizedMax));
        boolean minHit = minDist <= thumbRadius;
        boolean maxHit = maxDist <= thumbRadius;
        if (minHit && maxHit) {
            // On top of each other: the side the finger is on decides.
            return x / getWidth() > 0.5f ? 1 : 2;
        }
        return minHit ? 1 : (maxHit ? 2 : 0);
    }

    private void trackTouch(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == 1) {
            // A thumb dragged past the other stops at the other's value rather than swapping.
            normalizedMin = Math.min(value, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(value, normalizedMin);
        }
    }

    private double valueToNormalized(double value) {
        // Equal bounds would divide by zero, so every value then maps to 0.
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        return (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private double normalizedToValue(double normalized) {
        return absoluteMin + normalized * (absoluteMax - absoluteMin);
    }

    private float normalizedToScreen(double normalized) {
        // For example, with width 300 and thumbRadius 30 the usable width is 240, so 0.5 lands at
        // 30 + 120 = 150.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Zero or negative before layout, or when the view is narrower than two thumbs.
        if (width <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        Number n;
        // The type is read from absoluteMinValue's runtime class. Integer types round to nearest
        // (2.5 becomes 3), and any Number type not listed becomes an Integer.
        if (absoluteMinValue instanceof Long) {
            n = Math.round(value);
        } else if (absoluteMinValue instanceof Double) {
            n = value;
        } else if (absoluteMinValue instanceof Float) {
            n = (float) value;
        } else if (absoluteMinValue instanceof Short) {
            n = (short) Math.round(value);
        } else if (absoluteMinValue instanceof Byte) {
            n = (byte) Math.round(value);
        } else {
            n = (int) Math.round(value);
        }
        return (T) n;
    }

    private float dip(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
