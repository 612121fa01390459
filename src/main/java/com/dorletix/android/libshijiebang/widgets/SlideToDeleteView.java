/*
 * A horizontal row whose first child slides left under a drag to reveal the second, then snaps
 * open or closed on release. dispatchTouchEvent records the raw touch start and displacement and
 * swallows steep or short moves; the rest reach ViewDragHelper, whose DragCallback clamps
 * positions, moves both children together and uses the shared deltaX to pick the snap target. A
 * static soft reference lets touching one row close the previously opened one.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;

public class SlideToDeleteView extends LinearLayout {
    private ViewDragHelper dragHelper;
    private Point contentOrigin = new Point();
    private View deleteView,contentView;
    private int contentWidth,deleteWidth;
    /**
     * Raw screen coordinates of the current gesture; deltaX is also read by onViewReleased to
     * choose the snap direction.
     */
    private float downX,downY,deltaX,deltaY,rawX,rawY, absDeltaX;

    private Context context;

    /**
     * Shared by every instance: the last row whose child was captured, held softly so it can still
     * be collected.
     */
    static SoftReference<SlideToDeleteView> openedView;

    public SlideToDeleteView(Context context) {
        this(context, null);
    }

    public SlideToDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects at least two children: index 0 is the sliding content, index 1 the delete view
        // beside it.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super has laid the children out; this closed position and both widths feed
        // clamping and the release targets.
        contentOrigin.x = contentView.getLeft();
        contentOrigin.y = contentView.getTop();
        contentWidth = contentView.getWidth();
        deleteWidth = deleteView.getWidth();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 来判断当前是否是在进行垂直方向的滑动

        /**
         * 这里，拦截touch事件经过的路径，计算偏移量确定滑动的方向
         */
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                deltaX = rawX - downX;
                deltaY = rawY - downY;
                absDeltaX = Math.abs(deltaX);

                // With deltaX 0 the ratio is infinite and the angle is 90 degrees; a move 30px
                // right and 60px down gives about 63 degrees.
                double angle = Math.toDegrees(Math.atan(Math.abs((deltaY / deltaX))));

                /*
                 * 判断方法：在手指滑动时判定夹角为60度,同时避免起始部分的突然转折
                 */
                if (angle > 60) {
                    // Returning true consumes the event here, so neither the children nor the drag
                    // helper see moves steeper than 60 degrees or under 50px horizontally.
                    return true;
                } else {
                    if (angle <= 60) {
                        if (absDeltaX < 50) {
                            return true;
                        }
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int actionMasked = MotionEventCompat.getActionMasked(event);
        // Up and cancel are not intercepted, so a child can still complete a tap.
        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);

        // Always consumes, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {


        @Override public boolean tryCaptureView(View view, int pointerId) {
            boolean capture = view == contentView || view == deleteView;

            SlideToDeleteView openedSlideToDeleteView = null;

            if (openedView != null) {
                openedSlideToDeleteView = openedView.get();
            }

            if(capture){
                // When a different row was the last one opened, laying it out again puts its
                // children back at their laid-out positions, closing it; this row then becomes the
                // remembered one.
                if(openedSlideToDeleteView != null && openedSlideToDeleteView != SlideToDeleteView.this) {
                    openedSlideToDeleteView.requestLayout();
                }
                openedView = new SoftReference<>(SlideToDeleteView.this);
            }

            return capture;
        }

        @Override public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start horizontal drags over clickable children.
            return contentWidth;
        }

        @Override public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Content left stays within -deleteWidth..0; with deleteWidth 200, a proposed -250
            // becomes -200 and 30 becomes 0.
            if (child == contentView) {
                if (left >= 0) return 0;

                if (Math.abs(left) > deleteWidth) {
                    left = -deleteWidth;
                }
            } else if (child == deleteView) {
                // With contentWidth 1000 and deleteWidth 200, a proposed 700 becomes 800, 900
                // stays, and 1100 becomes 1000.
                if (left >= contentWidth) return contentWidth;

                if (Math.abs(left) < contentWidth - deleteWidth) {
                    left = contentWidth - deleteWidth;
                }
            } else {
                return 0;
            }

            return left;
        }

        @Override public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                deleteView.offsetLeftAndRight(dx);
            } else if (changedView == deleteView) {
                contentView.offsetLeftAndRight(dx);
            }

            invalidate();
        }


        @Override public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == contentView) {

                // A rightward gesture closes the row at the recorded origin; any other, including
                // zero movement, opens it by the delete view's width.
                if (deltaX > 0) {
                    dragHelper.settleCapturedViewAt(contentOrigin.x,
                            contentOrigin.y);
                } else {
                    dragHelper.settleCapturedViewAt(contentOrigin.x - deleteView.getWidth(),
                            contentOrigin.y);
                }

            } else {
                // The delete view settles at contentWidth when closing or contentWidth minus its
                // own width when opening, by the same direction rule.
                if (deltaX > 0) {
                    dragHelper.settleCapturedViewAt(contentView.getWidth(),
                            contentOrigin.y);
                } else {
                    dragHelper.settleCapturedViewAt(contentView.getWidth() - deleteView.getWidth(),
                            contentOrigin.y);
                }

            }
            invalidate();
        }


    }
}
