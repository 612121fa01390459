/*
 * Moves server responses and IM events onto two Android message loops. dispatchResponse, given a
 * response and the request it answers, removes the request from RequestQueue for four of its five
 * result codes, wraps both in a ResponseEnvelope and posts it with a what value from 1 to 5 to a
 * handler whose callback is a dedicated PacketDispatchThread. Separately, ResponseHandler runs on
 * the main looper and turns messages with what values from 1001 to 1022 into calls on listeners
 * held by the listener-manager singletons, so that listener code runs on the UI thread. Both
 * handlers and the worker thread are created once, in the private constructor, when getInstance
 * first builds the instance.
 */
package com.dorletix.im.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.config.DebugLogBuffer;
import com.dorletix.im.config.ImReportStats;
import com.dorletix.im.listeners.ChatChangeListener;
import com.dorletix.im.listeners.ChatHistoryListener;
import com.dorletix.im.listeners.ChatListListener;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.ContactUpdateListener;
import com.dorletix.im.listeners.CreateChatListener;
import com.dorletix.im.listeners.IMNotifyTotalNumListener;
import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.listeners.OnlineStateListener;
import com.dorletix.im.listeners.SendMessageListener;
import com.dorletix.im.listeners.SensitiveWordListener;
import com.dorletix.im.listeners.SocketListener;
import com.dorletix.im.listeners.TripSyncListener;
import com.dorletix.im.listeners.UnreadCountListener;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatChangeManager;
import com.dorletix.im.listeners.listenerManager.ChatDeleteManager;
import com.dorletix.im.listeners.listenerManager.ChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChildUserManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.CreateChatManager;
import com.dorletix.im.listeners.listenerManager.GroupMemberManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.IMTotalUnreadManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusManager;
import com.dorletix.im.listeners.listenerManager.OperationResultManager;
import com.dorletix.im.listeners.listenerManager.SendMessageManager;
import com.dorletix.im.listeners.listenerManager.SensitiveWordManager;
import com.dorletix.im.listeners.listenerManager.TripSyncManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.packets.PacketDispatchThread;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatUpdate;
import com.dorletix.im.pojo.ContactsBundle;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.LongPair;
import com.dorletix.im.pojo.MessageBatch;
import com.dorletix.im.pojo.ResponseEnvelope;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.UnreadCountEvent;
import com.dorletix.messaging.protocol.channel.ResponseCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 响应包分发
 */
public class MessageDispatcher {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to an instance whose constructor has not finished.
     */
    private static volatile MessageDispatcher instance;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    private Looper mainLooper = null;

    /**
     * Public so other code can post event messages to it; each msg.what must match a case below
     * and msg.obj must hold the type that case casts to, or handleMessage throws
     * ClassCastException, and a null obj where a long or int is unboxed throws
     * NullPointerException.
     */
    public ResponseHandler handler;

    private MessageDispatcher() {
        mainLooper = Looper.getMainLooper();
        handler = new ResponseHandler(mainLooper);
        if (responseThread == null) {
            responseThread = new PacketDispatchThread("responseQueueThread");
            responseThread.start();
            // The two-argument Handler constructor takes responseThread as its Handler.Callback,
            // so the envelopes posted by dispatchResponse are handled by that callback on the
            // worker thread's looper, off the main thread.
            responseHandler = new Handler(responseThread.getLooper(), responseThread);
        }
    }

