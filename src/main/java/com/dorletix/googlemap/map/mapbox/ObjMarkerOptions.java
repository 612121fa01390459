/*
 * Builder for ObjMarker that adds obj and text to the usual Mapbox marker options and can travel
 * through a Parcel. The fluent setters return getThis so calls chain, and getMarker hands the
 * stored strings to a new ObjMarker. writeToParcel and the Parcel constructor must write and read
 * the fields in the same order.
 */
package com.dorletix.googlemap.map.mapbox;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class ObjMarkerOptions extends BaseMarkerOptions<ObjMarker, ObjMarkerOptions> {

    private String text;

    public ObjMarkerOptions obj(String obj) {
        this.obj = obj;
        return getThis();
    }

    private String obj;

    public ObjMarkerOptions text(String text) {
        this.text = text;
        return getThis();
    }

    public ObjMarkerOptions() {

    }

    /**
     * Reads position, snippet, icon id and bitmap, obj, then text, the exact order writeToParcel
     * writes them, so a change on one side must be mirrored on the other.
     */
    private ObjMarkerOptions(Parcel in) {
        position(in.<LatLng>readParcelable(LatLng.class.getClassLoader()));
        snippet(in.readString());
        icon(IconFactory.recreate(in.readString(), (Bitmap) in.readParcelable(Bitmap.class.getClassLoader())));
        obj(in.readString());
        text(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ObjMarkerOptions getThis() {
        return this;
    }

    @Override
    public ObjMarker getMarker() {
        return new ObjMarker(this, obj, text);
    }

    public static final Creator<ObjMarkerOptions> CREATOR = new Creator<ObjMarkerOptions>() {

        @Override
        public ObjMarkerOptions createFromParcel(Parcel parcel) {
            return new ObjMarkerOptions(parcel);
        }

        @Override
        public ObjMarkerOptions[] newArray(int size) {
            return new ObjMarkerOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeString(snippet);
        // The icon is written as its id followed by its bitmap, so icon must be set before the
        // options are parcelled.
        dest.writeString(this.icon.getId());
        dest.writeParcelable(icon.getBitmap(), flags);
        dest.writeString(obj);
        dest.writeString(text);
    }

}
