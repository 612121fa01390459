/*
 * A selection made of a lid string plus lists of package types, feature types and days, which can
 * be carried either as a Parcelable or by Java serialization.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.pojo.APlanCountryMeta;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecommendSelectedModel implements Parcelable ,Serializable {
    public String lid;
    public ArrayList<APlanCountryMeta.PackType> package_type;
    public ArrayList<NameValueBean> feature_type, days;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is lid, feature_type, package_type, days, not declaration order, and the
        // Parcel constructor reads the same sequence. Each list goes as one serialized object, so
        // its elements must be Serializable.
        dest.writeString(lid);
        dest.writeSerializable(feature_type);
        dest.writeSerializable(package_type);
        dest.writeSerializable(days);
    }

    public NewRecommendSelectedModel() {

    }

    public static final Creator<NewRecommendSelectedModel> CREATOR = new NewRecommendSelectedModelCreator();

    /**
     * Package-private; casts each serialized list back to its declared element type, in the order
     * writeToParcel used.
     */
    NewRecommendSelectedModel(Parcel in) {
        lid = in.readString();
        feature_type = (ArrayList<NameValueBean>) in.readSerializable();
        package_type = (ArrayList<APlanCountryMeta.PackType>) in.readSerializable();
        days = (ArrayList<NameValueBean>) in.readSerializable();
    }
}
