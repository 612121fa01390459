package com.dorletix.android.dorletix.event;

/**
 * 计划列表事件
 */
public class APlanListEvent {

}
