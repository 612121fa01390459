package com.dorletix.im.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.service.ChatService;

import java.util.ArrayList;
import java.util.List;

public class NotificationHandler  extends ServiceBase implements ChatService.IMServiceListener {
    public static final String TAG_CONTENT = "TAG_CONTENT";
    public static final String TAG_SEND_ID = "TAG_SEND_ID";//发起者id
    public static final String TAG_CHATID = "TAG_CHATID";
    public static final String TAG_IM_TYPE = "TAG_IM_TYPE";

    public static final int IM_TYPE_CHAT = 1;
    /** The notification channel of IM messages. */
    public static final String CHANNEL_ID = "im_messages";


    private static NotificationHandler instance;

    public static NotificationHandler getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new NotificationHandler();
                }
            }
        }
        return instance;

    }
    @Override
    public void initialize() {

    }

    private ChatService serviceHelper = new ChatService();
    private List<String> pendingActions = new ArrayList<>();

    public void registerActions() {
        // Clears leftover notifications before the actions are listed. Each call appends the
        // actions again.
        cancelNotifications();
        pendingActions.add("ACTION_PUSH_SESSION_MESSAGE");
        pendingActions.add("ACTION_LOGOUT");
        serviceHelper.register(context, pendingActions, -1, this);
    }

    //清除系统通知栏的通知
    public void cancelNotifications() {
        if (context != null) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            manager.cancelAll();
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onReceive(String action, Intent intent, BroadcastReceiver self) {
        Intent shoeIntent = new Intent();
        if ("ACTION_PUSH_SESSION_MESSAGE".equals(action)){
            shoeIntent.setAction("ACTION_ENTER_SESSION_MESSAGE");
            // Missing extras give chatId 0 and sendId -1.
            long chatId = intent.getLongExtra(TAG_CHATID, 0);// 会话id

            long sendId = intent.getLongExtra(TAG_SEND_ID, -1);// 发起者id
            IMUser mIMUser = ContactsDao.getInstance().getUserById(sendId);
            Logger2.debug("mIMUser  %s", mIMUser);


            // The "name:" prefix is added only when the sender is known and has a non-blank name.
            // A missing content extra is appended as "null" by StringBuffer.
            String sendMessagePerson = (mIMUser != null && !StringUtils.isBlank(mIMUser.getName()))
                    ? mIMUser.getName() + ":" : "";
            shoeIntent.putExtra(TAG_CHATID, chatId);
            shoeIntent.putExtra(TAG_IM_TYPE, IM_TYPE_CHAT);

            showNotification(
                    shoeIntent,new StringBuffer(sendMessagePerson)
                    .append(intent.getStringExtra(TAG_CONTENT)).toString());
        }
       else if ("ACTION_LOGOUT".equals(action)){
           cancelNotifications();
        }
    }

    /**
     * Needs setContext first; unlike cancelNotifications, there is no null check here.
     */
    public void showNotification(Intent shoeIntent, String content) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // 获取notificationManager实例
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since Android 8 a notification without a channel is not shown.
        if (android.os.Build.VERSION.SDK_INT >= 26 && mNM.getNotificationChannel(CHANNEL_ID) == null) {
            mNM.createNotificationChannel(new android.app.NotificationChannel(CHANNEL_ID, "IM",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new
                NotificationCompat.Builder(context, CHANNEL_ID);
        String title = "出游助手";
        // The title is fixed and the ticker uses the application's label. setAutoCancel
        // dismisses the notification on tap.
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(appName)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the latest chat.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, shoeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notify = builder.build();
        // The fixed id 512 makes each notification replace the previous one, so only the newest
        // message shows.
        mNM.notify(512,notify);



    }
}
