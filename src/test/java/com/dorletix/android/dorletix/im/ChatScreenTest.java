package com.dorletix.android.dorletix.im;

import static com.dorletix.im.ImEngineTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMGroupCartActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMPersonCartActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMQuickReplyActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.codec.CodecFactory;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.service.ChatService;
import com.dorletix.im.storage.IMStateStore;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Version;
import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.AuthenticationOAuth;
import com.dorletix.messaging.protocol.channel.Request;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.SendMessage;
import com.dorletix.stubimserver.ImStubServer;
import com.dorletix.stubserver.ApiStubServer;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.im.ImEngineTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen against the stand-in API and IM servers: quick replies the home screen stored
 * at a signed-out start show once signed in; user 1001 opens the chat with the travel advisor
 * (9001 of stubs/imserver/data), whose earlier messages load from the server; a typed text
 * reaches the server and is one row that turns sent (an empty one is not sent, one with a
 * sensitive word stays, marked failed); a picture picked through the chat's button and the
 * picker is uploaded, then sent; a new chat with the doyen (9002) names its member on the
 * contact card, and its title bar's back closes it (asking first while a text is unconfirmed, not
 * once it is);
 * a trip's group chat opens from the trip.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the engine is one per process: history before it is logged in
public class ChatScreenTest {

    private static final long ADVISOR = 9001;
    private static final long DOYEN = 9002;
    /** The chat id of the consulting trip of stubs/server/data/trips.json. */
    private static final long TRIP_CHAT = 7101;

    private static ApiStubServer api;
    private static ImStubServer im;

    /** Before the app starts: it reads the stand-ins' host (the IM server is on the next port) once. */
    @BeforeClass
    public static void startServers() throws Exception {
        api = ApiStubServer.start(0, StandInHost.dataDir());
        System.setProperty(ApiPaths.HOST_PROPERTY, api.baseUrl());
        System.clearProperty("dorletix.im.server");
        im = ImStubServer.start(api.port() + 1, api.baseUrl(), new File("stubs/imserver/data"));
    }

