package com.dorletix.android.dorletix.event;

/**
 * 导览中的事件
 * <p>
 */
public class TripEvent {

    // 只是删除计划
    public static class DeleteTripEvent {

    }

}
