/*
 * STAND-IN for the app's IM server, which can't be had. It is no copy of that server: it speaks
 * the wire format the IM engine (com.dorletix.im) uses, a 4-byte big-endian length and a Thrift
 * struct in TBinaryProtocol, with the project's own com.dorletix.messaging.protocol structs and
 * codec with the roles swapped (it reads channel.Request and writes channel.Response), and
 * computes every answer from what it is sent.
 *
 * It answers LOGIN, SYNC, IM_SEND_MESSAGE, IM_MARK_AS_READ, IM_LOAD_CHAT_HISTORY, IM_CREATE_CHAT,
 * IM_QUERY_ONLINE_STATUS and IM_QUERY_PARENT_ACCOUNT, echoing each request's uniqId. It keeps
 * chats, members and messages (numbered 1, 2, 3 ... per chat) in memory, pushes a stored message
 * to every member of its chat as imPushData.chatUnread (uniqId 0), and answers LOGIN and SYNC
 * with what changed since the states the client sent.
 *
 * LOGIN is authenticated with the token the stand-in API server (stubs/server) issued: the OAuth
 * token is checked with its /oauth/me/ (the open id must match) and its /user/self/ gives the
 * user; a visitor token is checked with /oauth/me/ and gets a guest uid. The accounts of
 * stubs/imserver/data/imserver.json (a sales advisor) log in with their own token. A user of the
 * API stand-in who logs in on a socket joins the group chat of each of his trips (the chat ids
 * of the API stand-in's /route/routes/), made with the name and members its /im/chat/info/ gives.
 *
 * It also serves the engine's HTTP fallback on PORT + 1 (see startHttp).
 *
 * Start: java -cp <classes> com.dorletix.stubimserver.ImStubServer PORT [API_BASE_URL] [DATA_DIR]
 * (API_BASE_URL e.g. http://127.0.0.1:8080, the stand-in API server; DATA_DIR defaults to
 * stubs/imserver/data). It listens on 127.0.0.1 only. Point the app at it with
 * -Ddorletix.im.server=127.0.0.1:PORT (com.dorletix.im.constants.ServerConfig.SERVER_PROPERTY).
 */
package com.dorletix.stubimserver;

