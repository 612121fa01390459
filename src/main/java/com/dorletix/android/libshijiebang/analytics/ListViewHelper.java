package com.dorletix.android.libshijiebang.analytics;

import android.widget.ListView;

/**
 * The list tracking of ListViewTracker under the name some screens call.
 */
public class ListViewHelper {

    public static void attach(ListView listView) {
        ListViewTracker.track(listView);
    }
}
