/*
 * Gives screens one entry point to the chat client. Reads of chats, messages, contacts, groups and
 * users go to ChatDatabase and ContactsDao, and connection changes go out as ImSessionManager
 * broadcasts. Drafts live in MemoryCache and read positions in MessageStore. The singleton keeps
 * one piece of state, the selected chat id, which a screen sets on entering a chat and resets on
 * leaving; getMessagesWithGaps and the draft methods read it, so they depend on that call order.
 * Contact lookups that miss locally send a request through RequestSender instead of returning
 * data.
 */
package com.dorletix.im;

import android.content.Context;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.storage.IMStateStore;
import com.dorletix.im.storage.MemoryCache;
import com.dorletix.im.storage.MessageStore;
import com.dorletix.im.account.AccessTokenManager;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全局管理管理，暴露类
 */
public class IMManager {
    public static final int INVALID_ID = -1;
    private static IMManager instance;
    /**
     * Id of the chat on screen; -1 means none is selected, which is the value resetSelectChatId
     * restores and getMessagesWithGaps rejects.
     */
    long selectChatId = -1;

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null)
                    instance = new IMManager();
            }
        }
        return instance;
    }

    /**
     * @return 是否已连接，已登录
     */
    public static boolean isConnected(Context context) {
        // Reports only the login state from AuthChecker; the socket itself is not checked.
        return AuthChecker.getInstance().isLoggedIn(context);
    }

    /**
     * 连接是否是被客户端关闭的：未登录或者没有网络
     */
    public static boolean isClosedByClient() {
        // True when the user is logged out or the device has no network; it needs IMConfig.init to
        // have set the context.
        boolean hadLoggedOut = !AuthChecker.getInstance().isLoggedIn(IMConfig.context) || !NetworkUtils.isNetworkConnected(IMConfig.context);
        Logger2.debug("isCloseByClinet %b", hadLoggedOut);
        return hadLoggedOut;
    }

    /**
     * 新消息
     * @return 新消息次数
     */
    public static int getAllUnreadCount() {
        // Both unread getters delegate to getCurrentUid, which returns
        // ChatDatabase.totalUnreadNum() and not a user id.
        return getCurrentUid();
    }

    public static int getUnreadCount() {
        return getCurrentUid();
    }

    public static int getCurrentUid() {
        return ChatDatabase.getInstance().totalUnreadNum();
    }

    /**
     * 清理聊天记录
     */
    public static boolean clearLocalData() {
        // Wipes messages, chats, users and contacts in turn; the result is always true, as nothing
        // here reports failure.
        ChatDatabase.getInstance().clearMessages();
        ChatDatabase.getInstance().clearChats();
        ContactsDao.getInstance().clearUsers();
        ContactsDao.getInstance().clearContacts();
        return true;
    }

    public static void clearStorage() {
        IMStateStore.getInstance().clear();
    }

    /**
     * 由界面通知当前发生改变
     * 只能通知一个对象
     */
    public void setSelectChatId(long chatId) {
        // The field is set first because the query and the request below read it; the chat's last
        // message time goes to RequestSender.deleteChatAndNotify together with the id.
        selectChatId = chatId;
        long lastMessageTime = ChatDatabase.getInstance().queryLastMessageTime(selectChatId);
        RequestSender.getInstance().deleteChatAndNotify(selectChatId, lastMessageTime);
    }

    public void setCurrentChat(long chatId) {
        setSelectChatId(chatId);
    }

    public void leaveChat() {
        resetSelectChatId();
    }

    public void resetSelectChatId() {
        selectChatId = -1;
    }

    public long getSelectChatId() {
        return selectChatId;
    }

    public List<ChatMessage> getCachedMessages(long chatId) {
        return MessageCache.getInstance().getChatMessages(chatId);
    }

    /**
     * 获取联系人
     */
    public ArrayList<SJBContacts> getContacts() {
        return ContactsDao.getInstance().getAllContacts();
    }

    /**
     * @param chatId    会话id
     * @param messageId 当前第一条消息*
     */
    public List<ChatMessage> getMessages(long chatId, long messageId) {
        return ChatDatabase.getInstance().queryMessages(chatId, messageId);
    }

    /**
     * 最初的消息有断层，添加显示用数据，客户端可以只处理展示
     */
    public List<ChatMessage> getMessagesWithGaps() {
        // Precondition: setSelectChatId must have been called, otherwise this throws.
        if (selectChatId == -1) {
            throw new RuntimeException("请在进入chat时，调用setSelectChatId");
        }

        List<ChatMessage> msgs = ChatDatabase.getInstance().queryRecentMessages(selectChatId);

        if (CollectionUtil.isNotEmpty(msgs)) {
            Map<Long, List<? extends ChatMessage>> position2MessagesMap = null;
            // Scans neighbours for jumps in message id, and each jump maps its list index to a run
            // of placeholders. Example: ids 5, 9, 10, 12 give index 1 (ids 6 to 8) and index 3 (id
            // 11); index 3 is inserted first, then index 1, producing ids 5 through 12 with no
            // holes.
            for (int i = 1; i < msgs.size(); i++) {
                if (msgs.get(i).getMessageId() != msgs.get(i - 1).getMessageId() + 1) {
                    // One map for all gaps, latest position first, so inserting one gap does not
                    // shift the positions of the gaps before it.
                    if (position2MessagesMap == null) {
                        position2MessagesMap = new TreeMap<>(Collections.<Long>reverseOrder());
                    }
                    // Example: ids 5 then 9 give gap 3 (ids 6, 7, 8) and start id 6.
                    long gap = msgs.get(i).getMessageId() - msgs.get(i - 1).getMessageId() - 1;
                    long startMessageId = msgs.get(i - 1).getMessageId() + 1;
                    List<ChatMessage> messages = createPlaceholderMessages(startMessageId, gap, selectChatId);
                    position2MessagesMap.put((long) i, messages);
                }
            }

            if (position2MessagesMap != null && position2MessagesMap.size() > 0) {
                for (Map.Entry<Long, List<? extends ChatMessage>> entry : position2MessagesMap.entrySet()) {
                    msgs.addAll((int) (long) entry.getKey(), entry.getValue());
                }
            }
        }
        return msgs;
    }

    /**
     * Builds count placeholder messages of the waiting type with consecutive ids starting at
     * startMessageId; a count of zero or less yields an empty list.
     */
    private List<ChatMessage> createPlaceholderMessages(long startMessageId, long count, long selectChatId) {
        List<ChatMessage> messages = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            ChatMessage msg = new ChatMessage();
            msg.setChatId(selectChatId);
            msg.setContacts(ContactsDao.getInstance().getChatContacts(this.selectChatId));
            msg.setType(SJBMessage.SJBMessageType.SJBIMMessageTypeWaiting);
            msg.setMessageId(startMessageId + i);
            messages.add(msg);
        }
        return messages;
    }

    public ArrayList<SJBChat> getChats() {
        return ChatDatabase.getInstance().queryChats();
    }

    public SJBChat getChat(long chatId) {
        return ChatDatabase.getInstance().queryChat(chatId);
    }

    /**
     * @return 是否删除成功
     */
    public boolean deleteChat(long chatId) {
        return ChatDatabase.getInstance().deleteChat(chatId);
    }

    public ArrayList<SJBGroup> getGroups() {
        return ContactsDao.getInstance().getAllGroups();
    }

    public ArrayList<SJBGroup> getGroupsByType(int type) {
        return ContactsDao.getInstance().getGroupPage(type);
    }

    /**
     * 设置当前草稿
     */
    public void saveDraft(String text) {
        setDraft(text);
    }

    public void setDraft(String text) {
        // Blank text is ignored, so an earlier draft stays; clearDraft is the way to remove one.
        if (StringUtils.isBlank(text))
            return;
        // The key is the current uid, an underscore and the selected chat id, so uid 42 in chat 7
        // gives "42_7"; with no chat selected it becomes "42_-1".
        MemoryCache.getInstance().put(AuthManager.getInstance().getMyUid() + "_" + selectChatId, text);
    }

    /**
     * 获取草稿
     */
    public String getDraft() {
        return MemoryCache.getInstance().get(
                AuthManager.getInstance().getMyUid() + "_" + selectChatId);
    }

    /**
     * 清除草稿
     */
    public void clearDraft() {
        MemoryCache.getInstance().remove(
                AuthManager.getInstance().getMyUid() + "_" + selectChatId);
    }

    /**
     * 设置聊天记录下次开始阅读的位置
     */
    public void saveReadPosition(long chatId, long position) {
        // Uses the same uid_chatId key format as drafts, but in MessageStore and for the given
        // chat rather than the selected one.
        MessageStore.getInstance().putLong(AuthManager.getInstance().getMyUid() + "_" + chatId, position);
    }

    /**
     * 获取聊天记录下次开始阅读的位置
     */
    public long getStartMsgId(long chatId) {
        return getReadPosition(chatId);
    }

    public long getReadPosition(long chatId) {
        // The result is the larger of the saved position and the chat's last message time; a saved
        // value of 100 and a last message time of 150 give 150.
        long lastMessage = ChatDatabase.getInstance().queryLastMessageTime(chatId);
        long lastRead = MessageStore.getInstance().getLong(AuthManager.getInstance().getMyUid() + "_" + chatId);

        return Math.max(lastRead, lastMessage);
    }

    /**
     * 请求用户信息
     */
    public void createChat(long otherUid) {
        addContact(otherUid);
    }

    public void addContact(long otherUid) {
        Logger2.debug("current uid = %d,otherUid = %d, ",
                AuthManager.getInstance().getMyUid(), otherUid);
        // Adding yourself only shows a toast and stops.
        if (otherUid == AuthManager.getInstance().getMyUid()) {
            ToastUtils.showShortToast("怎么可以加自己呢");
            return;
        }

        // The uid is passed to getContactsByChatId. With no local contact a group request is sent;
        // otherwise the known chat is inserted through ChatInsertManager.
        SJBContacts contacts = ContactsDao.getInstance().getContactsByChatId(otherUid);
        if (contacts == null) {
            RequestSender.getInstance().requestGroup(otherUid);
        } else {
            ChatInsertManager.getInstance().insertChat(contacts.getChatId());
        }
    }

    /**
     * 添加联系人，通过用户ID，获取联系人的chatID
     */
    public long getChatIdForContact(long otherUid) {
        Logger2.debug("current uid = %d,otherUid = %d, ",
                AuthManager.getInstance().getMyUid(), otherUid);
        if (otherUid == AuthManager.getInstance().getMyUid()) {
            ToastUtils.showShortToast("怎么可以加自己呢");
            // -1 is returned both for yourself and, below, when no local contact exists yet and a
            // request has been sent, so callers cannot tell these cases apart by the value.
            return -1;
        }

        SJBContacts contacts = ContactsDao.getInstance().getContactsByChatId(otherUid);
        if (contacts == null) {
            RequestSender.getInstance().requestGroup(otherUid);
            return -1;
        } else {
            return contacts.getChatId();
        }
    }

    /**
     * 获取当前用户
     */
    public IMUser getCurrentUser() {
        return ContactsDao.getInstance().getUser(AuthManager.getInstance().getMyUid());
    }

    /**
     * 获取用户信息
     */
    public IMUser getUser(long uid) {
        return ContactsDao.getInstance().getUser(uid);
    }

    /**
     * 根据chatId获取联系人对象
     */
    public SJBContacts getContact(long chatId) {
        return ContactsDao.getInstance().getContactsByChatId(chatId);
    }

    /**
     * 设置登录
     */
    public void initUserInfo() {
        // Copies the access token and open id into AuthManager before the connect broadcast is
        // sent.
        AuthManager.getInstance().setOauthToken(AccessTokenManager.getInstance().getAccessTokenValue());
        AuthManager.getInstance().setOauthId(AccessTokenManager.getInstance().getOpenId());
        ImSessionManager.getInstance().broadcastConnectServer();
    }

    /**
     * 设置恢复连接
     */
    public void connect() {
        ImSessionManager.getInstance().broadcastRelogin();
    }

    /**
     * 设置断开连接
     */
    public void disconnect() {
        ImSessionManager.getInstance().broadcastLogout();
    }

    /**
     * 判断是否有专家和顾问
     */
    public boolean isServiceGroup(SJBGroup group) {
        return hasDoyenAndConsultant(group);
    }

    public boolean hasDoyenAndConsultant(SJBGroup group) {
        // A group without a member list is never a service group.
        ArrayList<IMUser> users = group.getContactses();
        if(users == null) {
            return false;
        }

        long doyenId = 0;
        long consultantId = 0;
        // Keeps the uid of the first member with each role, and a member whose uid is 0 counts as
        // absent. For example, members DOYEN uid 3 and CONSULTANT uid 8 give true, while a group
        // with only DOYEN members gives false.
        for (IMUser iUser : users) {
            int type = iUser.getContactsRole().getType();

            if(type == IMUser.SJBContactsRole.DOYEN.getType()) {
                if(doyenId == 0) {
                    doyenId = iUser.getUid();
                }
            } else if(type == IMUser.SJBContactsRole.CONSULTANT.getType()) {
                if(consultantId == 0) {
                    consultantId = iUser.getUid();
                }
            }
        }

        if(doyenId != 0 && consultantId != 0) {
            return true;
        }

        return false;
    }
}
