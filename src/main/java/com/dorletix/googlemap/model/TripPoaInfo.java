/*
 * Holds one trip point: several strings, a sequence number, a Direction, a raw float coordinate
 * pair, a list of nested PoiInfo items, a voice object and three index ints. It copies all of them
 * through an Android Parcel. writeToParcel and the Parcel constructor walk the same fields in the
 * same order, so the stream they share carries no field names and depends on that order alone.
 * Nested PoiInfo items are flattened through their own CREATOR, while Direction and VoiceInfo go
 * through writeParcelable. The three index fields are plain ints that callers set; nothing here
 * computes them.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripPoaInfo implements Parcelable {

    private String aid;
    private String lid;
    private String pid;
    private String title;
    private String cover;
    private String summary;
    private int sequence;
    private String ptype;
    private String psubtype;
    private Direction directions;
    /**
     * The two floats are passed to the LatLng constructor in reverse order: getCoordinate uses
     * index 1 as the first argument and index 0 as the second, so [a, b] becomes new LatLng(b, a).
     */
    private float[] coordinate;

    /**
     * Sent with writeTypedList and rebuilt with PoiInfo.CREATOR; a null list survives the round
     * trip as null, not as an empty list.
     */
    private List<PoiInfo> pois;

    private TripLayer.VoiceInfo voice;

    private int index;

    private int indexInLayer;

    private int indexInTraffic;

    public Direction getDirections() {
        return directions;
    }

    public void setDirections(Direction directions) {
        this.directions = directions;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCoordinate(float[] coordinate) {
        this.coordinate = coordinate;
    }

    public List<PoiInfo> getPois() {
        return pois;
    }

    public void setPois(List<PoiInfo> pois) {
        this.pois = pois;
    }


    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPsubtype() {
        return psubtype;
    }

    public void setPsubtype(String psubtype) {
        this.psubtype = psubtype;
    }

    public TripLayer.VoiceInfo getVoice() {
        return voice;
    }

    public void setVoice(TripLayer.VoiceInfo voice) {
        this.voice = voice;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Builds a new LatLng on every call from the stored pair. It throws NullPointerException when
     * no coordinate was set, and ArrayIndexOutOfBoundsException when the array holds fewer than
     * two elements.
     */
    public LatLng getCoordinate() {
        return new LatLng(coordinate[1], coordinate[0]);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndexInLayer() {
        return indexInLayer;
    }

    public void setIndexInLayer(int indexInLayer) {
        this.indexInLayer = indexInLayer;
    }

    public int getIndexInTraffic() {
        return indexInTraffic;
    }

    public void setIndexInTraffic(int indexInTraffic) {
        this.indexInTraffic = indexInTraffic;
    }

    public TripPoaInfo() {
    }

    /**
     * The order of these writes is the wire format. It must match the reads in the Parcel
     * constructor one for one; a field added or moved on one side must be added or moved on the
     * other, or every later read picks up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aid);
        dest.writeString(this.lid);
        dest.writeString(this.pid);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.summary);
        dest.writeInt(this.sequence);
        dest.writeString(this.ptype);
        dest.writeString(this.psubtype);
        // writeParcelable records the concrete class name before the contents, and a null value is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.directions, flags);
        // Writes a length prefix first; a null array goes out as length -1, and createFloatArray
        // turns that back into null.
        dest.writeFloatArray(this.coordinate);
        dest.writeTypedList(this.pois);
        dest.writeParcelable(this.voice, flags);
        dest.writeInt(this.index);
        dest.writeInt(this.indexInLayer);
        dest.writeInt(this.indexInTraffic);
    }

    /**
     * Reached through CREATOR.createFromParcel, and reads fields in exactly the order
     * writeToParcel wrote them.
     */
    protected TripPoaInfo(Parcel in) {
        this.aid = in.readString();
        this.lid = in.readString();
        this.pid = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.summary = in.readString();
        this.sequence = in.readInt();
        this.ptype = in.readString();
        this.psubtype = in.readString();
        // The Direction class loader lets readParcelable resolve the class name recorded in the
        // stream.
        this.directions = in.readParcelable(Direction.class.getClassLoader());
        this.coordinate = in.createFloatArray();
        this.pois = in.createTypedArrayList(PoiInfo.CREATOR);
        this.voice = in.readParcelable(TripLayer.VoiceInfo.class.getClassLoader());
        this.index = in.readInt();
        this.indexInLayer = in.readInt();
        this.indexInTraffic = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds instances; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<TripPoaInfo> CREATOR = new Parcelable
            .Creator<TripPoaInfo>() {
        @Override
        public TripPoaInfo createFromParcel(Parcel source) {
            return new TripPoaInfo(source);
        }

        @Override
        public TripPoaInfo[] newArray(int size) {
            return new TripPoaInfo[size];
        }
    };

    /**
     * A point of interest with separate lat and lng doubles plus a list of Double values; the two
     * forms are stored independently, and nothing here keeps them in step.
     */
    public static class PoiInfo implements Parcelable {
        private String poiId;
        private String cname;
        private double lat;
        private double lng;
        private ArrayList<Double> latlng;

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public ArrayList<Double> getLatlng() {
            return latlng;
        }

        public void setLatlng(ArrayList<Double> latlng) {
            this.latlng = latlng;
        }

        public PoiInfo() {
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poiId);
            dest.writeString(this.cname);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            // writeList tags each Double with its type so that readList can rebuild the values
            // generically.
            dest.writeList(this.latlng);
        }

        protected PoiInfo(Parcel in) {
            this.poiId = in.readString();
            this.cname = in.readString();
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            // readList fills an existing list, so a fresh one is created first. As a result, a
            // null latlng written by writeList arrives as an empty list, not null.
            this.latlng = new ArrayList<Double>();
            in.readList(this.latlng, Double.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable
                .Creator<PoiInfo>() {
            @Override
            public PoiInfo createFromParcel(Parcel source) {
                return new PoiInfo(source);
            }

            @Override
            public PoiInfo[] newArray(int size) {
                return new PoiInfo[size];
            }
        };
    }
}
