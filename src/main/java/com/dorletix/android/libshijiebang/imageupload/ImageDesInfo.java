/*
 * Parcelable description of one image: remote url and summary, local asset and thumbnail paths, an
 * id, and selection and status flags. It moves between components through a Parcel. Its equals
 * treats two images as the same when their ids agree and no path or url that both of them have
 * differs.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.StringUtils;

public class ImageDesInfo implements Parcelable {
    public String url;
    public String summary;
    public int doaID;
    public int poaID;
    public int type;
    public boolean isChose = false;
    public String mAssetUrl; //图片本地地址
    public String mThumbnail; //缩略图地址

    public int imageIid;
    public String fileUri;
    public String time;
    public int section;

    public int status;

    public ImageDesInfo() {

    }

    /**
     * status is stored as an int; only 1 reads as true, and setStatus writes either 1 or 0.
     */
    public boolean getStatus() {
        return status == 1;
    }

    public void setStatus(boolean status) {
        this.status = status ? 1 : 0;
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
        if (this == o) {

            return true;
        }
        if (!(o instanceof ImageDesInfo)) {
            return false;
        }

        ImageDesInfo that = (ImageDesInfo) o;

        // A match needs equal imageIid. After that, each of fileUri, mAssetUrl, mThumbnail and url
        // counts only when both sides are non-blank. Because every branch returns false, the
        // else-if chain acts like four separate checks: ids 5 and 5 with fileUri "a.jpg" and blank
        // are equal, while "a.jpg" and "b.jpg" are not.
        if (imageIid != that.imageIid) {
            return false;
        }
        if (!StringUtils.isBlank(fileUri) && !StringUtils.isBlank(that.fileUri) && !fileUri.equals(that.fileUri)) {
            return false;
        } else if (!StringUtils.isBlank(mAssetUrl) && !StringUtils.isBlank(that.mAssetUrl) && !mAssetUrl.equals(that.mAssetUrl)) {
            return false;
        } else if (!StringUtils.isBlank(mThumbnail) && !StringUtils.isBlank(that.mThumbnail) && !mThumbnail.equals(that.mThumbnail)) {
            return false;
        } else if (!StringUtils.isBlank(url) && !StringUtils.isBlank(that.url) && !url.equals(that.url)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Only imageIid is compared strictly in equals, so only it takes part in the hash.
        result = imageIid;
        return result;
    }

    public static int FROM_USER = 0;
    public static int FROM_SERVER = 1;


    /**
     * Reads fields in exactly the order writeToParcel writes them, with isChose sent as a byte
     * where nonzero means true. ImImageDesInfo reads its own fields after these, so a new field
     * must go in the same place on both sides.
     */
    protected ImageDesInfo(Parcel in) {
        url = in.readString();
        summary = in.readString();
        doaID = in.readInt();
        poaID = in.readInt();
        type = in.readInt();
        isChose = in.readByte() != 0;
        mAssetUrl = in.readString();
        mThumbnail = in.readString();
        imageIid = in.readInt();
        fileUri = in.readString();
        time = in.readString();
        section = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(summary);
        dest.writeInt(doaID);
        dest.writeInt(poaID);
        dest.writeInt(type);
        dest.writeByte((byte) (isChose ? 1 : 0));
        dest.writeString(mAssetUrl);
        dest.writeString(mThumbnail);
        dest.writeInt(imageIid);
        dest.writeString(fileUri);
        dest.writeString(time);
        dest.writeInt(section);
        dest.writeInt(status);
    }

    public static final Creator<ImageDesInfo> CREATOR = new Creator<ImageDesInfo>() {
        @Override
        public ImageDesInfo createFromParcel(Parcel source) {
            return new ImageDesInfo(source);
        }

        @Override
        public ImageDesInfo[] newArray(int size) {
            return new ImageDesInfo[size];
        }
    };
}
