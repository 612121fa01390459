/*
 * Keeps the IM session alive by sending a sync request as a heartbeat, driven by broadcast
 * actions. register subscribes this listener to five actions through ChatService, and onReceive
 * routes each one: a start action schedules a repeating wake-up alarm and launches a background
 * loop, each alarm firing sends one heartbeat under a wake lock, and logout, server disconnect or
 * cancel stop the heartbeat. The alarm and the loop both send through sendHeartbeat, while the
 * shared heartbeatEnabled flag gates only the loop. initialize unregisters, empties the action
 * list and stops the heartbeat, so a later register starts again from exactly five actions.
 */
package com.dorletix.im.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.config.DebugLogBuffer;
import com.dorletix.im.config.IntentSender;
import com.dorletix.im.packets.RequestFactory;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.service.ChatService;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatManager extends ServiceBase implements ChatService.IMServiceListener {

    private static volatile HeartbeatManager instance;
    /**
     * Created on the first schedule and reused afterwards, so stopHeartbeat cancels the same alarm
     * that was set; while it is still null, stopHeartbeat only clears the flag.
     */
    private PendingIntent heartbeatIntent;
    private ChatService service = new ChatService();

    public void stopHeartbeat() {
        // Clearing the flag stops the background loop from sending on its next wake, but the loop
        // thread itself keeps running and sleeping.
        heartbeatEnabled = false;
        if (heartbeatIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(heartbeatIntent);
        }
    }

    private HeartbeatManager() {

    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }

        }
        return instance;
    }

    private void handleSendHeartbeat() {
        Logger2.e("handleSendingHeartbeart");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU on while the request is handed off, since an
        // RTC_WAKEUP alarm can fire while the device sleeps; releasing it in finally lets the
        // device sleep again even when the send throws.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "teamtalk_heartbeat_wakelock");
        wakeLock.acquire();

        try {
            sendHeartbeat();
        } catch (Exception e) {
            DebugLogBuffer.log(new String[]{"server reqSendHeartbeat failed e:" + e.getMessage()
            });
            Logger2.d(e, "reqSendHeartbeat failed.");
        } finally {
            wakeLock.release();
        }
    }



    /**
     * Filled by register and emptied by initialize; ChatService receives it as the set of actions
     * this listener is subscribed to.
     */
    List<String> actions = new ArrayList<>();

    public void sendHeartbeat() {
        SJBRequest request = RequestFactory.createSyncRequest();
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    /**
     * initialize clears this list, so the five actions are added again here before each
     * registration.
     */
    public void register() {
        Logger2.log("register");
        actions.add("ACTION_LOGOUT");
        actions.add("ACTION_SERVER_DISCONNECTED");
        actions.add("ACTION_HEART_BEAT");
        actions.add("ACTION_START_HEART_BEAT");
        actions.add("ACTION_CANCEL_HEART_BEAT");
        service.register(context, actions, -1, this);
    }

    /**
     * Volatile because the heartbeat thread reads it while broadcast handling writes it on another
     * thread.
     */
    private volatile boolean heartbeatEnabled = true;

    private void scheduleHeartbeat(int delay) {
        Logger2.e("scheduleHeartbeat");
        // 建立心跳线程
        try {
            this.heartbeatEnabled = true;
            // A Thread can be started only once, so every schedule after the first throws
            // IllegalThreadStateException here; the catch just logs it and scheduling goes on to
            // set the alarm.
            heartbeatThread.start();
        } catch (Exception e) {
            Logger2.e("syncThread 多次");
        }
        if (heartbeatIntent == null) {
            Intent i = new Intent("ACTION_HEART_BEAT");
            this.heartbeatIntent = PendingIntent.getBroadcast(this.context, 0, i, 0);

            // If no PendingIntent was obtained, the method returns without setting an alarm, and
            // the next schedule tries to create one again.
            if (this.heartbeatIntent == null) {
                return;
            }
        }

        AlarmManager am = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
        // With delay 30000 the first alarm falls about 30 seconds from now and repeats about every
        // 30 seconds; being inexact, the system may shift or batch each firing.
        long triggerAtTime = System.currentTimeMillis() + delay;
        long interval = delay;

        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval,
                this.heartbeatIntent);
    }

    @Override
    public void initialize() {
        service.unregister(context);
        actions.clear();
        stopHeartbeat();
    }

    @Override
    public void onReceive(String action, Intent intent, BroadcastReceiver intentReceiver) {
        // An action outside these five falls through with no effect.
        if (action.equals("ACTION_LOGOUT")) {
            onLogout();
        } else if (action.equals("ACTION_SERVER_DISCONNECTED")) {
            onServerDisconnected();
        } else if (action.equals("ACTION_HEART_BEAT")) {
            handleSendHeartbeat();
        } else if (action.equals("ACTION_CANCEL_HEART_BEAT")) {
            stopHeartbeat();
        } else if (action.equals("ACTION_START_HEART_BEAT")) {
            startHeartbeat();
        }
    }

    public void requestStartHeartbeat() {
        // The start goes out as a broadcast, so it reaches startHeartbeat through onReceive like
        // the other actions instead of running on the caller's thread.
        IntentSender.broadcastAction(context, "ACTION_START_HEART_BEAT");
    }

    public void requestCancelHeartbeat() {
        IntentSender.broadcastAction(context, "ACTION_CANCEL_HEART_BEAT");
    }

    public void startHeartbeat() {
        scheduleHeartbeat(30000);
    }

    private void onServerDisconnected() {
        stopHeartbeat();
    }

    @Override
    public void onLogout() {
        stopHeartbeat();
    }

    Thread heartbeatThread = new Thread(new Runnable() {

        @Override
        public void run() {
            // Sleeps 30 seconds while isConnected2 reports a connection and 15 seconds otherwise,
            // then sends only if heartbeatEnabled is set; every exception, InterruptedException
            // included, is swallowed, so interrupting this thread does not end the loop.
            while (true)
                try {
                    if (ImSessionManager.getInstance().isConnected2()) {
                        Thread.sleep(30 * 1000);
                    } else {
                        Thread.sleep(15 * 1000);
                    }
                    if (heartbeatEnabled) {
                        DebugLogBuffer.log("IMSYNCManager", "发送心跳");
                        sendHeartbeat();
                    }
                } catch (Exception e) {
                    // 忽略异常，继续下一轮心跳
                }
        }
    }, "heartbeat");

}
