package com.dorletix.android.dorletix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMPersonCartActivity;
import com.dorletix.android.dorletix.im.ui.activity.IMQuickReplyActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.codec.CodecFactory;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBQuickMessage;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat screen against the stand-in API and IM servers: user 1001 opens the chat with the
 * travel advisor (9001 of stubs/imserver/data), whose earlier messages load from the server;
 * a typed text reaches the server and shows in the list (an empty one is not sent); a new chat
 * with the doyen (9002) names its member on the contact card; a picture is uploaded, then sent;
 * a quick reply fills the input.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the engine is one per process: history before it is logged in
public class ChatScreenTest {

    private static final long ADVISOR = 9001;
    private static final long DOYEN = 9002;

    private static ApiStubServer api;
    private static ImStubServer im;

    @BeforeClass
    public static void startServers() throws Exception {
        api = StandInHost.pointAt(ApiStubServer.start(0, StandInHost.dataDir()));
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

    /** The engine is one per process: the chats another suite stored are forgotten first. */
    @Before
    public void forgetOtherSuitesChats() {
        if (!fresh) {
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
        IMManager.getInstance().disconnect();
        await(() -> !ImSessionManager.getInstance().isConnected2());
        forgetLocalChats();
        im.stop();
        api.stop();
    }

    @Test
    public void historyLoadsFromTheServerThenATypedTextReachesTheAdvisor() throws Exception {
        // The advisor writes twice while the user, known to the IM server, is away.
        logIn();
        IMManager.getInstance().disconnect();
        await(() -> !ImSessionManager.getInstance().isConnected2());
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

        type(chat, "");
        type(chat, "a room for two");
        await(() -> im.messages(chatId).size() == 3);
        assertTrue(im.messages(chatId).get(2).getContent().contains("a room for two"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a room for two", ((ChatMessage) list.getAdapter().getItem(2)).getContent());
    }

    @Test
    public void pictureIsUploadedThenSent() throws Exception {
        IMChatActivity chat = openChatWithAdvisor();
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null);
        long chatId = im.chatsOf(ADVISOR).get(0);
        int before = im.messages(chatId).size();

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageDesInfo photo = new ImageDesInfo();
        photo.fileUri = "file://" + picture.getPath();
        photo.mAssetUrl = picture.getPath();
        ArrayList<ImageDesInfo> picked = new ArrayList<>();
        picked.add(photo);
        Intent result = new Intent().putParcelableArrayListExtra(SelectPhotoActivity.KEY_SELECTED_PHOTOES, picked);
        // The photo picker (request 0x201) answers with the picked picture.
        java.lang.reflect.Method onResult = IMChatActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(chat, 0x201, Activity.RESULT_OK, result);
        await(() -> im.messages(chatId).size() == before + 1);
        String sent = im.messages(chatId).get(before).getContent();
        assertTrue(sent, sent.contains("\"type\":3") && sent.contains("\"content\":\"/images/"));
    }

    @Test
    public void newChatsContactCardNamesTheOtherMember() throws Exception {
        IMChatActivity chat = openChatWith(DOYEN);
        ListView list = chat.findViewById(R.id.lv_chatting);
        await(() -> list.getAdapter() != null);

        chat.findViewById(R.id.iv_info).performClick();
        Intent card = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(IMPersonCartActivity.class.getName(), card.getComponent().getClassName());
        ActivityController<IMPersonCartActivity> cardScreen = Robolectric.buildActivity(IMPersonCartActivity.class, card).setup();
        opened.add(cardScreen);
        IMPersonCartActivity shown = cardScreen.get();
        // A plain user (no staff bits in UserInfo.sign) sees the name without the uid.
        assertEquals("trip-doyen", ((android.widget.TextView) shown.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void quickReplyFillsTheInput() throws Exception {
        // The quick replies the home screen stored (stand-in /py/is/im/prereply/, type 0: a user's).
        List<SJBQuickMessage> stored = new ArrayList<>();
        stored.add(new SJBQuickMessage("", "", " when do we meet?", 0));
        ChatDatabase.getInstance(null).replaceQuickMessages(stored);
        IMChatActivity chat = openChatWithAdvisor();
        EmotionMainFragment bar = (EmotionMainFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);

        bar.g_3.performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ActivityController<IMQuickReplyActivity> repliesScreen = Robolectric.buildActivity(IMQuickReplyActivity.class, pick).setup();
        opened.add(repliesScreen);
        IMQuickReplyActivity replies = repliesScreen.get();
        ListView list = replies.findViewById(R.id.lv_quick_reply);
        list.performItemClick(null, 0, 0);
        shadowOf(chat).receiveResult(pick, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());

        assertEquals(" when do we meet?", bar.f_3.getText().toString());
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
        ActivityController<IMChatActivity> controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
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
        // The engine is one per process: it may still be logged in from the test before.
        await(() -> IMLoginManager.getInstance().getState() == IMLoginManager.State.SUCCESS
                && ImSessionManager.getInstance().isConnected2(), 45_000);
    }

    /** Types into the input bar and taps send. */
    private static void type(IMChatActivity chat, String text) {
        EmotionMainFragment bar = (EmotionMainFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
        bar.f_3.setText(text);
        ViewGroup row = (ViewGroup) bar.f_3.getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        await(() -> !im.chatsOf(ADVISOR).isEmpty());
        return im.chatsOf(ADVISOR).get(0);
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

    /** Runs the main looper until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 20_000);
    }

    private static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
