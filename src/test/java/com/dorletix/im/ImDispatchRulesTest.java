package com.dorletix.im;

import static com.dorletix.im.ImEngineTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorletix.android.corerest.CoreApp;
import com.dorletix.im.account.AccessTokenManager;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.listeners.CreateChatListener;
import com.dorletix.im.listeners.SensitiveWordListener;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.CreateChatManager;
import com.dorletix.im.listeners.listenerManager.SensitiveWordManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.packets.RequestFactory;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.stubimserver.ImStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * How responses are dispatched: pushes the engine never asked for, gaps in message numbers,
 * refusals of the server, and the resends of RequestQueue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImDispatchRulesTest {

    private static final long CHAT = 77;

    private ImStubServer im;
    /** A port that takes connections and answers nothing (the resend test's). */
    private ServerSocket silent;

    @Before
    public void setUp() throws Exception {
        // The requests the engine sends go to a stand-in that knows no token, so none logs in;
        // the app's REST calls go to a port where nothing listens.
        im = ImStubServer.start(0, null, new File("stubs/imserver/data"));
        System.setProperty("dorletix.im.server", "127.0.0.1:" + im.port());
        System.setProperty("dorletix.api.host", "http://127.0.0.1:1");
        IMConfig.enabled = false;
        CoreApp.application = RuntimeEnvironment.getApplication();
        IMConfig.init(RuntimeEnvironment.getApplication());
        // The chats are kept in the database of the user the engine logs in as, whose id it takes
        // from the token storage (empty here) when it connects.
        AuthManager.getInstance().setOauthId(AccessTokenManager.getInstance().getOpenId());
        AuthManager.getInstance().setMyUid(1001);
        // Chats that suites before this one stored would add to the unread total.
        IMManager.clearLocalData();
    }

    @After
    public void tearDown() throws Exception {
        // Logged out before the silent port closes: a socket closed by the other side makes the
        // engine connect again.
        ImEngineTest.closeSocket();
        im.stop();
        if (silent != null) {
            silent.close();
        }
    }

    @Test
    public void pushesWithUnknownUniqIdAreStoredAndAGapGetsPlaceholders() throws Exception {
        push(1, "one");
        push(3, "three");
        await(() -> IMManager.getCurrentUid() == 2);

        IMManager.getInstance().setSelectChatId(CHAT);
        List<ChatMessage> shown = IMManager.getInstance().getMessagesWithGaps();
        assertEquals(3, shown.size());
        assertEquals("one", shown.get(0).getText());
        assertEquals(2, shown.get(1).getMessageId());
        assertEquals(SJBMessage.SJBMessageType.SJBIMMessageTypeWaiting, shown.get(1).getType2());
        assertEquals("three", shown.get(2).getText());
    }

    @Test
    public void sensitiveWordRefusalReachesTheSenderWithItsLocalId() throws Exception {
        final AtomicLong refused = new AtomicLong();
        SensitiveWordManager.getInstance().addListener(new SensitiveWordListener() {
            @Override
            public void onFailure(long chatId, long localId) {
                refused.set(chatId * 1000 + localId);
            }
        });
        ChatMessage message = new ChatMessage();
        message.setContent("bad words");
        message.setLocalId(5);
        SJBRequest request = RequestFactory.createSendMessageRequest(CHAT, message);
        MessageDispatcher.getInstance().dispatchResponse(answer(request, ResponseCode.SENSITIVE_WORD), request);
        await(() -> refused.get() == CHAT * 1000 + 5);
        assertEquals(-1, MessageCache.getInstance().removeByMessage(request.getImSendMessage()));
    }

    @Test
    public void unknownUidAnswersTheChatCreatorsWithMinusOne() throws Exception {
        final AtomicLong created = new AtomicLong();
        CreateChatManager.getInstance().addListener(new CreateChatListener() {
            @Override
            public void onCreated(long chatId) {
                created.set(chatId);
            }
        });
        SJBRequest request = RequestFactory.createCreateChatRequest(424242);
        MessageDispatcher.getInstance().dispatchResponse(answer(request, ResponseCode.UID_NOT_EXIST), request);
        await(() -> created.get() == -1);
    }

    @Test
    public void aSendThatKeepsFailingIsResentTwiceThenReportedFailed() throws Exception {
        // The rule is for sends that get no answer, but the stand-in refuses every request of a
        // session that has not logged in, and a refusal takes the message from the cache. So
        // before the sends the engine is pointed at a port that takes connections and answers
        // nothing, and the stand-in stops, which closes any socket the engine has to it. (With
        // nothing listening at all, each failed connect would raise the reconnect backoff that
        // the tests after this one meet.)
        silent = new ServerSocket(0);
        ServerConfig.PORT = silent.getLocalPort();
        im.stop();
        ImEngineTest.closeSocket();
        final AtomicLong failed = new AtomicLong();
        UnreadMessageManager.getInstance().addListener(new UnreadListener() {
            @Override
            public void onFailure(long localId) {
                failed.set(localId);
            }
        });
        ChatMessage message = new ChatMessage();
        message.setContent("lost");
        message.setLocalId(9);
        SJBRequest request = RequestFactory.createSendMessageRequest(CHAT, message);
        RequestQueue.getInstance().handleError(request, "timerOut");
        RequestQueue.getInstance().handleError(request, "timerOut");
        await(() -> request.getRetryTime() == 2);
        assertEquals(0, failed.get());
        RequestQueue.getInstance().handleError(request, "timerOut");
        await(() -> failed.get() == 9);
        assertNull(RequestQueue.getInstance().findRequest(answer(request, ResponseCode.OK)));
    }

    /** A message pushed to the chat by the advisor, answering no request (uniqId 0). */
    private static void push(long messageId, String text) {
        Message message = new Message();
        message.setContent("{\"type\":1,\"text\":\"" + text + "\"}");
        message.setMessageId(messageId);
        message.setSenderId(9001);
        message.setUtcTimestamp(System.currentTimeMillis());
        SJBResponse response = new SJBResponse();
        response.setType(Type.IM_SEND_MESSAGE);
        response.setResponseCode(ResponseCode.OK);
        response.setUniqId(0);
        PushData data = new PushData();
        data.setChatUnread(new ChatUnread(CHAT, message));
        response.setImPushData(data);
        MessageDispatcher.getInstance().dispatchResponse(response, RequestQueue.getInstance().findRequest(response));
    }

    private static SJBResponse answer(SJBRequest request, ResponseCode code) {
        SJBResponse response = new SJBResponse();
        response.setType(request.getType());
        response.setResponseCode(code);
        response.setUniqId(request.getUniqId());
        return response;
    }
}
