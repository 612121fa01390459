/*
 * Represents one conversation entry with the time of its latest activity, its last message and an
 * unread count. It sorts so that the newest chat comes first.
 */
package com.dorletix.im.pojo;

/**
 * 独立的对话
 */
public class SJBChat extends AbsContacts implements Comparable<SJBChat> {

    private long timeStamp;
    private ChatMessage lastMsg;
    private int newMessageNumber;


    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns this so the call can be chained.
     */
    public SJBChat setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * Adds one to the unread count; only setNewMessageNumber lowers it again.
     */
    public void plusMsgNum() {
        ++newMessageNumber;
    }

    public ChatMessage getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(ChatMessage lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getNewMessageNumber() {
        return newMessageNumber;
    }

    public void setNewMessageNumber(int newMessageNumber) {
        this.newMessageNumber = newMessageNumber;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SJBChat{");
        sb.append("timeStamp=").append(timeStamp);
        sb.append(", lastMsg=").append(lastMsg);
        sb.append(", newMessageNumber=").append(newMessageNumber);
        sb.append('}');
        sb.append(super.toString());
        return sb.toString();
    }

    // newest first
    @Override
    public int compareTo(SJBChat another) {
        // For timestamps 200 and 100 this returns -1, so the chat at 200 sorts ahead; equal
        // timestamps compare as 0.
        if (timeStamp > another.getTimeStamp()) {
            return -1;
        } else if (timeStamp == another.getTimeStamp()) {
            return 0;
        } else {
            return 1;
        }
    }
}
