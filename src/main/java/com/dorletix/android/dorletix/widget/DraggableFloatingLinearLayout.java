/*
 * Lets the user drag this layout within its parent. Each move shifts its edges by the change in
 * raw screen position since the previous event and clamps them to the parent's size less the
 * layout margins. It then calls layout() at that position and records the edges for the getters.
 * The previous position is stored at the end of each DOWN and MOVE and on UP. On release, the time
 * since ACTION_DOWN decides whether the superclass sees a normal up or a cancel.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 路线浮空layout
 */
public class DraggableFloatingLinearLayout extends RelativeLayout {

    private int lastRawY;
    private int lastRawX;
    /**
     * The four edges stay -1 until the first move that has a parent to clamp against.
     */
    private int lastLeft = -1;
    private int lastRight = -1;
    private int lastTop = -1;
    private int lastBottom = -1;

    private long pressTime;
    private long releaseTime;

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

    public DraggableFloatingLinearLayout(Context context) {
        super(context);
    }

    public DraggableFloatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写触屏事件，防止父控件获取不到子控件的触屏事件
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        int curRawX = (int) ev.getRawX();
        int curRawY = (int) ev.getRawY();

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时间
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE://移动动作

                int offsetX = curRawX - lastRawX ;
                int offsetY = curRawY - lastRawY;

                int left = getLeft() + offsetX;
                int right = getRight() + offsetX;
                int top = getTop() + offsetY;
                int bottom = getBottom() + offsetY;

                // Limits stay 0 when the layout params carry no margins.
                int leftMin = 0, rightMin = 0, topMin = 0, bottomMin = 0;//必须大于等于
                if(getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams margin = (MarginLayoutParams) getLayoutParams();
                    leftMin = + margin.leftMargin;
                    rightMin = margin.rightMargin;
                    // The top limit is five times the top margin, e.g. a 10 px margin keeps top at
                    // 50 or more.
                    topMin = margin.topMargin * 5;
                    bottomMin = margin.bottomMargin;
                }

                if(getParent() != null && getParent() instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) getParent();
                    int width = viewGroup.getWidth();
                    int height = viewGroup.getHeight();

                    // Each clamp moves the opposite edge by the view's own size, so the view is
                    // never resized; the right check runs after the left, so when the parent is
                    // narrower than the view the right limit wins. Example: parent width 1000, no
                    // margins, width 200, left 850 gives right 1050, clamped to 1000 with left
                    // 800.
                    if(left < leftMin) {
                        left = leftMin;
                        right = left + getWidth();
                    }
                    if(right > width - rightMin) {
                        right = width - rightMin;
                        left = right - getWidth();
                    }
                    if(top < topMin) {
                        top = topMin;
                        bottom = top + getHeight();
                    }
                    if(bottom > height - bottomMin) {
                        bottom = height - bottomMin;
                        top = bottom - getHeight();
                    }

                    layout(left, top, right, bottom);
                    lastLeft = left;
                    lastRight = right;
                    lastTop = top;
                    lastBottom = bottom;
                }

                break;

            case MotionEvent.ACTION_UP:
                lastRawX = curRawX;
                lastRawY = curRawY;
                releaseTime = System.currentTimeMillis();
                // A press longer than 200 ms reaches super only as a cancel and returns true, so it counts as a
                // drag and not a click. Shorter presses go to the normal handling.
                if (releaseTime - pressTime > 200) {
                    // obtain makes a copy, so the incoming event is not altered; recycle returns
                    // the copy.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return super.onTouchEvent(ev);

        }

        // DOWN, MOVE and any other action except UP reach here; UP returned above.
        lastRawX = curRawX;
        lastRawY = curRawY;
        return super.onTouchEvent(ev);
    }

}
