/*
 * Describes one entry of a home list. It extends the recommendation fields with layout choices,
 * text, an image, a link and tags, plus three kinds of nested lists (point cards, trip cards and
 * countries) and child entries of its own type. Parcelling is layered: writeToParcel first lets
 * RecommendModel write its fields and then appends its own, and the Parcel constructor calls
 * super(in) before reading, so both sides stay aligned. PoasEntity and RecommendTripsEntity follow
 * the same write-then-read-in-order pattern, each with its own CREATOR. HomeListItemModel passes
 * those creators to createTypedArrayList when it rebuilds its lists.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Item
 */
public class HomeListItemModel extends RecommendModel {


    /**
     * Kept separate from the inherited int itemType and String type, and all three travel in the
     * parcel.
     */
    public String topType;//标记type类型
    public int viewType;
    /**
     * Starts at 1 for items built with the no-arg constructor. The Parcel constructor overwrites
     * it with whatever was written, so a 0 survives a round trip.
     */
    public int layoutType = 1;
    public String imgUrl;
    public String subTitle;
    public String desc;
    public String schemaUrl;
    public String label;
    public List<PoasEntity> poas;
    /**
     * Separate from the inherited supers list. Both are parcelled, supers by RecommendModel and
     * tags by this class.
     */
    public ArrayList<String> tags;

    public List<RecommendTripsEntity> recommendTrips;
    /**
     * Rebuilt through LikeCountryEntity.CREATOR, so its elements must be written by that class's
     * writeToParcel.
     */
    public List<ContinentAndThemeModel.LikeCountryEntity> countries;
    /**
     * Child items of the same type. Each child parcels its own data in turn, so nesting goes as
     * deep as the data does. Transient: the reply's "data" is RecommendModel.data.
     */
    public transient ArrayList<HomeListItemModel> data;


    public String getTopType() {
        return topType;
    }

    public void setTopType(String topType) {
        this.topType = topType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public List<PoasEntity> getPoas() {
        return poas;
    }

    public void setPoas(List<PoasEntity> poas) {
        this.poas = poas;
    }

    public List<RecommendTripsEntity> getRecommendTrips() {
        return recommendTrips;
    }

    public void setRecommendTrips(List<RecommendTripsEntity> recommendTrips) {
        this.recommendTrips = recommendTrips;
    }


    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Writes RecommendModel's fields first, then this class's own, in the exact order the Parcel
     * constructor reads them. The base class does not write RecommendModel.data; the data list
     * written here is this class's own field, which hides it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.topType);
        dest.writeInt(this.viewType);
        dest.writeInt(this.layoutType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeString(this.schemaUrl);
        dest.writeString(this.label);

        // The transient modifier only drops this field from Java serialization, so it is still
        // parcelled here. writeTypedList calls each child's writeToParcel, and each child writes
        // its own data in turn. A null list is written as a -1 count and read back as null.
        dest.writeTypedList(data);
        // Null tags round-trip as null, and an empty list comes back as an empty ArrayList.
        dest.writeStringList(this.tags);
        dest.writeTypedList(poas);
        dest.writeTypedList(recommendTrips);
        dest.writeTypedList(countries);
    }

    public HomeListItemModel() {
    }

    /**
     * Must call super(in) first, because the base fields sit at the front of the parcel, and then
     * reads in writeToParcel's order. For example, if the data and tags reads were swapped, the
     * child count of data would be taken as the string count of tags.
     */
    protected HomeListItemModel(Parcel in) {
        super(in);
        this.topType = in.readString();
        this.viewType = in.readInt();
        this.layoutType = in.readInt();
        this.imgUrl = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.schemaUrl = in.readString();
        this.label = in.readString();

        // Recurses through CREATOR once per nested level. Each child rebuilds all of its own
        // children before the next sibling is read.
        this.data = in.createTypedArrayList(HomeListItemModel.CREATOR);
        this.tags = in.createStringArrayList();
        this.poas = in.createTypedArrayList(PoasEntity.CREATOR);
        this.recommendTrips = in.createTypedArrayList(RecommendTripsEntity.CREATOR);
        this.countries = in.createTypedArrayList(ContinentAndThemeModel.LikeCountryEntity.CREATOR);
    }

    /**
     * A raw Creator whose typed helpers, createInstance and createArray, do the work.
     * createTypedArrayList calls createFromParcel once per element.
     */
    public static final Creator<HomeListItemModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public HomeListItemModel createInstance(final Parcel source) {
            return new HomeListItemModel(source);
        }

        public HomeListItemModel[] createArray(final int size) {
            return new HomeListItemModel[size];
        }
    };


    /**
     * One point card with an image, a title and a link string. All three are parcelled as strings
     * in declaration order.
     */
    public static class PoasEntity implements Parcelable {
        public PoasEntity() {
        }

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poaImgUrl);
            dest.writeString(this.poaTitle);
            dest.writeString(this.poaSchema);
        }


        /**
         * Reads the three strings in writeToParcel's order, and a field written as null comes back
         * null.
         */
        protected PoasEntity(Parcel in) {
            this.poaImgUrl = in.readString();
            this.poaTitle = in.readString();
            this.poaSchema = in.readString();
        }


        /**
         * HomeListItemModel passes this to createTypedArrayList to rebuild its poas list.
         */
        public static final Creator<PoasEntity> CREATOR = new Creator() {

            @Override
            public PoasEntity createFromParcel(final Parcel source) {
                return createInstance(source);
            }

            public PoasEntity createInstance(final Parcel source) {
                return new PoasEntity(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return createArray(size);
            }

            public PoasEntity[] createArray(final int size) {
                return new PoasEntity[size];
            }
        };

    }

    /**
     * One trip card made of six strings plus a tags list, written and read in the same order.
     */
    public static class RecommendTripsEntity implements Parcelable {
        public RecommendTripsEntity() {
        }

        /**
         * Public unlike the other fields, and parcelled last, after tripSchema.
         */
        public ArrayList<String> tags;

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        private String title_pic;
        private String title_adj;
        private String title_days;
        private String title_topic;
        private String title_location;
        private String tripSchema;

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

        public String getTripSchema() {
            return tripSchema;
        }

        public void setTripSchema(String tripSchema) {
            this.tripSchema = tripSchema;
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
            // Must stay last, because the constructor reads it last with createStringArrayList.
            dest.writeStringList(this.tags);
        }

        /**
         * Mirrors writeToParcel field by field. Changing one side without the other shifts every
         * later string.
         */
        protected RecommendTripsEntity(Parcel in) {
            this.title_pic = in.readString();
            this.title_adj = in.readString();
            this.title_days = in.readString();
            this.title_topic = in.readString();
            this.title_location = in.readString();
            this.tripSchema = in.readString();
            this.tags = in.createStringArrayList();
        }

        /**
         * HomeListItemModel passes this to createTypedArrayList to rebuild recommendTrips.
         */
        public static final Creator<RecommendTripsEntity> CREATOR = new Creator() {
            @Override
            public Object createFromParcel(final Parcel source) {
                return createInstance(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return createArray(size);
            }

            public RecommendTripsEntity createInstance(final Parcel source) {
                return new RecommendTripsEntity(source);
            }

            public RecommendTripsEntity[] createArray(final int size) {
                return new RecommendTripsEntity[size];
            }
        };
    }


}
