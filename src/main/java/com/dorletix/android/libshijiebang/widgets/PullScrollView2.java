/*
 * A ScrollView with a collapsible top block (R.id.topContainer) that can also be pulled taller
 * than its measured height. It intercepts a gesture once vertical travel exceeds the touch slop.
 * While the scroll is at 0 it measures how far the finger has moved down and stretches the top
 * block by a fifth of that through setT. On lift it bounces back to normal height if a pull was
 * made, and otherwise plays an open/close toggle. isTouchOrRunning, shared with the animator
 * listeners, decides whether onScrollChanged snaps to the collapse line or reports to the
 * listener.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.R;

/**
 * 功能： 可以切换模块 的ScrollView <br/>
 */
public class PullScrollView2 extends ScrollView {
    private View topContainer;  //点击切换模块
    private View vpContainer;
    private int topHeight;  //点击切换模块 的高度

    /** 当前状态 */
    private Status status;



    /** 触摸的时候，是否在滚动，或者动画运行中 */
    private boolean isTouchOrRunning;
    //伪切换
    private ObjectAnimator animator;
    /**
     * This is the downward finger travel measured while scrolled to 0. DOWN and any move while
     * scrolled reset it to 0, and the UP branch bounces when it is non-zero.
     */
    private float pullDistance = -1;
    private float lastY = -1;
    // 让状态切换在触摸动作范围内只触发一次
    private boolean ignoreTouch;

    /** 滚动监听回调 */
    OnScrollChangedListener scrollListener;

    private int minHeight; //缩小时模块的高度
    private RectF rect = new RectF();
    private int touchSlop;	// 最小切换距离
    private float downX;
    private float downY;
    /** 当前状态是静止状态 */
    private static final int TOUCH_STATE_REST = 0;
    /**当前状态是滑动状态 */
    private static final int TOUCH_STATE_SCROLLING = 1;

    /** 当前是否拖拽 */
    private int touchState = TOUCH_STATE_REST;
    private float lastTouchY = 0;

    /**
     * Each constructor sets the default minHeight of 150 itself, because each one only chains to
     * super.
     */
    public PullScrollView2(Context context) {
        super(context);
        minHeight = 150;
    }

