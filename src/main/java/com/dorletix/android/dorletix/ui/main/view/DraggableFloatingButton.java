/*
 * A custom image button that the user can drag around inside its parent, kept within the parent's
 * bounds less its own margins. Each touch move shifts the view by the change in raw screen
 * coordinates since the previous event. It then clamps the new edges and places the view directly
 * with layout(). The final edges are saved so that a parent relayout can restore the dragged
 * position. A long press and release is swallowed, so it does not also count as a click.
 */
package com.dorletix.android.dorletix.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class DraggableFloatingButton extends ImageButton {
    private int lastRawX;
    private int lastRawY;

    /**
     * -1 means the button has not been dragged yet; MyCoordinatorLayout checks lastLeft against -1
     * before restoring a position.
     */
    private int lastLeft = -1;
    private int lastRight = -1;
    private int lastTop = -1;
    private int lastBottom = -1;

    public DraggableFloatingButton(Context context) {
        super(context);
    }

    public DraggableFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getLastLeft() {
        return lastLeft;
    }

    public int getLastRight() {
        return lastRight;
    }

    public int getLastTop() {
        return lastTop;
    }

    public int getLastBottom() {
        return lastBottom;
    }

    private long downTime;
    private long upTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int left;
        int right;
        int top;
        int bottom;
        // lastRawX/lastRawY are updated after every event (the DOWN path falls through to the
        // end), so the first MOVE measures its offset from the touch-down point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                left = getLeft() + offsetX;
                right = getRight() + offsetX;
                top = getTop() + offsetY;
                bottom = getBottom() + offsetY;
                int leftMargin = 0;
                int rightMargin = 0;
                int topMargin = 0;
                int bottomMargin = 0;

                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    leftMargin = params.leftMargin;
                    rightMargin = params.rightMargin;
                    topMargin = params.topMargin;
                    bottomMargin = params.bottomMargin;
                }


                // Clamping and moving happen only when the parent is a ViewGroup; otherwise a MOVE
                // changes nothing.
                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    int maxWidth = parent.getWidth();
                    int maxHeight = parent.getHeight();
                    // Each clamp pins one edge and derives the opposite edge from the view size.
                    // For example, with parent width 1080, rightMargin 16 and width 150, a right
                    // edge of 1100 becomes 1064 and left becomes 914.
                    if (left < leftMargin) {
                        left = leftMargin;
                        right = left + getWidth();
                    }
                    if (right > maxWidth - rightMargin) {
                        right = maxWidth - rightMargin;
                        left = right - getWidth();
                    }
                    if (top < topMargin) {
                        top = topMargin;
                        bottom = top + getHeight();
                    }

                    if (bottom > maxHeight - bottomMargin) {
                        bottom = maxHeight - bottomMargin;
                        top = bottom - getHeight();
                    }


                    // Moving with layout() bypasses the layout params, so the next parent layout
                    // pass would undo it; the saved edges let MyCoordinatorLayout reapply the
                    // position.
                    layout(left, top, right, bottom);
                    lastLeft = left;
                    lastRight = right;
                    lastTop = top;
                    lastBottom = bottom;
                }

                break;
            // UP returns early, so the raw position is stored here rather than at the end of the
            // method.
            case MotionEvent.ACTION_UP:
                lastRawX = rawX;
                lastRawY = rawY;
                upTime = System.currentTimeMillis();
                // 按下超过 200ms 视为拖动，消费事件不触发点击
                return upTime - downTime > 200 ? true : super.onTouchEvent(event);

        }
        lastRawX = rawX;
        lastRawY = rawY;
        return super.onTouchEvent(event);
    }


}
