package com.dorletix.android.libshijiebang.utils;

import android.app.Activity;

import com.dorletix.android.common.utils.SJBLog;
import com.dorletix.android.ui.template.utils.AbsActivityLife;

public class UmengActivityLife extends AbsActivityLife {
    @Override
    public void onResume(Activity _activity) {
        super.onResume(_activity);
        // Reporting runs after the base class handles resume; onPause mirrors it, so each resume
        // is paired with a pause.
        AnalysisUtil.onResume(_activity);
        SJBLog.w("UmengFragmentLife >>%s","onResume");
    }
    @Override
    public void onPause(Activity _activity) {
        super.onPause(_activity);
        AnalysisUtil.onPause(_activity);
        SJBLog.w("UmengFragmentLife >>%s", "onPause");
    }
}
