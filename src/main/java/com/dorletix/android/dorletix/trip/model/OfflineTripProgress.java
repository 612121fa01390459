/*
 * Tracks download progress and state for one trip's offline files, adding byte totals and
 * persistence to the ten-slot grouping. storeAll or storeIfEmptySlot fill the slots and add up
 * totalBytes. After that, storeIfSameTrip takes each status update, recomputes the percentage from
 * per-file progress and writes progress and state to SharedPreferences. The constructor restores
 * both values from those preferences, so a new instance starts from the last saved values. The
 * percentage divides by totalBytes, so slots must be filled through storeIfEmptySlot before
 * updates arrive; otherwise the computed percentage is 0. Records with data_type 4 are never
 * stored.
 */
package com.dorletix.android.dorletix.trip.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;

import java.util.Arrays;
import java.util.List;

/**
 * Description : 下载线路的状态组件
 */
public class OfflineTripProgress extends TripOfflineGroup {
    public long totalBytes=0;//整个线路的字节数
    public long packageBytes;//dUType为2的文件字节数
    /**
     * Percentage from 0 to 100, produced by calculateProgress and persisted by saveProgress.
     */
    public int progress = 0;
    /**
     * Stays -1 until a saved value is restored or an update sets it.
     */
    public int state = -1;
    /**
     * Set from dUType to 0, 1 or 2; calculateProgress only treats 1 specially.
     */
    public int downloadType;


    public OfflineTripProgress(String tripId) {
        super(tripId);
        this.tripId = tripId;

        restoreProgress();//恢复进度状态
    }

    /**
     * Clears every key in the trip's preferences file, the same file saveProgress writes; commit
     * writes synchronously on the calling thread.
     */
    public static void clearPreferences(String tId) {
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(tId + "data",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Rejects null and data_type 4, replaces the slot for a matching trip, recomputes progress,
     * then persists. States 1, 3 and 4 are copied at once. State 5 is adopted only when every
     * filled slot is at 5, so one finished file does not mark the whole trip done.
     */
    @Override
    public boolean storeIfSameTrip(OfflineInfo offlineInfo) {
        if (offlineInfo==null||offlineInfo.data_type==4)
            return false;
        if (tripId.equals(offlineInfo.tid)) {
            offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
            progress = calculateProgress();
            if (offlineInfo.current_state==1 ||offlineInfo.current_state== 4 || offlineInfo.current_state==3){
                state=offlineInfo.current_state;
            }else if (offlineInfo.current_state==5){
                if (offlineInfo.dUType == 0){
                    downloadType=0;
                }
                if (isAllCompleted())
                    state=offlineInfo.current_state;//全部完成才更新状态
            }
            saveProgress();
            return true;
        }
        return false;
    }

    /**
     * Refills the slots from the DAO rows for this trip, clearing them first so stale entries go;
     * a later row with the same data_type wins. totalBytes is left unchanged and nothing is saved.
     */
    public void reloadInfos() {
        state=-1;
        progress=0;
        List<OfflineInfo> offlineInfos = OfflineInfoDao.getInstance().findByTid(tripId);
        Arrays.fill(this.offlineInfos, null);
        for (OfflineInfo offlineInfo : offlineInfos) {
            if (offlineInfo != null && offlineInfo.data_type != 4)
                this.offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
        }
    }

    /**
     * dUType 2 records skip the trip and empty-slot checks, overwrite their slot and add their
     * size to both packageBytes and totalBytes. Other records fill only an empty slot of this
     * trip.
     */
    @Override
    public boolean storeIfEmptySlot(OfflineInfo offlineInfo) {
        if (offlineInfo.data_type==4)
            return false;
        if (offlineInfo.dUType == 2){
            this.downloadType=offlineInfo.dUType;
            offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
            packageBytes+=Long.valueOf(offlineInfo.filesize);
            totalBytes+=Long.valueOf(offlineInfo.filesize);
            return true;
        }
        if (tripId.equals(offlineInfo.tid) && offlineInfos[offlineInfo.data_type - 1] == null) {
            offlineInfos[offlineInfo.data_type - 1] = offlineInfo;
            totalBytes+=Long.valueOf(offlineInfo.filesize);
            return true;
        }
        return false;
    }

    /**
     * After storing, state becomes 5 when no filled slot is unfinished, which also holds when
     * nothing was stored. downloadType becomes 2 if any record has dUType 2, else 1.
     */
    @Override
    public void storeAll(List<OfflineInfo> offlineInfos) {
        for (OfflineInfo offlineInfo : offlineInfos) {
            storeIfEmptySlot(offlineInfo);
        }
        if (isAllCompleted())
            state=5;
        for (OfflineInfo offlineInfo : offlineInfos) {
            if (offlineInfo.dUType==2){
                this.downloadType=2;
                return;
            }
        }
        this.downloadType=1;

    }

    @Override
    public boolean isAllCompleted() {
        for (int i = 0; i < offlineInfos.length; i++) {
            OfflineInfo offlineInfo = offlineInfos[i];
            if (offlineInfo != null && offlineInfo.current_state != 5) {
                return false;
            }
        }
        return true;
    }
    /**
     * type must be at least 1; types above ten return null.
     */
    @Override
    public OfflineInfo getInfoByType(int type) {
        if (type <= offlineInfos.length)
            return offlineInfos[type - 1];
        return null;
    }

    /**
     * Equality rests on tripId alone.
     */
    @Override
    public boolean equals(Object o) {
        OfflineTripProgress anotherOne=(OfflineTripProgress)o;
        if (tripId.equals(anotherOne.tripId))
            return true;
        return false;
    }

    /**
     * Example: with totalBytes 2000, a finished 1000-byte file plus a 1000-byte file at 40 percent
     * give 1000 + 400 = 1400, so 70. The result is clamped to 0..100 and is 0 when totalBytes is
     * 0. For downloadType 1 it never drops below the stored progress.
     */
    private int calculateProgress() {
        long finishedBytes = 0;
        for (int i = 0; i < offlineInfos.length; i++) {
            OfflineInfo offlineInfo = offlineInfos[i];
            if (offlineInfo != null) {
                long filesize = Long.valueOf(offlineInfo.filesize);
                if (offlineInfo.current_state != 5)
                    filesize=filesize* offlineInfo.downLoad_progress/100;//该文件下载了多少就是文件长度*已下载/全部
                finishedBytes += filesize;
            }
        }
        int percent;
        if (this.totalBytes!=0)
            percent = (int) (finishedBytes * 100 / this.totalBytes);
        else
            percent=0;
        if (percent < 0)
            return 0;
        if (percent > 100)
            return 100;
        if (percent < progress && downloadType==1) //不让进度低于已保存的值
            return this.progress;
        return percent;
    }



    // 恢复进度
    public void restoreProgress() {
        // Reads from the file named tripId + "data"; a missing key keeps the current field value
        // as its default.
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(tripId + "data",
                        Context.MODE_PRIVATE);
        progress = sp.getInt(tripId+"progress", progress);
        state = sp.getInt(tripId +"state",state);
    }
    /**
     * Writes under keys prefixed with tripId, the same keys restoreProgress reads.
     */
    public void saveProgress() {
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(
                        tripId + "data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(tripId + "progress", progress);// 进度
        editor.putInt(tripId+"state",state);//下载状态
        editor.commit();
    }


}
