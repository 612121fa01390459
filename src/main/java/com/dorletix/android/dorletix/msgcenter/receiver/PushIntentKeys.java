/*
 * Intent extra keys: DATA_KEY holds the raw JSON push payload, and NOTIFICATION_ACTION_DATA
 * carries the parsed PushDataModel.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

/**
 * push 相关的intent keys
 */
public class PushIntentKeys {

    public static final String DATA_KEY = "com.avos.avoscloud.Data";
    public static final String NOTIFICATION_ACTION_DATA = "notification_action_data";
}
