package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Trip lists grouped as consulting, finished and serving, plus a timestamp and an AssistMessage
 * block. Passed between components as a Parcelable.
 */
public class TripRoute implements Parcelable, Serializable {
    private List<TripFlowListItemInfo> consulting;

    public long getCurTimestamp() {
        return curTimestamp;
    }

    public void setCurTimestamp(long curTimestamp) {
        this.curTimestamp = curTimestamp;
    }

    private long curTimestamp;

    public AssistMessage getMessage() {
        return message;
    }

    public void setMessage(AssistMessage message) {
        this.message = message;
    }

    private AssistMessage message;

    public List<TripFlowListItemInfo> getConsulting() {
        return consulting;
    }

    public void setConsulting(List<TripFlowListItemInfo> consulting) {
        this.consulting = consulting;
    }

    public List<TripFlowListItemInfo> getFinished() {
        return finished;
    }

    public void setFinished(List<TripFlowListItemInfo> finished) {
        this.finished = finished;
    }

    public List<TripFlowListItemInfo> getServing() {
        return serving;
    }

    public void setServing(List<TripFlowListItemInfo> serving) {
        this.serving = serving;
    }

    private List<TripFlowListItemInfo> finished;
    private List<TripFlowListItemInfo> serving;

    public TripRoute() {
    }

    /**
     * Write order is consulting, finished, serving, curTimestamp, message. The Parcel constructor
     * must read in exactly this order, so a new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.consulting);
        dest.writeTypedList(this.finished);
        dest.writeTypedList(this.serving);
        dest.writeLong(this.curTimestamp);
        // writeParcelable also records the class name, so a null message round-trips as null.
        dest.writeParcelable(this.message, flags);
    }

    /**
     * Mirrors writeToParcel field for field; any change to one side must be made to the other.
     */
    protected TripRoute(Parcel in) {
        this.consulting = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.finished = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.serving = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
        this.curTimestamp = in.readLong();
        this.message = in.readParcelable(AssistMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TripRoute> CREATOR = new Creator<TripRoute>() {
        public TripRoute createFromParcel(Parcel source) {
            return new TripRoute(source);
        }

        public TripRoute[] newArray(int size) {
            return new TripRoute[size];
        }
    };

    /**
     * Message list plus an unread count, parceled as messages and then unReadSize.
     */
    public static class AssistMessage implements Parcelable {
        private ArrayList<Message> messages;

        public ArrayList<Message> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<Message> messages) {
            this.messages = messages;
        }

        public int getUnReadSize() {
            return unReadSize;
        }

        public void setUnReadSize(int unReadSize) {
            this.unReadSize = unReadSize;
        }

        private int unReadSize;

        public AssistMessage() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.messages);
            dest.writeInt(this.unReadSize);
        }

        /**
         * Reads in the same order writeToParcel writes.
         */
        protected AssistMessage(Parcel in) {
            this.messages = in.createTypedArrayList(Message.CREATOR);
            this.unReadSize = in.readInt();
        }

        public static final Creator<AssistMessage> CREATOR = new Creator<AssistMessage>() {
            public AssistMessage createFromParcel(Parcel source) {
                return new AssistMessage(source);
            }

            public AssistMessage[] newArray(int size) {
                return new AssistMessage[size];
            }
        };
    }
}
