/*
 * Draws a count or dot label and, when given a target view, keeps it on a corner of that target by
 * measuring and laying itself out by hand. The badge is added to the overlay of the target's
 * parent, which does not lay out its views. So place() works out the rectangle from the target's
 * bounds in parent coordinates and calls measure and layout directly. place() runs on every target
 * layout change, on text changes, on show and on each position or margin setter, so the badge
 * follows size and content changes.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small rounded label (a count or a dot) shown on a corner of another view. Built with a target,
 * it sits in the overlay of the target's parent, so the target keeps its place in its parent (a
 * RadioButton stays in its RadioGroup); it starts hidden, show() and hide() switch it. Built from a
 * layout, it is a plain view of its own.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private final GradientDrawable badgeBackground = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The target must already be attached to a ViewGroup parent, since that parent's overlay hosts
     * the badge.
     */
    public BadgeView(Context context, View target) {
        super(context);
        init();
        setVisibility(View.GONE);
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        // Views in an overlay are not measured or laid out by the parent, which is why place()
        // does both itself.
        parent.getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
    }

    private void init() {
        int padding = dip(5);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        badgeBackground.setCornerRadius(dip(8));
        badgeBackground.setColor(DEFAULT_BADGE_COLOR);
        setBackground(badgeBackground);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        place();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A new text changes the measured width, so the badge is laid out again to keep its chosen
        // corner.
        place();
    }

    /**
     * Only hides; the next show() measures and places the badge again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        place();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        place();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        invalidate();
    }

    /** Lays the badge out on the chosen corner of the target, in the parent's coordinates. */
    private void place() {
        // There is no target for a badge built from a layout, or before the target constructor
        // stores it; such a badge is laid out by its own parent.
        if (target == null) {
            return;
        }
        // Unspecified specs give the badge its natural size: text width plus padding.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int left;
        int top;
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                left = target.getLeft() + horizontalMargin;
                top = target.getTop() + verticalMargin;
                break;
            case POSITION_BOTTOM_LEFT:
                left = target.getLeft() + horizontalMargin;
                top = target.getBottom() - verticalMargin - h;
                break;
            case POSITION_BOTTOM_RIGHT:
                // Right-aligned corners subtract the badge width; for example, target right 200,
                // margin 4 and width 30 give left 166.
                left = target.getRight() - horizontalMargin - w;
                top = target.getBottom() - verticalMargin - h;
                break;
            case POSITION_CENTER:
                left = (target.getLeft() + target.getRight() - w) / 2;
                top = (target.getTop() + target.getBottom() - h) / 2;
                break;
            case POSITION_TOP_RIGHT:
            // Any unknown position value falls back to the top-right corner.
            default:
                left = target.getRight() - horizontalMargin - w;
                top = target.getTop() + verticalMargin;
                break;
        }
        layout(left, top, left + w, top + h);
        invalidate();
    }

    private int dip(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
