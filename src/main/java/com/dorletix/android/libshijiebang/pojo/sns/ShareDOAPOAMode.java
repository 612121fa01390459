/*
 * Models one place within a shared trip day: ids and type codes, coordinates, a title and
 * description, a visibility flag, the image URLs from the server, and three ImageDesInfo lists.
 * initImageInfo turns the server URLs into ImageDesInfo entries and adds each one to both
 * serverImage and imagesAll. Parcelling writes the ints, the arrays, the strings, the flag as a
 * byte and then the three typed lists, and the parcel constructor reads them back in that same
 * order. Equality and hashing depend only on poaId and poiId.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.ArrayList;

public class ShareDOAPOAMode implements Parcelable {

    public static final Parcelable.Creator<ShareDOAPOAMode> CREATOR = new Parcelable.Creator<ShareDOAPOAMode>() {
        public ShareDOAPOAMode createFromParcel(Parcel source) {
            return new ShareDOAPOAMode(source);
        }

        public ShareDOAPOAMode[] newArray(int size) {
            return new ShareDOAPOAMode[size];
        }
    };
    public double[] latLng;
    public String desc;
    public boolean show;
    //服务器返回的图片
    public String[] images;
    public ArrayList<ImageDesInfo> imagesAll;
    public ArrayList<ImageDesInfo> serverImage;
    public ArrayList<ImageDesInfo> localImage;
    public int poaId;
    public int poaType;
    public int poaSubType;
    public int poiId;
    public String title;

    public ShareDOAPOAMode() {
    }

    protected ShareDOAPOAMode(Parcel in) {
        this.poaId = in.readInt();
        this.poaType = in.readInt();
        this.poaSubType = in.readInt();
        this.poiId = in.readInt();
        this.latLng = in.createDoubleArray();
        this.title = in.readString();
        this.desc = in.readString();
        this.images = in.createStringArray();
        // show travels as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.show = in.readByte() != 0;
        this.imagesAll = in.createTypedArrayList(ImageDesInfo.CREATOR);
        this.serverImage = in.createTypedArrayList(ImageDesInfo.CREATOR);
        this.localImage = in.createTypedArrayList(ImageDesInfo.CREATOR);
    }

    /**
     * images must be non-null before this is called, while any missing list is created first. Each
     * call appends an entry for every URL again, so calling it twice doubles the server images.
     * The same ImageDesInfo object goes into both serverImage and imagesAll, so a change made
     * through one list shows in the other.
     */
    public void initImageInfo() {
        if (imagesAll == null) {
            imagesAll = new ArrayList<>();
        }
        if (serverImage == null) {
            serverImage = new ArrayList<>();
        }
        if (localImage == null) {
            localImage = new ArrayList<>();
        }
        for (int i = 0; i < images.length; i++) {
            ImageDesInfo image = new ImageDesInfo();
            image.url = images[i];
            image.isChose = true;
            // 2: 服务器图片
            image.type = 2;
            serverImage.add(image);
            imagesAll.add(image);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaId);
        dest.writeInt(this.poaType);
        dest.writeInt(this.poaSubType);
        dest.writeInt(this.poiId);
        dest.writeDoubleArray(this.latLng);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeStringArray(this.images);
        dest.writeByte(show ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.imagesAll);
        dest.writeTypedList(this.serverImage);
        dest.writeTypedList(this.localImage);
    }

    /**
     * Sum of poaId and poiId; for example, 3 and 5 give 8. Entries equal below share this value.
     */
    @Override
    public int hashCode() {
        return poaId + poiId;
    }

    @Override
    public boolean equals(Object obj) {
        // Another entry with the same poaId and poiId counts as equal.
        if (obj instanceof ShareDOAPOAMode && ((ShareDOAPOAMode) obj).poaId == poaId
                && ((ShareDOAPOAMode) obj).poiId == poiId) {
            return true;
        }
        return super.equals(obj);
    }
}
