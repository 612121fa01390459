package com.dorletix.android.corerest.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The envelope's "code" and "msg"; subclasses add their "data".
 */
public class ResultModel implements Serializable, Parcelable {
    public int code;
    public String msg;

    public ResultModel() {
    }

    /** Subclasses read their own fields after these two. */
    protected ResultModel(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
