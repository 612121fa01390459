/*
 * Checks the background side of push handling: the receiver posting a system notification, and the
 * notification-tap receiver when the app has not launched. Each test first calls boot, which hands
 * the Robolectric application to the static holders that the push and REST code read. The tap test
 * decodes the same payload into PushDataModel, which is the object the tap receiver takes from its
 * extra. It expects a launcher intent that carries the link. It then polls the main looper until
 * the unread counts, refreshed from the server off the main thread, reach their expected values.
 */
package com.dorletix.android.dorletix.msgcenter;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.receiver.LeanCloudPushReceiver;
import com.dorletix.android.dorletix.msgcenter.receiver.NotificationActionReceiver;
import com.dorletix.android.dorletix.msgcenter.receiver.PushIntentKeys;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.im.IMConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push from the stand-in data (message 9003 of stubs/server/data/messages.json): it shows a
 * notification; a tap on it while the app is not started marks the message read on the stand-in
 * server and goes through the launcher with the link; the unread counts follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushTest {

    /**
     * Expected back in the launcher intent's pushSchemaUrl extra after the tap.
     */
    private static final String LINK = "dorletix://tripmaster/contactlist";
    /**
     * Message 9003 is one of the server's unread messages; the tap test relies on that when it
     * counts unread messages afterwards.
     */
    private static final String PUSH = "{\"aps\":{\"alert\":{\"title\":\"旅行顾问\",\"body\":\"顾问回复了您\"}},"
            + "\"extra\":{\"msgId\":\"9003\",\"msgType\":\"1\",\"alwaysAlert\":0,"
            + "\"schema_array\":[{\"schema_url\":\"" + LINK + "\"}]}}";

    @BeforeClass
    public static void startServer() throws Exception {
        ChatScreens.startServer();
    }

    private Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        IMConfig.context = app;
        return app;
    }

    /**
     * Drains the main looper repeatedly until ms milliseconds have passed, sleeping 10 ms between
     * passes so work from other threads can post its results.
     */
    private static void awaitMainLooper(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pushShowsANotification() {
        Application app = boot();
        Intent push = new Intent("com.dorletix.android.dorletix.action.PUSH");
        push.putExtra(PushIntentKeys.DATA_KEY, PUSH);

        // Called directly rather than through sendBroadcast, so the assertion runs right after
        // onReceive returns.
        new LeanCloudPushReceiver().onReceive(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps every notification posted in this test's sandbox, so exactly one means
        // the push produced a single notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void tapBeforeTheAppStartsMarksReadAndGoesThroughTheLauncher() throws Exception {
        Application app = boot();
        DeepLinkRouter.getInstance().setReady(false); // the launcher has not run yet in this process
        Intent tap = new Intent(app, NotificationActionReceiver.class);
        // Gson decodes the same JSON as the push into the model that the tap receiver reads from
        // this extra.
        tap.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA,
                GsonProvider.getInstance().getGson().fromJson(PUSH, PushDataModel.class));

        new NotificationActionReceiver().onReceive(app, tap);

        Intent started = shadowOf(app).getNextStartedActivity();
        // With the router not ready, the tap goes through the launcher (ACTION_MAIN plus
        // CATEGORY_LAUNCHER) rather than straight to the link's screen, and the link travels along
        // in pushSchemaUrl.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(LINK, started.getStringExtra("pushSchemaUrl"));
        // Of the stand-in's unread messages (9001 to everyone, 9003, 9004), 9003 is now read.
        long end = System.currentTimeMillis() + 10000;
        // Polls in 50 ms steps for about 10 s, because marking the message read and recounting
        // finish only after some looper passes. The expected counts are 2 for signed-in users
        // (9001 and 9004) and 1 for guests (9001). The deadline is checked after each pass, so one
        // last pass runs past it.
        while (MsgCenterActivity.getLoginUnreadCount() != 2 || MsgCenterActivity.getGuestUnreadCount() != 1) {
            awaitMainLooper(50);
            if (System.currentTimeMillis() > end) fail("unread counts never reached 2 / 1");
        }
    }
}
