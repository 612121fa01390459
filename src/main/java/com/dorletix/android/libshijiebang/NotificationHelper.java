package com.dorletix.android.libshijiebang;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    /**
     * Cancel this notification
     * @param context
     * @param notificationId the Notification to remove
     */
    public static void cancelNotification(Context context, int notificationId) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted with this id and no tag.
        notificationManager.cancel(notificationId);
    }

}
