/*
 * Trip progress summary mapped from JSON by Gson, with the key stage read into mStage, and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor share one field
 * order, and the nested Stage is written as a Parcelable and read back with its own class loader.
 * jsonCache is not part of the Parcel, so a copy rebuilt through CREATOR has it null, while
 * toString still prints it.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TripProgressDetailInfo implements Parcelable {

    public String image;
    @SerializedName(value = "stage")
    public Stage mStage;
    public String id;
    public String title;
    public String imUrl;
    public String actionUrl;
    public String shareLink;
    public long imServiceId;
    public String tripId;
    public int canDelete;
    public String jsonCache;                                         //用于写入缓存

    public String orderUrl;

    public static class Stage implements Parcelable {
        /**
         * A Stage made with the no-argument constructor starts at 0, 0 and an empty name. Gson
         * uses that constructor, so keys missing from the JSON keep these values.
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
            dest.writeInt(this.currentStep);
            dest.writeInt(this.totalStep);
            dest.writeString(this.name);
        }

        /**
         * Reads currentStep, totalStep, name in the order writeToParcel writes them.
         */
        Stage(Parcel in) {
            this.currentStep = in.readInt();
            this.totalStep = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
            public Stage createFromParcel(Parcel in) {
                return new Stage(in);
            }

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
        // Flags 0 are used and the class name is written alongside, so readParcelable below needs
        // Stage's class loader.
        dest.writeParcelable(this.mStage, 0);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imUrl);
        dest.writeString(this.actionUrl);
        dest.writeString(this.shareLink);
        dest.writeLong(this.imServiceId);
        dest.writeString(this.tripId);
        dest.writeInt(this.canDelete);
        // orderUrl goes last, so a new field must take the same position both here and in the
        // Parcel constructor.
        dest.writeString(this.orderUrl);
    }

    public TripProgressDetailInfo() {
    }

    /**
     * Package-private; reads the eleven parceled fields in writeToParcel's order and leaves
     * jsonCache null.
     */
    TripProgressDetailInfo(Parcel in) {
        this.image = in.readString();
        this.mStage = in.readParcelable(Stage.class.getClassLoader());
        this.id = in.readString();
        this.title = in.readString();
        this.imUrl = in.readString();
        this.actionUrl = in.readString();
        this.shareLink = in.readString();
        this.imServiceId = in.readLong();
        this.tripId = in.readString();
        this.canDelete = in.readInt();
        this.orderUrl = in.readString();
    }

    /**
     * Android rebuilds this type from a Parcel through this required static creator.
     */
    public static final Parcelable.Creator<TripProgressDetailInfo> CREATOR = new Parcelable.Creator<TripProgressDetailInfo>() {
        public TripProgressDetailInfo createFromParcel(Parcel in) {
            return new TripProgressDetailInfo(in);
        }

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
                ", orderUrl='" + orderUrl + '\'' +
                '}';
    }
}
