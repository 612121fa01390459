/*
 * Holds the data for one dish entry. It has cname, ename and lname fields for the dish, its
 * subtype and its top type, several text fields, an int id and a list of image strings. Each field
 * has a getter and a setter, and the class is Parcelable so an instance can travel inside an
 * Intent or Bundle.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DishSubOfflineMode implements Parcelable {
    private String cover;
    private String subtypeCname;
    private String dietDesc;
    private String subtypeEname;
    private String taste;
    private String cname;
    private String topTypeLname;
    private String subtypeLname;
    private String eatWay;
    private String ename;
    private String lname;
    private int id;
    private String cooking;
    private String topTypeCname;
    private String topTypeEname;
    private List<String> images;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubtypeCname() {
        return subtypeCname;
    }

    public void setSubtypeCname(String subtypeCname) {
        this.subtypeCname = subtypeCname;
    }

    public String getDietDesc() {
        return dietDesc;
    }

    public void setDietDesc(String dietDesc) {
        this.dietDesc = dietDesc;
    }

    public String getSubtypeEname() {
        return subtypeEname;
    }

    public void setSubtypeEname(String subtypeEname) {
        this.subtypeEname = subtypeEname;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getTopTypeLname() {
        return topTypeLname;
    }

    public void setTopTypeLname(String topTypeLname) {
        this.topTypeLname = topTypeLname;
    }

    public String getSubtypeLname() {
        return subtypeLname;
    }

    public void setSubtypeLname(String subtypeLname) {
        this.subtypeLname = subtypeLname;
    }

    public String getEatWay() {
        return eatWay;
    }

    public void setEatWay(String eatWay) {
        this.eatWay = eatWay;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCooking() {
        return cooking;
    }

    public void setCooking(String cooking) {
        this.cooking = cooking;
    }

    public String getTopTypeCname() {
        return topTypeCname;
    }

    public void setTopTypeCname(String topTypeCname) {
        this.topTypeCname = topTypeCname;
    }

    public String getTopTypeEname() {
        return topTypeEname;
    }

    public void setTopTypeEname(String topTypeEname) {
        this.topTypeEname = topTypeEname;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Builds an instance to be filled through the setters; until a field is set, its getter
     * returns null or 0.
     */
    public DishSubOfflineMode() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or moving a field on one side shifts every later read; for
     * example, a string would be read where id's int was written.
     */
    protected DishSubOfflineMode(Parcel in) {
        this.cover = in.readString();
        this.subtypeCname = in.readString();
        this.dietDesc = in.readString();
        this.subtypeEname = in.readString();
        this.taste = in.readString();
        this.cname = in.readString();
        this.topTypeLname = in.readString();
        this.subtypeLname = in.readString();
        this.eatWay = in.readString();
        this.ename = in.readString();
        this.lname = in.readString();
        // id is the twelfth value and the only int; the strings around it must stay on the same
        // side of it in both methods.
        this.id = in.readInt();
        this.cooking = in.readString();
        this.topTypeCname = in.readString();
        this.topTypeEname = in.readString();
        // This pairs with writeStringList, and an images list written as null is read back as
        // null.
        this.images = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for the Parcel constructor above, so both must change
        // together.
        dest.writeString(this.cover);
        dest.writeString(this.subtypeCname);
        dest.writeString(this.dietDesc);
        dest.writeString(this.subtypeEname);
        dest.writeString(this.taste);
        dest.writeString(this.cname);
        dest.writeString(this.topTypeLname);
        dest.writeString(this.subtypeLname);
        dest.writeString(this.eatWay);
        dest.writeString(this.ename);
        dest.writeString(this.lname);
        dest.writeInt(this.id);
        dest.writeString(this.cooking);
        dest.writeString(this.topTypeCname);
        dest.writeString(this.topTypeEname);
        dest.writeStringList(this.images);
    }

    /**
     * Parcel and Intent readers use this to rebuild instances, including typed lists of this
     * class; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DishSubOfflineMode> CREATOR = new Creator<DishSubOfflineMode>() {
        public DishSubOfflineMode createFromParcel(Parcel source) {
            return new DishSubOfflineMode(source);
        }

        public DishSubOfflineMode[] newArray(int size) {
            return new DishSubOfflineMode[size];
        }
    };
}
