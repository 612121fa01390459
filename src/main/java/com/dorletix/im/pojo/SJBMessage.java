/*
 * Models a message's envelope: temporary and server ids, sending platform, timestamp, message
 * type, the contact it concerns and the sender id. Two nested enums map integer codes to message
 * types and platforms, and each has a valueOf(int) that falls back to a default for unknown codes.
 * Most setters return this for chaining, and a second set of names exposes the same type and
 * platform fields.
 */
package com.dorletix.im.pojo;

/**
 * 用来传递消息的模型
 */
public class SJBMessage {


    //消息类型
    public enum SJBMessageType {
        SJBIMMessageTypeWaiting(0), // 等待
        SJBIMMessageTypeText(1),    // 文字
        SJBIMMessageTypeAudio(2),
        SJBIMMessageTypePicture(3);

         /**
          * Integer code for the message type; getType returns it and valueOf(int) maps it back.
          */
         int type;

        SJBMessageType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Any code outside 0 to 3, such as 7, comes
         * back as SJBIMMessageTypeText rather than failing.
         */
        public static SJBMessageType valueOf(int code){
            switch (code){
                case 0:
                    return SJBIMMessageTypeWaiting;
                case 1:
                    return SJBIMMessageTypeText;
                case 2:
                    return  SJBIMMessageTypeAudio;
                case 3:
                    return  SJBIMMessageTypePicture;
            }
            return SJBIMMessageTypeText;
        }
    }

    //登录平台
    public enum SJBMessagePlatform {
        SJBMessagePlatformMobile(1),
        SJBMessagePlatformPC(2),
        SJBMessagePlatform_Default(3);
        int type;

        SJBMessagePlatform(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 1 and 2 map to Mobile and PC. Code 3 and every other code, such as 0, give
         * SJBMessagePlatform_Default.
         */
        public static SJBMessagePlatform valueOf(int code){
            switch (code){
                case 1:
                    return SJBMessagePlatformMobile;
                case 2:
                    return SJBMessagePlatformPC;
            }
            return SJBMessagePlatform_Default;
        }
    }

    private long tmpId;
    private long messageId;
    private SJBMessagePlatform platform;
    private long timeStamp;
    /**
     * Null until setType or setMessageType is called.
     */
    private SJBMessageType type;
    private SJBContacts contacts;
    private long senderId;

    public long getMessageId() {
        return messageId;
    }

    public SJBMessage setMessageId(long messageId) {
        this.messageId = messageId;
        return this;
    }

    public SJBMessagePlatform getPlatform() {
        return platform;
    }

    public SJBMessage setPlatform(SJBMessagePlatform platform) {
        this.platform = platform;
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public SJBMessage setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public SJBMessageType getType2() {
        return type;
    }

    /** The older engine's names for getType2/setType and getPlatform/setPlatform. */
    public SJBMessageType getMessageType() {
        return type;
    }

    /**
     * Delegates to setType, so both names write the same field and both return this.
     */
    public SJBMessage setMessageType(SJBMessageType type) {
        return setType(type);
    }

    public SJBMessagePlatform getMessagePlatform() {
        return platform;
    }

    public SJBMessage setMessagePlatform(SJBMessagePlatform platform) {
        return setPlatform(platform);
    }

    public SJBMessage setType(SJBMessageType type) {
        this.type = type;
        return this;
    }

    public SJBContacts getContacts() {
        return contacts;
    }

    /**
     * setContacts and setTmpId return void, so unlike the other setters they cannot sit inside a
     * chain.
     */
    public void setContacts(SJBContacts contacts) {
        this.contacts = contacts;
    }

    public long getTmpId() {
        return tmpId;
    }

    public void setTmpId(long tempIMMessageID) {
        this.tmpId = tempIMMessageID;
    }

    public long getSenderId() {
        return senderId;
    }

    public SJBMessage setSenderId(long senderId) {
        this.senderId = senderId;
        return this;
    }

    /**
     * Labels some fields with names other than their field names, such as tmpIMMessageID for
     * tmpId.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SJBMessage{");
        sb.append("tmpIMMessageID=").append(tmpId);
        sb.append(", messageId=").append(messageId);
        sb.append(", mMessagePlatform=").append(platform);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append(", mMessageType=").append(type);
        sb.append(", mContacts=").append(contacts);
        sb.append(", senderId=").append(senderId);
        sb.append('}');
        return sb.toString();
    }
}
