package com.dorletix.avospush;

/**
 * 数据变动的广播
 **/
public class HasNotificationEvent {
}
