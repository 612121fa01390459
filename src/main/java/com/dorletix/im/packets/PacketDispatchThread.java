/*
 * Unwraps each ResponseEnvelope and routes it by its what code. An OK answer goes through four
 * steps in a fixed order: the login result, the outcome of the request it answers, any chat
 * history, then any push data. Refusals and failures mark the local copy of a sent message as
 * failed through failSentMessage, or tell waiting screens with a negative or empty result. Every
 * handler runs inside one try block, so a response that throws is logged and dropped and the
 * looper keeps running. The static converters toChatMessage and toIMUser turn protocol objects
 * into the local model.
 */
package com.dorletix.im.packets;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.IMConfig;
import com.dorletix.im.MessageCache;
import com.dorletix.im.config.DebugLogBuffer;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.listeners.ChatListListener;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.manager.NotificationHandler;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.ChatUpdate;
import com.dorletix.im.pojo.ContactsBundle;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.LongPair;
import com.dorletix.im.pojo.MessageBatch;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.im.pojo.ResponseEnvelope;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.im.pojo.UnreadCountEvent;
import com.dorletix.im.storage.IMStateStore;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatHistory;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.MessageState;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SendMessage;
import com.dorletix.messaging.protocol.im.SyncChatList;
import com.dorletix.messaging.protocol.im.SyncMessageState;
import com.dorletix.messaging.protocol.im.SyncOnlineStatus;
import com.dorletix.messaging.protocol.im.SyncUnreadCounter;
import com.dorletix.messaging.protocol.im.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The thread that turns the server's responses into local data and UI events. MessageDispatcher
 * posts each response here with its request (null for a push the client did not ask for) under
 * what 1 to 5 (OK, SENSITIVE_WORD, UID_NOT_EXIST, RETRY_LATER, BAD_REQUEST). This thread writes
 * chats, contacts, messages and sync states (ChatDatabase, ContactsDao, IMStateStore,
 * MessageCache) and posts the UI codes 1001 to 1022 to MessageDispatcher.handler, which calls the
 * listeners on the main thread.
 */
public class PacketDispatchThread extends HandlerThread implements Handler.Callback {

    /**
     * Intent action of the broadcast that dealChatUnread sends for another user's message in a
     * chat that is not open. Its extras use NotificationHandler's tag keys.
     */
    public static final String ACTION_PUSH_SESSION_MESSAGE = "ACTION_PUSH_SESSION_MESSAGE";

