/*
 * Reports fragment resume and pause to PageTracker as fragment start and end, after the base
 * fragment lifecycle handling, so the time a fragment is shown is tracked separately from its
 * activity.
 */
package com.dorletix.android.libshijiebang.utils;

import android.support.v4.app.Fragment;

import com.dorletix.android.libshijiebang.analytics.PageTracker;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.ui.template.utils.AbsFragmentLife;

public class UmengFragmentLife extends AbsFragmentLife {
    @Override
    public void onResume(Fragment mFragment) {
        super.onResume(mFragment);
        PageTracker.trackFragmentStart(mFragment);
        Logger2.w("UmengFragmentLife >>%s", "onResume");
    }

    @Override
    public void onPause(Fragment mFragment) {
        super.onPause(mFragment);
        PageTracker.trackFragmentEnd(mFragment);
        Logger2.w("UmengFragmentLife >>%s", "onPause");
    }
}
