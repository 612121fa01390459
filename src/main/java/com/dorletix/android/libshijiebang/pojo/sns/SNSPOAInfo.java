/*
 * Models one point with an id taken from pid, a title, a POI title, a status flag and three lists
 * of ImageDesInfo: images from the server, images picked on the device, and a combined list for
 * display. refreshData builds the combined list by appending the other two, so both should be set
 * before it is called. All three lists and the status are parcelled, with status reduced to a
 * single byte. The nested ImageDesInfo describes one image and matches others by id, plus any
 * address fields that are set on both sides.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.ParcelUtils;
import com.dorletix.android.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 发点的点信息
 */
public class SNSPOAInfo implements Parcelable {

    @SerializedName("pid")
    public String poaID;

    public String title;
    @SerializedName("poi_title")
    public String poiTitle;
    @SerializedName("images")
    public ArrayList<ImageDesInfo> defaultImages;//从服务器获取的图片列表

    /**
     * Starts as an empty list, so refreshData can append it without any setup. The Parcel
     * constructor replaces it with whatever ParcelUtils returns.
     */
    public ArrayList<ImageDesInfo> LocalImages=new ArrayList<>();//本地图片列表

    public ArrayList<ImageDesInfo> mTotalImages=new ArrayList<>();//加载到UI的图片列表，由前两者组合

    /**
     * Only 1 counts as true in getStatus, so a value such as 2 reads as false. setStatus only ever
     * stores 0 or 1.
     */
    public int status;

    public SNSPOAInfo() {
    }

    public void setStatus(boolean b){
        this.status=b?1:0;
    }

    public boolean getStatus(){
        return this.status==1;
    }

    @Override
    public String toString() {
        return "SNSPOAInfo{" +
                "poaID='" + poaID + '\'' +
                ", title='" + title + '\'' +
                ", poiTitle='" + poiTitle + '\'' +
                ", defaultImages=" + defaultImages +
                ", LocalImages=" + LocalImages +
                ", mTotalImages=" + mTotalImages +
                ", status=" + status +
                '}';
    }

