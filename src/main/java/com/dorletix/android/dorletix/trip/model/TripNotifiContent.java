/*
 * Carries one trip notification message (title, body, cover URL, date string, read flag, trip id
 * and message id) and passes it through Parcel. writeToParcel and the Parcel constructor handle
 * these seven values in one shared order, which must stay identical on both sides.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripNotifiContent implements Parcelable {
    private String msgTitle,msgContent,msgCoverUrl,msgDate;
    /**
     * Starts at 1, so a message built with either public constructor has the value 1 until a
     * setter changes it. The Parcel constructor replaces it with the parceled value.
     */
    private int isReaded = 1;

    private String tid;

    private String msgID;

    public TripNotifiContent(){}

    protected TripNotifiContent(Parcel in) {

        msgTitle = in.readString();
        msgContent = in.readString();
        msgCoverUrl = in.readString();
        msgDate = in.readString();
        isReaded = in.readInt();
        tid = in.readString();
        msgID = in.readString();
    }

    /**
     * Restores messages through the Parcel constructor; the helper methods only delegate to it and
     * to array creation.
     */
    public static final Creator<TripNotifiContent> CREATOR = new Creator<TripNotifiContent>() {
        public TripNotifiContent parseNotifiContent(Parcel parcel) {
            return new TripNotifiContent(parcel);
        }

        public TripNotifiContent[] newNotifiContentArray(int size) {
            return new TripNotifiContent[size];
        }

        @Override
        public TripNotifiContent createFromParcel(Parcel in) {
            return parseNotifiContent(in);
        }

        @Override
        public TripNotifiContent[] newArray(int size) {
            return newNotifiContentArray(size);
        }
    };

    /**
     * Sets the five display values only. isReaded keeps its default of 1, and msgID stays null
     * until setMsgID is called.
     */
    public TripNotifiContent(String msgTitle, String msgContent, String msgCoverUrl, String msgDate,
                             String tid) {
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.msgCoverUrl = msgCoverUrl;
        this.msgDate = msgDate;
        this.tid = tid;
    }

    /**
     * Returns the same field as getIsReaded. Both readers and both setters, setReaded and
     * setIsReaded, work on isReaded.
     */
    public int isIsReaded() {
        return isReaded;
    }

    public void setReaded(int readed) {
        this.isReaded = readed;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgCoverUrl() {
        return msgCoverUrl;
    }

    public void setMsgCoverUrl(String msgCoverUrl) {
        this.msgCoverUrl = msgCoverUrl;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    /**
     * Prints every field, with unset strings shown as null and isReaded as its raw int.
     */
    @Override
    public String toString() {
        return "TripNotifiContent{" +
                "msgTitle='" + msgTitle + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgCoverUrl='" + msgCoverUrl + '\'' +
                ", msgDate='" + msgDate + '\'' +
                ", isReaded=" + isReaded +
                ", tid='" + tid + '\'' +
                ", msgID='" + msgID + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes isReaded as an int between the date and tid strings, the same position the Parcel
     * constructor reads it from.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(msgTitle);
        dest.writeString(msgContent);
        dest.writeString(msgCoverUrl);
        dest.writeString(msgDate);
        dest.writeInt(isReaded);
        dest.writeString(tid);
        dest.writeString(msgID);
    }
}
