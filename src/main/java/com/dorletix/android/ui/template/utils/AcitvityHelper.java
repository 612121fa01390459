package com.dorletix.android.ui.template.utils;

import android.app.Activity;

import com.dorletix.android.common.R;

/**
 * Window transitions for closing activities.
 */
public class AcitvityHelper {

    /**
     * Call right after finish(): the closing activity slides out to the right over the one below,
     * which shows at once.
     */
    public static void exitRight(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
