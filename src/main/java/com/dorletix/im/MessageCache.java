/*
 * Keeps two in-memory maps. One holds outgoing SendMessage requests keyed by their message count
 * until the server pushes a matching copy. The other holds lists of ChatMessage per chat id, which
 * IMManager.getCachedMessages reads. Sends are matched back by chat id and content through
 * removeByMessage. The single instance registers a chat-change listener when it is first created.
 */
package com.dorletix.im;

import com.dorletix.im.listeners.ChatChangeListener;
import com.dorletix.im.listeners.listenerManager.ChatListenerManager;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来缓存未发送的消息
 */
public class MessageCache {

    private static volatile MessageCache instance;
    //key 为messagecount，value 为请求
    //TODO 需要同步
    private HashMap<Long, SendMessage> sendMessages = new HashMap<>();
    //缓存消息
    private HashMap<Long, List<ChatMessage>> chatMessages = new HashMap<>();

    private MessageCache() {
        // chatListener is a field initializer, so it is already set when the constructor body
        // registers it.
        ChatListenerManager.getInstance().addListener(chatListener);
    }

    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null)
                    instance = new MessageCache();
            }
        }
        return instance;
    }

    /**
     * 添加发出的消息，等待接收
     */
    public synchronized void cacheSendMessage(long messageCount, SendMessage message) {
        sendMessages.put(messageCount, message);
    }

    /**
     * 接收到消息，并且缓存过，从缓存中移除这条消息
     *
     * @return -1 代表不在本地缓存中，其他为messageCount
     */
    //TODO 没有处理，如果接收到消息，但是这个消息被其他人发出之后，要怎么判定消息不相符。
    public synchronized long removeByMessage(SendMessage pushMessage) {
        return removeEntry(sendMessages, pushMessage);
    }

    /**
     * Matches by chat id and message content (a pushed copy carries the server's id, time and
     * sender, so SendMessage.equals never matches it) and removes only the first match. Returns
     * -1 when nothing matches. The loop breaks right after remove, so iteration does not go on
     * over the changed map.
     */
    private long removeEntry(HashMap<Long, SendMessage> messages, SendMessage pushMessage) {
        long messageCount = -1;
        for (Map.Entry<Long, SendMessage> entry: messages.entrySet()) {
            if (sameMessage(entry.getValue(), pushMessage)) {
                messageCount = entry.getKey();
                messages.remove(messageCount);
                break;
            }
        }
        return messageCount;
    }

    private static boolean sameMessage(SendMessage cached, SendMessage pushMessage) {
        // Different chat ids never match, and if either message body is null they match only when
        // both are. A cached body with null content never matches. For example, two requests in
        // chat 7 whose content is "hi" match.
        if (cached == null || pushMessage == null || cached.getChatId() != pushMessage.getChatId()) {
            return false;
        }
        if (cached.getMessage() == null || pushMessage.getMessage() == null) {
            return cached.getMessage() == pushMessage.getMessage();
        }
        String content = cached.getMessage().getContent();
        return content != null && content.equals(pushMessage.getMessage().getContent());
    }

    public List<ChatMessage> getChatMessages(long chatId) {
        // Returns null for a chat never passed to addChatMessages.
        return chatMessages.get(chatId);
    }

    /**
     * 追加消息，用在插入缓存消息
     */
    public void addChatMessages(long chatId, List<ChatMessage> msgs) {
        // On the first call the given list itself is stored, so later calls for the same chat
        // append into the caller's list object.
        if (chatMessages.containsKey(chatId))
            chatMessages.get(chatId).addAll(msgs);
        else
            chatMessages.put(chatId, msgs);
    }

    ChatChangeListener chatListener = new ChatChangeListener() {
        @Override
        public void onChatUpdate(long chatId, SJBChat message) {
            final List<ChatMessage> msgs = new ArrayList<>();
            //添加消息
            msgs.add(message.getLastMsg());
        }

        @Override
        public void onChatClear(long chatId) {
        }
    };
}
