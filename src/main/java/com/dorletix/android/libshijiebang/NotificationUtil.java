/*
 * Cancels a posted notification by id through the system NotificationManager and does nothing when
 * the context is null.
 */
package com.dorletix.android.libshijiebang;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

	public static void cancelNotification(Context _context, int id) {
		if (_context != null) {
			NotificationManager manger = (NotificationManager) _context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manger.cancel(id);
		}
	}
}
