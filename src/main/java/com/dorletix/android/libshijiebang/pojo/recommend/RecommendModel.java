/*
 * Holds one recommendation item's fields and passes them as a Parcel or by Java serialization. The
 * fields cover ids, titles, images, ad and promoter info, favourite counts, trip title parts, a
 * price and a type string. writeToParcel and the protected Parcel constructor are a matched pair.
 * Subclasses such as HomeListItemModel call both first, so their own fields follow in the parcel.
 * The price is stored raw and read either formatted through getBasic_price or raw through
 * getRealBasePrice.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.analytics.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上面分类的Model
 */
public class RecommendModel implements Parcelable, Serializable {

    public static String TYPE_SUPER = "super";
    public static String TYPE_POWER = "power";
    /**
     * An int here, whereas RecommendListModel keeps itemType as a String. It is the first value
     * parcelled, written as an int.
     */
    public int itemType;
    public String id;
    public String title;
    public String subtitle;
    public String image;
    /**
     * Parcelled with writeStringList, and null round-trips as null.
     */
    public ArrayList<String> supers;
    public String adsUrl;
    public String adsImageUrl;
    public String promoteAvatar;
    public String promoteName;
    public String route;
    /**
     * favouriteNumber, isFavourited and status are written as ints between route and url. Their
     * relative order must match the constructor.
     */
    public int favouriteNumber;
    public int isFavourited;
    public int status;
    public String url;
    public String days;
    public String titlepic;
    public String title_adj;
    public String title_days;
    public String title_location;
    public String title_topic;
    public String sales_pic;
    public String type;
    /**
     * The products of an "item" group (from the reply only; not written to the parcel).
     */
    public ArrayList<RecommendModel> data;
    //原始售价，getBasic_price返回格式化后的值
    private String basic_price;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getSupers() {
        return supers;
    }

    public void setSupers(ArrayList<String> supers) {
        this.supers = supers;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public String getAdsImageUrl() {
        return adsImageUrl;
    }

    public void setAdsImageUrl(String adsImageUrl) {
        this.adsImageUrl = adsImageUrl;
    }

    public String getPromoteAvatar() {
        return promoteAvatar;
    }

    public void setPromoteAvatar(String promoteAvatar) {
        this.promoteAvatar = promoteAvatar;
    }

    public String getPromoteName() {
        return promoteName;
    }

    public void setPromoteName(String promoteName) {
        this.promoteName = promoteName;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getFavouriteNumber() {
        return favouriteNumber;
    }

    public void setFavouriteNumber(int favouriteNumber) {
        this.favouriteNumber = favouriteNumber;
    }

    public int getIsFavourited() {
        return isFavourited;
    }

    public void setIsFavourited(int isFavourited) {
        this.isFavourited = isFavourited;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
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

    public String getTitle_location() {
        return title_location;
    }

    public void setTitle_location(String title_location) {
        this.title_location = title_location;
    }

    public String getTitle_topic() {
        return title_topic;
    }

    public void setTitle_topic(String title_topic) {
        this.title_topic = title_topic;
    }

    public String getSales_pic() {
        return sales_pic;
    }

    public void setSales_pic(String sales_pic) {
        this.sales_pic = sales_pic;
    }

    /**
     * Formats the raw string on each call, so the result depends entirely on
     * NumberFormatter.formatThousands. A caller needing the exact stored value, for instance to
     * parse it, uses getRealBasePrice instead.
     */
    public String getBasic_price() {
        return NumberFormatter.formatThousands(basic_price);
    }

    /**
     * Returns the stored string unchanged, which is the same value that is parcelled.
     */
    public String getRealBasePrice() {
        return basic_price;
    }

    /**
     * Stores the raw value, and formatting happens only when it is read through getBasic_price.
     */
    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 values in a fixed order. data is left out, so after a parcel round trip it is
     * null. Subclasses append their fields after these, so inserting a field here shifts
     * everything a subclass reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.image);
        dest.writeStringList(this.supers);
        dest.writeString(this.adsUrl);
        dest.writeString(this.adsImageUrl);
        dest.writeString(this.promoteAvatar);
        dest.writeString(this.promoteName);
        dest.writeString(this.route);
        dest.writeInt(this.favouriteNumber);
        dest.writeInt(this.isFavourited);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeString(this.days);
        dest.writeString(this.titlepic);
        dest.writeString(this.title_adj);
        dest.writeString(this.title_days);
        dest.writeString(this.title_location);
        dest.writeString(this.title_topic);
        dest.writeString(this.sales_pic);
        // The private raw price is parcelled rather than the formatted one, so a round trip keeps
        // the exact stored string.
        dest.writeString(this.basic_price);
        dest.writeString(this.type);
    }

    public RecommendModel() {
    }

    /**
     * Protected so that subclasses can read these fields before their own, and it must mirror
     * writeToParcel exactly. For example, dropping the supers read would leave the list's data
     * unread, so adsUrl and every later field would be read from the wrong place.
     */
    protected RecommendModel(Parcel in) {
        this.itemType = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.image = in.readString();
        this.supers = in.createStringArrayList();
        this.adsUrl = in.readString();
        this.adsImageUrl = in.readString();
        this.promoteAvatar = in.readString();
        this.promoteName = in.readString();
        this.route = in.readString();
        this.favouriteNumber = in.readInt();
        this.isFavourited = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        this.days = in.readString();
        this.titlepic = in.readString();
        this.title_adj = in.readString();
        this.title_days = in.readString();
        this.title_location = in.readString();
        this.title_topic = in.readString();
        this.sales_pic = in.readString();
        this.basic_price = in.readString();
        this.type = in.readString();
    }

    /**
     * Serves plain RecommendModel instances only, because it always constructs the base class. A
     * HomeListItemModel needs its own CREATOR so that its extra fields are read.
     */
    public static final Creator<RecommendModel> CREATOR = new Creator() {
        @Override
        public RecommendModel createFromParcel(final Parcel source) {
            return createInstance(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return createArray(size);
        }

        public RecommendModel createInstance(final Parcel source) {
            return new RecommendModel(source);
        }

        public RecommendModel[] createArray(final int size) {
            return new RecommendModel[size];
        }
    };
}
