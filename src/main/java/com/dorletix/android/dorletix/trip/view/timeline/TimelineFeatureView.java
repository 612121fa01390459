/*
 * Abstract LinearLayout base for timeline feature rows. Subclasses receive click listeners and
 * cell types through bindData and redraw themselves in refreshView, using the public fields for
 * the bound lists and a selected index, and viewIdForIndex maps a slot position to one of three
 * text view ids.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;

import java.util.List;

public abstract class TimelineFeatureView extends LinearLayout{

    public List<View.OnClickListener> clickListeners;
    public List<TimeLineCellEnu> cellTypes;
    public int selectedIndex;

    public TimelineFeatureView(Context context) {
        super(context);
    }

    public TimelineFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineFeatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定数据
     * @param listeners
     * @param types
     */
    public abstract void bindData(List<View.OnClickListener> listeners ,List<TimeLineCellEnu> types);

    /**
     * 刷新一次显示数据
     */
    public abstract void refreshView();

    /**
     * Indexes 0, 1 and 2 give tvOne, tvTwo and tvThree; any other index, such as 3 or -1, matches
     * no case and keeps the initial tvOne.
     */
    protected int viewIdForIndex(int i){
        int res = R.id.tvOne;
        switch (i){
            case 0: res = R.id.tvOne;
                break;
            case 1: res = R.id.tvTwo;
                break;
            case 2: res = R.id.tvThree;
                break;
        }
        return res;
    }
}
