/*
 * Counts IM traffic in a process-wide instance, with four counters for message and chat-history
 * requests sent and responses received. countRequest and countResponse map a request's Type to the
 * matching counter, hasTraffic reports whether any response has been counted, and reset zeroes all
 * four. Getters, setters and increments are synchronized on the instance, so each update of a
 * single counter is atomic across threads.
 */
package com.dorletix.im.config;

import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

public class ImReportStats {
    private long sendMsgCount;
    private long revMsgCount;
    private long sendHisCount;
    private long revHisCount;

    public static ImReportStats instance;

    public static ImReportStats getInstance() {
        if (instance == null) {
            synchronized (ImReportStats.class) {
                if (instance == null) {
                    instance = new ImReportStats();
                }
            }
        }
        return instance;
    }

    public synchronized long getSendMsgCount() {
        return sendMsgCount;
    }

    public synchronized void setSendMsgCount(long sendMsgCount) {
        this.sendMsgCount = sendMsgCount;
    }

    public synchronized long getRevMsgCount() {
        return revMsgCount;
    }

    public synchronized void setRevMsgCount(long revMsgCount) {
        this.revMsgCount = revMsgCount;
    }

    public synchronized long getSendHisCount() {
        return sendHisCount;
    }

    public synchronized void setSendHisCount(long sendHisCount) {
        this.sendHisCount = sendHisCount;
    }

    public synchronized long getRevHisCount() {
        return revHisCount;
    }

    public synchronized void setRevHisCount(long revHisCount) {
        this.revHisCount = revHisCount;
    }

    public synchronized void incSendMsgCount() {
        this.sendMsgCount += 1l;
    }


    public synchronized void incRevMsgCount() {
        this.revMsgCount += 1l;
    }

    public synchronized void incSendHisCount() {
        this.sendHisCount += 1l;
    }

    public synchronized void incRevHisCount() {
        this.revHisCount += 1l;
    }

    /**
     * Only IM_SEND_MESSAGE and IM_LOAD_CHAT_HISTORY are counted; other types fall through the
     * switch and a null request is ignored.
     */
    public synchronized void countRequest(SJBRequest request) {
        if (request != null) {
            Type requestType = request.getType();
            switch (requestType) {
                case IM_SEND_MESSAGE:
                    incSendMsgCount();
                    break;
                case IM_LOAD_CHAT_HISTORY:
                    incSendHisCount();
                    break;
            }
        }
    }

    /**
     * Takes the request being answered rather than a response packet, so the counter chosen
     * follows that request's type.
     */
    public synchronized void countResponse(SJBRequest request) {
        if (request != null) {
            Type requestType = request.getType();
            switch (requestType) {
                case IM_SEND_MESSAGE:
                    incRevMsgCount();
                    break;
                case IM_LOAD_CHAT_HISTORY:
                    incRevHisCount();
                    break;
            }
        }
    }

    /**
     * Only received counts matter, so sent requests with no replies yet give false; sendMsgCount 5
     * with both received counts at 0 returns false.
     */
    public synchronized boolean hasTraffic() {
        if (revMsgCount > 0l) {
            return true;
        }
        if (revHisCount > 0l) {
            return true;
        }
        return false;
    }

    /**
     * Each setter takes the lock on its own, so the four resets are not one atomic step and a
     * reader may see some counters zeroed and others not.
     */
    public void reset() {
        setRevHisCount(0l);
        setSendHisCount(0l);
        setRevMsgCount(0l);
        setSendMsgCount(0l);
    }

    /**
     * Reads the fields without the lock, so under concurrent updates the values may come from
     * different moments.
     */
    @Override
    public String toString() {
        return "IMReportUtils{" +
                "imSendMsgCount=" + sendMsgCount +
                ", imRevMsgCount=" + revMsgCount +
                ", imSendHisCount=" + sendHisCount +
                ", imRevHisCount=" + revHisCount +
                '}';
    }
}
