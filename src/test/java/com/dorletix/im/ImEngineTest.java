package com.dorletix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.im.codec.CodecFactory;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.listeners.ChatHistoryListener;
import com.dorletix.im.listeners.ContactUpdateListener;
import com.dorletix.im.listeners.CreateChatListener;
import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.listeners.SendMessageListener;
import com.dorletix.im.listeners.TripSyncListener;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.CreateChatManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.OperationResultManager;
import com.dorletix.im.listeners.listenerManager.SendMessageManager;
import com.dorletix.im.listeners.listenerManager.TripSyncManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.manager.HeartbeatManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBMessage;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine against the stand-in IM server (and the stand-in API server that issues the token):
 * it logs in, creates a chat with the advisor, sends a message that comes back stored, handles a
 * message the advisor pushes without any request of the engine, loads history, marks the chat
 * read, is refused a chat with an unknown user, syncs, logs in again after the server restarts,
 * keeps no heartbeat alarm once signed out, and sends over the HTTP fallback while the socket is
 * down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImEngineTest {

    private static final long ADVISOR = 9001;

    private ApiStubServer api;
    private ImStubServer im;
    private NioSocketConnector advisorConnector;

    @Before
    public void setUp() throws Exception {
        api = ApiStubServer.start(0, new File("stubs/server/data"));
        // The one setting of a run here: the REST stand-in's address; the IM server is on the
        // next port.
        System.setProperty("dorletix.api.host", api.baseUrl());
        System.clearProperty("dorletix.im.server");
        im = ImStubServer.start(api.port() + 1, api.baseUrl(), new File("stubs/imserver/data"));
    }

    @After
    public void tearDown() throws Exception {
        if (advisorConnector != null) {
            advisorConnector.dispose();
        }
        closeSocket();
        im.stop();
        api.stop();
    }

    @Test
    public void logsInSendsAndReceives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app, api);
        IMConfig.init(app);

        // Log in through ChatService, as the screens do.
        final AtomicInteger logins = new AtomicInteger();
        IMLoginManager.getInstance().addLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                logins.incrementAndGet();
            }
        });
        new ChatService().connect(app, null, -1, new ChatService.IMServiceListener() {
            @Override
            public void onConnected() {
                IMManager.getInstance().initUserInfo();
            }
        });
        // The engine is one per process: after earlier tests its reconnect backoff may still be
        // up to 25 s.
        await(() -> logins.get() == 1, 45_000);
        assertEquals(1001, AuthManager.getInstance().getMyUid());
        // The login starts the heartbeat alarm.
        await(() -> shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);

        // Create the chat with the advisor (code 1001).
        final AtomicLong created = new AtomicLong();
        CreateChatManager.getInstance().addListener(new CreateChatListener() {
            @Override
            public void onCreated(long chatId) {
                created.set(chatId);
            }
        });
        IMManager.getInstance().addContact(ADVISOR);
        await(() -> created.get() != 0);
        final long chatId = created.get();
        assertTrue(chatId > 0);

        // Send a text: acknowledged (1010) and pushed back as a stored, numbered message (1006).
        final AtomicBoolean acked = new AtomicBoolean();
        SendMessageManager.getInstance().addListener(new SendMessageListener() {
            @Override
            public void onSuccess() {
                acked.set(true);
            }
        });
        final AtomicLong unreadChat = new AtomicLong();
        UnreadMessageManager.getInstance().addListener(new UnreadListener() {
            @Override
            public void onReceive(long id, SJBChat chat) {
                unreadChat.set(id);
            }
        });
        ChatMessage message = new ChatMessage();
        message.setSelf(true);
        message.setContent("hello advisor");
        message.setLocalId(42L);
        message.setMsgType(SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType());
        RequestSender.getInstance().sendMessage(chatId, message);
        await(() -> acked.get() && unreadChat.get() == chatId);
        ChatMessage stored = ChatDatabase.getInstance().findMessage(chatId, 42L);
        assertNotNull(stored);
        assertEquals(1, stored.getMessageId());
        assertEquals("hello advisor", stored.getText());
        assertEquals(1, im.messages(chatId).size());

        // The advisor, logged in on its own, got the message pushed and answers it: the engine
        // stores a push it never asked for, counts it unread and shows a notification.
        BlockingQueue<SJBResponse> advisor = connectAdvisor();
        SJBResponse login = advisor.poll(10, TimeUnit.SECONDS);
        assertNotNull(login);
        assertEquals(Type.LOGIN, login.type);
        advisorSend(chatId, "{\"type\":1,\"text\":\"welcome\"}");
        await(() -> ChatDatabase.getInstance().queryLastMessageTime(chatId) == 2);
        List<ChatMessage> messages = IMManager.getInstance().getMessages(chatId, 0);
        assertEquals("welcome", messages.get(messages.size() - 1).getText());
        assertEquals(ADVISOR, messages.get(messages.size() - 1).getSenderId());
        await(() -> IMManager.getCurrentUid() == 1);
        await(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size() == 1);

        // Load the chat's history, then open the chat: it is marked read on the server.
        final AtomicInteger history = new AtomicInteger();
        ChatHistoryManager.getInstance().addListener(new ChatHistoryListener() {
            @Override
            public void onHistoryLoaded(List<ChatMessage> loaded, long id) {
                history.set(loaded.size());
            }
        });
        RequestSender.getInstance().requestHistoryPage(chatId, 3);
        await(() -> history.get() == 2);
        final AtomicLong read = new AtomicLong();
        UnreadMessageManager.getInstance().addListener(new UnreadListener() {
            @Override
            public void onChatCleared(long id) {
                read.set(id);
            }
        });
        IMManager.getInstance().setSelectChatId(chatId);
        await(() -> read.get() == chatId);
        assertEquals(0, IMManager.getCurrentUid());

        // No chat with a user the server does not know.
        IMManager.getInstance().addContact(424242);
        await(() -> created.get() == -1);

        // A heartbeat (SYNC) brings the chat list that changed since the login's states. Its
        // answer is awaited (the state is set already), so that no request is still on its way
        // when the server stops below: a write that the closing socket never finishes holds the
        // engine's sends, the login again included, for TIMEOUT_SECONDS.
        final AtomicBoolean synced = new AtomicBoolean();
        TripSyncManager.getInstance().addListener(new TripSyncListener() {
            @Override
            public void onSyncSuccess() {
                synced.set(true);
            }
        });
        HeartbeatManager.getInstance().sendHeartbeat();
        await(() -> synced.get() && IMStateStore.getInstance().getChatListState() > 0);

        // The server restarts: the engine connects and logs in again by itself.
        int port = im.port();
        im.stop();
        im = ImStubServer.start(port, api.baseUrl(), new File("stubs/imserver/data"));
        await(() -> logins.get() == 2);

        // While the socket is down, a request goes over the HTTP fallback (code 1022). A connect
        // that an earlier backoff still has scheduled would find no server on this port.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ServerConfig.PORT = closed.getLocalPort();
        IMConfig.enabled = true;
        final AtomicBoolean overHttp = new AtomicBoolean();
        OperationResultManager.getInstance().addListener(new ContactUpdateListener() {
            @Override
            public void onUpdateSuccess() {
                overHttp.set(true);
            }
        });
        IMManager.getInstance().disconnect();
        await(() -> !ImSessionManager.getInstance().isConnected2());
        // Signed out (disconnect, as at sign-out): no heartbeat alarm stays to tick and connect again.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        created.set(0);
        RequestSender.getInstance().requestGroup(ADVISOR);
        await(() -> overHttp.get() && created.get() > 0);
        assertTrue(im.chatsOf(1001).contains(created.get()));
        ServerConfig.PORT = im.port();
    }

    /** Signs in with the stand-in API server as user 1001, as the login screen does. */
    public static void signIn(Application app, ApiStubServer api) throws Exception {
        CoreApp.application = app;
        URL url = new URL(api.baseUrl() + "/oauth/token/?grant_type=password&username=13800000001&password=travel123");
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("data");
        }
        DorletixAccessToken token = new DorletixAccessToken();
        token.mAccessToken = data.get("access_token").getAsString();
        token.mRefreshToken = data.get("refresh_token").getAsString();
        token.mOpenId = data.get("open_id").getAsString();
        token.mExpiresTime = System.currentTimeMillis() + 3600_000L;
        token.isLogin = true;
        TokenStorage.saveToken(app, token);
        UserInfo.saveUid("1001");
    }

    private IoSession advisorSession;

    /** The advisor as a second client, with the engine's codec; returns what it receives. */
    private BlockingQueue<SJBResponse> connectAdvisor() {
        final BlockingQueue<SJBResponse> received = new LinkedBlockingQueue<>();
        advisorConnector = new NioSocketConnector();
        advisorConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
        advisorConnector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                received.add((SJBResponse) message);
            }
        });
        advisorSession = advisorConnector.connect(new InetSocketAddress("127.0.0.1", im.port()))
                .awaitUninterruptibly().getSession();
        Request login = new Request(Version.ONE, Type.LOGIN);
        Authentication auth = new Authentication();
        auth.oauth = new AuthenticationOAuth("advisor", "advisor-9001-token");
        login.setAuthentication(auth);
        login.setUniqId(7);
        advisorSession.write(login);
        return received;
    }

    private void advisorSend(long chatId, String content) {
        Request send = new Request(Version.ONE, Type.IM_SEND_MESSAGE);
        Message message = new Message();
        message.setContent(content);
        message.setDeviceType(DeviceType.WEB);
        send.setImSendMessage(new SendMessage(chatId, message));
        send.setUniqId(8);
        advisorSession.write(send);
    }

    /**
     * Closes the engine's socket as the app does on logout, so that it does not go on
     * reconnecting after the test (the engine is one per process).
     */
    public static void closeSocket() throws Exception {
        IMManager.getInstance().disconnect();
        // A logout that arrives while a connect is still under way closes nothing: the socket
        // that connect opens is closed by logging out again.
        await(() -> {
            if (ImSessionManager.getInstance().isConnected2()) {
                IMManager.getInstance().disconnect();
            }
            return !ImSessionManager.getInstance().isConnected2();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (20 s at most). Its clock moves on by the
     * time waited, as on a device, so a message posted a few ms ahead runs too.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 20_000);
    }

    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
