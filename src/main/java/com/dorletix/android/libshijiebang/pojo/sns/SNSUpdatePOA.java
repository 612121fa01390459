/*
 * Carries a point's numeric id and the images to upload with it. It is parcelled as the id first
 * and then the list through ParcelUtils. Identity rests on pid alone: equals and hashCode ignore
 * images, so two objects with the same pid but different image lists are equal and hash alike. The
 * nested ImageInfo holds a url, a summary and a type, with preset values for summary and type, and
 * is parcelled in that order.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 上传POA，发点用
 */
public class SNSUpdatePOA implements Parcelable {
    public int pid;
    public ArrayList<ImageInfo> images;

    @Override
    public String toString() {
        return "SNSUpdatePOA{" +
                "pid='" + pid + '\'' +
                ", images=" + images +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pid must be read first in the constructor, before the list.
        dest.writeInt(this.pid);
        // Paired with ParcelUtils.readParcelableArrayList in the constructor, which uses
        // ImageInfo's class loader for the elements.
        ParcelUtils.writeParcelableList(dest, this.images,flags);
    }

    public SNSUpdatePOA() {
    }

    private SNSUpdatePOA(Parcel in) {
        this.pid = in.readInt();
        // This must mirror ParcelUtils.writeList in writeToParcel. The list elements are
        // ImageInfo.
        this.images = ParcelUtils.readParcelableArrayList(in,ImageInfo.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SNSUpdatePOA)) return false;

        SNSUpdatePOA mPOA = (SNSUpdatePOA) o;

        // Only pid decides equality. For example, pid 7 with one image equals pid 7 with none.
        return pid == mPOA.pid ;
    }

    @Override
    public int hashCode() {
        // Only pid is used, matching equals. Example: pid 7 gives 31*7 = 217.
        int result = pid;
        result = 31 * result;
        return result;
    }

    /**
     * Android finds this creator by name when unparcelling SNSUpdatePOA.
     */
    public static final Parcelable.Creator<SNSUpdatePOA> CREATOR = new Parcelable.Creator<SNSUpdatePOA>() {
        public SNSUpdatePOA createFromParcel(Parcel source) {
            return new SNSUpdatePOA(source);
        }

        public SNSUpdatePOA[] newArray(int size) {
            return new SNSUpdatePOA[size];
        }
    };

    public static class ImageInfo implements Parcelable{
        public String url;
        /**
         * Every new ImageInfo starts with this fixed summary and type 0 until a caller changes
         * them. A Parcel read replaces both with the values that were written.
         */
        public String summary="hahha";
        public int type=0;

        @Override
        public String toString() {
            return "ImageInfo{" +
                    "url='" + url + '\'' +
                    ", summary='" + summary + '\'' +
                    ", type=" + type +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is url, summary, type, and the Parcel constructor reads the fields in
            // exactly that order.
            dest.writeString(this.url);
            dest.writeString(this.summary);
            dest.writeInt(this.type);
        }

        public ImageInfo() {
        }

        private ImageInfo(Parcel in) {
            this.url = in.readString();
            this.summary = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                return new ImageInfo(source);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }

}
