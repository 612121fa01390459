/*
 * Groups one trip's offline records into ten slots indexed by data_type - 1. storeIfSameTrip
 * overwrites a slot whenever the trip id matches, while storeIfEmptySlot and storeAll keep the
 * first record in each slot. isAllCompleted treats empty slots as done, so an empty group counts
 * as complete.
 */
package com.dorletix.android.dorletix.trip.model;

import java.util.List;

/**
 * Description : 下载线路的状态组件
 */
public class TripOfflineGroup {
    public String tripId;

    // 按 data_type - 1 存放
    public OfflineInfo[] offlineInfos = new OfflineInfo[10];

    public TripOfflineGroup(String tripId) {
        this.tripId = tripId;
    }

    public boolean storeIfSameTrip(OfflineInfo offlineInfo){
        if (tripId.equals(offlineInfo.tid)){
            offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
            return true;
        }
        return false;
    }

    public boolean storeIfEmptySlot(OfflineInfo offlineInfo){
        if (tripId.equals(offlineInfo.tid) && offlineInfos[offlineInfo.data_type - 1] == null){
            offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
            return true;
        }
        return false;
    }

    public void storeAll(List<OfflineInfo> offlineInfos){
        for (OfflineInfo offlineInfo:offlineInfos) {
            storeIfEmptySlot(offlineInfo);
        }
    }

    public boolean isAllCompleted(){
        for (int i = 0; i < offlineInfos.length; i++) {
            OfflineInfo offlineInfo = offlineInfos[i];
            if (offlineInfo != null && offlineInfo.current_state != 5){
                return false;
            }
        }
        return true;
    }

    /**
     * type must be at least 1; types above ten return null.
     */
    public OfflineInfo getInfoByType(int type){
        if (type <= offlineInfos.length) {
            return offlineInfos[type - 1];
        }
        return null;
    }

}