    private static boolean fresh;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens (they leave the engine's listeners; one engine per process). */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Before the first test (the REST client wants the main looper): the REST client is pointed
     * at the stand-in; the engine is one per process, so the chats another suite stored are
     * forgotten.
     */
    @Before
    public void pointAtServersAndForgetOtherSuitesChats() {
        if (!fresh) {
            StandInHost.pointAt(api);
            forgetLocalChats();
            fresh = true;
        }
    }

    private static void forgetLocalChats() {
        ChatDatabase.getInstance().clearMessages();
        ChatDatabase.getInstance().clearChats();
        ContactsDao.getInstance().clearContacts();
        ContactsDao.getInstance().clearUsers();
        IMStateStore.getInstance().clear();
        RequestQueue.getInstance().clear();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        try {
            ImEngineTest.closeSocket();
        } finally {
            forgetLocalChats();
            im.stop();
            api.stop();
        }
    }

    @Test
    public void afterAStartSignedOutTheQuickRepliesShowOnceSignedIn() throws Exception {
        // The home screen of a signed-out start stores the quick replies of the stand-in
        // (/py/is/im/prereply/, fetched again after three days only).
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
        AppStandIn.signedOut();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherType = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        open(Robolectric.buildActivity(launcherType, launch).setup());
        open(Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> AppPrefs.getInstance().getLong("lastGetQuickMessageTime") != 0);

        // Signed in on the sign-in screen, the chat's quick reply button offers them; a tap on
        // one fills the input.
        signInOnScreen();
        IMChatActivity chat = openChatWithAdvisor();
        EmotionMainFragment bar = (EmotionMainFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
        assertEquals(android.view.View.VISIBLE, bar.quickReplyButton.getVisibility());
        AppStandIn.tap(bar.quickReplyButton);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        IMQuickReplyActivity replies = open(Robolectric.buildActivity(IMQuickReplyActivity.class, pick).setup()).get();
        ListView list = replies.findViewById(R.id.lv_quick_reply);
        PoaScreens.tapItem(list, "这条线路我走过，当地交通很方便。");
        shadowOf(chat).receiveResult(pick, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());

        // User 1001 is a doyen (sign 16 in users.json): the doyen's first reply.
        assertEquals("这条线路我走过，当地交通很方便。", bar.editText.getText().toString());
    }

    @Test
    public void historyLoadsFromTheServerThenATypedTextIsOneRowThatTurnsSentARefusedOneFailed() throws Exception {
        // The advisor writes twice while the user, known to the IM server, is away.
        logIn();
        ImEngineTest.closeSocket();
        IoSession advisor = connectAdvisor();
        long chatId = advisorChatWith(advisor, 1001);
        advisorSend(advisor, chatId, "welcome");
        advisorSend(advisor, chatId, "how can I help");
        await(() -> im.messages(chatId).size() == 2);

        // Back online, the engine loads what it missed from the server; then the chat opens.
        logIn();
        await(() -> IMManager.getInstance().getMessages(chatId, 0).size() == 2);
        IMChatActivity chat = openChatWithAdvisor();
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("welcome", ((ChatMessage) list.getAdapter().getItem(0)).getText());
        // A one-to-one chat has no note of the doyen's hours under its title bar.
        assertTrue("a note bar shows", !chat.findViewById(R.id.rl_note).isShown());

        type(chat, "");
        type(chat, "a room for two");
        await(() -> im.messages(chatId).size() == 3);
        assertTrue(im.messages(chatId).get(2).getContent().contains("a room for two"));
        // The server's echo of the text takes the place of its local copy, which turns sent.
        await(() -> list.getAdapter().getCount() > 3
                || ((ChatMessage) list.getAdapter().getItem(2)).getSendState() == ChatMessage.SEND_OK);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a room for two", ((ChatMessage) list.getAdapter().getItem(2)).getContent());

        // A text the server refuses for a sensitive word (imserver.json) stays, marked failed.
        type(chat, "a forbidden-word");
        await(() -> ((ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getSendState() == ChatMessage.SEND_FAILED);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, im.messages(chatId).size());
    }

    @Test
    public void newChatsContactCardNamesTheOtherMember() throws Exception {
        IMChatActivity chat = openChatWith(DOYEN);
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null);

        AppStandIn.tap(chat.findViewById(R.id.iv_info));
        Intent card = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(IMPersonCartActivity.class.getName(), card.getComponent().getClassName());
        IMPersonCartActivity shown = open(Robolectric.buildActivity(IMPersonCartActivity.class, card).setup()).get();
        // A plain user (no staff bits in UserInfo.sign) sees the name without the uid.
        assertEquals("trip-doyen", ((android.widget.TextView) shown.findViewById(R.id.tv_name)).getText().toString());

        // The title bar's back closes the chat; with a text just sent, not yet confirmed, it asks first.
        AppStandIn.tap(chat.findViewById(R.id.iv_chat_back));
        assertTrue(chat.isFinishing());
        IMChatActivity again = openChatWith(DOYEN);
        send(again, "are you there?"); // not yet confirmed: the server's answer, over the socket and two threads, comes after the tap
        AppStandIn.tap(again.findViewById(R.id.iv_chat_back));
        android.app.AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有消息没有发送成功，退出后发送失败的消息将不会被保留", shadowOf(asked).getMessage().toString());
        assertTrue(!again.isFinishing());
        AppStandIn.tap(asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // Once a text is confirmed (its row turns sent), the back closes the chat without asking.
        IMChatActivity sent = openChatWith(DOYEN);
        ListView rows = sent.findViewById(R.id.lv_chatting);
        await(() -> rows.getAdapter() != null);
        type(sent, "see you then");
        await(() -> {
            boolean confirmed = false;
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                ChatMessage row = (ChatMessage) rows.getAdapter().getItem(i);
                if (row.getSendState() == 2) { // still sending, as the chat marks it
                    return false;
                }
                confirmed |= "see you then".equals(row.getContent()) && row.getSendState() == ChatMessage.SEND_OK;
            }
            return confirmed;
        });
        AppStandIn.tap(sent.findViewById(R.id.iv_chat_back));
        assertTrue(sent.isFinishing());
    }

    @Test
    public void pictureThroughTheButtonAndThePickerIsUploadedThenSent() throws Exception {
        signInOnScreen();
        IMChatActivity chat = openChatWithAdvisor();
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null);
        long chatId = IMManager.getInstance().getContact(ADVISOR).getChatId();
        int before = im.messages(chatId).size();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        // The user lets the app read the pictures when Android asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The picture button, then "选择本地图片" of its dialog, opens the picker.
        EmotionMainFragment bar = (EmotionMainFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
        ViewGroup row = (ViewGroup) bar.editText.getParent();
        AppStandIn.tap(row.getChildAt(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        SelectPhotoActivity picker = open(Robolectric.buildActivity(SelectPhotoActivity.class, pick.intent).setup()).get();
        GridView grid = picker.findViewById(com.dorletix.android.libshijiebang.R.id.asset_grid);
        await(() -> grid.getAdapter() != null);
        // The picture's cell as the grid lays it out under its date, ticked.
        AppStandIn.assertOnScreen(grid);
        android.view.View tick = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i) != null) {
                tick = grid.getChildAt(i).findViewById(com.dorletix.android.libshijiebang.R.id.ivSelector);
            }
        }
        assertTrue("no picture in the grid's cells", tick != null);
        AppStandIn.tap(tick);
        AppStandIn.tap(picker.findViewById(com.dorletix.android.libshijiebang.R.id.btnCustom));
        // Android hands the picker's answer back to the chat under the code it was started with.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        await(() -> im.messages(chatId).size() == before + 1);
        String sent = im.messages(chatId).get(before).getContent();
        assertTrue(sent, sent.contains("\"type\":3") && sent.contains("/images/"));
        // The picture is fetched at the url the upload handed out: the one picked, 40x30.
        String url = new org.json.JSONObject(sent).getString("content");
        assertEquals(40, android.graphics.BitmapFactory.decodeStream(new java.net.URL(url).openStream()).getWidth());
    }

    @Test
    public void refusedTextKeepsItsSendTimeSoTheTextSentRightAfterShowsNoTime() throws Exception {
        IMChatActivity chat = openChatWithAdvisor();
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null);
        type(chat, "one more forbidden-word");
        await(() -> lastRowIs(list, "one more forbidden-word", ChatMessage.SEND_FAILED));
        type(chat, "two rooms then");
        await(() -> lastRowIs(list, "two rooms then", ChatMessage.SEND_OK));
        // Sent a moment after the refused one: no time shows above it.
        android.view.View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("", ((android.widget.TextView) row.findViewById(R.id.tv_sendtime)).getText().toString());
    }

