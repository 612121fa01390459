/*
 * Public static strings used as action names for the image browser, photo editing, message center,
 * chat messages, a web page, app start and the timeline.
 */
package com.dorletix.android.libshijiebang;

public class ActionConfig {
	public static String ACTIONN_IMAGEBROWER = "com.dorletix.imageBrower";
	public static String ACTION_EDIT_PHOTOES = "com.dorletix.editphotoes";
	public static String ACTION_MESSAGE_CENTER = "com.dorletix.message_center";
	public static String ACTION_IM_MESSAGE = "com.dorletix.im_message";
	public static String ACTION_H5_URL = "com.dorletix.notify";
	public static String ACTION_START_LOGO = "com.dorletix.startapp";
	public static String ACTION_START_TIMELINE = "com.dorletix.timeLine";
}
