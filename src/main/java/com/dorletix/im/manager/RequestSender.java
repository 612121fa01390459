/*
 * Turns app-level IM actions into protocol requests: most methods build an SJBRequest through
 * RequestFactory and pass it to ImSessionManager's dispatchRequest, which does the sending. A few
 * add a step first, such as zeroing a chat's local unread count or loading login credentials, and
 * one sends a local broadcast instead of a request. The single instance is created lazily and
 * holds no other state.
 */
package com.dorletix.im.manager;

import android.content.Context;
import android.content.Intent;

import com.dorletix.im.account.AccessTokenManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.packets.RequestFactory;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.pojo.ChatMessage;

public class RequestSender {

    private static RequestSender instance;


    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * 发送文本消息
     */
    public void sendChatMessage(long uid, String content, long chatId) {
        SJBRequest sjbRequestPacket = RequestFactory.createSendTextMessageRequest(uid, content, chatId);
        ImSessionManager.getInstance().dispatchRequest(sjbRequestPacket);
    }

    public void sendMessage(long uid, ChatMessage message) {
        SJBRequest sjbRequestPacket = RequestFactory.createSendMessageRequest(uid, message);
        ImSessionManager.getInstance().dispatchRequest(sjbRequestPacket);
    }

    /**
     * Sends the ACTION_HEART_BEAT broadcast with no receiver permission; HeartbeatManager's
     * onReceive maps this action to handleSendHeartbeat.
     */
    public void sendHeartbeatBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_HEART_BEAT");
        context.sendBroadcast(intent, null);
    }

    public void requestGroup(long uid) {
        SJBRequest request = RequestFactory.createCreateChatRequest(uid);
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void deleteChatAndNotify(long chatId, long chatUserId) {
        // The local unread count is set to zero before the mark-as-read request goes out, so it
        // already reads zero while the request is pending; deleteChat sends the same request
        // without this reset.
        UnreadCountManager.getInstance().updateUnreadCount(chatId, 0L);
        SJBRequest request = RequestFactory.createMarkAsReadRequest(chatId, chatUserId);
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void sendReadReceipt(long chatId, long messageId) {
        deleteChatAndNotify(chatId, messageId);
    }

    public void deleteChat(long chatId, long chatUserId) {
        SJBRequest sjbRequest = RequestFactory.createMarkAsReadRequest(chatId, chatUserId);
        ImSessionManager.getInstance().dispatchRequest(sjbRequest);
    }

    public void syncLocalState() {
        // Credentials are copied from AccessTokenManager into AuthManager before
        // createLoginRequest is called, so AuthManager holds the current open id, access token and
        // token string when the login request is built.
        AccessTokenManager tokenManager = AccessTokenManager.getInstance();
        AuthManager.getInstance().setOauthId(tokenManager.getOpenId());
        AuthManager.getInstance().setOauthToken(tokenManager.getAccessTokenValue());
        AuthManager.getInstance().setVisitorId(tokenManager.getTokenString());
        SJBRequest request = RequestFactory.createLoginRequest();
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void requestChatHistory(long chatId, long fromId, long toId) {
        SJBRequest request = RequestFactory.createChatHistoryRequest(chatId, fromId, toId);
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void requestChatHistoryRange(long chatId, long offset, long size) {
        // The size becomes an end id: offset 20 with size 10 asks for ids 20 to 30.
        SJBRequest request = RequestFactory.createChatHistoryRequest(chatId, offset, offset + size);
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void requestContacts() {
        SJBRequest request = RequestFactory.createQueryOnlineStatusRequest();
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void requestHistoryPage(long chatId, long minChatHistoryId) {
        // Pages backwards ending just below the oldest id already held: minChatHistoryId 25 gives
        // fromId 24 and startId 14, so ids 14 to 24 are requested; 5 gives fromId 4 and startId
        // -6, which is raised to 1.
        long fromId = minChatHistoryId - 1;
        long startId = fromId - 10;
        if (startId < 1) {
            startId = 1;
        }
        // A fromId below 1 means nothing older exists, so no request is sent; minChatHistoryId 1
        // gives fromId 0 and returns here.
        if (fromId < 1) {
            return;
        }
        SJBRequest request = RequestFactory.createChatHistoryRequest(chatId, startId, fromId);
        ImSessionManager.getInstance().dispatchRequest(request);
    }

    public void requestHistory(long chatId, long minChatHistoryId) {
        requestHistoryPage(chatId, minChatHistoryId);
    }

    public void requestChat(long chatId, long phoneId) {
        SJBRequest request = RequestFactory.createQueryParentAccountRequest(chatId, phoneId);
        ImSessionManager.getInstance().dispatchRequest(request);
    }
}