    @Test
    @Config(qualifiers = "+h1200dp") // a phone tall enough for the card's row and the row after it
    public void tripsGroupChatOpensFromTheTripWithItsMembersAndSchedule() throws Exception {
        // Signed in, the IM server has made the group chat of each of the user's trips.
        HomeActivity home = open(PoaScreens.tripPage("咨询中")).get();
        logIn();
        await(() -> ContactsDao.getInstance().getGroup(TRIP_CHAT) != null);

        // Trip tab, 咨询中, the consulting trip of the stand-in (trips.json, chat 7101), its chat card.
        AppStandIn.waitFor("the consulting trip", () -> PoaScreens.consulting(home.getSupportFragmentManager()) != null
                && AppStandIn.listShows(PoaScreens.consulting(home.getSupportFragmentManager()).pullToRefreshListView.getRefreshableView(), "巴黎 7日"));
        ListView routes = PoaScreens.consulting(home.getSupportFragmentManager()).pullToRefreshListView.getRefreshableView();
        AppStandIn.tap(PoaScreens.onScreen(routes, routes.getHeaderViewsCount()));
        Intent detail = shadowOf(home).getNextStartedActivity();
        android.app.Activity reserve = open(Robolectric.buildActivity(
                Class.forName(detail.getComponent().getClassName()).asSubclass(android.app.Activity.class), detail).setup().visible()).get();
        AppStandIn.tap(reserve.findViewById(R.id.trip_rlChatCard));
        Intent chatIntent = shadowOf(reserve).getNextStartedActivityForResult().intent;
        IMChatActivity chat = open(Robolectric.buildActivity(IMChatActivity.class, chatIntent).setup()).get();

        // The group: its name and members (the user, the advisor and the doyen); a product link
        // the advisor sends shows as the product's card; the group's info screen shows its
        // members and the doyen's hours.
        android.widget.TextView name = chat.findViewById(R.id.tv_chatname);
        assertEquals("巴黎 7日(3)", name.getText().toString());
        IoSession advisor = connectAdvisor();
        advisorSend(advisor, TRIP_CHAT, "http://127.0.0.1/power/item/3101");
        advisorSend(advisor, TRIP_CHAT, "和服体验可以预约");
        // Both are stored and handed to the screen before it draws them, so the card is fetched with a row after its own.
        for (int i = 0; i < 500 && IMManager.getInstance().getMessages(TRIP_CHAT, 0).size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ListView list = chat.findViewById(R.id.lv_chatting);
        PoaScreens.onScreen(list, 1);
        await(() -> ((ChatMessage) list.getAdapter().getItem(0)).product != null);
        // As soon as it is fetched, the card is in its own row and the row after it keeps its text.
        AppStandIn.assertOnScreen(list);
        assertTrue(AppStandIn.shows(list.getChildAt(0), "京都和服体验"));
        assertTrue(AppStandIn.shows(list.getChildAt(1), "和服体验可以预约"));
        AppStandIn.tap(list.getChildAt(0).findViewById(R.id.cardContainer));
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals("https://m.travel.example/product/3101/", page.getStringExtra(HelperH5Activity.TAG_URL_KEY));
        IMGroupCartActivity group = openGroupInfo(chat);
        assertEquals("群组信息(3)", ((android.widget.TextView) group.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((GridView) group.findViewById(R.id.gv_group)).getAdapter().getCount());
        String doyenHours = ((android.widget.TextView) group.findViewById(R.id.tv_doyen_schedule)).getText().toString();
        assertTrue(doyenHours, doyenHours.contains("09:00-12:00"));
    }


    private IMChatActivity openChatWithAdvisor() throws Exception {
        return openChatWith(ADVISOR);
    }

    private IMChatActivity openChatWith(long uid) throws Exception {
        logIn();
        // A returning user: the very first chat created after install only marks the IM in use
        // (IMChatActivity.chatLoginListener) and does not open.
        IMStateStore.getInstance().setUse(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class).putExtra(IMChatActivity.EXTRA_OTHER_UID, uid);
        return open(Robolectric.buildActivity(IMChatActivity.class, intent).setup()).get();
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    /** The group info of the chat, once the chat has its staff's schedule (before, it says so and closes). */
    private IMGroupCartActivity openGroupInfo(IMChatActivity chat) throws Exception {
        final IMGroupCartActivity[] group = new IMGroupCartActivity[1];
        await(() -> {
            AppStandIn.tap(chat.findViewById(R.id.iv_info));
            Intent info = shadowOf(chat).getNextStartedActivityForResult().intent;
            group[0] = open(Robolectric.buildActivity(IMGroupCartActivity.class, info).setup()).get();
            return !group[0].isFinishing();
        });
        return group[0];
    }

    /** The phone's one picture as MediaStore gives it: path, date added (seconds), id, album. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "date_added", "_id", "bucket_display_name"});
            c.addRow(new Object[]{path, 1714521600L, 1, "Camera"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Signs in as user 1001 on the sign-in screen, which logs the IM out: waits until it has, so
     * the log-in after it is a new one and not the session that is closing.
     */
    private static void signInOnScreen() throws Exception {
        AppStandIn.signIn("linxiao", "travel123");
        ImEngineTest.closeSocket();
    }

    /** Signs in as user 1001 and logs in to the IM server through ChatService, as the app does. */
    private static void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImEngineTest.signIn(app, api);
        new ChatService().connect(app, null, -1, new ChatService.IMServiceListener() {
            @Override
            public void onConnected() {
                IMManager.getInstance().initUserInfo();
            }
        });
        // The engine is one per process: it may still be logged in from the test before, so the
        // connect asked for here is delivered first, not after a disconnect that follows.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> IMLoginManager.getInstance().getState() == IMLoginManager.State.SUCCESS
                && ImSessionManager.getInstance().isConnected2(), 45_000);
    }

    private static boolean lastRowIs(ListView list, String text, int sendState) {
        int count = list.getAdapter().getCount();
        if (count == 0) {
            return false;
        }
        ChatMessage row = (ChatMessage) list.getAdapter().getItem(count - 1);
        return text.equals(row.getContent()) && row.getSendState() == sendState;
    }

    /** Types into the input bar and taps send. */
    private static void type(IMChatActivity chat, String text) {
        send(chat, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(IMChatActivity chat, String text) {
        EmotionMainFragment bar = (EmotionMainFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
        bar.editText.setText(text);
        ViewGroup row = (ViewGroup) bar.editText.getParent();
        AppStandIn.tap(row.getChildAt(row.getChildCount() - 1));
    }

    private static final List<com.dorletix.im.packets.SJBResponse> advisorInbox = new ArrayList<>();

    /** The advisor as a second client with the engine's codec, logged in. */
    private static IoSession connectAdvisor() throws Exception {
        NioSocketConnector connector = new NioSocketConnector();
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                synchronized (advisorInbox) {
                    advisorInbox.add((com.dorletix.im.packets.SJBResponse) message);
                }
            }
        });
        IoSession session = connector.connect(new InetSocketAddress("127.0.0.1", im.port())).awaitUninterruptibly().getSession();
        Request login = new Request(Version.ONE, Type.LOGIN);
        Authentication auth = new Authentication();
        auth.oauth = new AuthenticationOAuth("advisor", "advisor-9001-token");
        login.setAuthentication(auth);
        login.setUniqId(7);
        session.write(login);
        await(() -> inboxHas(Type.LOGIN));
        return session;
    }

    private static boolean inboxHas(Type type) {
        synchronized (advisorInbox) {
            for (com.dorletix.im.packets.SJBResponse r : advisorInbox) {
                if (r.type == type) return true;
            }
            return false;
        }
    }

    private static long advisorChatWith(IoSession advisor, long uid) throws Exception {
        Request create = new Request(Version.ONE, Type.IM_CREATE_CHAT);
        create.setUid(uid);
        create.setUniqId(9);
        advisor.write(create);
        await(() -> inboxHas(Type.IM_CREATE_CHAT));
        synchronized (advisorInbox) {
            for (com.dorletix.im.packets.SJBResponse r : advisorInbox) {
                if (r.type == Type.IM_CREATE_CHAT) {
                    return r.getChatId();
                }
            }
        }
        throw new AssertionError("no chat");
    }

    private static void advisorSend(IoSession advisor, long chatId, String text) {
        Request send = new Request(Version.ONE, Type.IM_SEND_MESSAGE);
        Message message = new Message();
        message.setContent("{\"type\":1,\"text\":\"" + text + "\"}");
        message.setDeviceType(DeviceType.WEB);
        send.setImSendMessage(new SendMessage(chatId, message));
        send.setUniqId(8);
        advisor.write(send);
    }
}