    public PullScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        minHeight = 150;
    }

    public PullScrollView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = 150;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        topContainer = ViewUtils.findView(this, R.id.topContainer);
        vpContainer = ViewUtils.findView(this, R.id.vpContainer);
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // topHeight is taken from the first layout pass only; before that it is 0 and the
                // collapse line is -minHeight.
                if(topHeight == 0) {
                    topHeight = topContainer.getHeight();
                    topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        Logger2.debug("before  mTouchState = %s", touchState == TOUCH_STATE_REST ? "TOUCH_STATE_REST" : "TOUCH_STATE_SCROLLING");
        Logger2.debug("action = %d", action);
        // Once a drag is detected, each later MOVE is claimed at once, skipping the state updates
        // below.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN clears ignoreTouch and zeroes pullDistance, so a lift without a pull
                // toggles. lastY becomes the reference that the pull distance is measured from.
                ignoreTouch = false;
                isTouchOrRunning = true;
                lastY = ev.getY();
                downY = curY;
                pullDistance = 0;
                Logger2.debug("onInterceptTouchEvent-----action = %f ", ev.getY());
                break;


            case MotionEvent.ACTION_MOVE:
                // Example: with touchSlop 8, 12 px of vertical travel from downY starts a drag,
                // and from then on this view takes the events away from its children.
                if ((int) Math.abs(downY - curY) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }

                Logger2.debug("onInterceptTouchEvent-----action = ACTION_MOVE");
                break;


            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger2.debug("onInterceptTouchEvent-----action = ACTION_CANCEL");
                // UP and CANCEL end the drag so the next gesture starts at rest.
                touchState = TOUCH_STATE_REST;
                break;

        }
        Logger2.debug("onInterceptTouchEvent  mTouchState = %s", touchState == TOUCH_STATE_REST ? "TOUCH_STATE_REST" : "TOUCH_STATE_SCROLLING");
        // Returns true only while a drag is in progress, which routes the rest of the gesture to
        // onTouchEvent.
        return !(touchState == TOUCH_STATE_REST);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While animator.isRunning() is true, the event becomes UP and later events return false until the
        // next DOWN.
        if (animator != null && animator.isRunning()) {
            event.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
            Logger2.debug(" ****** = %s ******s", "101");
            lastTouchY = 0;
            return true;
        } else if (ignoreTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            Logger2.debug(" ****** = %s ******s", "104");
            lastTouchY = 0;
            return false;
        } else if (event.getActionIndex() != 0 && getScrollY() < topHeight) {
            event.setAction(MotionEvent.ACTION_UP);
            Logger2.debug(" ****** = %s ******s", "108");
            lastTouchY = 0;
            ignoreTouch = true;
        }

        // 处理Touch 事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                Logger2.debug("ACTION_DOWN-----= %f", event.getY());
                // Returning true on DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                isTouchOrRunning = true;

                // 已经完成滑动滚动的预处理
                if (getScrollY() != 0) {
                    pullDistance = 0;
                    lastY = event.getY();
                    getViewBounds(rect, vpContainer);
                    return true;
                }
                // 当topContainn没有显示出来时候可能出现
                if (getScrollY() == 0) {
                    // The pull is finger travel below lastY: a pull of 100 calls setT(-20), making
                    // the top block topHeight + 20 tall. An upward or zero move falls through to
                    // ScrollView.
                    pullDistance = event.getY() - lastY;
                    if(pullDistance > 0){
                        setT((int) -pullDistance/5);
                        return true;
                    }
                }
                break;


            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_UP:
                isTouchOrRunning = false;
                // 滚动在显示状态，且停止滚动发生的回弹效果
                if (getScrollY() < topHeight) {
                    if (pullDistance != 0) {
                        bounceBack();
                    } else {
                        toggle();
                    }
                    touchState = TOUCH_STATE_REST;
                    lastTouchY = 0;
                    return true;
                }

                // 重置Touch Rest 状态
                touchState = TOUCH_STATE_REST;
                lastTouchY = 0;
                break;
        }
        return super.onTouchEvent(event);
    }


    /*
     * (non-Javadoc)
     * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so ScrollView sees every change, even ones past the collapse line
        // where this method returns early.
        super.onScrollChanged(l, t, oldl, oldt);
        int range = topHeight;
        Logger2.debug("onScrollChanged 函数响应 range = %d ，minHeight = %d", range, minHeight);
        // 超出界面的touch 事件不处理
        if (t > range - minHeight) {
            Logger2.debug("onScrollChanged");
            return;
        }

        // 当滚动超过了比打开状态大的范围时候，将滚动位置至range
        if (!isTouchOrRunning && t != range - minHeight) {
            Logger2.debug("!isTouchOrRunning && t != range");
            scrollTo(0, range - minHeight);
        } else {
            notifyScrollChanged(t);
        }
    }



    /** 属性动画 "t" 的设置方法 */
    public void setT(int t) {
        // ObjectAnimator calls this setter through the property name "t" used by the three
        // animations, so the name must stay as it is.
        scrollTo(0, t);

        // t of 0 also resizes, so the last frame of bounceBack or animateOpen sets the top block
        // back to exactly topHeight.
        if (t <= 0) {
            adjustTopContainer(t);
        }
    }

    /**
     * 通知滚动变化
     * @param t
     */
    private void notifyScrollChanged(int t) {
        int range = topHeight;
        Logger2.debug("animateScroll  t = %d", t);
        // With no listener set, scroll changes are dropped.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }

    }

    private void adjustTopContainer(int t) {
        // The height grows by the overshoot: t -20 on a 400 px block sets 420, and requestLayout
        // applies it.
        topContainer.getLayoutParams().height = (topHeight - t);
        topContainer.requestLayout();

        int range = topHeight;
    }

    /** 计算当前颜色 */
    private Integer evaluateColor(float f, Object start, Integer end) {
        // start must hold an Integer, or the cast throws ClassCastException. Each ARGB channel is
        // masked to 0-255.
        int startInt = (Integer) start;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = end;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = (endInt) & 0xff;

        // Each channel moves linearly by f; e.g. red 0 to 255 at f 0.5 gives 127.
        return
        (int)((startA + (int)(f * (endA - startA))) << 24) |
        (int)((startR + (int)(f * (endR - startR))) << 16) |
        (int)((startG + (int)(f * (endG - startG))) << 8) |
        (int)((startB + (int)(f * (endB - startB))));
    }

    /** 切换状态 */
    public void toggle() {

        // status starts null, so the first toggle opens.
        if (isOpen()) {
            animateClose();
        } else {
            animateOpen();
        }
    }

    /** 当前是否已经打开 */
    public boolean isOpen() {
        return status == Status.Open;
    }

    /** 下拉后回弹到原位 */
    private void bounceBack() {
        // Only one animator runs at a time; a call made while one is running does nothing.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The cast applies to -pullDistance before the division, so a pull of 100 runs -20 to 0
        // over 150 ms and shrinks the top block back. No listener is attached, so status does not
        // change.
        animator =
                ObjectAnimator.ofInt(this, "t", new int[]{(int)-pullDistance / 5,
                        0});
        animator.setDuration(150);
        animator.start();
    }

    /** 执行关闭动画 */
    public void animateClose() {
        Logger2.log("******** close ********");
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Decelerates from the current scroll to the collapse line over 250 ms, and status becomes
        // Close when the run ends.
        animator = ObjectAnimator.ofInt(this, "t", new int[]{getScrollY(), topHeight - minHeight});
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Keeps onScrollChanged reporting frames instead of snapping for the length of the
                // run.
                isTouchOrRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isTouchOrRunning = false;
                status = Status.Close;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    /** 执行打开动画 */
    public void animateOpen() {
        Logger2.log("******** open ********");
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The animation overshoots through a negative middle value: from scrollY 220 it runs 220,
        // -100, 0 over 400 ms. setT therefore stretches the top block to topHeight + 100 before
        // returning it to topHeight.
        animator = ObjectAnimator.ofInt(this, "t", new int[]{getScrollY(), (int)(-getScrollY()/2.2f), 0});
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isTouchOrRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isTouchOrRunning = false;
                status = Status.Open;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        animator.setDuration(400);

        animator.start();
    }

    /**
     * 设置缩小后的 置顶模块的高度
     * @param height
     */
    public void setMinHeight(int height){
        // The new value is read at each later use of the collapse line; nothing is laid out again
        // here.
        minHeight = height;
        Logger2.debug("setMinHeight = " + minHeight);
    }

    /** 得到滚动监听回调 */
    public OnScrollChangedListener getOnScrollChangedListener() {
        return scrollListener;
    }

    /** 设置滚动监听回调 */
    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** 开启和关闭状态*/
    public enum Status {
        /**
         * status stays null until the first open or close animation ends, and isOpen treats null
         * as closed.
         */
        Open, Close
    }

    /** 滚动变化监听器 */
    public interface OnScrollChangedListener {
        /**
         * Receives t from onScrollChanged whenever t is at or below the collapse line and either a
         * touch or animation is active or t sits exactly on that line.
         */
        void onScroll(int scrollY);
    }

    /** 得到空间区域 */
    private RectF getViewBounds(RectF outRect, View v) {
        // Fills the caller's rect with v's edges relative to its parent and returns that same
        // object.
        outRect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return outRect;
    }
}
