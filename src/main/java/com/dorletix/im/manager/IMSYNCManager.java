/*
 * Keeps a repeating wake-up alarm that sends a sync request to the server while logged in.
 * register subscribes this singleton to login-result, disconnect and heartbeat-control actions,
 * and onAction dispatches each to a handler. A login result with code 1 or a start action
 * schedules the alarm. Every alarm firing broadcasts the heartbeat action back into onAction,
 * which sends the sync packet under a wake lock. Disconnect, cancel, service connection and reset
 * each cancel the alarm through the same cached PendingIntent.
 */
package com.dorletix.im.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.packets.RequestFactory;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.service.IMServiceHelper;
import com.dorletix.im.utils.IMIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class IMSYNCManager extends IMManager implements IMServiceHelper.OnIMServiceListner {

	private static IMSYNCManager mInstance = null;
	/**
	 * 30 s in milliseconds, used both as the first delay and as the repeat interval of the alarm.
	 */
	public final static int HEARTBEAT_INTERVAL = 30 * 1000;
	/**
	 * Created once and then reused, so cancel targets the same PendingIntent that was scheduled;
	 * it stays non-null after a cancel.
	 */
	private PendingIntent pi;
	private IMServiceHelper imServiceHelper = new IMServiceHelper();

	public static IMSYNCManager getInstance() {
		if (mInstance == null) {
			synchronized (IMSYNCManager.class) {
				if (mInstance == null) {
					mInstance = new IMSYNCManager();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void reset() {
		imServiceHelper.unregisterActions(ctx);
		// Emptying the list lets a later register start over instead of adding the names onto the
		// old list.
		actions.clear();
		cancelHeartbeatTimer();
	}

	List<String> actions = new ArrayList<>();

	@Override
	public void onAction(String action, Intent intent,
			BroadcastReceiver broadcastReceiver) {
		if (action.equals("ACTION_LOGIN_RESULT")) {
			handleLoginResultAction(intent);
		} else if (action
				.equals("ACTION_SERVER_DISCONNECTED")) {
			handleDisconnectServerAction();
		} else if (action.equals("ACTION_HEART_BEAT")) {
			handleSendingHeartbeart();
		} else if (action.equals("ACTION_CANCEL_HEART_BEAT")) {
			cancelHeartbeatTimer();
		} else if (action.equals("ACTION_START_HEART_BEAT")) {
			scheduleSync();
		}
	}

	/**
	 * 发心跳包和同步信息
	 */
	private void handleSendingHeartbeart() {
		Logger2.e("handleSendingHeartbeart = %s", "handleSendingHeartbeart");
		PowerManager powerManager = (PowerManager) ctx
				.getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running while the request is handed off after an
		// RTC_WAKEUP alarm; releasing it in finally frees it even if sending throws.
		PowerManager.WakeLock wl = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK,
				"teamtalk_heartbeat_wakelock");
		wl.acquire();
		try {
			reqSendHeartbeat();
		} catch (Exception e) {
			// 发送失败时忽略，等待下一次心跳
		} finally {
			wl.release();
		}
	}

	/**
	 * 发心跳包和同步信息
	 */
	private void reqSendHeartbeat() {
		SJBRequest mRequest = RequestFactory.createSyncRequest();
		ImSessionManager mIMConnectionManager = ImSessionManager
				.getInstance();
		mIMConnectionManager.sendToServer(mRequest);
	}
	
	
	public void register(){
		Logger2.e("register = %s","register");
		actions.add("ACTION_LOGIN_RESULT");
		actions.add("ACTION_SERVER_DISCONNECTED");
		actions.add("ACTION_HEART_BEAT");
		actions.add("ACTION_START_HEART_BEAT");
		actions.add("ACTION_CANCEL_HEART_BEAT");
		imServiceHelper.registerActions(ctx, actions, -1, this);
	}

	/**
	 * 通过广播触发闹铃
	 */
	private void scheduleHeartbeat(int intervalMills) {
		Logger2.e("scheduleHeartbeat = %s","scheduleHeartbeat");
		if (pi == null) {
			Intent intent = new Intent(
					"ACTION_HEART_BEAT");
			pi = PendingIntent.getBroadcast(ctx, 0, intent, 0);
			if (pi == null) {
				return;
			}
		}
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		// Inexact repeating lets the system shift or batch firings, so heartbeats come roughly,
		// not exactly, every interval; the first comes one interval from now.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, // 闹钟类型
				System.currentTimeMillis() + intervalMills, // 开始时间
				intervalMills, // 间隔时间
				pi); // 动作
	}

	/**
	 * 取消定时器
	 */
	public void cancelHeartbeatTimer() {
		if (pi == null) {
			return;
		}
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	public void startScheduleSync(){
		IMIntentUtil.getBrocastIntent(ctx,
				"ACTION_START_HEART_BEAT");
	}

	public void stopScheduleSync(){
		IMIntentUtil.getBrocastIntent(ctx,
				"ACTION_CANCEL_HEART_BEAT");
	}

	private void handleLoginResultAction(Intent intent) {
		// A missing code reads as -1. Only 1 counts as success, and any other code leaves the
		// timer as it is.
		int code = intent.getIntExtra(
				"lOGIN_ERROR_CODE_KEY", -1);
		if (code == 1) {
			onLoginSuccess();
		}
	}

	/**
	 * 连接打开心跳打开
	 */
	private void onLoginSuccess() {
		scheduleSync();
	}

	@Override
	public void onIMServiceConnected() {
		cancelHeartbeatTimer();
	}

	public void scheduleSync() {
		scheduleHeartbeat(HEARTBEAT_INTERVAL);
	}

	private void handleDisconnectServerAction() {
		cancelHeartbeatTimer();
	}

}
