/*
 * Opens MsgCenterActivity on the notification tab against the API stub server and works on the
 * adapter of the list that its MessageFragment shows. notifyList finds that adapter among the
 * activity's fragments once it holds type 2 messages. await idles the main looper until the
 * server's answers have been applied. Each screen is registered with ChatScreens, so closeScreens
 * destroys it after the test.
 */
package com.dorletix.android.dorletix.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MessageFragment;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MessageListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The notification tab of the message centre against the stand-in API server (messages 9001,
 * unread, and 9002, read, of stubs/server/data/messages.json): delete one, then read all; a row
 * reused for a message of an unsupported format.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    private final ChatScreens screens = new ChatScreens();

    /** Closes the screens, as the user leaves them (the app is no longer in the foreground). */
    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned handle is not kept; the tests reach the server only through the screens.
        ChatScreens.startServer();
    }

    @Test
    public void deleteOneThenReadAll() throws Exception {
        MsgCenterActivity.start(RuntimeEnvironment.getApplication(), MsgCenterActivity.TAB_NOTIFY);
        MsgCenterActivity centre = screens.open(Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        final MessageListAdapter[] list = new MessageListAdapter[1];
        // Waits for the list to appear and for its two messages to load; the array carries the
        // adapter out of the lambda.
        await(() -> (list[0] = notifyList(centre)) != null && list[0].getItems().size() == 2);
        MessageListAdapter adapter = list[0];
        assertEquals("9002", adapter.getItems().get(1).getId());

        // A fresh row for position 1 (9002) is bound just to reach its delete button; the removal
        // shows in the items once the server answers.
        adapter.getView(1, null, new FrameLayout(centre)).findViewById(R.id.drag_delete).performClick();
        await(() -> adapter.getItems().size() == 1);
        assertEquals("9001", adapter.getItems().get(0).getId());

        // Read all is the activity's button; only 9001 is left, and it must become read.
        centre.findViewById(R.id.chat_msg_read_all).performClick();
        await(() -> Message.ReadStatus.statusRead.equals(adapter.getItems().get(0).getHasRead()));
    }

    @Test
    public void aRowReusedForAnUnsupportedMessageDropsTheArrowAndBadge() throws Exception {
        MsgCenterActivity.start(RuntimeEnvironment.getApplication(), MsgCenterActivity.TAB_NOTIFY);
        MsgCenterActivity centre = screens.open(Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        final MessageListAdapter[] list = new MessageListAdapter[1];
        await(() -> (list[0] = notifyList(centre)) != null);
        MessageListAdapter adapter = list[0];
        FrameLayout parent = new FrameLayout(centre);
        View row = adapter.getView(0, null, parent);
        assertEquals("9001", adapter.getItems().get(0).getId());
        // 9001 shows the arrow, so a hidden arrow later can come only from rebinding.
        assertEquals(View.VISIBLE, row.findViewById(R.id.arrow_r).getVisibility());

        Message unsupported = new Message();
        unsupported.setId("9009");
        unsupported.setMsgType("2");
        unsupported.setTemplateType("2");
        // Appended last, so it sits at size - 1; the test treats templateType 2 as a format the
        // row cannot show.
        adapter.appendItems(new ArrayList<>(Collections.singletonList(unsupported)));
        // The 9001 row is passed as the view to reuse, so anything the adapter leaves visible from
        // 9001 fails the checks below.
        View reused = adapter.getView(adapter.getItems().size() - 1, row, parent);

        assertEquals("消息格式不支持", ((TextView) reused.findViewById(R.id.title)).getText().toString());
        // Gone or invisible both pass.
        for (int id : new int[]{R.id.status, R.id.arrow_r, R.id.ivPic, R.id.tvWithImage}) {
            assertNotEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
        }
    }

    /** The list of the notification tab (msgType 2) once it has loaded. */
    private static MessageListAdapter notifyList(MsgCenterActivity centre) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment && f.getView() != null) {
                ListAdapter shown = ((PullToRefreshListView) f.getView().findViewById(R.id.lvContent)).getRefreshableView().getAdapter();
                // A ListView with header or footer views hands out a HeaderViewListAdapter, and
                // the message adapter sits inside it.
                if (shown instanceof HeaderViewListAdapter) {
                    shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
                }
                MessageListAdapter adapter = (MessageListAdapter) shown;
                // The first item's msgType picks this tab's list (type 2) among the
                // MessageFragments; an empty or unloaded list gives null, which keeps await
                // polling.
                if (adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
                        && "2".equals(adapter.getItems().get(0).getMsgType())) {
                    return adapter;
                }
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // Check first, fail after ten seconds, else idle the main looper and sleep 20 ms.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
