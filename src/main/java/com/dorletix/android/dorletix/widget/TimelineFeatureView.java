/*
 * Abstract LinearLayout base for timeline feature rows. Subclasses must implement setData, which
 * takes click listeners and cell data, and refresh. The public selectedIndex, listener and item
 * fields are shared state that callers and subclasses can both read and write.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TimeLineCellInfo;

import java.util.List;

public abstract class TimelineFeatureView extends LinearLayout {
    public int selectedIndex;
    public List<View.OnClickListener> clickListeners;
    public List<TimeLineCellInfo> featureItems;

    public abstract void setData(List<View.OnClickListener> clickListeners, List<TimeLineCellInfo> featureItems);

    public abstract void refresh();

    public TimelineFeatureView(Context context) {
        super(context);
    }

    public TimelineFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a position to one of three child view ids for subclasses to look up. Indexes 0, 1 and 2
     * map in order; any other index, such as 3 or -1, falls back to the first id instead of
     * failing, so views repeat.
     */
    protected int getViewIdForIndex(int index) {
        int id;

        switch (index) {
            case 0:
                id = R.id.tvOne;
                break;
            case 1:
                id = R.id.tvTwo;
                break;
            case 2:
                id = R.id.tvThree;
                break;
            default:
                id = R.id.tvOne;
                break;
        }
        return id;
    }
}
