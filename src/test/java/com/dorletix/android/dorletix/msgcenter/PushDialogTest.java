/*
 * Drives a push through the broadcast receiver while a message-centre screen is in the foreground,
 * then checks the dialog path end to end. The test opens MsgCenterActivity so the app has a
 * visible screen and marks the deep-link router ready. It then hands the receiver a payload with
 * alwaysAlert set. The receiver's next started activity must be the dialog, whose body text and OK
 * button are then checked. The server is started once for the class, and the screens opened
 * through ChatScreens are closed after each test.
 */
package com.dorletix.android.dorletix.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.receiver.LeanCloudPushReceiver;
import com.dorletix.android.dorletix.msgcenter.receiver.PushIntentKeys;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgDialogActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A push that always alerts while the app shows a screen: the push dialog opens with its title
 * and body, and "查看" opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    /**
     * Payload in the shape the receiver reads: aps.alert holds the title and body for the dialog,
     * and extra holds the message id, the type, alwaysAlert=1 and the link list, which the OK
     * button is expected to follow to HomeActivity.
     */
    private static final String PUSH = "{\"aps\":{\"alert\":{\"title\":\"行程提醒\",\"body\":\"三天后出发\"}},"
            + "\"extra\":{\"msgId\":\"9001\",\"msgType\":\"2\",\"alwaysAlert\":1,"
            + "\"schema_array\":[{\"schema_url\":\"dorletix://tripmaster/main\"}]}}";

    /**
     * Holds the activities passed to open, so closeAll can tear them down after each test; as an
     * instance field, each test gets a fresh one.
     */
    private final ChatScreens screens = new ChatScreens();

    /** Closes the screens, as the user leaves them (the app is no longer in the foreground). */
    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ChatScreens.startServer();
    }

    @Test
    public void inTheForegroundThePushDialogOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        MsgCenterActivity.start(app, MsgCenterActivity.TAB_NOTIFY);
        // MsgCenterActivity.start only records an intent under Robolectric, so the activity is
        // built from that recorded intent to put a real screen in the foreground before the push
        // arrives.
        screens.open(Robolectric.buildActivity(MsgCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        // Ready means the launcher has already run in this process, so a link can be routed
        // without going through the launcher first.
        DeepLinkRouter.getInstance().setReady(true);

        Intent push = new Intent("com.dorletix.android.dorletix.action.PUSH");
        push.putExtra(PushIntentKeys.DATA_KEY, PUSH);
        new LeanCloudPushReceiver().onReceive(app, push);

        // The receiver does not draw the dialog itself; it starts MsgDialogActivity, so the test
        // takes that intent and builds the activity from it.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgDialogActivity.class.getName(), dialog.getComponent().getClassName());
        MsgDialogActivity shown = screens.open(Robolectric.buildActivity(MsgDialogActivity.class, dialog).setup()).get();
        assertEquals("三天后出发", ((TextView) shown.findViewById(R.id.chat_push_body)).getText().toString());

        shown.findViewById(R.id.chat_push_ok).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
