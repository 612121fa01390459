/*
 * A Timer that advances a ViewPager one page every mDelay seconds and wraps back to the first
 * page. start cancels any earlier task and schedules a new repeating one. pause and resume only
 * flip a flag that the task checks; resume also resets the last-turn time so the next turn waits a
 * full interval.
 */
package com.dorletix.android.dorletixBase.utils;

import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 *头条定时器
 */
public class ViewPagerTimer extends Timer {
    private int mCount;  //头条个数
    private ViewPager mVp;
    private int mDelay; //单位：s
    private TimerTask mTask; //定时任务
    private boolean mIsPause = false; //定时任务是否暂停
    private long mLastTimerMillis; //上一次定时任务的时间，用于暂停的时候恢复使用


    public ViewPagerTimer(ViewPager vp, int count, int delay){
        mCount = count;
        mVp = vp;
        mDelay = delay;
        // The fields are assigned first, then checked: a null pager, or a delay or count of zero
        // or less, throws.
        if(null == vp || mDelay <= 0 || count <= 0){
            throw new IllegalArgumentException();
        }
    }

    /***
     * 开启定时任务
     */
    public void start(){
        stop();
        resume();
        mTask = getTimerTask();
        // The delay is given in seconds; with 3 the first tick comes after 3000 ms and then every
        // 3000 ms.
        schedule(mTask, mDelay * 1000, mDelay * 1000);
    }

    /***
     * 取消定时任务
     */
    public void stop(){
        pause();
        if(null != mTask){
            mTask.cancel();
            mTask = null;
        }
    }

    /***
     * 暂停定时任务
     */
    public void pause(){
        if(!mIsPause){
            mIsPause = true;
        }
    }

    /***
     * 恢复定时任务
     */
    public void resume(){
        if(mIsPause){
            mLastTimerMillis = System.currentTimeMillis();
            mIsPause = false;
        }
    }

    private TimerTask getTimerTask(){
        return new TimerTask() {
            @Override
            public void run() {
                Long nowTimeMills = System.currentTimeMillis();
                // A 20 ms tolerance lets a slightly early tick count: with a delay of 3, any gap
                // of 2980 ms or more turns the page.
                if ((!mIsPause) && (nowTimeMills - mLastTimerMillis) >= mDelay * 1000 - 20) {
                    mLastTimerMillis = nowTimeMills;
                    int nextIndex = mVp.getCurrentItem();
                    // Wraps around: with 5 pages and item 4 showing, the next index is 0.
                    final int nextIndexReal = (nextIndex + 1) % mCount;
                    // The Timer runs on its own thread, so the page change is posted to the
                    // pager's UI thread.
                    mVp.post(new Runnable() {
                        public void run() {
                            // Animates forward turns but jumps without animation when wrapping
                            // back to page 0.
                            mVp.setCurrentItem(nextIndexReal, (nextIndexReal != 0));
                        }
                    });
                }
            }
        };
    }

}
