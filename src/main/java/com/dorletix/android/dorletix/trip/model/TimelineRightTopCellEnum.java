/*
 * Three fixed entries, each wrapping one QuickActionItem created with a literal title, an integer,
 * a drawable id and null.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionItem;
import com.dorletix.android.dorletix.R;

/**
 * <p>类简述 无交通时间线顶部浮动按钮的列表</p>
 *
 */
public enum TimelineRightTopCellEnum {
    TRIP_IMPORTANT_TIPS(new QuickActionItem("重要提示",1,R.drawable.icon_timeline_top_tips,null)),
    TRIP_SERVICE_PHONE(new QuickActionItem("服务电话",2,R.drawable.icon_timeline_top_phone,null)),
    TRIP_MSG_CENTER(new QuickActionItem("我的消息",0,R.drawable.icon_timeline_top_msg,null));

    private QuickActionItem mActionItem;

    TimelineRightTopCellEnum(QuickActionItem actionItem) {
        mActionItem = actionItem;
    }

    public QuickActionItem getmActionItem() {
        return mActionItem;
    }

    /**
     * Enum constants are single shared instances, so replacing the item here changes it for every
     * user of that constant for the rest of the process.
     */
    public void setmActionItem(QuickActionItem actionItem) {
        mActionItem = actionItem;
    }


}
