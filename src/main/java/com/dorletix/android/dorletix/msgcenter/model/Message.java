/*
 * Message is a message-center record whose fields are all strings, and it can travel between
 * Android components either as a Parcelable or through Java serialization. The public no-argument
 * constructor keeps the field defaults, while the private Parcel constructor, reached only through
 * CREATOR, reads the fields in the order writeToParcel writes them. The nested constant classes
 * hold the text codes that hasRead and templateType are compared against.
 */
package com.dorletix.android.dorletix.msgcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Message implements Parcelable, Serializable{
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * These defaults apply only to objects built with the public no-argument constructor, because
     * the Parcel constructor overwrites every field and keeps a null if a null was written.
     */
    private String id = "0";

    private String msgType = "1";

    /**
     * The default "1" equals ReadStatus.statusUnread, so a new message counts as unread until
     * markReaded stores "2".
     */
    private String hasRead = "1";

    private String title = "unknown";

    private String content = "unknown";

    /**
     * The default "1" equals TEMPLATE_A and TemplateCode.templateA.
     */
    private String templateType = "1";

    private String createTime = "";

    private String schema = "";
    private String bizId = "";
    /**
     * imgUrl has no default, so it stays null unless a setter or a Parcel supplies it.
     */
    private String imgUrl;

    public static final String TEMPLATE_A = "1";
    public static final String TEMPLATE_B = "2";

    public static class ActionCode{
        public static final int valueA = 2;
        public static final int valueB = 3;
    }

    /**
     * These are the text values held in hasRead, so callers comparing read state must use these
     * exact strings.
     */
    public static class ReadStatus{
        public static final String statusNone = "0";
        public static final String statusUnread = "1";
        public static final String statusRead = "2";
    }

    public static class TemplateCode{
        public static final String templateA = "1";
        public static final String templateB = "2";
    }


    public Message(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(msgType);
        parcel.writeString(hasRead);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(templateType);
        parcel.writeString(createTime);
        parcel.writeString(schema);
        parcel.writeString(bizId);
        parcel.writeString(imgUrl);
    }

    /**
     * Android finds this static field by its name to rebuild Message objects from a Parcel, and
     * both overrides delegate to the helper methods below.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public Message[] newArray(int i) {
            return buildArray(i);
        }

        public Message parseFromParcel(Parcel parcel){
            return new Message(parcel);
        }

        public Message[] buildArray(int i){
            return new Message[i];
        }
    };

    /**
     * This constructor is private, so Parcel-based construction goes through CREATOR; it must read
     * the fields in exactly the order writeToParcel writes them.
     */
    private Message(Parcel parcel){
        id = parcel.readString();
        msgType = parcel.readString();
        hasRead = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        templateType = parcel.readString();
        createTime = parcel.readString();
        schema = parcel.readString();
        bizId = parcel.readString();
        imgUrl = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes ReadStatus.statusRead, which is "2", into hasRead.
     */
    public void markReaded(){
        setHasRead(ReadStatus.statusRead);
    }

    @Override
    public String toString() {
        return "Message {" +
                "id='" + id + '\'' +
                ", msgType='" + msgType + '\'' +
                ", hasRead='" + hasRead + '\'' +
                ", title='" + title + '\'' +
                ", content=" + content +
                ", templateType='" + templateType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", schema='" + schema + '\'' +
                ", bizId='" + bizId + '\'' +
                '}';
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
