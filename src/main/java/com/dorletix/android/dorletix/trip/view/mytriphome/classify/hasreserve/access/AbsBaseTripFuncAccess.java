/*
 * Abstract base for trip function entries: each subclass supplies a label string resource,
 * selected and unselected icon drawables, an enabled flag and a click action. It implements
 * Parcelable by writing the four base fields first, so that subclass parcel code can append its
 * own fields after them.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsBaseTripFuncAccess implements Parcelable {
    public int descriptionStrId;
    public int iconImgId;
    public int iconUnSelectImgId;
    public boolean isEnable;

    public abstract void excuteClickAction(Context context);

    public abstract int getDescriptionStrId();

    public abstract int getIconImgId();

    public abstract int getIconUnSelectImgId();

    public abstract boolean isEnable();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses append their own fields after these base fields, and their Parcel constructors
        // must read in this same order.
        dest.writeInt(this.descriptionStrId);
        dest.writeInt(this.iconImgId);
        dest.writeInt(this.iconUnSelectImgId);
        // The boolean is stored as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
    }

    public AbsBaseTripFuncAccess() {
    }

    protected AbsBaseTripFuncAccess(Parcel in) {
        this.descriptionStrId = in.readInt();
        this.iconImgId = in.readInt();
        this.iconUnSelectImgId = in.readInt();
        this.isEnable = in.readByte() != 0;
    }

}
