/*
 * Maps one choice-tab category between Gson fields and an Android Parcel so it can travel in an
 * Intent or Bundle. The outer class and each nested entity write their fields in a fixed order in
 * writeToParcel and read them back in the same order in their Parcel constructor. Each exposes the
 * static CREATOR that the framework looks up by that name. The outer parcel nests the entity lists
 * through their creators, and hot destinations reuse the destination layout by subclassing it.
 */
package com.dorletix.android.dorletix.ui.recommend.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the choice tab (getTmallConfigBG reply, Gson): its name and id, the themes it
 * stands for, an ad banner, hot destinations, all destinations and guides. {@link #isSelected}
 * marks the category shown in the tab bar.
 */
public class TripCategoriesModel implements Parcelable {

    private String eid;
    private String name;
    public List<Integer> themes;
    private List<AdEntity> ad;
    private List<HotsEntity> hots;
    private List<LocationsEntity> locations;
    private List<GuidesEntity> guides;
    /**
     * Public and written directly; it is parcelled as a single byte, so the selection survives a
     * parcel round trip.
     */
    public boolean isSelected;

    public TripCategoriesModel() {
    }

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getThemes() {
        return themes;
    }

    public List<AdEntity> getAd() {
        return ad;
    }

    public List<HotsEntity> getHots() {
        return hots;
    }

    public List<LocationsEntity> getLocations() {
        return locations;
    }

    public List<GuidesEntity> getGuides() {
        return guides;
    }

    /** The banner: a picture opening a web page. */
    public static class AdEntity implements Parcelable {
        private String imgUrl;
        private String schema;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSchema() {
            return schema;
        }

        /**
         * Reads imgUrl then schema, the order writeToParcel writes them; swapping either side
         * would put the url into schema.
         */
        AdEntity(Parcel in) {
            imgUrl = in.readString();
            schema = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgUrl);
            dest.writeString(schema);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer constructor's createTypedArrayList uses this creator to rebuild the ad list.
         */
        public static final Creator<AdEntity> CREATOR = new Creator<AdEntity>() {
            @Override
            public AdEntity createFromParcel(Parcel in) {
                return new AdEntity(in);
            }

            @Override
            public AdEntity[] newArray(int size) {
                return new AdEntity[size];
            }
        };
    }

    /** A destination: its location id, name and picture. */
    public static class LocationsEntity implements Parcelable {
        private String lid;
        private String name;
        private String imgUrl;

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        LocationsEntity() {
        }

        /**
         * Reads lid, name and imgUrl in writeToParcel's order; HotsEntity also goes through this
         * constructor, so a field added here must be added to writeToParcel at the same place.
         */
        LocationsEntity(Parcel in) {
            lid = in.readString();
            name = in.readString();
            imgUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lid);
            dest.writeString(name);
            dest.writeString(imgUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LocationsEntity> CREATOR = new Creator<LocationsEntity>() {
            @Override
            public LocationsEntity createFromParcel(Parcel in) {
                return new LocationsEntity(in);
            }

            @Override
            public LocationsEntity[] newArray(int size) {
                return new LocationsEntity[size];
            }
        };
    }

    /** A hot destination, shown larger above the others. */
    public static class HotsEntity extends LocationsEntity {
        /**
         * Has no fields of its own: the inherited writeToParcel writes the three destination
         * strings and this constructor reads them back through the parent, so a hot entry and a
         * plain destination share one parcel layout.
         */
        HotsEntity(Parcel in) {
            super(in);
        }

        /**
         * Shadows the parent's CREATOR so the hots list is rebuilt as HotsEntity objects; a typed
         * list carries no class names, so the outer class must read hots with this creator and not
         * with LocationsEntity.CREATOR.
         */
        public static final Creator<HotsEntity> CREATOR = new Creator<HotsEntity>() {
            @Override
            public HotsEntity createFromParcel(Parcel in) {
                return new HotsEntity(in);
            }

            @Override
            public HotsEntity[] newArray(int size) {
                return new HotsEntity[size];
            }
        };
    }

    /** A guide: title, description, picture and the link it opens. */
    public static class GuidesEntity implements Parcelable {
        private String name;
        private String desc;
        private String imgUrl;
        private String schemaUrl;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSchemaUrl() {
            return schemaUrl;
        }

        /**
         * Reads four strings in writeToParcel's order: name, desc, imgUrl, schemaUrl.
         */
        GuidesEntity(Parcel in) {
            name = in.readString();
            desc = in.readString();
            imgUrl = in.readString();
            schemaUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(imgUrl);
            dest.writeString(schemaUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GuidesEntity> CREATOR = new Creator<GuidesEntity>() {
            @Override
            public GuidesEntity createFromParcel(Parcel in) {
                return new GuidesEntity(in);
            }

            @Override
            public GuidesEntity[] newArray(int size) {
                return new GuidesEntity[size];
            }
        };
    }

    /**
     * Must read in exactly the order writeToParcel writes: eid, name, themes, ad, hots, locations,
     * guides, isSelected; any mismatch shifts every later read.
     */
    protected TripCategoriesModel(Parcel in) {
        eid = in.readString();
        name = in.readString();
        // readList fills an existing list rather than creating one, so a fresh list is made first;
        // the Integer class loader resolves the boxed values.
        themes = new ArrayList<>();
        in.readList(themes, Integer.class.getClassLoader());
        // createTypedArrayList returns null for a list that was written as null, so these getters
        // can still return null after unparcelling.
        ad = in.createTypedArrayList(AdEntity.CREATOR);
        hots = in.createTypedArrayList(HotsEntity.CREATOR);
        locations = in.createTypedArrayList(LocationsEntity.CREATOR);
        guides = in.createTypedArrayList(GuidesEntity.CREATOR);
        // Any non-zero byte reads back as true; the writer only ever sends 1 or 0.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eid);
        dest.writeString(name);
        dest.writeList(themes);
        // writeTypedList calls each element's own writeToParcel without recording its class, which
        // is why the reading side names each creator.
        dest.writeTypedList(ad);
        dest.writeTypedList(hots);
        dest.writeTypedList(locations);
        dest.writeTypedList(guides);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TripCategoriesModel> CREATOR = new Creator<TripCategoriesModel>() {
        @Override
        public TripCategoriesModel createFromParcel(Parcel in) {
            return new TripCategoriesModel(in);
        }

        @Override
        public TripCategoriesModel[] newArray(int size) {
            return new TripCategoriesModel[size];
        }
    };
}
