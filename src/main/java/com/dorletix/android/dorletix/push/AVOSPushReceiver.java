/*
 * Turns a push broadcast into a system notification. onReceive reads the JSON string in the
 * "com.avos.avoscloud.Data" extra and copies the alert, url, push-data-type and badge values into
 * instance fields. It then calls notificationMethod, which reads those fields to pick the tap
 * target and the notification ID. IM pushes first store the badge count for the logged-in user and
 * post an event, and they show nothing while an IM screen is in front. Pushes with a
 * push-data-type key are shown only to a logged-in user.
 */
package com.dorletix.android.dorletix.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import android.support.v4.app.NotificationCompat;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.ActionConfig;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.main.IMActivity;
import com.dorletix.avospush.NotificationEvent;
import com.dorletix.avospush.PushBadgeUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AVOSPushReceiver extends BroadcastReceiver {
    private static final String TAG = AVOSPushReceiver.class.getName();
    /**
     * JSON keys looked up in the push payload; IM_PUSH is the push-data-type value that selects
     * the IM branch in notificationMethod.
     */
    public static final String PUSH_DATA_TYPE = "push-data-type";
    public static final String ALERT = "alert";
    public static final String BADGE = "badge";
    public static final String URL = "url";
    public static final String IM_PUSH = "im-msg";
    public static final String Tag_from = "Tag_from";
    private Context context;
    private String title;
    public static int FromIM = 1;
    public final String Action_IM = "ACTION_ENTER_SESSION_MESSAGE";
    private String url;
    private int push_badge = 0;
    private String push_data_type = "default";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Title and url are cleared for each broadcast, so a payload without alert falls back to
        // the app label in getTitle, and one without url does not reuse an earlier link.
        this.context = context;
        title = null;
        url = null;
        Log.e(TAG, "Get Broadcat");
        // Stays true unless the payload has a push-data-type key, which replaces it with the login
        // state.
        boolean notification = true;
        if (intent == null) {
            return;
        } else {
            String action = null;
            try {
                action = intent.getAction();
                if (action != null && intent.getExtras() != null) {
                    String jsonStr = intent.getExtras().getString("com.avos.avoscloud.Data");
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }
                    Logger2.e("jsonStr = %s", jsonStr);
                    JSONObject json = new JSONObject(jsonStr);
                    // Logged in means both the stored login flag and a non-empty user ID.
                    boolean loggedIn = LoginInfo.checkLoginState(context) && !StringUtils.isEmpty(LoginInfo.getUserID(context)) ? true :
                            false;
                    Iterator itr = json.keys();
                    while (itr.hasNext()) {
                        String key = (String) itr.next();
                        if (key.equals(ALERT)) {
                            title = json.optString(key);
                        } else if (key.equals(URL)) {
                            Logger2.e("URL = %s", json);
                            url = json.optString(key);
                        } else if (key.equals(PUSH_DATA_TYPE)) {
                            push_data_type = json.optString(key);
                            notification = loggedIn;
                        } else if (key.equals(BADGE)) {
                            push_badge = json.optInt(key);
                        }
                        Log.d(TAG, "..." + key + " => " + json.getString(key));
                    }
                } else {
                    return;
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException: " + e.getMessage());
            }
            if (notification) {
                notificationMethod(context, intent);
            }
        }
    }

    /**
     * True when the top activity of the most recent running task is IMActivity or IMChatActivity;
     * with no task info, className stays null and the result is false.
     */
    boolean ignoreImNotification(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(1);
        String className = null;
        if (rt != null && rt.size() > 0) {
            ComponentName cpn = rt.get(0).topActivity;
            className = cpn.getClassName();
        }
        return IMActivity.class.getName().equals(className) || IMChatActivity.class.getName().equals(className);
    }

    public void notificationMethod(Context context, Intent intent) {
        title = this.getTitle();
        int notificationID = 0;
        int request_code = 0;
        Intent resultIntent = null;
        if (push_data_type.equals(IM_PUSH)) {
            // The badge count is stored under the user ID, and the count event is posted, before
            // the foreground check, so the count updates even when no notification is shown.
            PushBadgeUtils.getInstance(context).putData(LoginInfo.getUserID(context), push_badge);
            EventBus.getDefault().post(new LoginEvent.IMNotiNumEvent());
            if (ignoreImNotification(context))
                return;
            // Distinct request codes 1, 2 and 4 keep the three tap PendingIntents apart, so
            // FLAG_UPDATE_CURRENT below only replaces the extras of the one with the same code. IM
            // uses notification ID 512 and the others use 0, so a new non-IM push replaces the
            // previous non-IM notification.
            request_code = 1;
            notificationID = 512;
            resultIntent = new Intent(Action_IM);
            resultIntent.putExtra(Tag_from, FromIM);
        } else if (!TextUtils.isEmpty(url)) {
            request_code = 2;
            resultIntent = new Intent(ActionConfig.ACTION_H5_URL);
            resultIntent.putExtra("TAG_URL", url);
        } else {
            request_code = 4;
            resultIntent = new Intent("com.dorletix.notify2");
        }
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String appName = LocalNotificationService.getAppName(context);
        builder.setContentTitle(appName);
        builder.setContentText(title);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setTicker(title);
        Log.d(TAG, "... title => " + title);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, request_code,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // IM notifications get sound only; all others also vibrate.
        if (!push_data_type.equals(IM_PUSH)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_SOUND;
        manager.notify(notificationID, notification);
        // Posted after every notification that is shown, IM ones included.
        EventBus.getDefault().post(new NotificationEvent());
    }

    /**
     * Falls back to the application label when no alert text was received.
     */
    private String getTitle() {
        return TextUtils.isEmpty(title)
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : title;
    }
}
