/*
 * Represents a group chat that holds its member users. It passes those members, the name and the
 * chat id as a Parcelable.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 群组
 */
public class SJBGroup extends AbsContacts implements Parcelable {

    /**
     * The group's member users, read back by ParcelUtils with the IMUser class loader.
     */
    private ArrayList<IMUser> mContactses;



    public ArrayList<IMUser> getContactses() {
        return mContactses;
    }

    public void setContactses(ArrayList<IMUser> contactses) {
        mContactses = contactses;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SJBGroup{");
        sb.append("groupID='").append(chatId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", mContactses=").append(mContactses);
        // chatId appears twice in the string, once under each label.
        sb.append(", conversiotionID=").append(chatId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes members, then name, then chatId. The private Parcel constructor reads them in
        // that same order, so the two must change together.
        ParcelUtils.writeParcelableList(dest, this.mContactses, flags);
        dest.writeString(this.name);
        dest.writeLong(this.chatId);
    }

    public SJBGroup() {
    }

    private SJBGroup(Parcel in) {
        this.mContactses = ParcelUtils.readParcelableList(in, IMUser.class.getClassLoader());
        this.name = in.readString();
        this.chatId = in.readLong();
    }

    public static final Parcelable.Creator<SJBGroup> CREATOR = new Parcelable.Creator<SJBGroup>() {
        @Override
        public SJBGroup createFromParcel(Parcel source) {
            return new SJBGroup(source);
        }

        @Override
        public SJBGroup[] newArray(int size) {
            return new SJBGroup[size];
        }
    };
}
