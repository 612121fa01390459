/*
 * Pairs a photo with a location: an id, latitude and longitude, a distance, the photo URI and its
 * added date. The coordinates and the distance are boxed and carried with writeValue and
 * readValue, so a null value survives a Parcel round trip. compareTo orders by distance from
 * largest to smallest, so sorting a list puts the farthest photo first.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

public class SNSGeoPhotoModel implements Parcelable,Comparable<SNSGeoPhotoModel>{

    public static final Parcelable.Creator<SNSGeoPhotoModel> CREATOR = new Parcelable.Creator<SNSGeoPhotoModel>() {
        public SNSGeoPhotoModel createFromParcel(Parcel source) { return new SNSGeoPhotoModel(source); }
        public SNSGeoPhotoModel[] newArray(int size) {
            return new SNSGeoPhotoModel[size];
        }
    };
    public int poaID;
    public Double lat;
    public Double lgt;
    public Float distance;
    public String photoUri;
    public String date_added;

    public SNSGeoPhotoModel() {

    }

    protected SNSGeoPhotoModel(Parcel in) {
        this.poaID = in.readInt();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lgt = (Double) in.readValue(Double.class.getClassLoader());
        this.distance = (Float) in.readValue(Float.class.getClassLoader());
        this.photoUri = in.readString();
        this.date_added = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaID);
        dest.writeValue(this.lat);
        dest.writeValue(this.lgt);
        dest.writeValue(this.distance);
        dest.writeString(this.photoUri);
        dest.writeString(this.date_added);
    }

    @Override
    public int compareTo(SNSGeoPhotoModel model) {
        if (model!=null)
            return Float.compare(model.distance, distance);

        return 0;
    }
}
