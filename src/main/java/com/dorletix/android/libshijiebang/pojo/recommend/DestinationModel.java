/*
 * Holds one destination card's titles, counts and link, and carries them between Android
 * components either as a Parcel or by Java serialization. writeToParcel and the private Parcel
 * constructor form a matched pair: the constructor reads the fields back in exactly the order they
 * were written. CREATOR is the entry point Android uses to rebuild an instance. Child destinations
 * in data travel as one Java-serialized ArrayList rather than as parcelled items.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DestinationModel implements Parcelable,Serializable{
    public String normalTid;
    public String luxuryTid;
    public String id;
    public String days;
    public String titlepic;
    public String title_adj;
    public String title_days;
    public String titleCity;
    public String title_location;
    public String title_topic;
    public String title_theme;
    public int favouriteNumber;
    public int isFavourited;
    public int status;
    public String url;
    /**
     * Nested destinations of the same type. When the list is serialized, each element's own data
     * list goes with it, so the nesting goes as deep as the data does.
     */
    public ArrayList<DestinationModel> data;

    public DestinationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normalTid);
        dest.writeString(this.luxuryTid);
        dest.writeString(this.id);
        dest.writeString(this.days);
        dest.writeString(this.titlepic);
        dest.writeString(this.title_adj);
        dest.writeString(this.title_days);
        dest.writeString(this.titleCity);
        dest.writeString(this.title_location);
        dest.writeString(this.title_topic);
        dest.writeString(this.title_theme);
        dest.writeInt(this.favouriteNumber);
        dest.writeInt(this.isFavourited);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        // writeSerializable stores the whole list by Java serialization, so its elements go
        // through Serializable rather than writeToParcel. A null list comes back as null.
        dest.writeSerializable(this.data);
    }



    /**
     * Must read in the same order and with the same types as writeToParcel. Moving or adding a
     * field on one side alone shifts every later value; for example, the three ints would land in
     * the wrong fields.
     */
    private DestinationModel(Parcel in) {
        this.normalTid = in.readString();
        this.luxuryTid = in.readString();
        this.id = in.readString();
        this.days = in.readString();
        this.titlepic = in.readString();
        this.title_adj = in.readString();
        this.title_days = in.readString();
        this.titleCity = in.readString();
        this.title_location = in.readString();
        this.title_topic = in.readString();
        this.title_theme = in.readString();
        this.favouriteNumber = in.readInt();
        this.isFavourited = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        // The cast is unchecked, so whatever readSerializable returns is assigned as is.
        this.data = (ArrayList<DestinationModel>) in.readSerializable();
    }

    /**
     * Delegates to the private constructor for single items and to a plain array for newArray.
     * Android looks this static field up by name when unparcelling.
     */
    public static final Creator<DestinationModel> CREATOR = new Creator() {

        @Override
        public DestinationModel createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        public DestinationModel createInstance(final Parcel source) {
            return new DestinationModel(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public DestinationModel[] createArray(final int size) {
            return new DestinationModel[size];
        }
    };
}
