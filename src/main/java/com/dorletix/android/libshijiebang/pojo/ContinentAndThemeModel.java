/*
 * Top-level model for the continent and theme home page JSON: announcements, counts, a background
 * image, continent entries, theme name and value pairs, home page adverts and a list of countries
 * the user can like. It moves between components as a Parcelable and is also Serializable. Every
 * list is written with writeTypedList and read back with createTypedArrayList and the element
 * type's CREATOR, so each element class must itself be a Parcelable with a CREATOR. writeToParcel
 * and the protected constructor fix the parcel order, which does not follow the declaration order.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大洲和主题首页无气泡api json
 */
public class ContinentAndThemeModel implements Parcelable, Serializable{

    /**
     * 公告模块
     */
    public  ArrayList<Annoncement> annoncement;
    public int packCount;
    public int showLikeCountry;
    public String appBgImg;

    public ArrayList<ContinentData> continents;
    public ArrayList<NameValueBean> themeNew;
    public ArrayList<ClickImageSchemeModel> homepageAdNew;

    /**
     * Kept private behind a getter and setter, unlike the other lists; it is still parceled, as
     * the last entry.
     */
    private ArrayList<LikeCountryEntity> likeCountry;

    public ArrayList<LikeCountryEntity> getLikeCountry() {
        return likeCountry;
    }

    public void setLikeCountry(ArrayList<LikeCountryEntity> likeCountry) {
        this.likeCountry = likeCountry;
    }


    /**
     * A country that can be liked, with a selection flag for display. Only id and name are
     * parceled and isSelected is not, so an instance rebuilt from a parcel starts with isSelected
     * false.
     */
    public static class LikeCountryEntity implements Parcelable, Serializable{
        public boolean isSelected;

        public long  id;
        public String name;

        public long  getId() {
            return id;
        }

        public void setId(long  id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
        }
        public LikeCountryEntity(){
        }
        protected LikeCountryEntity(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LikeCountryEntity> CREATOR = new Creator<LikeCountryEntity>() {
            @Override
            public LikeCountryEntity createFromParcel(Parcel in) {
                return new LikeCountryEntity(in);
            }

            @Override
            public LikeCountryEntity[] newArray(int size) {
                return new LikeCountryEntity[size];
            }
        };
    }

    /**
     * Announcement holding an expiry, a title and a create value, all strings, parceled in that
     * order. It has no no-argument constructor; instances come from the three-string constructor
     * or from a Parcel.
     */
    public static class Annoncement  implements Parcelable, Serializable{

        private String expire_at;
        private String title;
        private String create_md;

        public Annoncement(String expire_at, String title, String create_md) {
            this.expire_at = expire_at;
            this.title = title;
            this.create_md = create_md;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_md() {
            return create_md;
        }

        public void setCreate_md(String create_md) {
            this.create_md = create_md;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.expire_at);
            dest.writeString(this.title);
            dest.writeString(this.create_md);
        }
        public Annoncement(Parcel in) {
            this.expire_at = in.readString();
            this.title = in.readString();
            this.create_md = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Annoncement> CREATOR = new Creator<Annoncement>() {
            @Override
            public Annoncement createFromParcel(Parcel in) {
                return new Annoncement(in);
            }

            @Override
            public Annoncement[] newArray(int size) {
                return new Annoncement[size];
            }
        };
    }

    public ContinentAndThemeModel() {
    }

    protected ContinentAndThemeModel(Parcel in) {
        // Reads the scalars first, then the five lists in the order continents, themeNew,
        // homepageAdNew, annoncement, likeCountry; annoncement is read after the others even
        // though it is declared first.
        packCount = in.readInt();
        showLikeCountry = in.readInt();
        appBgImg = in.readString();
        continents = in.createTypedArrayList(ContinentData.CREATOR);
        themeNew = in.createTypedArrayList(NameValueBean.CREATOR);
        homepageAdNew = in.createTypedArrayList(ClickImageSchemeModel.CREATOR);
        annoncement=in.createTypedArrayList(Annoncement.CREATOR);
        likeCountry=in.createTypedArrayList(LikeCountryEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's order exactly. Each writeTypedList stores a length and then
        // each element, and a null list is read back as null. The read side relies on finding the
        // same element type at the same position.
        dest.writeInt(packCount);
        dest.writeInt(showLikeCountry);
        dest.writeString(appBgImg);
        dest.writeTypedList(continents);
        dest.writeTypedList(themeNew);
        dest.writeTypedList(homepageAdNew);
        dest.writeTypedList(annoncement);
        dest.writeTypedList(likeCountry);
    }

    public static final Creator<ContinentAndThemeModel> CREATOR = new Creator<ContinentAndThemeModel>() {
        @Override
        public ContinentAndThemeModel createFromParcel(Parcel in) {
            return new ContinentAndThemeModel(in);
        }

        @Override
        public ContinentAndThemeModel[] newArray(int size) {
            return new ContinentAndThemeModel[size];
        }
    };
}
