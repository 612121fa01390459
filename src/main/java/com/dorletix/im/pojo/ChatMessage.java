package com.dorletix.im.pojo;

import com.dorletix.im.packets.AuthManager;

/**
 * A message of a chat as the screens show it and the chat database stores it. messageId (the
 * server's number, 1, 2, 3 ... per chat) and timeStamp (the server's time) come from SJBMessage;
 * localId is the id the sender gave it, kept while it waits for the server: -1 (none) once the
 * server has numbered it, for a message from the server and, as the chat sets it, a failed one.
 * <p>
 * A text message keeps its text in content. A picture keeps the big picture's url in imageUrl,
 * the thumbnail's in thumbUrl and content, and a text stand-in ("[图片]" + url) in summary.
 */
public class ChatMessage extends SJBMessage {

    /** The sendState values: failed, sent, sending. */
    public static final int SEND_FAILED = 0;
    public static final int SEND_OK = 1;
    public static final int SENDING = 2;

    /**
     * The message kind of ProtocolMessage (1 text, 3 picture); msgType is the same kind as the
     * screens set it.
     */
    public int type = SJBMessageType.SJBIMMessageTypeText.getType();
    public int msgType = SJBMessageType.SJBIMMessageTypeText.getType();
    public String assetUrl;
    public ImProductCard product;
    public boolean read;
    public boolean sensitive;

    private long chatId;
    private long localId = -1;
    private long sendTime;
    private boolean self;
    private int sendState = SEND_OK;
    private String content;
    private String imageUrl;
    private String thumbUrl;
    private String summary;
    private String uuid;
    private String systemMessage;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getMsgId() {
        return getMessageId();
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
        if (localId != -1) {
            sendTime = localId;
        }
    }

    /**
     * The time the sender gave the message when sending it: the local id it was sent under.
     */
    public long getSendTime() {
        return sendTime;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /**
     * Sent from this device, or by the current user from another one.
     */
    public boolean isMine() {
        return self || (getSenderId() != 0 && getSenderId() == AuthManager.getInstance().getMyUid());
    }

    public int getSendState() {
        return sendState;
    }

    public ChatMessage setSendState(int sendState) {
        this.sendState = sendState;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The text sent for this message: the content.
     */
    public String getText() {
        return content;
    }

    /**
     * The url sent with this message: the big picture's.
     */
    public String getUrl() {
        return imageUrl;
    }

    /**
     * The text that stands in for a message that is no plain text (the summary); null for text.
     */
    public String getAlternateText() {
        return summary;
    }

    public String getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
        this.type = msgType;
    }

    /**
     * The server's time, 0 while the server has not numbered the message.
     */
    public long getServerTime() {
        return getTimeStamp();
    }

    /**
     * The server's time, or the local send time (the local id) before that.
     */
    public long getTime() {
        return getTimeStamp() != 0 ? getTimeStamp() : sendTime;
    }

    /**
     * The same uuid (the one the sender put in the message's JSON, so the server's echo of a
     * message sent from here matches its local copy); else the same chat and the same server
     * number, or, before numbering, the same local id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMessage)) {
            return false;
        }
        ChatMessage other = (ChatMessage) o;
        if (uuid != null && other.uuid != null) {
            return uuid.equals(other.uuid);
        }
        if (chatId != other.chatId) {
            return false;
        }
        if (getMessageId() != 0 || other.getMessageId() != 0) {
            return getMessageId() == other.getMessageId();
        }
        return localId == other.localId;
    }

    /**
     * Two equal messages may share no field but the uuid (the local copy has no chat id or
     * number yet), or one of them may have no uuid: all share one hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "ChatMessage{chatId=" + chatId + ", localId=" + localId + ", type=" + type
                + ", content='" + content + "', sendState=" + sendState + ", " + super.toString() + '}';
    }
}
