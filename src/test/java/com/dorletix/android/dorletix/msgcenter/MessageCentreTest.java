/*
 * Checks the message centre's tabs and the message list's row actions in Robolectric, with the
 * REST client pointed at the API stub server, which is started once for the class. Each test calls
 * boot first to hand the current Application to the static holders that the app's context, REST
 * and IM code read. It then either opens MsgCenterActivity from the intent its start method queues
 * or drives a MessageListAdapter row directly. Server answers run on the main looper, so the tests
 * idle it in a loop with a ten-second deadline.
 */
package com.dorletix.android.dorletix.msgcenter;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MessageListAdapter;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.im.IMConfig;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre against the stand-in API server (stubs/server, messages from
 * stubs/server/data/messages.json): its tabs, and a tap on an unread message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageCentreTest {

    private static ApiStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ChatScreens.startServer();
    }

    /**
     * Robolectric makes a new Application for each test, so the static fields are set again each
     * time; otherwise they would still hold the previous test's application.
     */
    private Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        IMConfig.context = app;
        return app;
    }

    @Test
    public void startsWithTheChatTabThenTheTwoMessageLists() {
        boot();
        // start only queues the intent; the next line pops it and builds the activity.
        MsgCenterActivity.start(RuntimeEnvironment.getApplication(), MsgCenterActivity.TAB_NOTIFY);
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        TabLayout tabs = activity.findViewById(R.id.chat_msg_tabs);
        ViewPager pager = activity.findViewById(R.id.chat_msg_pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("聊天", tabs.getTabAt(0).getText().toString());
        // The pager's current page equals TAB_NOTIFY, so the constant works as a page index, with
        // the 聊天 tab at 0.
        assertEquals(MsgCenterActivity.TAB_NOTIFY, pager.getCurrentItem());
    }

    @Test
    public void tapOnAnUnreadMessageMarksItReadAndOpensItsLink() throws Exception {
        Application app = boot();
        Message message = new Message();
        message.setId("9001");
        message.setMsgType("2");
        message.setSchema("dorletix://tripmaster/main");
        MessageListAdapter adapter = new MessageListAdapter(app);
        ArrayList<Message> items = new ArrayList<>();
        items.add(message);
        adapter.setItems(items);
        // The row is bound straight from the adapter with a bare FrameLayout as parent, so no
        // screen is needed.
        View row = adapter.getView(0, null, new FrameLayout(app));

        row.findViewById(R.id.drag_content).performClick();

        // The schema's screen is started on the click itself, before any answer from the server.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        long end = System.currentTimeMillis() + 10000;
        // hasRead changes only after the mark request's answer runs on the main looper, so the
        // loop idles it until the message is read or ten seconds pass.
        while (!Message.ReadStatus.statusRead.equals(message.getHasRead())) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("the mark request got no answer");
            Thread.sleep(10);
        }
        // The same row view must now have its status badge hidden.
        assertTrue(row.findViewById(R.id.status).getVisibility() == View.GONE);
    }

    @Test
    public void twoMessagesDeletedOneAfterTheOtherAreBothRemoved() throws Exception {
        Application app = boot();
        MessageListAdapter adapter = new MessageListAdapter(app);
        ArrayList<Message> items = new ArrayList<>();
        for (String id : new String[]{"9003", "9004"}) {
            Message message = new Message();
            message.setId(id);
            message.setMsgType("1");
            items.add(message);
        }
        adapter.setItems(items);
        View first = adapter.getView(0, null, new FrameLayout(app));
        View second = adapter.getView(1, null, new FrameLayout(app));

        // the second delete is tapped while the answer to the first waits on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.drag_delete).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Waits, without idling, until something is posted to the main looper; that posted answer
        // to the first delete is left unrun.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) fail("the first delete got no answer");
            Thread.sleep(10);
        }
        second.findViewById(R.id.drag_delete).performClick();
        // Now the looper runs both answers, and the list must end empty; the deadline is the one
        // set before the first wait.
        while (!adapter.getItems().isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("left in the list: " + adapter.getItems().get(0).getId());
            Thread.sleep(10);
        }
    }
}
