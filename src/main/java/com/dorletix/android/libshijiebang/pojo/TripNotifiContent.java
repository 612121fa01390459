/*
 * Holds one trip push notification for display: title, body, cover image address, date, trip id,
 * message id and a read flag, all reached through plain getters and setters. It is Serializable,
 * so it can be written through Java serialization as a single object.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * 行程的通知对象
 */
public class TripNotifiContent implements Serializable {

    private String msgTitle;//标题
    private String msgContent;//内容
    private String msgCoverUrl;//图片地址
    private String msgDate;//获取推送时出发时间
    /**
     * 1 means read and 0 unread, and a new object starts as read; the five-argument constructor
     * leaves this at 1 and leaves msgID null.
     */
    private int isReaded = 1;//当前推送是否已读，未读：0 已读 ：1
    private String tid;//tripId;
    private String msgID;
    public TripNotifiContent() {
    }

    public TripNotifiContent(String _msgTitle, String _msgContent, String _msgCoverUrl, String _msgDate, String _tid) {
        this.msgTitle = _msgTitle;
        this.msgContent = _msgContent;
        this.msgCoverUrl = _msgCoverUrl;
        this.msgDate = _msgDate;
        this.tid = _tid;
    }
    /**
     * Returns the same value as getIsReaded; setReaded and setIsReaded likewise both write this
     * one field, so either pair works.
     */
    public int isIsReaded() {
        return isReaded;
    }

    public void setReaded(int _isReaded) {
        this.isReaded = _isReaded;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String _msgTitle) {
        this.msgTitle = _msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String _msgContent) {
        this.msgContent = _msgContent;
    }

    public String getMsgCoverUrl() {
        return msgCoverUrl;
    }

    public void setMsgCoverUrl(String _msgCoverUrl) {
        this.msgCoverUrl = _msgCoverUrl;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String _msgDate) {
        this.msgDate = _msgDate;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int _isReaded) {
        this.isReaded = _isReaded;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String _tid) {
        this.tid = _tid;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String _msgID) {
        this.msgID = _msgID;
    }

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
}
