/*
 * ViewPager that loops and can advance itself. With more than one data page the adapter is wrapped
 * to add two extra pages: index 0 repeats the last item, index n+1 the first, and the pager starts
 * at index 1. The wrapped page-change listener reports data indices to the caller and, when
 * scrolling settles on an extra page, jumps without animation to the real page showing the same
 * item. Auto-advance is a Handler message that reposts itself every interval and moves one page
 * forward when the pager is visible, untouched, not stopped and idle for longer than interval.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.utils.Logger2;

/**
 * 支持循环,自动切换的ViewPager
 * 自动切换:
 * startAutoScrollDefault()
 * 如果自定义时间间隔:
 * startAutoScroll(long interval)
 * 支持循环
 * setPagerAdapter()
 * setFragmentAdapter()
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * The caller's unwrapped adapter; the loop listener reads its count to recognise the extra
     * pages.
     */
    private PagerAdapter adapter;
    private PagerAdapter wrappedAdapter;
    private Handler handler;
    public boolean touching = false;
    private long interval = 3000;
    public static final int DEFAULT_INTERVAL = 3000;
    private boolean stopped = true;
    /**
     * Updated on every touch event and on each auto-advance, so both restart the idle time.
     */
    private long lastScrollTime = System.currentTimeMillis();

    public static final int MSG_SCROLL = 100;

    private class LoopPagerAdapter extends PagerAdapter {
        private PagerAdapter delegate;

        public LoopPagerAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view and never calls the delegate's destroyItem; since
            // isViewFromObject compares by identity, the delegate's instantiateItem must return
            // the page View itself.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int dataCount = delegate.getCount();
            int pos;
            // Maps padded positions to data indices: with 3 items, positions 0..4 give 2, 0, 1, 2,
            // 0.
            if (position == 0) {
                pos = dataCount - 1;
            } else if (position == dataCount + 1) {
                pos = 0;
            } else {
                pos = position - 1;
            }
            return delegate.instantiateItem(container, pos);
        }

        @Override
        public int getCount() {
            int dataCount = delegate.getCount();
            // One item or none gets no padding, so nothing loops.
            return dataCount > 1 ? dataCount + 2 : dataCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class LoopFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentStatePagerAdapter delegate;

        public LoopFragmentAdapter(FragmentManager fm, FragmentStatePagerAdapter delegate) {
            super(fm);
            this.delegate = delegate;
        }

        @Override
        public int getCount() {
            int dataCount = delegate.getCount();
            return dataCount > 1 ? dataCount + 2 : dataCount;
        }

        @Override
        public Fragment getItem(int position) {
            int dataCount = delegate.getCount();
            int pos;
            if (position == 0) {
                pos = dataCount - 1;
            } else if (position == dataCount + 1) {
                pos = 0;
            } else {
                pos = position - 1;
            }
            // A Fragment is requested per padded position, so the two pages showing the same data
            // index each call delegate.getItem.
            return delegate.getItem(pos);
        }
    }

    private FragmentManager fragmentManager;

    public AutoScrollViewPager(Context context) {
        super(context);

    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only this wrapper turns extra pages back into real ones, so with no listener set here
        // the pager stays on an extra page after reaching it; null clears the listener.
        super.setOnPageChangeListener(listener == null ? null : new LoopPageChangeListener(listener));
    }

    /**
     * 设置 Adapter
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        // Assigned before setAdapter, so callbacks fired during setCurrentItem see the new
        // adapter.
        this.adapter = adapter;
        wrappedAdapter = (adapter == null ? null : new LoopPagerAdapter(adapter));
        super.setAdapter(wrappedAdapter);

        if (adapter != null && adapter.getCount() != 0) {
            if (adapter.getCount() > 1) {
                // Index 1 is the first real item, with the copy of the last item to its left for a
                // backward swipe; a single item sits at 0.
                setCurrentItem(1, false);
            } else {
                setCurrentItem(0, false);
            }
        }

    }

    /**
     * 设置 FragmentAdapter
     */
    public void setFragmentAdapter(FragmentManager fragmentManager, FragmentStatePagerAdapter adapter) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;

        // Same wrapping as setPagerAdapter, with the given FragmentManager handed to the loop
        // adapter.
        wrappedAdapter = (adapter == null ? null :
                new LoopFragmentAdapter(this.fragmentManager, adapter));
        super.setAdapter(wrappedAdapter);

        if (adapter != null && adapter.getCount() != 0) {
            if (adapter.getCount() > 1) {
                setCurrentItem(1, false);
            } else {
                setCurrentItem(0, false);
            }
        }
    }

    private class LoopPageChangeListener implements OnPageChangeListener {
        private OnPageChangeListener delegate;
        private boolean skipSelect;

        public LoopPageChangeListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // On settling, index 0 jumps to n and index n+1 to 1; with 3 items, 0 becomes 3
                // and 4 becomes 1. adapter must already be set, since its count is read here.
                if (getCurrentItem() == 0) {
                    setCurrentItem(adapter.getCount(), false);
                } else if (getCurrentItem() == adapter.getCount() + 1) {
                    setCurrentItem(1, false);
                }
            }
            delegate.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll callbacks pass padded positions through unmapped.
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // On an extra page the caller hears the matching data index at once, and skipSelect
            // swallows the selection fired by the silent jump: with 3 items, reaching 0 reports 2
            // and the jump to 3 reports nothing.
            if (position == 0) {
                delegate.onPageSelected(adapter.getCount() - 1);
                skipSelect = true;
            } else if (position == adapter.getCount() + 1) {
                delegate.onPageSelected(0);
                skipSelect = true;
            } else {
                if (!skipSelect) {
                    delegate.onPageSelected(position - 1);
                }
                skipSelect = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        // Every touch event, not just the down, pushes back the next auto-advance.
        lastScrollTime = System.currentTimeMillis();
        return super.dispatchTouchEvent(ev);
    }

    private void scrollToNext() {
        if (System.currentTimeMillis() - lastScrollTime > interval
                && getVisibility() == View.VISIBLE
                && !touching
                && !stopped) {
            // Can move onto the trailing extra page; the loop listener then jumps back to index 1.
            setCurrentItem(getCurrentItem() + 1, true);
            lastScrollTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null && !stopped) {
            // Removing first keeps a single message chain; auto-scroll resumes right away on
            // reattach if it was running.
            handler.removeMessages(MSG_SCROLL);
            handler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.log("onDetachedFromWindow");
        if (handler != null) {
            // Pending ticks are dropped while detached, but stopped stays false, so
            // onAttachedToWindow restarts them.
            handler.removeMessages(MSG_SCROLL);
        }

        super.onDetachedFromWindow();
    }

    /**
     * 自定义间隔切换时间
     */
    public void startAutoScroll(final long interval) {
        this.interval = interval;
        stopped = false;
        if (handler == null) {
            // The handler is bound to the calling thread's looper and built only once. It
            // reschedules with the current interval field, which later calls update.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    if (msg.what == MSG_SCROLL) {
                        scrollToNext();
                        if (handler != null) {
                            // Reads the field each time, so setInterval also changes the pace of a
                            // running loop.
                            handler.sendEmptyMessageDelayed(MSG_SCROLL, AutoScrollViewPager.this.interval);
                        }
                    }
                    return false;
                }
            });
        }
        // The first tick runs at once but advances only if lastScrollTime is already more than
        // interval ms old.
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    /**
     * 使用默认间隔时间
     */
    public void startAutoScrollDefault() {
        startAutoScroll(DEFAULT_INTERVAL);
    }

    /**
     * Restarts with the current interval, 3000 ms unless changed.
     */
    public void startAutoLoop() { startAutoScroll(interval); }
    public void stopAutoLoop() { stopAutoScroll(); }
    /** Interval in ms for the next startAutoLoop. */
    public void setInterval(int interval) { this.interval = interval; }

    public void stopAutoScroll() {
        stopped = true;
        // The callback then sees a null handler and does not repost, so the chain ends after at
        // most one more queued tick, which stopped turns into a no-op.
        handler = null;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from ViewPager's touch handling are printed and the event is reported as not
        // handled rather than propagated.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
