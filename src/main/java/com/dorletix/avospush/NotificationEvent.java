package com.dorletix.avospush;

/**
 * 发送收到消息推送广播事件
 */
public class NotificationEvent {
}
