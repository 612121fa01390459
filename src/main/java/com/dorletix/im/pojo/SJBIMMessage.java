/*
 * Extends a chat message with client-side fields such as text, file URL, conversation ID, send
 * state and a temporary ID, and fills them from a protocol Message. A message counts as the user's
 * own when its sender matches the UID held by RequestHeader. That check runs during conversion and
 * again at read time in isIsfromSelf and getTempId. Setters return this for chaining.
 */
package com.dorletix.im.pojo;

import com.dorletix.im.packets.RequestHeader;
import com.dorletix.messaging.protocol.im.Message;

public class SJBIMMessage extends ChatMessage {

    private boolean isfromSelf;
    private boolean isSent;
    private String message;
    private String fileUrl;
    private long conversationId;
    /**
     * Starts at -1, the same value getTempId reports for messages not from self.
     */
    private long tempId = -1;
    /**
     * 消息的状态
     */
    private int sendState = 1;

    public SJBIMMessage setSendState(int state) {
        this.sendState = state;
        return this;
    }

    public int getSendState() {
        return sendState;
    }

    public boolean isSens;

    public SJBIMMessage() {
    }

    /**
     * True if the flag was set or the sender ID matches the current UID, so the result can change
     * when the signed-in user changes.
     */
    public boolean isIsfromSelf() {
		return isfromSelf || getSenderId() == RequestHeader.getInstance().getUid();
    }

    public SJBIMMessage setIsfromSelf(boolean _isfromSelf) {
        this.isfromSelf = _isfromSelf;
        return this;
    }

    public boolean isSent() {
        return isSent;
    }

    public SJBIMMessage setSent(boolean _isSent) {
        this.isSent = _isSent;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SJBIMMessage setMessage(String _message) {
        this.message = _message;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public SJBIMMessage setFileUrl(String _fileUrl) {
        this.fileUrl = _fileUrl;
        return this;
    }

    public long getConversationId() {
        return conversationId;
    }

    public SJBIMMessage setConversationId(long _conversationId) {
        this.conversationId = _conversationId;
        return this;
    }

    /**
     * Fills this instance in place through the static overload and returns it for chaining.
     */
    public SJBIMMessage toSJBMessage(long chatId, Message msg) {
        toSJBMessage(msg, this, chatId);
        return this;
    }

    public static void toSJBMessage(Message msg, SJBIMMessage _sjbMsg, long chatId) {

        // When the content cannot be read as a text protocol message this returns null, and the
        // raw content string is stored instead.
        ProtocolMessage protocolMessage = ProtocolMessage.toTextMessage(msg.getContent());
        String content = protocolMessage == null ? msg.getContent() : protocolMessage.getText();
        _sjbMsg.setMessage(content);
        _sjbMsg.setMessageId(msg.getMessageId());
        _sjbMsg.setTimeStamp(msg.getUtcTimestamp());
        _sjbMsg.setSenderId(msg.getSenderId());
        _sjbMsg.setConversationId(chatId);
        _sjbMsg.setSenderId(msg.getSenderId());
        _sjbMsg.setIsfromSelf(msg.getSenderId() == RequestHeader.getInstance().getUid());
    }

    public long getTempId() {
        // Messages from others always report -1, whatever tempId holds.
        if (!isIsfromSelf()) {
            return -1;
        }
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    @Override
    public String toString() {
        return "SJBIMMessage{" +
                "isfromSelf=" + isfromSelf +
                ", isSent=" + isSent +
                ", message='" + message + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", conversationId=" + conversationId +
                ", tempId=" + tempId +
                ", sendState=" + sendState +
                '}' + super.toString();
    }
}
