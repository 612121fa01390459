/*
 * A ScrollView that collapses or expands a top block (R.id.topContainer) above a second block
 * (R.id.vpContainer) with snap animations. After the first layout it records the top block's
 * height. The touch handlers then track each gesture, and on finger lift above the collapse line
 * (topHeight - minHeight) it plays either a short bounce or an open/close toggle. Every animation
 * drives the property "t", so ObjectAnimator calls setT, which scrolls and, for negative values,
 * stretches the top block. isTouchOrRunning is shared by the touch handlers, the animator
 * listeners and onScrollChanged; while it is false onScrollChanged snaps back to the collapse
 * line, and while it is true it reports to the listener.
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
import com.nineoldandroids.animation.ValueAnimator;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;

public class PullScrollView extends ScrollView {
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
     * -1 marks a gesture with no move seen while scrolled. A MOVE while scrolled sets it to 0. The
     * UP branch of onTouchEvent bounces when it is non-zero and toggles when it is 0.
     */
    private float pullDistance = -1;
    private float lastY = -1;
    // 让状态切换在触摸动作范围内只触发一次
    private boolean ignoreTouch;

    /** 滚动监听回调 */
    OnScrollChangedListener scrollListener;

    /**
     * The collapse line is topHeight - minHeight: with topHeight 400 and the default 150, scroll
     * positions below 250 count as the top block still showing.
     */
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
    /**
     * When false, onTouchEvent consumes every event without passing it to ScrollView, so drags no
     * longer scroll the view.
     */
    private boolean scrollEnabled = true;

    /**
     * Each constructor sets the default minHeight of 150 itself, because each one only chains to
     * super; setMinHeight can change it later.
     */
    public PullScrollView(Context context) {
        super(context);
        minHeight = 150;
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minHeight = 150;
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = 150;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The system touch slop is the vertical travel a MOVE must exceed before the gesture
        // counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        topContainer = ViewUtils.findView(this, R.id.topContainer);
        vpContainer = ViewUtils.findView(this, R.id.vpContainer);
        // The next line dereferences topContainer, so the inflated layout must contain
        // R.id.topContainer.
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The height is read in the first global layout pass, after the top block is
                // measured. Until then topHeight is 0, so the collapse line is -minHeight and the
                // checks that use it treat every non-negative scroll position as past it.
                if(topHeight == 0) {
                    topHeight = topContainer.getHeight();
                    topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Per-gesture state is reset on each new DOWN. Clearing ignoreTouch lets this gesture
            // be handled again, pullDistance goes back to -1, and raising isTouchOrRunning makes
            // onScrollChanged report rather than snap while the finger is down.
            ignoreTouch = false;
            pullDistance = -1;
            isTouchOrRunning = true;
            lastY = ev.getY();
            downX = curX;
            downY = curY;
            touchState = TOUCH_STATE_REST;
        }
        // Interception stays with ScrollView, so children keep receiving events until ScrollView
        // begins its own drag.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!scrollEnabled) {
            return true;
        }

        // While animator.isRunning() is true, the event is turned into UP and ignoreTouch is set. The
        // remaining events return false until the next DOWN.
        if (animator != null && animator.isRunning()) {
            event.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
            return true;
        } else if (ignoreTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        } else if (event.getActionIndex() != 0 && getScrollY() < topHeight) {
            event.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
        }
        // 处理Touch 事件
        float curX = event.getX();
        float curY = event.getY();
        //多指触摸切换提前释放
        if (event.getActionIndex() != 0 && getScrollY() < topHeight) {
            event.setAction(MotionEvent.ACTION_UP);
            ignoreTouch = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                isTouchOrRunning = true;
                // 去判断是否是在滚动中，如果在滚动中让外层的节后此次的onTouch事件
                if ((int) Math.abs(downY - curY) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                // 当topContainn没有显示出来时候可能出现
                if (getScrollY() != 0) {
                    pullDistance = 0;
                    lastY = event.getY();
                }

                break;

            case MotionEvent.ACTION_UP:
                isTouchOrRunning = false;
                // 滚动在显示状态，且停止滚动发生的回弹效果
                if (getScrollY() < topHeight - minHeight && touchState == TOUCH_STATE_SCROLLING) {
                    if (pullDistance != 0) {
                        bounceBack();
                    } else {
                        toggle();
                    }
                    touchState = TOUCH_STATE_REST;
                    return true;
                } else if (getScrollY() >= topHeight - minHeight) {// 事件被子view消费了，要管好自己的这一段事情
                    return true;
                }
                // 重置Touch Rest 状态
                isTouchOrRunning = false;
                // This point is reached only below the collapse line with no drag seen, and only
                // then does the UP go on to ScrollView.
                touchState = TOUCH_STATE_REST;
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
        int range = topHeight;
        // 超出界面的touch 事件不处理
        if (t > range - minHeight) {
            return;
        }

        // 当滚动超过了比打开状态大的范围时候，将滚动位置至range
        if (!isTouchOrRunning && t != range - minHeight) {
            scrollTo(0, range - minHeight);
        } else {

            notifyScrollChanged(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }



    /** 属性动画 "t" 的设置方法 */
    public void setT(int t) {
        // ObjectAnimator finds this setter through the property name "t" used in bounceBack,
        // animateOpen and animateClose, so renaming it breaks every animation.
        scrollTo(0, t);

        // Only negative t stretches the top block: t -20 makes it topHeight + 20 tall.
        if (t < 0) {
            adjustTopContainer(t);
        }
    }

    /**
     * 通知滚动变化
     * @param t
     */
    private void notifyScrollChanged(int t) {
        int range = topHeight;
        // With no listener set, scroll changes are dropped.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }

    }

    private void adjustTopContainer(int t) {
        // The height grows by the overshoot: t -20 on a 400 px block sets 420, and requestLayout
        // makes the new height take effect.
        topContainer.getLayoutParams().height = (topHeight - t);
        topContainer.requestLayout();

        int range = topHeight;
    }

    /** 计算当前颜色 */
    private Integer evaluateColor(float f, Object start, Integer end) {
        // start must hold an Integer, or the cast throws ClassCastException. Each ARGB channel is
        // shifted down and masked to 0-255.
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

        // Each channel moves linearly by fraction f and is shifted back into place; e.g. red 0 to
        // 255 at f 0.5 gives 0 + (int)127.5 = 127.
        return
        (int)((startA + (int)(f * (endA - startA))) << 24) |
        (int)((startR + (int)(f * (endR - startR))) << 16) |
        (int)((startG + (int)(f * (endG - startG))) << 8) |
        (int)((startB + (int)(f * (endB - startB))));
    }

    /** 切换状态 */
    public void toggle() {

        // status starts null, so isOpen is false and the first toggle opens.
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
        // Does nothing while animator.isRunning() is true, so only one animator runs at a time.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The cast applies to -pullDistance before the integer division, so a pull of 100 starts
        // at -100 / 5 = -20 and settles at 0 over 150 ms. No animator listener is attached, so
        // status and isTouchOrRunning stay as they were.
        animator =
                ObjectAnimator.ofInt(this, "t", new int[]{(int)-pullDistance / 5,
                        0});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    /** 执行关闭动画 */
    public void animateClose() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Animates from the current scroll to the collapse line over 250 ms, decelerating; e.g.
        // 100 to 250 with topHeight 400 and minHeight 150.
        animator = ObjectAnimator.ofInt(this, "t", new int[]{getScrollY(), topHeight - minHeight});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        // Raising isTouchOrRunning for the run makes onScrollChanged report each frame instead of
        // snapping. The end callback records the Close status.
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
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The animation passes through a third of the current scroll before reaching 0: from 300
        // it runs 300, 100, 0 over 250 ms, and status becomes Open when it ends.
        animator = ObjectAnimator.ofInt(this, "t", new int[]{getScrollY(), getScrollY() / 3, 0});
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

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

        animator.setDuration(250);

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
         * Receives t from onScrollChanged whenever t is at or below the collapse line and a touch
         * or animation is active, and also whenever t sits exactly on that line.
         */
        void onScroll(int scrollY);
    }

    /** 得到空间区域 */
    private RectF getViewBounds(RectF outRect, View v) {
        // Fills the caller's rect with v's edges relative to its parent and returns that same
        // object, so no RectF is allocated per call.
        outRect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return outRect;
    }
}
