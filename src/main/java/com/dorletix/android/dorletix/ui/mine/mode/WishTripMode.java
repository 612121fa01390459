/*
 * Models the choices for a trip wish as Parcelable data: a list of locations, each holding a list
 * of countries, and a list of days. Every class writes its fields to a Parcel in a fixed order,
 * and its protected Parcel constructor reads them back in that same order. Adding or reordering a
 * field therefore means changing both methods together. Nested lists go out through writeTypedList
 * and come back through createTypedArrayList with the element class's CREATOR. Selection and
 * expansion flags travel as single bytes.
 */
package com.dorletix.android.dorletix.ui.mine.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WishTripMode implements Parcelable{

    /**
     * Public fields with matching accessors; either list may be null, and a null list is written
     * and read back as null.
     */
    public List<LocationEntity> location;
    public List<DayEntity> day;

    public List<LocationEntity> getLocation() {
        return location;
    }

    public void setLocation(List<LocationEntity> location) {
        this.location = location;
    }

    public List<DayEntity> getDay() {
        return day;
    }

    public void setDay(List<DayEntity> day) {
        this.day = day;
    }

    public static class LocationEntity implements Parcelable{
        /**
         * Expansion state with no accessor; it is parceled between id and country in the write
         * order.
         */
        public boolean isExpand;
        public String continent;
        public String desc;
        public String id;

        public List<CountryEntity> country;

        public String getContinent() {
            return continent;
        }

        public void setContinent(String continent) {
            this.continent = continent;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<CountryEntity> getCountry() {
            return country;
        }

        public void setCountry(List<CountryEntity> country) {
            this.country = country;
        }

        /**
         * A country under a location; isSelected and imageUrl are reached only through the public
         * fields.
         */
        public static class CountryEntity implements Parcelable{
            public String name;
            public String id;
            public boolean isSelected;
            public String imageUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }



            /**
             * Returns 0 because none of these objects hold file descriptors; the same holds for
             * the other describeContents methods below.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.id);
                // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero
                // byte.
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                dest.writeString(this.imageUrl);
            }

            public CountryEntity() {
            }

            /**
             * Reads in write order: name, id, isSelected, imageUrl.
             */
            protected CountryEntity(Parcel in) {
                this.name = in.readString();
                this.id = in.readString();
                this.isSelected = in.readByte() != 0;
                this.imageUrl = in.readString();
            }

            /**
             * createFromParcel rebuilds one entry and newArray sizes arrays of them;
             * LocationEntity passes this CREATOR to createTypedArrayList.
             */
            public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>() {
                @Override
                public CountryEntity createFromParcel(Parcel source) {
                    return new CountryEntity(source);
                }

                @Override
                public CountryEntity[] newArray(int size) {
                    return new CountryEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: continent, desc, id, isExpand, country; the constructor below reads exactly
            // this sequence.
            dest.writeString(this.continent);
            dest.writeString(this.desc);
            dest.writeString(this.id);
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
            // Each country is flattened in place through its own writeToParcel.
            dest.writeTypedList(this.country);
        }

        public LocationEntity() {
        }

        protected LocationEntity(Parcel in) {
            this.continent = in.readString();
            this.desc = in.readString();
            this.id = in.readString();
            this.isExpand = in.readByte() != 0;
            // Rebuilds the nested countries with CountryEntity.CREATOR, yielding an ArrayList, or
            // null if a null list was written.
            this.country = in.createTypedArrayList(CountryEntity.CREATOR);
        }

        public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
            @Override
            public LocationEntity createFromParcel(Parcel source) {
                return new LocationEntity(source);
            }

            @Override
            public LocationEntity[] newArray(int size) {
                return new LocationEntity[size];
            }
        };
    }

    /**
     * A day choice; imageUrl and isSelected have no accessors and are reached through the public
     * fields.
     */
    public static class DayEntity implements Parcelable{

        public String desc;
        public String date;
        public String imageUrl;
        public boolean isSelected;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: desc, date, imageUrl, isSelected; the Parcel constructor below mirrors it.
            dest.writeString(this.desc);
            dest.writeString(this.date);
            dest.writeString(this.imageUrl);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        public DayEntity() {
        }

        protected DayEntity(Parcel in) {
            this.desc = in.readString();
            this.date = in.readString();
            this.imageUrl = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Creator<DayEntity> CREATOR = new Creator<DayEntity>() {
            @Override
            public DayEntity createFromParcel(Parcel source) {
                return new DayEntity(source);
            }

            @Override
            public DayEntity[] newArray(int size) {
                return new DayEntity[size];
            }
        };
    }

    public WishTripMode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Locations are written before days, matching the read order below; changing either side
        // alone would misread the stream.
        dest.writeTypedList(this.location);
        dest.writeTypedList(this.day);
    }

    protected WishTripMode(Parcel in) {
        this.location = in.createTypedArrayList(LocationEntity.CREATOR);
        this.day = in.createTypedArrayList(DayEntity.CREATOR);
    }

    /**
     * Lets Parcel and Bundle readers recreate a WishTripMode through the protected constructor.
     */
    public static final Creator<WishTripMode> CREATOR = new Creator<WishTripMode>() {
        @Override
        public WishTripMode createFromParcel(Parcel source) {
            return new WishTripMode(source);
        }

        @Override
        public WishTripMode[] newArray(int size) {
            return new WishTripMode[size];
        }
    };
}
