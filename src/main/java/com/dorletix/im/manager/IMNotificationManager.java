/*
 * Shows a status-bar notification for each pushed session message and clears all notifications on
 * login and logout. register first cancels existing notifications, then subscribes this singleton
 * through IMServiceHelper to the push and logout actions, and onAction is the callback for both.
 * For a push, onAction looks up the sender in DBIMUserDao and prefixes the text with the sender's
 * name. It then hands notifyMessages an intent for the enter-session action carrying the chat id,
 * which the notification opens when tapped.
 */
package com.dorletix.im.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.db.Dao.DBIMUserDao;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.service.IMServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 通知栏管理
 * 
 */
public class IMNotificationManager extends IMManager implements
		IMServiceHelper.OnIMServiceListner {

	public static final String TAG_IM_TYPE = "TAG_IM_TYPE";
	public static final String TAG_CHATID = "TAG_CHATID";
	public static final String TAG_SEND_ID = "TAG_SEND_ID";
	public static final String TAG_CONTENT = "TAG_CONTENT";

	/**
	 * Value put under TAG_IM_TYPE on the tap intent that onAction builds.
	 */
	public static final long IM_TYPE = 1;

	private static IMNotificationManager mInstance = null;

	private IMServiceHelper imServiceHelper = new IMServiceHelper();

	public static IMNotificationManager getInstance() {
		if (mInstance == null) {
			synchronized (IMSYNCManager.class) {
				if (mInstance == null) {
					mInstance = new IMNotificationManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Action names handed to IMServiceHelper.registerActions; onAction receives broadcasts for
	 * these.
	 */
	private List<String> actions = new ArrayList<>();

	/**
	 * 登陆或重新登陆或退出 注册状态栏
	 */
	public void register() {
		// 登陆时。清除之前的通知栏措施
		cancelAllNotifications();
		actions.add("ACTION_PUSH_SESSION_MESSAGE");
		actions.add("ACTION_LOGOUT");
		imServiceHelper.registerActions(ctx, actions, -1, this);
	}

	/**
	 * 清除所有状态栏通知
	 */
	public void cancelAllNotifications() {
		if (ctx != null) {
			NotificationManager notifyMgr = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (notifyMgr != null) {
				notifyMgr.cancelAll();
			}
		}
	}

	@Override
	public void onIMServiceConnected() {
	}

	@Override
	public void reset() {

	}

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		// Missing extras fall back to chat id 0 and sender id -1. A sender with no row or an empty
		// name gives no prefix, so sender "Ann" with content "hi" shows "Ann:hi", while an unknown
		// sender shows just "hi".
		if ("ACTION_PUSH_SESSION_MESSAGE".equals(action)) {

            Intent mIntent = new Intent();
			mIntent.setAction("ACTION_ENTER_SESSION_MESSAGE");
			long chatID = intent.getLongExtra(TAG_CHATID, 0);
			long userID = intent.getLongExtra(TAG_SEND_ID, -1);
			IMUser mIMUser = DBIMUserDao.getInstance().findUserByUid(userID);
			String name = "";
			Logger2.e("mIMUser  %s", mIMUser);
			if (mIMUser != null) {
				if (!StringUtils.isEmpty(mIMUser.getName())) {
					name = mIMUser.getName() + ":";
				}
			}
			mIntent.putExtra(TAG_CHATID, chatID);
			mIntent.putExtra(TAG_IM_TYPE, IMNotificationManager.IM_TYPE);

			String content = intent.getStringExtra(IMNotificationManager.TAG_CONTENT);
			StringBuffer mStringBuffer = new StringBuffer(name);
			notifyMessages(mIntent, mStringBuffer.append(content).toString());
		} else if ("ACTION_LOGOUT".equals(action)) {
			cancelAllNotifications();
		}
	}

	public void notifyMessages(Intent resultIntent, String content) {
		// Request code 0 and the fixed id 512 mean each new message replaces the previous
		// notification. FLAG_UPDATE_CURRENT swaps in the newest intent's extras, so a tap opens
		// the latest chat.
		int type = 0;
		int notificationID = 512;
		String appName = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
		String title = appName;

		NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Since Android 8 a notification without a channel is not shown.
		if (android.os.Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(NotificationHandler.CHANNEL_ID) == null) {
			manager.createNotificationChannel(new android.app.NotificationChannel(NotificationHandler.CHANNEL_ID, "IM",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, NotificationHandler.CHANNEL_ID);
		builder.setContentTitle("\u884c\u7a0b\u5927\u5e08");
		builder.setContentText(content);
		builder.setSmallIcon(ctx.getApplicationInfo().icon);
		builder.setTicker(title);
		builder.setWhen(System.currentTimeMillis());
		// Auto cancel removes the notification once the user taps it, so it does not linger after
		// the chat is opened.
		builder.setAutoCancel(true);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(alarmSound);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, type,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		manager.notify(notificationID, notification);
	}
}
