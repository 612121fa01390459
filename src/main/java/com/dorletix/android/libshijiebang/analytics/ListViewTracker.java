package com.dorletix.android.libshijiebang.analytics;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import java.util.HashMap;

/**
 * Scroll-depth tracking of a list: remembers the deepest item the user has scrolled to and, when
 * the list leaves the window, reports it with the page's name (event "ListScrollDepth"). It leaves
 * the list's own scroll listener alone; it watches the window's scroll notifications instead.
 */
public class ListViewTracker {

    public static void track(final ListView listView) {
        final int[] deepest = {-1};
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                deepest[0] = Math.max(deepest[0], listView.getLastVisiblePosition());
            }
        };
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                deepest[0] = Math.max(deepest[0], listView.getLastVisiblePosition());
                HashMap<String, String> params = new HashMap<>();
                params.put("page", v.getContext().getClass().getSimpleName());
                params.put("depth", String.valueOf(deepest[0] + 1));
                params.put("total", String.valueOf(listView.getCount()));
                PageTracker.trackEventWithParams(v.getContext(), "ListScrollDepth", params);
            }
        });
        if (listView.getWindowToken() != null) {
            listView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }
}
