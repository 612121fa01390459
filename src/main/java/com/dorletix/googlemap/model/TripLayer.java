package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One layer of a trip play area: an indoor SVG map (map) or, when map is empty, an outdoor map,
 * with the POAs placed on it.
 */
public class TripLayer implements Parcelable {
    private String id;
    private String title;
    private String map;
    private List<TripPoaInfo> poas;

    public TripLayer() {
    }

    protected TripLayer(Parcel in) {
        id = in.readString();
        title = in.readString();
        map = in.readString();
        poas = in.createTypedArrayList(TripPoaInfo.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMap() {
        return map;
    }

    public List<TripPoaInfo> getPoas() {
        return poas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(map);
        dest.writeTypedList(poas);
    }

    public static final Creator<TripLayer> CREATOR = new Creator<TripLayer>() {
        @Override
        public TripLayer createFromParcel(Parcel source) {
            return new TripLayer(source);
        }

        @Override
        public TripLayer[] newArray(int size) {
            return new TripLayer[size];
        }
    };

    /** An audio guide: its url, length in seconds and title. */
    public static class VoiceInfo implements Parcelable {
        private String url;
        private long duration;
        private String title;

        public VoiceInfo() {
        }

        protected VoiceInfo(Parcel in) {
            url = in.readString();
            duration = in.readLong();
            title = in.readString();
        }

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeLong(duration);
            dest.writeString(title);
        }

        public static final Creator<VoiceInfo> CREATOR = new Creator<VoiceInfo>() {
            @Override
            public VoiceInfo createFromParcel(Parcel source) {
                return new VoiceInfo(source);
            }

            @Override
            public VoiceInfo[] newArray(int size) {
                return new VoiceInfo[size];
            }
        };
    }
}
