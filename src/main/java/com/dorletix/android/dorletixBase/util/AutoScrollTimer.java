/*
 * Cycles a ViewPager through its pages at a fixed interval on a java.util.Timer thread. start
 * cancels any earlier task, marks the timer resumed and schedules a repeating task. pause and
 * resume only flip a flag that each tick reads, and after a resume, ticks are skipped until a full
 * interval has passed. The page change itself is posted to the pager's thread.
 */
package com.dorletix.android.dorletixBase.util;

import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewPager 自动播放定时器
 */
public class AutoScrollTimer extends Timer {

    private volatile boolean paused = false;
    private int pageCount;
    private ViewPager viewPager;
    private int intervalSeconds;
    private TimerTask scrollTask;
    private volatile long lastResumeTime;

    public AutoScrollTimer(ViewPager viewPager, int pageCount, int intervalSeconds) {
        super();
        this.pageCount = pageCount;
        this.viewPager = viewPager;
        this.intervalSeconds = intervalSeconds;

        // The fields are assigned first. A null pager or a non-positive page count or interval
        // then throws IllegalArgumentException.
        if (viewPager == null || this.intervalSeconds <= 0 || pageCount <= 0) {
            throw new IllegalArgumentException();
        }
    }

    public void start() {
        stop();
        resume();
        scrollTask = createTask();
        // The first tick comes after one interval, then one every interval: intervalSeconds 3
        // gives a 3000 ms delay and a 3000 ms period.
        schedule(scrollTask, intervalSeconds * 1000, intervalSeconds * 1000);
    }

    public void stop() {
        pause();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            // Records the resume time that each tick measures against.
            lastResumeTime = System.currentTimeMillis();
            paused = false;
        }
    }

    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                final Long now = System.currentTimeMillis();
                //恢复后至少过一个完整的播放时间才能正式播放
                if (paused || (now - lastResumeTime) < intervalSeconds * 1000 - 20) {
                    return;
                }
                lastResumeTime = now;
                // With pageCount 4 and page 3 showing, the next page wraps to 0.
                final int nextPage = (viewPager.getCurrentItem() + 1) % pageCount;
                // 从尾页回到首页时不要显示切换动画
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(nextPage, nextPage != 0);
                    }
                });
            }
        };
    }

}
