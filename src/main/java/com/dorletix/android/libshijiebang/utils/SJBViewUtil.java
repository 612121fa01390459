package com.dorletix.android.libshijiebang.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to its rows, for lists inside a scroll view or a popup.
 */
public class SJBViewUtil {

    /**
     * Height of all rows plus dividers.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightBasedOnChildren(listView, Float.MAX_VALUE);
    }

    /**
     * Height of the rows, at most maxRows of them (6.5 shows six rows and half of the seventh, so
     * the list shows it scrolls).
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, float maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int rowHeight = 0;
        int total = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = item.getMeasuredHeight();
            total += rowHeight;
        }
        float rows = Math.min(count, maxRows);
        int height = count > maxRows ? (int) (rows * rowHeight) : total;
        height += listView.getDividerHeight() * Math.max(0, (int) Math.ceil(rows) - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        listView.setLayoutParams(params);
    }
}