    public class ResponseHandler extends Handler {
        ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A what value with no matching case falls through the switch and is ignored.
            switch (msg.what) {
                // 发送消息
                case 1010:
                    DebugLogBuffer.log(new String[]{
                            "Response handleMessage msg.what:MSG_WHAT_IM_SENDMESSAGE"
                    });
                    for (SendMessageListener listener : SendMessageManager.getInstance().getListeners()) {
                        listener.onMessageSent();
                    }
                    break;
                case 1014:
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_CHAT_LIST_CHANGE"});
                    // The raw List from msg.obj is handed unchanged to every chat-change listener,
                    // so all of them see the same list object.
                    List entities = (List) msg.obj;
                    for (ChatChangeListener listener : ChatChangeManager.getInstance().getListeners()) {
                        listener.onChatListChanged(entities);
                    }
                    break;
                case 1015: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_SENDMESSAGE_ERROR"});
                    // The pair holds the send id first and the second id second, and both are
                    // passed to onSendMessageError in that order.
                    LongPair res = (LongPair) msg.obj;
                    long sendId = res.getFirst();
                    long id = res.getSecond();
                    for (SendMessageListener listener : SendMessageManager.getInstance().getListeners()) {
                        listener.onSendMessageError(sendId, id);
                    }
                    break;
                }
                // 登陆
                case 1011:
                    String loginSucess = (String) msg.obj;
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_LOGIN :" + loginSucess
                    });
                    // Only the exact string "success" counts as a login; any other value, null
                    // included, requests no heartbeat and calls onLoginFailed on each listener.
                    // The heartbeat start is broadcast before the listeners are told.
                    if ("success".equals(loginSucess)) {
                        DebugLogBuffer.log(new String[]{"IM登陆成功后,建立心跳"});
                        HeartbeatManager.getInstance().requestStartHeartbeat();
                    }

                    for (LoginListener listener : IMLoginManager.getInstance().getListeners()) {
                        if ("success".equals(loginSucess)) {
                            listener.onLoginSuccess();
                        } else {
                            listener.onLoginFailed();
                        }
                    }

                    break;
                // 拉取聊天历史信息
                case 1009: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_CHAT_HISTORY"});
                    MessageBatch response = (MessageBatch) msg.obj;
                    List<com.dorletix.im.pojo.ChatMessage> result = response.getMessages();
                    long minHistoryId = response.getTimestamp();
                    for (ChatHistoryListener listener : ChatHistoryManager.getInstance().getListeners()) {
                        // A null message list means there is no history and calls onEmptyHistory
                        // with the batch timestamp; a non-null but empty list notifies nobody, and
                        // only a non-empty list reaches onChatHistory.
                        if (result == null) {
                            listener.onEmptyHistory(minHistoryId);
                            continue;
                        }
                        if (CollectionUtil.isNotEmpty(result)) {
                            listener.onChatHistory(result, minHistoryId);
                        }
                    }
                }
                break;
                // 创建群成功
                case 1001: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_CREATCHAT"});
                    // msg.obj must be a non-null Long here, because it is unboxed into a primitive
                    // id.
                    final long chatId = (Long) msg.obj;
                    for (CreateChatListener listener : CreateChatManager.getInstance().getListeners()) {
                        listener.onChatCreated(chatId);
                    }
                    break;
                }
                case 1004:
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_GROUP_UPDATE"});
                    // Group update, group delete and chat delete each hand a single id to a
                    // manager's notify method instead of looping over listeners here.
                    long deleteMemberId = (Long) msg.obj;
                    GroupMemberManager.getInstance().notifyGroupUpdated(deleteMemberId);
                    break;
                case 1002:
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_GROUP_DEL"});
                    long delId = (Long) msg.obj;
                    GroupMemberManager.getInstance().notifyGroupDeleted(delId);
                    break;
                case 1003:
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_CHAT_DEL"});
                    final long chatId = (Long) msg.obj;
                    ChatDeleteManager.getInstance().notifyChatDeleted(chatId);
                    break;
                case 1008: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_ONLINESTATE"});
                    IMUser user = (IMUser) msg.obj;
                    for (OnlineStateListener listener : OnlineStatusManager.getInstance().getListeners()) {
                        listener.onOnlineStateChanged(user);
                    }
                    break;
                }
                case 1007: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_UNREAD_COUT"});
                    UnreadCountEvent event = (UnreadCountEvent) msg.obj;
                    for (UnreadCountListener listener : UnreadCountManager.getInstance().getListeners()) {
                        listener.onUnreadCountChanged(event.getChatId(), event.getCount());
                    }
                    break;
                }
                case 1006: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_UNREAD"});
                    ChatUpdate update = (ChatUpdate) msg.obj;
                    HashSet<UnreadListener> unreadListeners = UnreadMessageManager.getInstance().getListeners();
                    // The id and chat are read from the update once, and every unread listener
                    // receives the same pair.
                    long id = update.getId();
                    SJBChat chat = update.getChat();
                    for (UnreadListener listener : unreadListeners) {
                        listener.onUnreadMessage(id, chat);
                    }
                    break;
                }
                case 1005: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_CHAT_LISTCHANGE"});
                    ContactsBundle bundle = (ContactsBundle) msg.obj;
                    HashSet<ChatListListener> chatListListeners = ChatListManager.getInstance().getListeners();
                    ArrayList<SJBContacts> contacts = bundle.getContacts();
                    ArrayList<SJBGroup> groups = bundle.getGroups();
                    ArrayList<SJBChat> chats = bundle.getChats();
                    // Each listener receives three calls in a fixed order, contacts, then groups,
                    // then chats, all taken from the same bundle.
                    for (ChatListListener listener : chatListListeners) {
                        listener.onContactsChanged(contacts);
                        listener.onGroupsChanged(groups);
                        listener.onChatsChanged(chats);
                    }
                    break;
                }
                case 1012: {
                    DebugLogBuffer.log(new String[]{"Response handleMessage msg.what:MSG_WHAT_IM_SENSITIVE"});
                    LongPair pair = (LongPair) msg.obj;
                    // The first value is the refused chat id and the second the local id, passed
                    // on in that order.
                    long refusedChatId = pair.getFirst();
                    long localId = pair.getSecond();
                    for (SensitiveWordListener listener : SensitiveWordManager.getInstance().getListeners()) {
                        listener.onSensitiveWord(refusedChatId, localId);
                    }
                    break;
                }

                case 1013: {
                    // One message both reports the connection as up and carries the total unread
                    // count; connection listeners are notified before the unread-total listeners.
                    int totalUnread = (Integer) msg.obj;
                    for (ConnectionListener listener : ConnectionStateManager.getInstance().getListeners()) {
                        listener.onNetConnected();
                    }
                    // The unread total goes to the badges that listen for it.
                    for (IMNotifyTotalNumListener listener : IMTotalUnreadManager.getInstance().getListeners()) {
                        listener.flushTotalNum(totalUnread);
                    }
                    break;
                }
                case 1021:
                    String socketState = (String) msg.obj;
                    HashSet<SocketListener> listeners = IMSocketManager.getInstance().getListeners();
                    // States are compared as exact strings; a null or unrecognised state notifies
                    // nobody. The checks are separate ifs, but a single string can match at most
                    // one of them.
                    if ("CONNECTED".equals(socketState)) {
                        for (SocketListener listener : listeners) {
                            listener.onConnected();
                        }
                    }
                    if ("DISCONNECT".equals(socketState)) {
                        for (SocketListener listener : listeners) {
                            listener.onDisconnected();
                        }
                    }
                    if ("CONNECTING".equals(socketState)) {
                        for (SocketListener listener : listeners) {
                            listener.onConnecting();
                        }
                    }
                    if ("DISCONNECTFAIL".equals(socketState)) {
                        for (SocketListener listener : listeners) {
                            listener.onConnectFailed();
                        }
                    }
                    break;
                case 1016: {
                    String re = (String) msg.obj;
                    for (TripSyncListener listener : TripSyncManager.getInstance().getListeners()) {
                        // Only "sync_success" counts as success; any other value, null included,
                        // calls onSyncFailed.
                        if ("sync_success".equals(re)) {
                            listener.onSyncSuccess();
                        } else {
                            listener.onSyncFailed();
                        }
                    }
                    break;
                }
                case 1017: {
                    long chatMesId = (Long) msg.obj;
                    for (UnreadListener listener : UnreadMessageManager.getInstance().getListeners()) {
                        listener.onMessageRead(chatMesId);
                    }
                    break;
                }
                case 1018:{
                    ContactsBundle bundle = (ContactsBundle) msg.obj;
                    // The same ContactsBundle type carries a group id and a member list: 1018
                    // reports those members as added and 1019 as removed.
                    GroupMemberManager.getInstance().notifyMembersAdded(bundle.getGroupId(), bundle.getMembers());
                    break;
                }
                case 1019:{
                    ContactsBundle bundle = (ContactsBundle) msg.obj;
                    GroupMemberManager.getInstance().notifyMembersRemoved(bundle.getGroupId(), bundle.getMembers());
                    break;
                }

                case 1020: {
                    long childUid = (Long) msg.obj;
                    // The child uid is unboxed and passed on to ChildUserManager, which does its
                    // own notifying.
                    ChildUserManager.getInstance().notifyChildUid(childUid);
                    break;
                } case 1022: {
                    String re = (String) msg.obj;
                    for (ContactUpdateListener contactUpdateListener : OperationResultManager.getInstance().getListeners()) {
                        // Only "success" counts; any other result, null included, calls onFailure
                        // on each contact-update listener.
                        if ("success".equals(re)) {
                            contactUpdateListener.onSuccess();
                        } else {
                            contactUpdateListener.onFailure();
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * what values for responseHandler, numbered separately from ResponseHandler's 1001 to 1022
     * codes; each names the ResponseCode the posted envelope came from.
     */
    public final static int UID_OK_RESPONSE = 1;
    public final static int SENSITIVE_RESPONSE = 2;
    public final static int UID_NOT_EXIST_RESPONSE = 3;
    public final static int RETRY_LATER_RESPONSE = 4;
    public final static int BAD_REQUEST_RESPONSE = 5;

    private PacketDispatchThread responseThread;
    private Handler responseHandler;


    /**
     * 响应包分发
     */
    public void dispatchResponse(final SJBResponse response, final SJBRequest request) {
        DebugLogBuffer.log(new String[]{"Response dispatchListeners responseType:" + response.type + " " +
                "responseCode:" + response.responseCode.name() + " uniqId:" + response.uniqId});
        // OK is tested in its own if ahead of the chain for the failure codes; a response carries
        // one code, so at most one branch runs, and a code outside these five posts nothing and
        // leaves the request queued.
        if (response.responseCode == ResponseCode.OK) {
            // OK removes the request before posting and, unlike the failure codes, is not counted
            // by ImReportStats.
            RequestQueue.getInstance().removeRequest(request);
            Logger2.logFormat("SJBResponse dispatchListeners %s  %s", response, request);
            Message msg = new Message();
            msg.what = UID_OK_RESPONSE;
            msg.obj = new ResponseEnvelope(response, request);
            responseHandler.sendMessage(msg);

        }

        if (response.responseCode == ResponseCode.SENSITIVE_WORD) {
            ImReportStats.getInstance().countResponse(request);
            RequestQueue.getInstance().removeRequest(request);

            Message msg = new Message();
            msg.what = SENSITIVE_RESPONSE;
            msg.obj = new ResponseEnvelope(response, request);
            responseHandler.sendMessage(msg);

        } else if (response.responseCode == ResponseCode.UID_NOT_EXIST) {

            // UID_NOT_EXIST is counted and posted, but unlike the other four codes the request
            // stays in RequestQueue.
            ImReportStats.getInstance().countResponse(request);
            Message msg = new Message();
            msg.what = UID_NOT_EXIST_RESPONSE;
            msg.obj = new ResponseEnvelope(response, request);
            responseHandler.sendMessage(msg);

        } else if (response.responseCode == ResponseCode.RETRY_LATER) {

            ImReportStats.getInstance().countResponse(request);
            RequestQueue.getInstance().removeRequest(request);

            Message msg = new Message();
            msg.what = RETRY_LATER_RESPONSE;
            msg.obj = new ResponseEnvelope(response, request);
            responseHandler.sendMessage(msg);

        } else if (response.responseCode == ResponseCode.BAD_REQUEST) {

            ImReportStats.getInstance().countResponse(request);
            RequestQueue.getInstance().removeRequest(request);
            Message msg = new Message();
            msg.what = BAD_REQUEST_RESPONSE;
            msg.obj = new ResponseEnvelope(response, request);
            responseHandler.sendMessage(msg);
        }


    }


}
