/*
 * Describes a theme with several strings, three ints and two nested lists, held behind plain
 * getters and setters. Both nested bean types are Parcelable, so writeToParcel writes them as
 * typed lists and the Parcel constructor rebuilds them through each bean's CREATOR. Unlike the
 * trip models beside it, none of these classes is Serializable.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MainTheme implements Parcelable {
    private String id;
    private int status;
    private int type;
    private String imgUrl;
    private String title;
    private String subTitle;
    private String desc;
    private String schemaUrl;
    private String label;
    private int favouriteNumber;
    /**
     * Declared as any List, but after a Parcel round trip it is always an ArrayList, since
     * createTypedArrayList builds one; null stays null.
     */
    private List<PoasBean> poas;
    /**
     * Unlike poas this field is typed ArrayList, which matches what the Parcel constructor
     * produces.
     */
    private ArrayList<RecommendTripsBean> recommendTrips;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFavouriteNumber() {
        return favouriteNumber;
    }

    public void setFavouriteNumber(int favouriteNumber) {
        this.favouriteNumber = favouriteNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<PoasBean> getPoas() {
        return poas;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list are seen here and in any
     * later writeToParcel.
     */
    public void setPoas(List<PoasBean> poas) {
        this.poas = poas;
    }

    public ArrayList<RecommendTripsBean> getRecommendTrips() {
        return recommendTrips;
    }

    public void setRecommendTrips(ArrayList<RecommendTripsBean> recommendTrips) {
        this.recommendTrips = recommendTrips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status and favouriteNumber after label, not in declaration order; the Parcel
     * constructor follows this write order, which is what counts, so any new field must be added
     * at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeString(this.schemaUrl);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.favouriteNumber);
        // A null poas or recommendTrips is written as -1 and read back as null, not as an empty
        // list.
        dest.writeTypedList(this.poas);
        dest.writeTypedList(this.recommendTrips);
    }

    /**
     * Leaves every field at its default: null strings and lists, zero ints.
     */
    public MainTheme() {
    }

    /**
     * Rebuilds the object by reading in the write order above; nothing checks the data, so a
     * Parcel written in a different order would give mismatched fields.
     */
    protected MainTheme(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.schemaUrl = in.readString();
        this.label = in.readString();
        this.status = in.readInt();
        this.favouriteNumber = in.readInt();
        this.poas = in.createTypedArrayList(PoasBean.CREATOR);
        this.recommendTrips = in.createTypedArrayList(RecommendTripsBean.CREATOR);
    }

    /**
     * Used by Parcel and by any code that calls readParcelable or createTypedArrayList for
     * MainTheme.
     */
    public static final Parcelable.Creator<MainTheme> CREATOR = new Parcelable.Creator<MainTheme>() {
        @Override
        public MainTheme createFromParcel(Parcel source) {
            return new MainTheme(source);
        }

        @Override
        public MainTheme[] newArray(int size) {
            return new MainTheme[size];
        }
    };

    /**
     * An entry in MainTheme's poas list holding three strings, which writeToParcel and the Parcel
     * constructor handle in declaration order; MainTheme rebuilds lists of it through CREATOR.
     */
    public static class PoasBean implements Parcelable {
        private String poaImgUrl;
        private String poaTitle;
        private String poaSchema;


        public String getPoaImgUrl() {
            return poaImgUrl;
        }

        public void setPoaImgUrl(String poaImgUrl) {
            this.poaImgUrl = poaImgUrl;
        }

        public String getPoaTitle() {
            return poaTitle;
        }

        public void setPoaTitle(String poaTitle) {
            this.poaTitle = poaTitle;
        }

        public String getPoaSchema() {
            return poaSchema;
        }

        public void setPoaSchema(String poaSchema) {
            this.poaSchema = poaSchema;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the protected constructor below, as Parcel stores values
         * without names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poaImgUrl);
            dest.writeString(this.poaTitle);
            dest.writeString(this.poaSchema);
        }

        public PoasBean() {
        }

        protected PoasBean(Parcel in) {
            this.poaImgUrl = in.readString();
            this.poaTitle = in.readString();
            this.poaSchema = in.readString();
        }

        /**
         * MainTheme's Parcel constructor passes this to createTypedArrayList to rebuild poas.
         */
        public static final Parcelable.Creator<PoasBean> CREATOR = new Parcelable.Creator<PoasBean>() {
            @Override
            public PoasBean createFromParcel(Parcel source) {
                return new PoasBean(source);
            }

            @Override
            public PoasBean[] newArray(int size) {
                return new PoasBean[size];
            }
        };
    }

    /**
     * An entry in MainTheme's recommendTrips list holding six strings, parcelled in declaration
     * order with tripSchema last even though its getter and setter come first.
     */
    public static class RecommendTripsBean implements Parcelable {
        private String title_pic;
        private String title_adj;
        private String title_days;
        private String title_topic;
        private String title_location;
        private String tripSchema;

        public String getTripSchema() {
            return tripSchema;
        }

        public void setTripSchema(String tripSchema) {
            this.tripSchema = tripSchema;
        }

        public String getTitle_pic() {
            return title_pic;
        }

        public void setTitle_pic(String title_pic) {
            this.title_pic = title_pic;
        }

        public String getTitle_adj() {
            return title_adj;
        }

        public void setTitle_adj(String title_adj) {
            this.title_adj = title_adj;
        }

        public String getTitle_days() {
            return title_days;
        }

        public void setTitle_days(String title_days) {
            this.title_days = title_days;
        }

        public String getTitle_topic() {
            return title_topic;
        }

        public void setTitle_topic(String title_topic) {
            this.title_topic = title_topic;
        }

        public String getTitle_location() {
            return title_location;
        }

        public void setTitle_location(String title_location) {
            this.title_location = title_location;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title_pic);
            dest.writeString(this.title_adj);
            dest.writeString(this.title_days);
            dest.writeString(this.title_topic);
            dest.writeString(this.title_location);
            dest.writeString(this.tripSchema);
        }

        public RecommendTripsBean() {
        }

        /**
         * Reads the six strings in the same order writeToParcel wrote them; swapping two lines
         * here would silently swap their values, since all are strings and nothing fails.
         */
        protected RecommendTripsBean(Parcel in) {
            this.title_pic = in.readString();
            this.title_adj = in.readString();
            this.title_days = in.readString();
            this.title_topic = in.readString();
            this.title_location = in.readString();
            this.tripSchema = in.readString();
        }

        /**
         * MainTheme's Parcel constructor passes this to createTypedArrayList to rebuild
         * recommendTrips.
         */
        public static final Parcelable.Creator<RecommendTripsBean> CREATOR = new Parcelable.Creator<RecommendTripsBean>() {
            @Override
            public RecommendTripsBean createFromParcel(Parcel source) {
                return new RecommendTripsBean(source);
            }

            @Override
            public RecommendTripsBean[] newArray(int size) {
                return new RecommendTripsBean[size];
            }
        };
    }
}