    /**
     * Appends rather than replaces, because mTotalImages is never cleared here. For example, 2
     * server images and 1 local image give 3 entries after one call and 6 after two. Server images
     * come first. defaultImages has no initial value, so it must be set first, for example by
     * Gson, or addAll throws a NullPointerException.
     */
    public void refreshData(){
        mTotalImages.addAll(defaultImages);
        mTotalImages.addAll(LocalImages);
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.poaID);
        dest.writeString(this.title);
        dest.writeString(this.poiTitle);
        // The three lists are written in the order server, local, combined, and the constructor
        // reads them in that same order, using ImageDesInfo's class loader.
        ParcelUtils.writeParcelableList(dest, this.defaultImages,flags);
        ParcelUtils.writeParcelableList(dest, this.LocalImages,flags);
        ParcelUtils.writeParcelableList(dest, this.mTotalImages,flags);
        // Status is written as one byte through getStatus, so only 0 or 1 survives. A stored 2 is
        // written as 0 and comes back as 0.
        dest.writeByte(getStatus()?(byte)(1):(byte)(0));
    }

    private SNSPOAInfo(Parcel in) {
        this.poaID = in.readString();
        this.title = in.readString();
        this.poiTitle = in.readString();
        this.defaultImages = ParcelUtils.readParcelableArrayList(in,ImageDesInfo.class.getClassLoader());
        this.LocalImages = ParcelUtils.readParcelableArrayList(in,ImageDesInfo.class.getClassLoader());
        this.mTotalImages = ParcelUtils.readParcelableArrayList(in,ImageDesInfo.class.getClassLoader());
        // setStatus turns any nonzero byte read here back into 1.
        this.setStatus(in.readByte()!=0);
    }

    public static final Creator<SNSPOAInfo> CREATOR = new Creator<SNSPOAInfo>() {
        public SNSPOAInfo createFromParcel(Parcel source) {
            return new SNSPOAInfo(source);
        }

        public SNSPOAInfo[] newArray(int size) {
            return new SNSPOAInfo[size];
        }
    };

    /**
     * One image entry, holding the server fields url and imageIid, the local paths mAssetUrl,
     * mThumbnail and fileUri, a selection flag and a section number.
     */
    public static class ImageDesInfo implements Parcelable {
        /**
         * Values for type: 0 means the image came from the user, and 1 means it came from the
         * server.
         */
        public static int FROM_USER = 0;
        public static int FROM_SERVER = 1;

        public String url;
        public String summary;
        public int type;//0，来自用户，1，来自服务器


        public boolean isChose=false;
        public String mAssetUrl;//本地大图地址
        public String mThumbnail;//本地缩略图地址
        public int imageIid;         //后台返回的图片id
        public String fileUri;
        public String time;
        public int section; //属于哪一章
        /**
         * getStatus treats only 1 as true. Unlike the outer class, this field is parcelled as a
         * full int, so other values survive a round trip.
         */
        public int status;

        public ImageDesInfo() {
        }

        public boolean getStatus(){
            return this.status==1;
        }

        public void setStatus(boolean b){
            this.status=b?1:0;
        }

        @Override
        public String toString() {
            return "ImageDesInfo{" +
                    "url='" + url + '\'' +
                    ", summary='" + summary + '\'' +
                    ", type=" + type +
                    ", isChose=" + isChose +
                    ", mAssetUrl='" + mAssetUrl + '\'' +
                    ", mThumbnail='" + mThumbnail + '\'' +
                    ", imageIid=" + imageIid +
                    ", fileUri='" + fileUri + '\'' +
                    ", time='" + time + '\'' +
                    ", section=" + section +
                    ", status=" + status +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ImageDesInfo)) return false;

            ImageDesInfo that = (ImageDesInfo) o;

            if (imageIid != that.imageIid) return false;
            // 两边都非空时才比较各个地址
            if (!StringUtils.isEmpty(fileUri)&&!StringUtils.isEmpty(that.fileUri)) {
                if (!fileUri.equals(that.fileUri)) return false;
            }
            if (!StringUtils.isEmpty(mAssetUrl)&&!StringUtils.isEmpty(that.mAssetUrl)) {
                if (!mAssetUrl.equals(that.mAssetUrl)) return false;
            }
            if (!StringUtils.isEmpty(mThumbnail)&&!StringUtils.isEmpty(that.mThumbnail)) {
                if (!mThumbnail.equals(that.mThumbnail)) return false;
            }
            if (!StringUtils.isEmpty(url)&&!StringUtils.isEmpty(that.url)) {
                if (!url.equals(that.url)) return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // imageIid is the only field that equals always compares, so the hash rests on it
            // alone. Example: imageIid 5 gives 5.
            int result = imageIid;
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.summary);
            dest.writeInt(this.type);
            // The boolean goes as a byte, and the constructor reads any nonzero byte as true.
            dest.writeByte(isChose ? (byte) 1 : (byte) 0);
            dest.writeString(this.mAssetUrl);
            dest.writeString(this.mThumbnail);
            dest.writeInt(this.imageIid);
            dest.writeString(this.fileUri);
            dest.writeString(this.time);
            dest.writeInt(this.section);
            dest.writeInt(this.status);
        }

        /**
         * Reads the eleven fields in the same order writeToParcel writes them. Changing the order
         * on one side only shifts every later value.
         */
        private ImageDesInfo(Parcel in) {
            this.url = in.readString();
            this.summary = in.readString();
            this.type = in.readInt();
            this.isChose = in.readByte() != 0;
            this.mAssetUrl = in.readString();
            this.mThumbnail = in.readString();
            this.imageIid = in.readInt();
            this.fileUri = in.readString();
            this.time = in.readString();
            this.section = in.readInt();
            this.status = in.readInt();
        }

        public static final Creator<ImageDesInfo> CREATOR = new Creator<ImageDesInfo>() {
            public ImageDesInfo createFromParcel(Parcel source) {
                return new ImageDesInfo(source);
            }

            public ImageDesInfo[] newArray(int size) {
                return new ImageDesInfo[size];
            }
        };
    }


}
