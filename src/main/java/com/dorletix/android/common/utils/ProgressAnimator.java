package com.dorletix.android.common.utils;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

/**
 * 进度条动画：moves the bar from its current progress to the target over the given time.
 */
public class ProgressAnimator {

    public static void animateProgress(ProgressBar progressBar, int toProgress, int durationMillis) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), toProgress);
        animator.setDuration(durationMillis);
        animator.start();
    }
}
