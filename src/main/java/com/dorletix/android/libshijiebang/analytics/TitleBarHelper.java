package com.dorletix.android.libshijiebang.analytics;

import android.app.Activity;

/**
 * Records a screen's title: it becomes the activity's title (shown by its title bar and used as
 * the page name).
 */
public class TitleBarHelper {

    public static void record(Activity activity, CharSequence title) {
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
