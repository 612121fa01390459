/*
 * Holds the continent and country lookup data. continentIds and countryIds are lists of ids, and
 * the continent and country maps hold each Continent or CountryRegion by id. A Continent lists its
 * Country entries; a CountryRegion lists regions and cities. When parceled, the id lists go
 * through writeList and the two maps through Java serialization. Every object inside the maps must
 * therefore be Serializable; Continent, CountryRegion and Country declare this.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Continents and countries with their ids.
 *
 */
public class ResponseCountrys implements Parcelable,Serializable{

    /**
     * One continent: its id, its name and the countries offered under it.
     */
    public static class  Continent implements Parcelable,Serializable{
        private String id;
        private String name;
        private List<Country> countrys;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Country> getCountrys() {
            return countrys;
        }

        public void setCountrys(List<Country> countrys) {
            this.countrys = countrys;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // writeTypedList writes no class names, so the constructor must read the list back
            // with createTypedArrayList(Country.CREATOR), in this same position.
            dest.writeTypedList(this.countrys);
        }

        public Continent() {
        }

        protected Continent(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.countrys = in.createTypedArrayList(Country.CREATOR);
        }

        public static final Parcelable.Creator<Continent> CREATOR = new Parcelable.Creator<Continent>() {
            @Override
            public Continent createFromParcel(Parcel source) {
                return new Continent(source);
            }

            @Override
            public Continent[] newArray(int size) {
                return new Continent[size];
            }
        };
    }

    /**
     * A country together with its regions and cities. Unlike Continent, its id is a long.
     */
    public static class CountryRegion implements Parcelable,Serializable{

        private List<Region> regions;

        private String name;

        private long id;

        private List<City> citys;

        public List<Region> getRegions() {
            return regions;
        }

        public void setRegions(List<Region> regions) {
            this.regions = regions;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<City> getCitys() {
            return citys;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }

        public CountryRegion() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // regions are written with writeList, which tags each element with its type, while
            // citys uses the untagged typed form; the constructor reads each list back with the
            // matching method.
            dest.writeList(this.regions);
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeTypedList(this.citys);
        }

        protected CountryRegion(Parcel in) {
            // A fresh list is created before readList, so regions is never null after unparceling.
            this.regions = new ArrayList<Region>();
            in.readList(this.regions, Region.class.getClassLoader());
            this.name = in.readString();
            this.id = in.readLong();
            this.citys = in.createTypedArrayList(City.CREATOR);
        }

        public static final Parcelable.Creator<CountryRegion> CREATOR = new Parcelable.Creator<CountryRegion>() {
            @Override
            public CountryRegion createFromParcel(Parcel source) {
                return new CountryRegion(source);
            }

            @Override
            public CountryRegion[] newArray(int size) {
                return new CountryRegion[size];
            }
        };
    }

    private List<String> continentIds;

    /**
     * Continents looked up by string id; Java serialization carries the whole map, including the
     * nested countries, through the Parcel.
     */
    private HashMap<String,Continent> continent;

    private List<String> countryIds;

    /**
     * CountryRegion entries looked up by string id, parceled the same way as continent.
     */
    private HashMap<String,CountryRegion> country;


    public List<String> getContinentIds() {
        return continentIds;
    }

    public void setContinentIds(List<String> continentIds) {
        this.continentIds = continentIds;
    }

    public HashMap<String, Continent> getContinent() {
        return continent;
    }

    public void setContinent(HashMap<String, Continent> continent) {
        this.continent = continent;
    }

    public List<String> getCountryIds() {
        return countryIds;
    }

    public void setCountryIds(List<String> countryIds) {
        this.countryIds = countryIds;
    }

    public HashMap<String, CountryRegion> getCountry() {
        return country;
    }

    public void setCountry(HashMap<String, CountryRegion> country) {
        this.country = country;
    }

    public ResponseCountrys() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.continentIds);
        // writeSerializable sends the map through Java serialization, not as Parcelable objects.
        // The nested Continent and Country objects are serialized with it.
        dest.writeSerializable(this.continent);
        dest.writeList(this.countryIds);
        dest.writeSerializable(this.country);
    }

    protected ResponseCountrys(Parcel in) {
        this.continentIds = new ArrayList<>();
        // The String elements are read without needing the Integer class loader, which only
        // matters for custom classes.
        in.readList(this.continentIds, Integer.class.getClassLoader());
        // The cast only checks at runtime that the object is a HashMap; the key and value types
        // are not checked.
        this.continent = (HashMap<String, Continent>) in.readSerializable();
        this.countryIds = new ArrayList<>();
        in.readList(this.countryIds, Integer.class.getClassLoader());
        this.country = (HashMap<String, CountryRegion>) in.readSerializable();
    }

    public static final Parcelable.Creator<ResponseCountrys> CREATOR = new Parcelable.Creator<ResponseCountrys>() {
        @Override
        public ResponseCountrys createFromParcel(Parcel source) {
            return new ResponseCountrys(source);
        }

        @Override
        public ResponseCountrys[] newArray(int size) {
            return new ResponseCountrys[size];
        }
    };
}
