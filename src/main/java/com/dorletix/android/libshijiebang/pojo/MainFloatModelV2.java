/*
 * Groups two optional pieces of home-screen configuration into one Parcelable: a floating-window
 * entry (FloatWin) and an advertising pop-up (PopWin). The outer writeToParcel hands each nested
 * object to writeParcelable, which stores the class name ahead of the object's own fields. The
 * Parcel constructor reverses this with readParcelable, using each nested class's loader. Each
 * nested class marshals its own fields by position, so its writeToParcel and Parcel constructor
 * must keep the same order.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MainFloatModelV2 implements Parcelable {


    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Creator<MainFloatModelV2> getCREATOR() {
        return CREATOR;
    }

    /**
     * Either this field or popwin may be null, since writeParcelable and readParcelable carry a
     * null through the parcel.
     */
    private FloatWin floatwin;

    public FloatWin getFloatwin() {
        return floatwin;
    }

    public void setFloatwin(FloatWin floatwin) {
        this.floatwin = floatwin;
    }

    public PopWin getPopwin() {
        return popwin;
    }

    public void setPopwin(PopWin popwin) {
        this.popwin = popwin;
    }

    private PopWin popwin;

    public MainFloatModelV2() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: floatwin is written first, so it must also be read first in the Parcel
        // constructor.
        dest.writeParcelable(this.floatwin, flags);
        dest.writeParcelable(this.popwin, flags);
    }

    protected MainFloatModelV2(Parcel in) {
        // The class loader lets the parcel resolve the class name that writeParcelable stored
        // ahead of the fields.
        this.floatwin = in.readParcelable(FloatWin.class.getClassLoader());
        this.popwin = in.readParcelable(PopWin.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainFloatModelV2> CREATOR = new Parcelable.Creator<MainFloatModelV2>() {
        @Override
        public MainFloatModelV2 createFromParcel(Parcel source) {
            return new MainFloatModelV2(source);
        }

        @Override
        public MainFloatModelV2[] newArray(int size) {
            return new MainFloatModelV2[size];
        }
    };

    /**
     * 悬浮框对象
     */
    public static class FloatWin implements Parcelable {


        /**
         * Same four string fields, accessors and parcel layout as MainFloatModel, nested here so
         * it travels inside the V2 container.
         */
        private String icon_url;

        private String h5_url;

        private String can_show;

        /** 跳转扫一扫 */
        private String schema;


        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getCan_show() {
            return can_show;
        }

        public void setCan_show(String can_show) {
            this.can_show = can_show;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public FloatWin() {
        }


        public int describeContents() {
            return 0;
        }

        /**
         * Writes icon_url, h5_url, can_show and schema in that order, and the Parcel constructor
         * reads them in the same sequence.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon_url);
            dest.writeString(this.h5_url);
            dest.writeString(this.can_show);
            dest.writeString(this.schema);
        }

        public static final Creator<FloatWin> CREATOR = new Creator<FloatWin>() {
            public FloatWin createFromParcel(Parcel source) {
                return new FloatWin(source);
            }

            public FloatWin[] newArray(int size) {
                return new FloatWin[size];
            }
        };

        protected FloatWin(Parcel in) {
            this.icon_url = in.readString();
            this.h5_url = in.readString();
            this.can_show = in.readString();
            this.schema = in.readString();
        }
    }

    /**
     * 广告弹窗
     */
    public static class PopWin implements Parcelable {

        private String schema;

        private String image;

        /**
         * version and sts start at zero under the no-arg constructor, and nothing in this class
         * interprets their values.
         */
        private long version;

        private int sts;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public int getSts() {
            return sts;
        }

        public void setSts(int sts) {
            this.sts = sts;
        }

        public PopWin() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The strings come first, then version as a long and sts as an int. Reading a long where
         * an int was written would shift every following value, so the constructor must follow
         * this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.schema);
            dest.writeString(this.image);
            dest.writeLong(this.version);
            dest.writeInt(this.sts);
        }

        protected PopWin(Parcel in) {
            this.schema = in.readString();
            this.image = in.readString();
            this.version = in.readLong();
            this.sts = in.readInt();
        }

        /**
         * readParcelable in the outer constructor looks up this static CREATOR field on the class
         * it resolves by name.
         */
        public static final Creator<PopWin> CREATOR = new Creator<PopWin>() {
            @Override
            public PopWin createFromParcel(Parcel source) {
                return new PopWin(source);
            }

            @Override
            public PopWin[] newArray(int size) {
                return new PopWin[size];
            }
        };
    }
}
