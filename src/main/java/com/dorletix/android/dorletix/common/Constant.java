/*
 * Gathers string key constants so callers use one shared name for each key. All are static, so no
 * instance is needed to read them.
 */
package com.dorletix.android.dorletix.common;

import java.io.Serializable;

public class Constant implements Serializable {

    public static final String SP_PLAY_GUIDE_NEW_FLAG      = "sp_play_guide_new_flag";
    public static final String SP_AGGREEMENT = "sp_aggreement";
    // 时间轴本地是否看过
    public static final String SP_TIMELINE_SYSTEM_HAS_READ = "sp_timeline_system_has_read_";
    /**
     * These timeline keys end in an underscore, unlike the keys outside this group.
     */
    public static final String SP_TIMELINE_SECOND_HAS_READ = "sp_timeline_second_has_read_";
    public static final String SP_TIMELINE_LATE_HOTEL_HAS_READ = "sp_timeline_late_hotel_has_read_";
    public static final String SP_TIMELINE_AI_HAS_READ = "sp_timeline_ai_has_read_";
    public static final String SP_TIMELINE_PURCHASE_HAS_READ = "sp_timeline_purchase_has_read_";
    public static final String SP_TIMELINE_SPECIAL_HAS_READ = "sp_timeline_special_has_read_";

    // 上次有无未完成订单

    public static final String SP_HAS_SHOW_UNFINISH_ORDER = "sp_has_show_unfinish_order";
}
