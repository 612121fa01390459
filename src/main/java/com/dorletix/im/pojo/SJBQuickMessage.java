/*
 * Holds one quick-reply entry with a title, content, a duration-and-fee text and a type code. It
 * is Serializable, so it can be stored or passed whole.
 */
package com.dorletix.im.pojo;

import java.io.Serializable;

public class SJBQuickMessage implements Serializable{

    /**
     * SJBQuickMessage
     * @param qMessageTitle 快捷语title
     * @param qMessageContent 快捷短信内容
     * @param qMessageTC 快捷语时长及费用
     * @param qMessageType 快捷语类型
     */
    public SJBQuickMessage(String qMessageTitle, String qMessageContent, String qMessageTC, int qMessageType) {
        // The constructor leaves qMessageId at 0, and it changes only through setqMessageId.
        this.qMessageTitle = qMessageTitle;
        this.qMessageContent = qMessageContent;
        this.qMessageTC = qMessageTC;
        this.qMessageType = qMessageType;
    }

    /**
     * 快捷短信ID
     */
    private int qMessageId = 0;
    /**
     * 快捷短信title
     */
    private String qMessageTitle;
    /**
     * 快捷短信内容
     */
    private String qMessageContent;
    /**
     * 快捷短信时长
     */
    private String qMessageTC;

    /**
     * 快捷短信类型
     */

    private int qMessageType = 0;

    public int getqMessageId() {
        return qMessageId;
    }

    public void setqMessageId(int qMessageId) {
        this.qMessageId = qMessageId;
    }

    public String getqMessageTitle() {
        return qMessageTitle;
    }

    public void setqMessageTitle(String qMessageTitle) {
        this.qMessageTitle = qMessageTitle;
    }

    public String getqMessageContent() {
        return qMessageContent;
    }

    public void setqMessageContent(String qMessageContent) {
        this.qMessageContent = qMessageContent;
    }

    public String getqMessageTC() {
        return qMessageTC;
    }

    /**
     * Stored as free text, so duration and fee are not split or parsed here.
     */
    public void setqMessageTC(String qMessageTC) {
        this.qMessageTC = qMessageTC;
    }

    public int getqMessageType() {
        return qMessageType;
    }

    /**
     * The type code is stored as given, with no range check.
     */
    public void setqMessageType(int qMessageType) {
        this.qMessageType = qMessageType;
    }
}
