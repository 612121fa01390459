/*
 * Holds a trip's progress summary for Gson: cover image, current stage, ids, title, links for IM,
 * progress and sharing, an IM service id and a delete permission flag. The stage comes from the
 * stage key; it counts the current and total steps and names the stage. The outer class and Stage
 * each move through a Parcel via matched writeToParcel and Parcel constructor pairs, with the
 * stage nested as its own parcelable.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TripProgressDetailInfo implements Parcelable {

    public String image;
    @SerializedName("stage")
    public Stage mStage;
    public String id;
    public String title;
    public String imUrl;
    public String actionUrl;//行程进度的跳转链接
    public String shareLink;//行程分享的链接
    public long imServiceId;
    public String tripId;
    /**
     * An integer flag rather than a boolean; no method here interprets its values.
     */
    public int canDelete;//是否能删除行程
    public String jsonCache;

    public static class Stage implements Parcelable {

        /**
         * These defaults apply when the no-arg constructor is used, so a Stage missing these keys
         * still has zero counts and an empty, non-null name.
         */
        public int currentStep = 0;
        public int totalStep = 0;
        public String name = "";

        public Stage() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these back in the same order: current step, total step,
            // name.
            dest.writeInt(this.currentStep);
            dest.writeInt(this.totalStep);
            dest.writeString(this.name);
        }

        private Stage(Parcel in) {
            this.currentStep = in.readInt();
            this.totalStep = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
            @Override
            public Stage createFromParcel(Parcel source) {
                return new Stage(source);
            }

            @Override
            public Stage[] newArray(int size) {
                return new Stage[size];
            }
        };

        @Override
        public String toString() {
            return "Stage{" +
                    "currentStep=" + currentStep +
                    ", totalStep=" + totalStep +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        // Writes the stage along with its class name so the reader can rebuild it; a null stage is
        // written as null and reads back as null.
        dest.writeParcelable(this.mStage, 0);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imUrl);
        dest.writeString(this.actionUrl);
        dest.writeString(this.shareLink);
        // The IM service id is a long, so it needs writeLong and readLong to keep values beyond
        // the int range.
        dest.writeLong(this.imServiceId);
        dest.writeString(this.tripId);
        dest.writeInt(this.canDelete);
    }

    public TripProgressDetailInfo() {
    }

    private TripProgressDetailInfo(Parcel in) {
        this.image = in.readString();
        // Stage's class loader lets the Parcel find the Stage class when it rebuilds the nested
        // object.
        this.mStage = in.readParcelable(Stage.class.getClassLoader());
        this.id = in.readString();
        this.title = in.readString();
        this.imUrl = in.readString();
        this.actionUrl = in.readString();
        this.shareLink = in.readString();
        this.imServiceId = in.readLong();
        this.tripId = in.readString();
        this.canDelete = in.readInt();
    }

    public static final Parcelable.Creator<TripProgressDetailInfo> CREATOR = new Parcelable.Creator<TripProgressDetailInfo>() {
        @Override
        public TripProgressDetailInfo createFromParcel(Parcel source) {
            return new TripProgressDetailInfo(source);
        }

        @Override
        public TripProgressDetailInfo[] newArray(int size) {
            return new TripProgressDetailInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TripProgressDetailInfo{" +
                "image='" + image + '\'' +
                ", mStage=" + mStage +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imUrl='" + imUrl + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", imServiceId=" + imServiceId +
                ", tripId='" + tripId + '\'' +
                ", canDelete=" + canDelete +
                ", jsonCache='" + jsonCache + '\'' +
                '}';
    }
}
