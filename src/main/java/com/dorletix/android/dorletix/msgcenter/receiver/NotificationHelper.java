/*
 * Builds and posts the app's status-bar notifications through one shared instance. On Android 8.0
 * and later, the constructor creates a single high-importance channel; both builder methods attach
 * that channel id, auto-cancel and the default sound. notify posts a notification under a
 * caller-chosen id. toPageCode turns a deep-link path into the int that callers use as both the
 * request code and the notification id.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.dorletix.R;

public class NotificationHelper {
    /**
     * Created on the first getInstance call. The context passed then is used only in the
     * constructor and is not kept.
     */
    private static NotificationHelper instance;
    /**
     * Must match the id of the channel created in the constructor, or notifications on Android 8.0
     * and later have no valid channel.
     */
    String channelId = "sjb_channel_02";

    private NotificationHelper(Context context) {
        // Notification channels exist only from Android 8.0, so older versions skip channel
        // creation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel;
            channel = new NotificationChannel(channelId, "通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("通知");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Alternating durations in milliseconds, beginning with a 100 ms wait before the first
            // vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * @return the singleton instance.
     */
    public static NotificationHelper getInstance(Context context) {
        // Double-checked locking: only the first caller's context creates the channel, and later
        // callers get the same instance.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The title is always the app name. The body is used for both the content text and the ticker.
     */
    public android.app.Notification buildNotification(Context context, String body, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(CommonUtils.getAppName(context));
        mBuilder.setContentText(body);
        mBuilder.setTicker(body);
        mBuilder.setChannelId(channelId);// Android 8.0
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(getSmallIcon(context));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentIntent(pendingIntent);
        android.app.Notification notification = mBuilder.build();
        return notification;
    }

    /**
     * Same as buildNotification, except that the caller supplies the title.
     */
    public android.app.Notification buildNotificationWithTitle(Context context, String title, String body, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setTicker(body);
        mBuilder.setChannelId(channelId);// Android 8.0
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(getSmallIcon(context));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentIntent(pendingIntent);
        android.app.Notification notification = mBuilder.build();
        return notification;
    }

    public void notify(Context context,int code, android.app.Notification notification) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with an id that is already showing replaces that notification.
        nMgr.notify(code, notification);
    }

    private int getSmallIcon(Context context) {
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // From Lollipop on, the icon is looked up by name at run time, and getIdentifier returns 0
        // if that drawable is missing. Older versions use the app's launcher icon.
        return lollipop
                ? context.getResources().getIdentifier("motification_icon_white", "drawable", "com.dorletix.android.dorletix")
                : context.getApplicationInfo().icon;
    }



    /**
     *  定义 pendingIntent 的requestCode
     *
     */
    public int toPageCode(String msgType)
    {
        int code;
        // A switch on a null String throws NullPointerException, so msgType must be non-null.
        // "supers" and "searcha" map to the same code, so their notifications replace each other,
        // and every unknown path maps to 0.
        switch (msgType) {
            case "msgcenter":
                code = 0x00000200;
                break;
            case "offline":
                code = 0x00000101;
                break;
            case "voucher":
                code = 0x00000102;
                break;
            case "timeline":
                code = 0x00000103;
                break;
            case "routedetail":
                code = 0x00000104;
                break;
            case "route":
                code = 0x00000105;
                break;
            case "h5":
                code = 0x00000106;
                break;
            case "msgnotify":
                code = 0x00000107;
                break;
            case "supers":
                code = 0x00000108;
                break;
            case "searcha":
                code = 0x00000108;
                break;
            case "contactlist":
                code = 0x00000109;
                break;
            case "chat":
                code = 0x00000201;
                break;
            case "main":
                code = 0x00000202;
                break;
            case "mystory":
                code = 0x00000203;
                break;
            default:
                code = 0x00000000;
        }
        return code;
    }

}
