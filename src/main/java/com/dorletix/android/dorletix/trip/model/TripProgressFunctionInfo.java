/*
 * Bundles the data for one trip-progress function entry so it can travel through an Android
 * Parcel: an int type, optional IM, timeline, share and message sections, and three URL strings.
 * Each nested section class writes its fields in a fixed order and reads them back in that same
 * order in its protected Parcel constructor, which its CREATOR calls. The outer class writes each
 * section with writeParcelable, which records the class name ahead of the contents, and reads it
 * back with that class's loader, so a null section round-trips as null.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripProgressFunctionInfo implements Parcelable {
    public int type;  //功能类型
    public ImInfo imInfo;
    public TimeLineInfo timeLineInfo;
    public String orderurl;  //订单链接
    public String actionUrl;
    public ShareInfo shareInfo;
    public String commentUrl;
    public MsgInfo msgInfo;

    /**
     * 发消息
     */
    public static class MsgInfo implements Parcelable {
        public boolean hasRemind;//是否有提醒
        public boolean showMsg; //是否显示

        public static final Creator<MsgInfo> CREATOR = new Parcelable.Creator<MsgInfo>() {
            public MsgInfo createFromParcel(Parcel in) {
                return new MsgInfo(in);
            }

            public MsgInfo[] newArray(int size) {
                return new MsgInfo[size];
            }
        };
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as one byte, 1 for true and 0 for false; with hasRemind true
            // and showMsg false the parcel gets 1 then 0.
            dest.writeByte(this.hasRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showMsg ? (byte) 1 : (byte) 0);
        }

        public MsgInfo() {
        }

        protected MsgInfo(Parcel in) {
            // Any non-zero byte reads back as true, so the 1/0 bytes from writeToParcel restore
            // the original flags; the two reads must keep the write order.
            this.hasRemind = in.readByte() != 0;
            this.showMsg = in.readByte() != 0;
        }
    }
    /**
     * （1）分享
     */

    public static class ShareInfo implements Parcelable {
        public String shareUrl;  //分享的链接地址
        public String shareImgUrl;
        public String shareTitle;

        public static final Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
            public ShareInfo createFromParcel(Parcel in) {
                return new ShareInfo(in);
            }

            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any of the three strings may be null; Parcel writes a null marker that readString
            // turns back into null.
            dest.writeString(this.shareUrl);
            dest.writeString(this.shareImgUrl);
            dest.writeString(this.shareTitle);
        }

        public ShareInfo() {
        }

        protected ShareInfo(Parcel in) {
            this.shareUrl = in.readString();
            this.shareImgUrl = in.readString();
            this.shareTitle = in.readString();
        }
    }

    /**
     * (2) 时间线构造参数
     */
    public static class TimeLineInfo implements Parcelable {
        public String tripTitle;
        public String orderUrl;
        public String doyenNick;
        public TripDemoInfo demoInfo;

        public static final Creator<TimeLineInfo> CREATOR = new Parcelable.Creator<TimeLineInfo>() {
            public TimeLineInfo createFromParcel(Parcel in) {
                return new TimeLineInfo(in);
            }

            public TimeLineInfo[] newArray(int size) {
                return new TimeLineInfo[size];
            }
        };
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tripTitle);
            dest.writeString(this.orderUrl);
            dest.writeString(this.doyenNick);
            // demoInfo is written as a Serializable, not a Parcelable, so TripDemoInfo has to be
            // Serializable for this write and for the cast in the Parcel constructor to work.
            dest.writeSerializable(this.demoInfo);
        }

        public TimeLineInfo() {
        }

        protected TimeLineInfo(Parcel in) {
            this.tripTitle = in.readString();
            this.orderUrl = in.readString();
            this.doyenNick = in.readString();
            // The cast relies on the stream holding whatever writeToParcel put here: a
            // TripDemoInfo or null.
            this.demoInfo = (TripDemoInfo) in.readSerializable();
        }
    }

    /**
     * (3) IM Info
     */
    public static class ImInfo implements Parcelable {
        public String id;
        public long serviceId;   //服务id
        public String imUrl;//IM H5地址

        public static final Creator<ImInfo> CREATOR = new Parcelable.Creator<ImInfo>() {
            public ImInfo createFromParcel(Parcel in) {
                return new ImInfo(in);
            }

            public ImInfo[] newArray(int size) {
                return new ImInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // serviceId is a long between two strings, so the constructor must use readLong at
            // this exact position; an int read here would shift imUrl.
            dest.writeLong(this.serviceId);
            dest.writeString(this.imUrl);
        }

        public ImInfo() {
        }

        protected ImInfo(Parcel in) {
            this.id = in.readString();
            this.serviceId = in.readLong();
            this.imUrl = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, imInfo, timeLineInfo, orderurl, actionUrl, shareInfo,
        // commentUrl, msgInfo, and nested sections are written with flags 0 instead of the
        // caller's flags. The Parcel constructor below must mirror this sequence exactly.
        dest.writeInt(this.type);
        dest.writeParcelable(this.imInfo, 0);
        dest.writeParcelable(this.timeLineInfo, 0);
        dest.writeString(this.orderurl);
        dest.writeString(this.actionUrl);
        dest.writeParcelable(this.shareInfo, 0);
        dest.writeString(this.commentUrl);
        dest.writeParcelable(this.msgInfo, 0);
    }

    public TripProgressFunctionInfo() {
    }

    protected TripProgressFunctionInfo(Parcel in) {
        this.type = in.readInt();
        // Each section is read with its own class's loader so the class name stored by
        // writeParcelable can be resolved; a section written as null comes back null.
        this.imInfo = in.readParcelable(ImInfo.class.getClassLoader());
        this.timeLineInfo = in.readParcelable(TimeLineInfo.class.getClassLoader());
        this.orderurl = in.readString();
        this.actionUrl = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.commentUrl = in.readString();
        this.msgInfo = in.readParcelable(MsgInfo.class.getClassLoader());
    }

    /**
     * The framework looks up CREATOR to rebuild instances through the protected Parcel
     * constructor; newArray only allocates an array of nulls.
     */
    public static final Creator<TripProgressFunctionInfo> CREATOR = new Parcelable.Creator<TripProgressFunctionInfo>() {
        public TripProgressFunctionInfo createFromParcel(Parcel in) {
            return new TripProgressFunctionInfo(in);
        }

        public TripProgressFunctionInfo[] newArray(int size) {
            return new TripProgressFunctionInfo[size];
        }
    };
}
