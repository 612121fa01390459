package com.dorletix.android.dorletix.event;

/**
 * 不是用json内容来刷新分享
 */
public class SNSNoDOASharedEvent {

}
