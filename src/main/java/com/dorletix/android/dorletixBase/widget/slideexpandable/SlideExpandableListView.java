/*
 * Plain ListView whose only addition, setSlideAdapter, hands the adapter to setAdapter. Typing the
 * parameter as SlideExpandableListAdapter names the expected adapter, while setAdapter still
 * accepts any ListAdapter.
 */
package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for rows that expand in place (see SlideExpandableListAdapter).
 */
public class SlideExpandableListView extends ListView {

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlideAdapter(SlideExpandableListAdapter adapter) {
        setAdapter(adapter);
    }
}
