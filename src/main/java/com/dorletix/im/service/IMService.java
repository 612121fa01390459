package com.dorletix.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.im.IMConfig;
import com.dorletix.im.analysis.IMMonitorManager;
import com.dorletix.im.config.NetworkDiagnoser;
import com.dorletix.im.config.NetworkDiagnostics;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.manager.HeartbeatManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.manager.NotificationHandler;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.packets.RequestQueue;

/**
 * The IM engine's service. Its start (and IMConfig.init) sets the engine up once: contexts,
 * receivers, the dispatcher on the main thread and the current uid. Binding it tells a ChatService
 * caller that the engine is up.
 */
public class IMService extends Service {

    private static volatile boolean running;
    /** The application context the engine was set up with, null before. */
    private static Context wiredContext;

    /**
     * Whether IMService is created and not destroyed in this process.
     */
    public static boolean isRunning(Context context) {
        return running;
    }

    /**
     * Sets the engine up once per application context; later calls only refresh the current uid.
     * Must run on the main thread: ImSessionManager and MessageDispatcher are made here.
     */
    public static synchronized void setUp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (IMConfig.context == null) {
            IMConfig.context = app;
            ServerConfig.init();
        }
        setMyUid();
        if (wiredContext == app) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("IMService.setUp must run on the main thread");
        }
        wiredContext = app;
        MessageDispatcher.getInstance();
        ImSessionManager.getInstance().setContext(app);
        HeartbeatManager.getInstance().setContext(app);
        NotificationHandler.getInstance().setContext(app);
        RequestQueue.getInstance().setContext(app);
        IMMonitorManager.getInstance().setContext(app);
        NetworkDiagnostics.init(app);
        NetworkDiagnoser.setContext(app);
        ImSessionManager.getInstance().registerActions();
        HeartbeatManager.getInstance().register();
        NotificationHandler.getInstance().registerActions();
    }

    /**
     * Copies the signed-in user's uid into AuthManager; a missing or non-numeric uid leaves it.
     */
    private static void setMyUid() {
        try {
            String userId = UserInfo.getUserId();
            long uid = Long.parseLong(userId);
            if (uid != 0) {
                AuthManager.getInstance().setMyUid(uid);
            }
        } catch (Exception e) {
            Logger2.debug("IMService no uid %s", e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUp(this);
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
