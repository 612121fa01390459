/*
 * Models a single contact that wraps an IMUser and can be passed as a Parcelable. Its name falls
 * back to the IMUser's name and its uid comes straight from the IMUser, so most reads depend on
 * that user being set.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.StringUtils;

/**
 * 普通的联系人
 */
public class SJBContacts extends AbsContacts implements Parcelable {

    public IMUser getIMUser() {
        return mIMUser;
    }

    public void setIMUser(IMUser IMUser) {
        mIMUser = IMUser;
    }

    private IMUser mIMUser;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SJBContacts{");
        sb.append("conversiotionID='").append(chatId).append('\'');
        sb.append(", mIMUser=").append(mIMUser);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String getName() {
        // When StringUtils.isBlank reports the own name blank, the IMUser's name is used instead.
        // With no IMUser, the own name, blank or not, is returned through the parent.
        if (StringUtils.isBlank(name) && mIMUser != null) {
            return mIMUser.getName();
        }
        return super.getName();
    }

    /**
     * Needs mIMUser to be set, since unlike getName it has no fallback.
     */
    public long getUid() {
        return mIMUser.getUid();
    }

    public SJBContacts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mIMUser, 0);
        dest.writeLong(this.chatId);
        dest.writeString(this.name);
        // chatType goes over as its ordinal, with -1 standing for null. Reordering the SJBChatType
        // constants changes what a stored ordinal maps to.
        dest.writeInt(this.chatType == null ? -1 : this.chatType.ordinal());
    }

    private SJBContacts(Parcel in) {
        this.mIMUser = in.readParcelable(IMUser.class.getClassLoader());
        this.chatId = in.readLong();
        this.name = in.readString();
        int tmpChatType = in.readInt();
        this.chatType = tmpChatType == -1 ? null : AbsContacts.SJBChatType.values()[tmpChatType];
    }

    public static final Parcelable.Creator<SJBContacts> CREATOR = new Parcelable.Creator<SJBContacts>() {
        @Override
        public SJBContacts createFromParcel(Parcel source) {
            return new SJBContacts(source);
        }

        @Override
        public SJBContacts[] newArray(int size) {
            return new SJBContacts[size];
        }
    };

}
