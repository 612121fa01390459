/*
 * Hooks activity resume and pause into PageTracker, so each visible stretch of an activity is
 * recorded as a page start and end after the base lifecycle handling runs.
 */
package com.dorletix.android.libshijiebang.utils;

import android.app.Activity;

import com.dorletix.android.libshijiebang.analytics.PageTracker;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.ui.template.utils.AbsActivityLife;

public class UmengActivityLife extends AbsActivityLife {
    @Override
    public void onResume(Activity _activity) {
        super.onResume(_activity);
        PageTracker.trackPageStart(_activity);
        Logger2.w("UmengFragmentLife >>%s","onResume");
    }
    @Override
    public void onPause(Activity _activity) {
        super.onPause(_activity);
        PageTracker.trackPageEnd(_activity);
        Logger2.w("UmengFragmentLife >>%s", "onPause");
    }
}
