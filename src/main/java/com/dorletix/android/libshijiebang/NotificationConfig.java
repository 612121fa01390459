/*
 * Shared notification ids: a fixed id for chat notifications and a mutable static list of integers
 * that starts empty.
 */
package com.dorletix.android.libshijiebang;

import java.util.ArrayList;

public class NotificationConfig {

	public final static int IM_NOTIFICATION = 0x0200;
	public static ArrayList<Integer> mMerchNotifications = new ArrayList<Integer>();
}