import com.dorletix.im.codec.RequestEncoder;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.Request;
import com.dorletix.messaging.protocol.channel.Response;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatHistory;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.MessageState;
import com.dorletix.messaging.protocol.im.OnlineStatus;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SyncChatList;
import com.dorletix.messaging.protocol.im.SyncMessageState;
import com.dorletix.messaging.protocol.im.SyncOnlineStatus;
import com.dorletix.messaging.protocol.im.SyncUnreadCounter;
import com.dorletix.messaging.protocol.im.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ImStubServer {

    static final String ATTR_UID = "stub.uid";

    /** An IM user. */
    static final class Account {
        long uid;
        String name;
        String headImageUrl;
        int role;
        String token;
    }

    /** A chat: its members and its messages, numbered from 1. */
    static final class ChatRec {
        long chatId;
        ChatType type = ChatType.PERSONAL;
        String name;
        final List<Long> members = new ArrayList<Long>();
        final List<Message> messages = new ArrayList<Message>();
        final Map<Long, Long> lastRead = new HashMap<Long, Long>();
    }

    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private HttpServer http;
    /** Tokens already checked (HTTP requests each carry one), to their uid. */
    private final Map<String, Long> checkedTokens = new HashMap<String, Long>();
    private final String apiBaseUrl;
    private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    private final List<String> sensitiveWords = new ArrayList<String>();
    private final Map<Long, ChatRec> chats = new LinkedHashMap<Long, ChatRec>();
    private final Map<Long, Set<IoSession>> sessions = new HashMap<Long, Set<IoSession>>();
    /** Per user: the version at which its chat list, messages and unread counts last changed. */
    private final Map<Long, Long> chatListVersion = new HashMap<Long, Long>();
    private final Map<Long, Long> messageVersion = new HashMap<Long, Long>();
    private final Map<Long, Long> unreadVersion = new HashMap<Long, Long>();
    private final Map<String, Long> guestUids = new HashMap<String, Long>();
    private long version = 0;
    private long nextChatId = 1;
    private long nextGuestUid = 800001;

    public ImStubServer(String apiBaseUrl, File dataDir) throws IOException {
        this.apiBaseUrl = apiBaseUrl;
        File data = new File(dataDir, "imserver.json");
        if (data.exists()) {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.has("accounts")) {
                for (JsonElement e : root.getAsJsonArray("accounts")) {
                    JsonObject o = e.getAsJsonObject();
                    Account a = new Account();
                    a.uid = o.get("uid").getAsLong();
                    a.name = str(o, "name");
                    a.headImageUrl = str(o, "head_image_url");
                    a.role = o.has("role") ? o.get("role").getAsInt() : 0;
                    a.token = str(o, "token");
                    accounts.put(a.uid, a);
                }
            }
            if (root.has("sensitive_words")) {
                for (JsonElement e : root.getAsJsonArray("sensitive_words")) {
                    sensitiveWords.add(e.getAsString());
                }
            }
        }
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ServerCodecFactory()));
        acceptor.setHandler(new Handler());
        acceptor.setReuseAddress(true);
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free port whose next port (the HTTP fallback's) is free
     * too.
     */
    public static ImStubServer start(int port, String apiBaseUrl, File dataDir) throws IOException {
        ImStubServer server = new ImStubServer(apiBaseUrl, dataDir);
        server.acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        try {
            server.startHttp(server.port() + 1);
        } catch (BindException e) {
            server.stop();
            if (port != 0) {
                throw e;
            }
            // the system's pick says nothing of the port after it, which a client socket can hold
            return start(0, apiBaseUrl, dataDir);
        }
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ImStubServer PORT [API_BASE_URL] [DATA_DIR]");
            System.exit(2);
        }
        String api = args.length > 1 ? args[1] : null;
        File data = new File(args.length > 2 ? args[2] : "stubs/imserver/data");
        ImStubServer server = start(Integer.parseInt(args[0]), api, data);
        System.out.println("stand-in IM server on 127.0.0.1:" + server.port() + " (API " + api + ", data " + data + ")");
    }

    public int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
        if (http != null) {
            http.stop(0);
        }
    }

    /** The messages stored in a chat (a copy). */
    public synchronized List<Message> messages(long chatId) {
        ChatRec chat = chats.get(chatId);
        return chat == null ? new ArrayList<Message>() : new ArrayList<Message>(chat.messages);
    }

    /** The chat ids a user is a member of. */
    public synchronized List<Long> chatsOf(long uid) {
        List<Long> ids = new ArrayList<Long>();
        for (ChatRec chat : chats.values()) {
            if (chat.members.contains(uid)) {
                ids.add(chat.chatId);
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- requests

    private final class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            Request request = (Request) message;
            Response response;
            try {
                response = answer(session, request);
            } catch (Exception e) {
                response = reply(request, ResponseCode.BAD_REQUEST);
            }
            if (response != null) {
                session.write(response);
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            Object uid = session.getAttribute(ATTR_UID);
            if (uid != null) {
                synchronized (ImStubServer.this) {
                    Set<IoSession> set = sessions.get(uid);
                    if (set != null) {
                        set.remove(session);
                    }
                }
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            session.closeNow();
        }
    }

    private Response answer(IoSession session, Request request) throws IOException {
        if (request.getType() == Type.LOGIN) {
            return login(session, request);
        }
        Object attr = session.getAttribute(ATTR_UID);
        if (attr == null) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        return dispatch(session, (Long) attr, request);
    }

    /**
     * The answer to a request of a logged-in user; session is null for the HTTP fallback.
     */
    private Response dispatch(IoSession session, long uid, Request request) throws IOException {
        switch (request.getType()) {
            case SYNC:
                return sync(uid, request);
            case IM_SEND_MESSAGE:
                return sendMessage(session, uid, request);
            case IM_MARK_AS_READ:
                return markAsRead(uid, request);
            case IM_LOAD_CHAT_HISTORY:
                return history(uid, request);
            case IM_CREATE_CHAT:
                return createChat(uid, request);
            case IM_QUERY_ONLINE_STATUS:
                return onlineStatus(uid, request);
            case IM_QUERY_PARENT_ACCOUNT:
                return parentAccount(uid, request);
            default:
                return reply(request, ResponseCode.BAD_REQUEST);
        }
    }

    private Response login(IoSession session, Request request) throws IOException {
        Long uid = authenticate(request.getAuthentication());
        if (uid == null) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        if (session != null && request.getAuthentication().isSetOauth() && apiUser(uid)) {
            joinTripChats(uid, request.getAuthentication().getOauth().getToken());
        }
        if (session != null) {
            session.setAttribute(ATTR_UID, uid);
        }
        synchronized (this) {
            Set<IoSession> set = sessions.get(uid);
            if (set == null) {
                set = new HashSet<IoSession>();
                sessions.put(uid, set);
            }
            if (session != null) {
                set.add(session);
            }
            Response response = reply(request, ResponseCode.OK);
            response.setUid(uid);
            PushData changes = changesSince(uid, request.getSync());
            if (changes != null) {
                response.setImPushData(changes);
            }
            return response;
        }
    }

    private synchronized Response sync(long uid, Request request) {
        Response response = reply(request, ResponseCode.OK);
        PushData changes = changesSince(uid, request.getSync());
        if (changes != null) {
            response.setImPushData(changes);
        }
        return response;
    }

    private Response sendMessage(IoSession session, long uid, Request request) {
        if (!request.isSetImSendMessage() || request.getImSendMessage().getMessage() == null) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        long chatId = request.getImSendMessage().getChatId();
        Message sent = request.getImSendMessage().getMessage();
        List<IoSession> targets = new ArrayList<IoSession>();
        Response push;
        synchronized (this) {
            ChatRec chat = chats.get(chatId);
            if (chat == null || !chat.members.contains(uid)) {
                return reply(request, ResponseCode.BAD_REQUEST);
            }
            String text = sent.getContent() == null ? "" : sent.getContent();
            for (String word : sensitiveWords) {
                if (!word.isEmpty() && text.contains(word)) {
                    return reply(request, ResponseCode.SENSITIVE_WORD);
                }
            }
            Message stored = new Message();
            stored.setContent(sent.getContent());
            stored.setMessageId(chat.messages.size() + 1);
            stored.setSenderId(uid);
            stored.setUtcTimestamp(System.currentTimeMillis());
            stored.setDeviceType(sent.isSetDeviceType() ? sent.getDeviceType() : DeviceType.ANDROID);
            chat.messages.add(stored);
            chat.lastRead.put(uid, stored.getMessageId());
            long v = ++version;
            for (long member : chat.members) {
                messageVersion.put(member, v);
                chatListVersion.put(member, v);
                if (member != uid) {
                    unreadVersion.put(member, v);
                }
                Set<IoSession> set = sessions.get(member);
                if (set != null) {
                    targets.addAll(set);
                }
            }
            push = new Response(Type.IM_SEND_MESSAGE, ResponseCode.OK);
            push.setUniqId(0);
            PushData data = new PushData();
            data.setChatUnread(new ChatUnread(chatId, new Message(stored)));
            push.setImPushData(data);
        }
        // The acknowledgement goes out before the pushes (MINA keeps a session's write order).
        Response ack = reply(request, ResponseCode.OK);
        if (session != null) {
            session.write(ack);
        }
        for (IoSession s : targets) {
            s.write(push);
        }
        return session != null ? null : ack;
    }

    private synchronized Response markAsRead(long uid, Request request) {
        if (!request.isSetImMarkAsRead()) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        ChatRec chat = chats.get(request.getImMarkAsRead().getChatId());
        if (chat != null && chat.members.contains(uid)) {
            long read = Math.min(request.getImMarkAsRead().getMessageId(), chat.messages.size());
            Long old = chat.lastRead.get(uid);
            if (old == null || read > old) {
                chat.lastRead.put(uid, read);
                unreadVersion.put(uid, ++version);
            }
        }
        return reply(request, ResponseCode.OK);
    }

    private synchronized Response history(long uid, Request request) {
        if (!request.isSetImChatHistoryRange()) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        ChatHistoryRange range = request.getImChatHistoryRange();
        ChatHistory history = new ChatHistory();
        history.setChatId(range.getChatId());
        List<Message> list = new ArrayList<Message>();
        ChatRec chat = chats.get(range.getChatId());
        if (chat != null && chat.members.contains(uid)) {
            long start = range.isSetStartId() ? range.getStartId() : 1;
            long end = range.isSetEndId() ? range.getEndId() : chat.messages.size();
            for (Message m : chat.messages) {
                if (m.getMessageId() >= start && m.getMessageId() <= end) {
                    list.add(new Message(m));
                }
            }
        }
        history.setMessages(list);
        Response response = reply(request, ResponseCode.OK);
        response.setImChatHistory(history);
        return response;
    }

    private Response createChat(long uid, Request request) throws IOException {
        if (!request.isSetUid()) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        long other = request.getUid();
        synchronized (this) {
            if (other == uid || !knownUser(other)) {
                return reply(request, ResponseCode.UID_NOT_EXIST);
            }
            Response response = reply(request, ResponseCode.OK);
            response.setChatId(personalChat(uid, other).chatId);
            // The chat list comes along (the new chat and its members' names), as a sync brings it.
            PushData changes = changesSince(uid, request.getSync());
            if (changes != null) {
                response.setImPushData(changes);
            }
            return response;
        }
    }

    /**
     * The chat between the user and the parent account, created when new; its id is answered as
     * the uid.
     */
    private synchronized Response parentAccount(long uid, Request request) {
        long other = request.isSetParentUid() ? request.getParentUid() : 0;
        if (other == uid || !knownUser(other)) {
            return reply(request, ResponseCode.UID_NOT_EXIST);
        }
        Response response = reply(request, ResponseCode.OK);
        response.setUid(personalChat(uid, other).chatId);
        return response;
    }

    private synchronized Response onlineStatus(long uid, Request request) {
        Set<Long> uids = new HashSet<Long>();
        if (request.isSetOnlineStatusQuery() && request.getOnlineStatusQuery().isSetUids()) {
            uids.addAll(request.getOnlineStatusQuery().getUids());
        } else {
            for (ChatRec chat : chats.values()) {
                if (chat.members.contains(uid)) {
                    uids.addAll(chat.members);
                }
            }
            uids.remove(uid);
        }
        List<User> users = new ArrayList<User>();
        for (long each : uids) {
            users.add(user(each));
        }
        SyncOnlineStatus status = new SyncOnlineStatus();
        status.setUsers(users);
        PushData data = new PushData();
        data.setSyncOnlineStatus(status);
        Response response = reply(request, ResponseCode.OK);
        response.setImPushData(data);
        return response;
    }

    // ---------------------------------------------------------------- state

    private ChatRec personalChat(long uid, long other) {
        for (ChatRec chat : chats.values()) {
            if (chat.type == ChatType.PERSONAL && chat.members.size() == 2
                    && chat.members.contains(uid) && chat.members.contains(other)) {
                return chat;
            }
        }
        ChatRec chat = new ChatRec();
        chat.chatId = nextChatId++;
        chat.members.add(uid);
        chat.members.add(other);
        chats.put(chat.chatId, chat);
        long v = ++version;
        chatListVersion.put(uid, v);
        chatListVersion.put(other, v);
        return chat;
    }

    /**
     * What changed for the user since the states the client sent, null when nothing did.
     */
    private PushData changesSince(long uid, Sync sync) {
        long chatListState = sync != null ? sync.getImChatListState() : 0;
        long messageState = sync != null ? sync.getImMessageState() : 0;
        long unreadState = sync != null ? sync.getImUnreadState() : 0;
        PushData data = new PushData();
        boolean any = false;
        long listVersion = value(chatListVersion, uid);
        if (listVersion > chatListState) {
            SyncChatList list = new SyncChatList();
            list.setChatListState(listVersion);
            list.setLastChatListState(chatListState);
            list.setChatUpdated(true);
            List<Long> ids = new ArrayList<Long>();
            List<Chat> chatList = new ArrayList<Chat>();
            Map<Long, User> users = new HashMap<Long, User>();
            for (ChatRec chat : chats.values()) {
                if (!chat.members.contains(uid)) {
                    continue;
                }
                ids.add(chat.chatId);
                Chat c = new Chat();
                c.setChatId(chat.chatId);
                c.setChatType(chat.type);
                if (chat.name != null) {
                    c.setName(chat.name);
                }
                c.setMemberIds(new ArrayList<Long>(chat.members));
                if (!chat.messages.isEmpty()) {
                    c.setLastMessage(new Message(chat.messages.get(chat.messages.size() - 1)));
                }
                c.setMessageState(messageState(chat, uid));
                c.setNewMessageNumber(unread(chat, uid));
                chatList.add(c);
                for (long member : chat.members) {
                    users.put(member, user(member));
                }
            }
            list.setChatIds(ids);
            list.setChats(chatList);
            list.setUsers(users);
            data.setSyncChatList(list);
            any = true;
        }
        long unreadV = value(unreadVersion, uid);
        if (unreadV > unreadState) {
            SyncUnreadCounter counter = new SyncUnreadCounter();
            counter.setUnreadState(unreadV);
            counter.setLastUnreadState(unreadState);
            Map<Long, Integer> counts = new HashMap<Long, Integer>();
            for (ChatRec chat : chats.values()) {
                if (chat.members.contains(uid)) {
                    counts.put(chat.chatId, unread(chat, uid));
                }
            }
            counter.setUnreadCounts(counts);
            data.setSyncUnreadCounter(counter);
            any = true;
        }
        long messageV = value(messageVersion, uid);
        if (messageV > messageState) {
            SyncMessageState state = new SyncMessageState();
            state.setMessageState(messageV);
            state.setLastMessageState(messageState);
            Map<Long, MessageState> states = new HashMap<Long, MessageState>();
            for (ChatRec chat : chats.values()) {
                if (chat.members.contains(uid)) {
                    states.put(chat.chatId, messageState(chat, uid));
                }
            }
            state.setMessageStates(states);
            data.setSyncMessageState(state);
            any = true;
        }
        return any ? data : null;
    }

    private static MessageState messageState(ChatRec chat, long uid) {
        MessageState state = new MessageState();
        state.setMaxMessageId(chat.messages.size());
        state.setLastReadId(chat.lastRead.containsKey(uid) ? chat.lastRead.get(uid) : 0);
        if (!chat.messages.isEmpty()) {
            state.setLastMsgTime(chat.messages.get(chat.messages.size() - 1).getUtcTimestamp());
        }
        return state;
    }

    private static int unread(ChatRec chat, long uid) {
        long read = chat.lastRead.containsKey(uid) ? chat.lastRead.get(uid) : 0;
        return (int) Math.max(0, chat.messages.size() - read);
    }

    private static long value(Map<Long, Long> map, long uid) {
        Long v = map.get(uid);
        return v == null ? 0 : v;
    }

    private User user(long uid) {
        User u = new User();
        u.setUid(uid);
        Account a = accounts.get(uid);
        if (a != null) {
            if (a.name != null) {
                u.setName(a.name);
            }
            if (a.headImageUrl != null) {
                u.setHeadImageUrl(a.headImageUrl);
            }
            u.setRole(a.role);
        }
        Set<IoSession> set = sessions.get(uid);
        u.setOnlineStatus(set != null && !set.isEmpty() ? OnlineStatus.MOBILE_ONLINE : OnlineStatus.OFFLINE);
        return u;
    }

    /** A user of the API stand-in (not one of imserver.json's accounts, which have a token of their own). */
    private synchronized boolean apiUser(long uid) {
        return accounts.containsKey(uid) && accounts.get(uid).token == null;
    }

    private boolean knownUser(long uid) {
        return accounts.containsKey(uid);
    }

    // ---------------------------------------------------------------- authentication

    /**
     * The uid of the login's token, null when it is not valid.
     */
    private Long authenticate(Authentication auth) throws IOException {
        if (auth == null) {
            return null;
        }
        if (auth.isSetOauth()) {
            String token = auth.getOauth().getToken();
            synchronized (this) {
                for (Account a : accounts.values()) {
                    if (a.token != null && !a.token.isEmpty() && a.token.equals(token)) {
                        return a.uid;
                    }
                }
            }
            if (apiBaseUrl == null || token == null || token.isEmpty()) {
                return null;
            }
            JsonObject me = apiGet("/oauth/me/?access_token=" + URLEncoder.encode(token, "UTF-8"), null);
            if (me == null || !me.has("open_id") || !me.get("open_id").getAsString().equals(auth.getOauth().getUid())) {
                return null;
            }
            JsonObject self = apiGet("/user/self/", token);
            if (self == null || !self.has("uid")) {
                return null;
            }
            Account a = new Account();
            a.uid = Long.parseLong(self.get("uid").getAsString());
            a.name = str(self, "nick");
            a.headImageUrl = str(self, "pic");
            int sign = self.has("sign") ? self.get("sign").getAsInt() : 0;
            a.role = (sign & 0x4000) != 0 ? 1 : (sign & 16) != 0 ? 2 : 0;
            synchronized (this) {
                accounts.put(a.uid, a);
            }
            return a.uid;
        }
        if (auth.isSetVisitor()) {
            String token = auth.getVisitor().getVisitorId();
            if (apiBaseUrl == null || token == null || token.isEmpty()) {
                return null;
            }
            JsonObject me = apiGet("/oauth/me/?access_token=" + URLEncoder.encode(token, "UTF-8"), null);
            if (me == null || !me.has("open_id")) {
                return null;
            }
            synchronized (this) {
                String openId = me.get("open_id").getAsString();
                Long uid = guestUids.get(openId);
                if (uid == null) {
                    uid = nextGuestUid++;
                    guestUids.put(openId, uid);
                    Account a = new Account();
                    a.uid = uid;
                    a.name = openId;
                    accounts.put(uid, a);
                }
                return uid;
            }
        }
        return null;
    }

    /**
     * The group chat of each trip of the user (the chatId of a route the API stand-in lists for
     * the token) gets the user as a member, and is made when new, with the name and members of
     * the API stand-in's /im/chat/info/ (the trip's advisor and doyen).
     */
    private void joinTripChats(long uid, String token) throws IOException {
        JsonObject routes = apiGet("/route/routes/", token);
        if (routes == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> state : routes.entrySet()) {
            if (!state.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement route : state.getValue().getAsJsonArray()) {
                JsonElement chatId = route.getAsJsonObject().get("chatId");
                JsonObject info = chatId == null ? null : apiGet("/im/chat/info/?chatId=" + chatId.getAsLong(), token);
                if (info != null) {
                    joinGroup(uid, info);
                }
            }
        }
    }

    private synchronized void joinGroup(long uid, JsonObject info) {
        long chatId = info.get("groupId").getAsLong();
        ChatRec chat = chats.get(chatId);
        boolean changed = chat == null;
        if (chat == null) {
            chat = new ChatRec();
            chat.chatId = chatId;
            chat.type = ChatType.GROUP;
            chats.put(chatId, chat);
        }
        String name = str(info, "title");
        changed |= name != null && !name.equals(chat.name);
        chat.name = name;
        List<Long> joining = new ArrayList<Long>();
        for (JsonElement member : info.getAsJsonArray("memberIds")) {
            joining.add(member.getAsLong());
        }
        joining.add(uid);
        for (long member : joining) {
            if (!chat.members.contains(member)) {
                chat.members.add(member);
                changed = true;
            }
        }
        if (changed) {
            long v = ++version;
            for (long member : chat.members) {
                chatListVersion.put(member, v);
            }
        }
    }

    /**
     * The "data" of a stand-in API answer with code 0, null otherwise.
     */
    private JsonObject apiGet(String path, String bearer) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(apiBaseUrl + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (bearer != null) {
            c.setRequestProperty("Authorization", "Bearer " + bearer);
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) {
            return null;
        }
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            body = new JsonParser().parse(reader).getAsJsonObject();
        }
        if (!body.has("code") || body.get("code").getAsInt() != 0 || !body.has("data") || !body.get("data").isJsonObject()) {
            return null;
        }
        return body.getAsJsonObject("data");
    }

    // ---------------------------------------------------------------- helpers

    private static Response reply(Request request, ResponseCode code) {
        Response response = new Response(request.getType() != null ? request.getType() : Type.SYNC, code);
        response.setUniqId(request.getUniqId());
        return response;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---------------------------------------------------------------- HTTP fallback

    /**
     * The engine's HTTP fallback (ImSessionManager.sendOverHttp) on port + 1: POST
     * /?type=..&openid=.. with the body [1,"Request",1,0,REQUEST] (REQUEST in TJSONProtocol),
     * answered with [1,"Response",1,0,RESPONSE]. Every request is authenticated by the token it
     * carries; a sent message is pushed to the members' sockets.
     */
    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    JsonArray envelope = new JsonParser().parse(body).getAsJsonArray();
                    Request request = new Request();
                    new TDeserializer(new TJSONProtocol.Factory()).deserialize(request, envelope.get(4).toString(), "UTF-8");
                    Response response = answerHttp(request);
                    String json = new TSerializer(new TJSONProtocol.Factory()).toString(response, "UTF-8");
                    out = ("[1,\"Response\",1,0," + json + "]").getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 400;
                    out = ("stand-in IM server: " + e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private Response answerHttp(Request request) throws IOException {
        if (request.getType() == Type.LOGIN) {
            return login(null, request);
        }
        Authentication auth = request.getAuthentication();
        String token = auth == null ? null : auth.isSetOauth() ? auth.getOauth().getToken()
                : auth.isSetVisitor() ? auth.getVisitor().getVisitorId() : null;
        Long uid;
        synchronized (this) {
            uid = token == null ? null : checkedTokens.get(token);
        }
        if (uid == null) {
            uid = authenticate(auth);
        }
        if (uid == null) {
            return reply(request, ResponseCode.BAD_REQUEST);
        }
        synchronized (this) {
            checkedTokens.put(token, uid);
        }
        return dispatch(null, uid, request);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    // ---------------------------------------------------------------- codec

    /** The engine's framing with the roles swapped: reads Requests, writes any Thrift struct. */
    private static final class ServerCodecFactory implements ProtocolCodecFactory {
        private final RequestEncoder encoder = new RequestEncoder();
        private final RequestDecoder decoder = new RequestDecoder();

        @Override
        public ProtocolEncoder getEncoder(IoSession session) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) {
            return decoder;
        }
    }

    /** A 4-byte big-endian length, then a Request in TBinaryProtocol. */
    private static final class RequestDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            if (in.remaining() < 4) {
                return false;
            }
            in.mark();
            int len = in.getInt();
            if (len < 0 || len > in.remaining()) {
                in.reset();
                return false;
            }
            byte[] body = new byte[len];
            in.get(body);
            Request request = new Request();
            new TDeserializer().deserialize(request, body);
            out.write(request);
            return true;
        }
    }
}