    /**
     * As a HandlerThread it has a looper only after start(). handleMessage runs only when a
     * Handler on that looper is given this object as its Callback.
     */
    public PacketDispatchThread(String name) {
        super(name);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage, as the
        // Handler.Callback contract provides.
        if (!(msg.obj instanceof ResponseEnvelope)) {
            return false;
        }
        ResponseEnvelope envelope = (ResponseEnvelope) msg.obj;
        SJBResponse response = envelope.getResponse();
        // Null when the response is a push that answers no request, so each handler below checks
        // request before using it.
        SJBRequest request = envelope.getRequest();
        // An uncaught exception would end the looper thread. Catching here keeps the thread alive,
        // and the message still counts as handled.
        try {
            switch (msg.what) {
                case MessageDispatcher.UID_OK_RESPONSE:
                    dealOk(response, request);
                    break;
                case MessageDispatcher.SENSITIVE_RESPONSE:
                    dealSensitive(request);
                    break;
                case MessageDispatcher.UID_NOT_EXIST_RESPONSE:
                    dealUidNotExist(request);
                    break;
                case MessageDispatcher.RETRY_LATER_RESPONSE:
                // Both codes mean the request failed and share one path.
                case MessageDispatcher.BAD_REQUEST_RESPONSE:
                    dealFailure(response, request);
                    break;
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger2.error(e, "PacketDispatchThread %s", response);
            DebugLogBuffer.log("PacketDispatchThread error", " e:" + e);
        }
        // True for every envelope with a known code, including one whose handler threw.
        return true;
    }

    // ---- OK ----

    private void dealOk(SJBResponse response, SJBRequest request) {
        DebugLogBuffer.log("PacketDispatchThread dealOk", " type:" + response.type + " request:" + (request != null));
        // Handled before everything else, so a push in the same response already reads the new uid
        // through getMyUid in toChatMessage and dealChatUnread.
        if (response.type == Type.LOGIN) {
            // A login answer is taken even when its request has already timed out.
            if (response.isSetUid() && response.getUid() != 0) {
                // An unset uid or a uid of 0 leaves the stored uid as it was.
                AuthManager.getInstance().setMyUid(response.getUid());
            }
            // The state is set before the post, so a listener reading getState on the main thread
            // sees SUCCESS.
            IMLoginManager.getInstance().setState(IMLoginManager.State.SUCCESS);
            post(1011, "success");
        }
        if (request != null) {
            dealRequestOk(response, request);
        }
        // History and push data are checked independently; one response can carry both, and
        // history is handled first.
        if (response.isSetImChatHistory()) {
            dealChatHistory(response.getImChatHistory());
        }
        if (response.isSetImPushData()) {
            dealPushData(response.getImPushData(), request);
        }
    }

    /**
     * What an OK answer means for the request it answers.
     */
    private void dealRequestOk(SJBResponse response, SJBRequest request) {
        Type type = request.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case SYNC:
                post(1016, "sync_success");
                break;
            case IM_SEND_MESSAGE: {
                SendMessage sent = request.getImSendMessage();
                // A tempId of 0 gives nothing to look up. A message already marked SEND_OK is not
                // written again. 1010 is posted even when no local message is found.
                if (sent != null && request.getTempId() != 0) {
                    ChatMessage message = ChatDatabase.getInstance().findMessage(sent.getChatId(), request.getTempId());
                    if (message != null && message.getSendState() != ChatMessage.SEND_OK) {
                        message.setSendState(ChatMessage.SEND_OK);
                        ChatDatabase.getInstance().saveMessage(message);
                    }
                }
                post(1010, null);
                break;
            }
            case IM_MARK_AS_READ:
                if (request.getImMarkAsRead() != null) {
                    long chatId = request.getImMarkAsRead().getChatId();
                    // Zeroed before totalUnreadNum is read, so the total sent to the badges no
                    // longer counts this chat.
                    ChatDatabase.getInstance().setUnreadNum(chatId, 0);
                    post(1017, chatId);
                    ConnectionStateManager.getInstance().notifyState(ChatDatabase.getInstance().totalUnreadNum());
                }
                break;
            case IM_CREATE_CHAT:
                // Without a chat id in the answer, nothing is stored and no 1001 is posted.
                if (response.isSetChatId()) {
                    long chatId = response.getChatId();
                    // The request's uid is the other user, so the new chat is stored as a personal
                    // chat with them.
                    if (request.isSetUid()) {
                        saveContact(chatId, request.getUid());
                    }
                    // chatId is autoboxed to Long; the failure paths post -1L so listeners always
                    // get a Long.
                    post(1001, chatId);
                }
                break;
            case IM_QUERY_PARENT_ACCOUNT:
                if (response.isSetUid()) {
                    post(1020, response.getUid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a personal chat with a user, so that the next request for it is answered locally.
     */
    private void saveContact(long chatId, long uid) {
        ContactsDao dao = ContactsDao.getInstance();
        IMUser user = dao.getUserById(uid);
        // A user unknown locally is stored as a stub with only the uid and the user role, so that
        // the contact can point at a user.
        if (user == null) {
            user = new IMUser(uid, IMUser.SJBContactsRole.user, null, null, null);
            dao.saveUser(user);
        }
        SJBContacts contacts = new SJBContacts();
        contacts.setChatId(chatId);
        contacts.setIMUser(user);
        dao.saveContacts(contacts);
    }

    // ---- history ----

    private void dealChatHistory(ChatHistory history) {
        long chatId = history.getChatId();
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        if (history.isSetMessages()) {
            for (com.dorletix.messaging.protocol.im.Message message : history.getMessages()) {
                messages.add(toChatMessage(chatId, message));
            }
        }
        // The last element, in the order the server sent them, becomes the chat's last message.
        // The type argument is null and the last argument is 0, the same value dealChatUnread uses
        // when a message must not raise the unread count.
        if (!messages.isEmpty()) {
            ChatDatabase.getInstance().saveMessages(chatId, messages);
            ChatMessage last = messages.get(messages.size() - 1);
            ChatDatabase.getInstance().updateChat(chatId, null, last.getTimeStamp(), last.getMessageId(), 0);
        }
        // Posted even when the batch is empty, so a waiting screen always gets an answer.
        // dealFailure posts a batch with null messages instead, which tells a failure apart from
        // empty history.
        post(1009, new MessageBatch(messages, chatId));
    }

    // ---- push data ----

    private void dealPushData(PushData pushData, SJBRequest request) {
        // The chat list is stored first, so a message for a chat in the same push finds its
        // contact in dealChatUnread and no extra heartbeat is sent.
        if (pushData.isSetSyncChatList()) {
            dealSyncChatList(pushData.getSyncChatList());
        }
        // A ChatUnread without a message is skipped, because toChatMessage reads the message's
        // fields.
        if (pushData.isSetChatUnread() && pushData.getChatUnread().getMessage() != null) {
            dealChatUnread(pushData.getChatUnread());
        }
        if (pushData.isSetSyncUnreadCounter()) {
            dealSyncUnreadCounter(pushData.getSyncUnreadCounter());
        }
        if (pushData.isSetSyncOnlineStatus()) {
            dealSyncOnlineStatus(pushData.getSyncOnlineStatus());
        }
        if (pushData.isSetSyncMessageState()) {
            dealSyncMessageState(pushData.getSyncMessageState());
        }
    }

    /**
     * Stores the users and chats of the chat list, then tells the chat list listeners; chats
     * whose last message is newer than the local one get their missing history requested.
     */
    private void dealSyncChatList(SyncChatList syncChatList) {
        ContactsDao dao = ContactsDao.getInstance();
        ChatDatabase database = ChatDatabase.getInstance();
        // Every user in the push is stored first. findUser still reads the push's map before the
        // database.
        if (syncChatList.isSetUsers()) {
            for (User user : syncChatList.getUsers().values()) {
                dao.saveUser(toIMUser(user));
            }
        }
        ArrayList<SJBContacts> contacts = new ArrayList<SJBContacts>();
        ArrayList<SJBGroup> groups = new ArrayList<SJBGroup>();
        List<Chat> needHistory = new ArrayList<Chat>();
        long myUid = AuthManager.getInstance().getMyUid();
        if (syncChatList.isSetChats()) {
            for (Chat chat : syncChatList.getChats()) {
                long chatId = chat.getChatId();
                boolean group = chat.getChatType() == ChatType.GROUP;
                if (group) {
                    SJBGroup sjbGroup = new SJBGroup();
                    sjbGroup.setChatId(chatId);
                    sjbGroup.setName(chat.getName());
                    ArrayList<IMUser> members = new ArrayList<IMUser>();
                    if (chat.isSetMemberIds()) {
                        // Member order follows memberIds. An id missing from both the push and the
                        // database becomes a saved stub user.
                        for (Long uid : chat.getMemberIds()) {
                            members.add(findUser(syncChatList, uid));
                        }
                    }
                    sjbGroup.setContactses(members);
                    dao.saveGroup(sjbGroup);
                    groups.add(sjbGroup);
                } else {
                    // other ends as the last member id that differs from myUid; for example,
                    // members [myUid, 42] give 42. It stays 0 when there are no member ids or
                    // every id is myUid. uid is unboxed, so the comparison is numeric.
                    long other = 0;
                    if (chat.isSetMemberIds()) {
                        for (Long uid : chat.getMemberIds()) {
                            if (uid != myUid) {
                                other = uid;
                            }
                        }
                    }
                    SJBContacts sjbContacts = new SJBContacts();
                    sjbContacts.setChatId(chatId);
                    sjbContacts.setName(chat.getName());
                    sjbContacts.setIMUser(findUser(syncChatList, other));
                    dao.saveContacts(sjbContacts);
                    contacts.add(sjbContacts);
                }
                // Read before the pushed last message is saved, so the gap check below compares
                // against the state before this sync.
                long localLast = database.queryLastMessageTime(chatId);
                long lastId = 0;
                long lastTime = 0;
                // Without a last message, lastId and lastTime stay 0, so no history is requested
                // for the chat.
                if (chat.isSetLastMessage()) {
                    ChatMessage last = toChatMessage(chatId, chat.getLastMessage());
                    database.saveMessage(last);
                    lastId = last.getMessageId();
                    lastTime = last.getTimeStamp();
                }
                database.updateChat(chatId, group ? AbsContacts.SJBChatType.GROUP : AbsContacts.SJBChatType.PERSIONAL,
                        lastTime, lastId, 0);
                if (chat.isSetNewMessageNumber()) {
                    // The server's count replaces the local one rather than adding to it.
                    database.setUnreadNum(chatId, chat.getNewMessageNumber());
                }
                // A difference of 1 needs no request, because the saved last message closes it.
                // For example, local 10 and pushed 11 send nothing, while pushed 15 requests a
                // page ending at 15 and adds the chat to needHistory.
                if (lastId > localLast + 1) {
                    needHistory.add(chat);
                    RequestSender.getInstance().requestHistoryPage(chatId, lastId);
                }
            }
        }
        // Stored only after every chat of the push is saved.
        IMStateStore.getInstance().setChatListState(syncChatList.getChatListState());
        // Read back from the database, so it also holds chats that this push did not mention.
        ArrayList<SJBChat> chats = database.queryChats();
        post(1005, new ContactsBundle(contacts, groups, chats));
        post(1014, chats);
        // Unlike the posted codes, these listeners are called directly on this thread.
        for (ChatListListener listener : ChatListManager.getInstance().getListeners()) {
            listener.onChatListLoaded(needHistory);
        }
        // Computed once after all unread counts of the push are set.
        ConnectionStateManager.getInstance().notifyState(database.totalUnreadNum());
    }

    private IMUser findUser(SyncChatList syncChatList, long uid) {
        // The push's own user comes first, then the stored user, then a new stub that is saved so
        // the next lookup finds it.
        if (syncChatList.isSetUsers() && syncChatList.getUsers().containsKey(uid)) {
            return toIMUser(syncChatList.getUsers().get(uid));
        }
        IMUser user = ContactsDao.getInstance().getUserById(uid);
        if (user == null) {
            user = new IMUser(uid, IMUser.SJBContactsRole.user, null, null, null);
            ContactsDao.getInstance().saveUser(user);
        }
        return user;
    }

    /**
     * A message pushed to a chat. A message of this user that matches one waiting in MessageCache
     * takes the place of the local copy; any other raises the chat's unread count unless the chat
     * is open, and shows a notification while it is not.
     */
    private void dealChatUnread(ChatUnread chatUnread) {
        long chatId = chatUnread.getChatId();
        ChatMessage message = toChatMessage(chatId, chatUnread.getMessage());
        long myUid = AuthManager.getInstance().getMyUid();
        // With no uid yet (0), no message counts as the user's own.
        boolean mine = myUid != 0 && message.getSenderId() == myUid;
        if (mine) {
            // Returns -1 when no waiting message matches. In that case the message keeps the local
            // id that toChatMessage gave it.
            long localId = MessageCache.getInstance().removeByMessage(new SendMessage(chatId, chatUnread.getMessage()));
            if (localId != -1) {
                message.setLocalId(localId);
            }
            message.setSelf(true);
        }
        // Every pushed message is stored as sent, whoever sent it.
        message.setSendState(ChatMessage.SEND_OK);
        ChatDatabase database = ChatDatabase.getInstance();
        database.saveMessage(message);
        // Reset after the save, so the message object posted in 1006 carries -1 rather than the
        // cache's local id.
        message.setLocalId(-1);
        boolean open = UnreadCountManager.getInstance().currentChatId == chatId;
        AbsContacts contact = ContactsDao.getInstance().getContact(chatId);
        // Adds 0 for the user's own messages or the open chat, and 1 otherwise. The returned count
        // is what 1007 reports. The type is null when the chat is unknown.
        int unread = database.updateChat(chatId, contact != null ? contact.getChatType() : null,
                message.getTimeStamp(), message.getMessageId(), mine || open ? 0 : 1);
        SJBChat chat = database.queryChat(chatId);
        if (chat == null) {
            // A chat missing from the database is sent to the UI with only its id and the new last
            // message.
            chat = new SJBChat();
            chat.setChatId(chatId);
        }
        chat.setLastMsg(message);
        post(1006, new ChatUpdate(chatId, chat));
        post(1007, new UnreadCountEvent(chatId, unread));
        ConnectionStateManager.getInstance().notifyState(database.totalUnreadNum());
        if (contact == null) {
            // A chat not known here yet: a sync brings its members and name.
            com.dorletix.im.manager.HeartbeatManager.getInstance().sendHeartbeat();
        }
        // Only messages from others in a chat that is not open raise a notification, and only when
        // IMConfig.context is set. The alternate text is shown in place of the content when there
        // is one.
        if (!mine && !open && IMConfig.context != null) {
            Intent intent = new Intent(ACTION_PUSH_SESSION_MESSAGE);
            intent.putExtra(NotificationHandler.TAG_CHATID, chatId);
            intent.putExtra(NotificationHandler.TAG_SEND_ID, message.getSenderId());
            intent.putExtra(NotificationHandler.TAG_CONTENT,
                    message.getAlternateText() != null ? message.getAlternateText() : message.getContent());
            IMConfig.context.sendBroadcast(intent);
        }
    }

    private void dealSyncUnreadCounter(SyncUnreadCounter counter) {
        ChatDatabase database = ChatDatabase.getInstance();
        if (counter.isSetUnreadCounts()) {
            // Each count replaces the stored one and is posted on its own as 1007. An empty or
            // missing map still stores the state and sends the total.
            for (Map.Entry<Long, Integer> entry : counter.getUnreadCounts().entrySet()) {
                database.setUnreadNum(entry.getKey(), entry.getValue());
                post(1007, new UnreadCountEvent(entry.getKey(), entry.getValue()));
            }
        }
        IMStateStore.getInstance().setUnreadState(counter.getUnreadState());
        ConnectionStateManager.getInstance().notifyState(database.totalUnreadNum());
    }

    private void dealSyncOnlineStatus(SyncOnlineStatus status) {
        if (!status.isSetUsers()) {
            return;
        }
        for (User user : status.getUsers()) {
            // Read before the new user is saved, so the stored name and avatar are still there to
            // copy.
            IMUser old = ContactsDao.getInstance().getUserById(user.getUid());
            IMUser imUser = toIMUser(user);
            if (old != null) {
                // An online-state update may come without name or avatar: keep the stored ones.
                if (imUser.getName() == null) {
                    imUser.setName(old.getName());
                }
                if (imUser.getHeadImageURL() == null) {
                    imUser.setHeadImageURL(old.getHeadImageURL());
                }
            }
            ContactsDao.getInstance().saveUser(imUser);
            // One 1008 per user, carrying the merged user.
            post(1008, imUser);
        }
    }

    /**
     * Stores the message state; a chat whose newest message is beyond the local one gets the
     * missing messages requested.
     */
    private void dealSyncMessageState(SyncMessageState syncMessageState) {
        if (syncMessageState.isSetMessageStates()) {
            ChatDatabase database = ChatDatabase.getInstance();
            for (Map.Entry<Long, MessageState> entry : syncMessageState.getMessageStates().entrySet()) {
                long chatId = entry.getKey();
                MessageState state = entry.getValue();
                long localLast = database.queryLastMessageTime(chatId);
                // Example: local 20 and server max 25 request messages 21 to 25. Equal or lower
                // values send nothing. The state is stored even when the map is missing.
                if (state.getMaxMessageId() > localLast) {
                    RequestSender.getInstance().requestChatHistory(chatId, localLast + 1, state.getMaxMessageId());
                }
            }
        }
        IMStateStore.getInstance().setMessageState(syncMessageState.getMessageState());
    }

    // ---- refusals ----

    /**
     * The server refused a sent message for a sensitive word.
     */
    private void dealSensitive(SJBRequest request) {
        // Any other refused request produces no event.
        if (request == null || request.getType() != Type.IM_SEND_MESSAGE || request.getImSendMessage() == null) {
            return;
        }
        long chatId = request.getImSendMessage().getChatId();
        long localId = failSentMessage(request, true);
        post(1012, new LongPair(chatId, localId));
    }

    /**
     * No user with the uid: the chat creators are told -1.
     */
    private void dealUidNotExist(SJBRequest request) {
        // Done before the type check, so the request is removed whatever its type.
        RequestQueue.getInstance().removeRequest(request);
        if (request != null && request.getType() == Type.IM_CREATE_CHAT) {
            post(1001, -1L);
        }
    }

    /**
     * RETRY_LATER or BAD_REQUEST: the request failed.
     */
    private void dealFailure(SJBResponse response, SJBRequest request) {
        // With no request, the response's own type is used, so a failed login whose request is
        // gone still reaches the LOGIN case.
        Type type = request != null ? request.getType() : response.type;
        if (type == null) {
            return;
        }
        switch (type) {
            case LOGIN:
                IMLoginManager.getInstance().setState(IMLoginManager.State.ERROR);
                // Unlike the "success" and "error" strings, the obj here is the response code as
                // text.
                post(1011, String.valueOf(response.responseCode));
                break;
            case IM_SEND_MESSAGE:
                if (request != null && request.getImSendMessage() != null) {
                    long chatId = request.getImSendMessage().getChatId();
                    // Same shape as the sensitive-word path, with the sensitive flag false.
                    post(1015, new LongPair(chatId, failSentMessage(request, false)));
                }
                break;
            case IM_LOAD_CHAT_HISTORY:
                if (request != null && request.getImChatHistoryRange() != null) {
                    post(1009, new MessageBatch(null, request.getImChatHistoryRange().getChatId()));
                }
                break;
            case IM_CREATE_CHAT:
                post(1001, -1L);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the local copy of a refused message as failed; returns its local id (-1 if unknown).
     */
    private long failSentMessage(SJBRequest request, boolean sensitive) {
        // The cache is tried first; if the message is not cached, the request's tempId serves as
        // the local id. A tempId of 0 with no cached message returns -1 and changes nothing in the
        // database.
        long localId = MessageCache.getInstance().removeByMessage(request.getImSendMessage());
        if (localId == -1 && request.getTempId() != 0) {
            localId = request.getTempId();
        }
        if (localId != -1) {
            ChatMessage message = ChatDatabase.getInstance().findMessage(request.getImSendMessage().getChatId(), localId);
            if (message != null) {
                message.setSendState(ChatMessage.SEND_FAILED);
                // Written either way, so a message that once failed for a sensitive word and later
                // fails for another reason has the flag cleared.
                message.sensitive = sensitive;
                ChatDatabase.getInstance().saveMessage(message);
            }
        }
        return localId;
    }

    // ---- conversions ----

    /**
     * A protocol message as a ChatMessage of the chat. Its content is the Gson JSON of a
     * ProtocolMessage; content that is no such JSON is taken as plain text.
     */
    static ChatMessage toChatMessage(long chatId, com.dorletix.messaging.protocol.im.Message message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setChatId(chatId);
        chatMessage.setMessageId(message.getMessageId());
        chatMessage.setTimeStamp(message.getUtcTimestamp());
        chatMessage.setSenderId(message.getSenderId());
        chatMessage.setPlatform(toPlatform(message.getDeviceType()));
        ProtocolMessage protocolMessage = null;
        String content = message.getContent();
        // Only content that starts with '{' after trimming is tried as JSON. When toTextMessage
        // gives null, the content is stored as it came.
        if (content != null && content.trim().startsWith("{")) {
            protocolMessage = ProtocolMessage.toTextMessage(content);
        }
        if (protocolMessage != null) {
            int type = protocolMessage.getType();
            chatMessage.type = type;
            // The metadata's msgType wins when there is metadata; otherwise msgType equals type.
            chatMessage.msgType = protocolMessage.getMetadata() != null ? protocolMessage.getMetadata().getMsgType() : type;
            chatMessage.setUuid(protocolMessage.getUuid());
            if (type == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()) {
                chatMessage.setImageUrl(protocolMessage.getUrl());
                // For a picture, content falls back to the url, so a picture with no separate
                // thumbnail uses its full image as thumbnail and content. The text becomes the
                // summary.
                String thumb = protocolMessage.getContent() != null ? protocolMessage.getContent() : protocolMessage.getUrl();
                chatMessage.setThumbUrl(thumb);
                chatMessage.setContent(thumb);
                chatMessage.setSummary(protocolMessage.getText());
            } else {
                // The text is preferred over the content. A url is kept as the image url only when
                // present.
                chatMessage.setContent(protocolMessage.getText() != null ? protocolMessage.getText() : protocolMessage.getContent());
                if (protocolMessage.getUrl() != null) {
                    chatMessage.setImageUrl(protocolMessage.getUrl());
                }
            }
        } else {
            chatMessage.setContent(content);
        }
        // For plain-text content no type was parsed, so this maps whatever type the new
        // ChatMessage started with.
        chatMessage.setType(SJBMessage.SJBMessageType.valueOf(chatMessage.type));
        // Set after the content is chosen, so a system message repeats the final content.
        if (message.getDeviceType() == DeviceType.SYSTEM) {
            chatMessage.setSystemMessage(chatMessage.getContent());
        }
        long myUid = AuthManager.getInstance().getMyUid();
        // A uid of 0 marks no message as the user's own, as in dealChatUnread.
        chatMessage.setSelf(myUid != 0 && message.getSenderId() == myUid);
        return chatMessage;
    }

    private static SJBMessage.SJBMessagePlatform toPlatform(DeviceType deviceType) {
        // Any other device type, null included, falls to the default platform.
        if (deviceType == DeviceType.ANDROID || deviceType == DeviceType.IOS) {
            return SJBMessage.SJBMessagePlatform.SJBMessagePlatformMobile;
        }
        if (deviceType == DeviceType.WEB || deviceType == DeviceType.H5) {
            return SJBMessage.SJBMessagePlatform.SJBMessagePlatformPC;
        }
        return SJBMessage.SJBMessagePlatform.SJBMessagePlatform_Default;
    }

    static IMUser toIMUser(User user) {
        // The name, avatar and online state are copied as given, nulls included.
        // dealSyncOnlineStatus relies on a null name or avatar to keep the stored one.
        return new IMUser(user.getUid(), IMUser.SJBContactsRole.valueOf(user.getRole()), user.getName(),
                user.getHeadImageUrl(), user.getOnlineStatus());
    }

    /**
     * A new Message for each post. obj goes to MessageDispatcher's handler as it is, with
     * autoboxing for primitive values.
     */
    private void post(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }
}
