/*
 * Bundles a set of URL strings, a trip id, a free-text info string and a list of Fellows so they
 * can be handed between components as a Parcelable or stored with Java serialization.
 * writeToParcel and the protected Parcel constructor move seven fields in one fixed order, and the
 * fellows list is carried through Fellows.CREATOR. Fellows compares and hashes by uid alone.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class QuickEntryInfo implements Parcelable,Serializable {
    private String order_url;
    private String demand_url;
    private String trip_url;
    private String trip_id;

    private String shell_url;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getDemand_url() {
        return demand_url;
    }

    public void setDemand_url(String demand_url) {
        this.demand_url = demand_url;
    }

    public String getTrip_url() {
        return trip_url;
    }

    public void setTrip_url(String trip_url) {
        this.trip_url = trip_url;
    }

    public String getShell_url() {
        return shell_url;
    }

    public void setShell_url(String shell_url) {
        this.shell_url = shell_url;
    }

    public List<Fellows> getFellows() {
        return fellows;
    }

    public void setFellows(List<Fellows> fellows) {
        this.fellows = fellows;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Declared after the accessors, but parceled between shell_url and info.
     */
    private List<Fellows> fellows;
    private String info;

    public QuickEntryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_url);
        dest.writeString(demand_url);
        dest.writeString(trip_url);
        dest.writeString(trip_id);
        dest.writeString(shell_url);
        // writeTypedList marks a null list with -1, which createTypedArrayList turns back into
        // null, so a missing list stays null rather than becoming empty.
        dest.writeTypedList(fellows);
        dest.writeString(info);
    }

    /**
     * Must read the seven fields in the order writeToParcel writes them: order, demand and trip
     * URLs, trip id, shell URL, fellows, then info. Reordering either side alone misassigns every
     * later field.
     */
    protected QuickEntryInfo(Parcel in) {
        order_url = in.readString();
        demand_url = in.readString();
        trip_url = in.readString();
        trip_id = in.readString();
        shell_url = in.readString();
        fellows = in.createTypedArrayList(Fellows.CREATOR);
        info = in.readString();
    }

    public static final Parcelable.Creator<QuickEntryInfo> CREATOR = new Parcelable.Creator<QuickEntryInfo>() {
        @Override
        public QuickEntryInfo createFromParcel(Parcel source) {
            return new QuickEntryInfo(source);
        }

        @Override
        public QuickEntryInfo[] newArray(int size) {
            return new QuickEntryInfo[size];
        }
    };

    /**
     * One fellow entry with a name, a mobile and a uid. The fields are package-private, so code in
     * the same package can set them without the setters.
     */
    public static class Fellows implements Parcelable, Serializable {
        String name;
        String mobile;
        long uid;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Fellows() {
        }

        /**
         * Only uid decides equality, so two entries with the same uid but different names count as
         * equal in lists and sets.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Fellows fellows = (Fellows) o;

            return uid == fellows.uid;

        }

        @Override
        public int hashCode() {
            // Folds the 64-bit uid into 32 bits by xoring its two halves; for uid 0x100000005 the
            // halves 1 and 5 give 4. Equal uids always give equal hashes, which matches equals.
            return (int) (uid ^ (uid >>> 32));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeLong(uid);
        }

        protected Fellows(Parcel in) {
            name = in.readString();
            mobile = in.readString();
            uid = in.readLong();
        }

        public static final Parcelable.Creator<Fellows> CREATOR = new Parcelable.Creator<Fellows>() {
            @Override
            public Fellows createFromParcel(Parcel source) {
                return new Fellows(source);
            }

            @Override
            public Fellows[] newArray(int size) {
                return new Fellows[size];
            }
        };
    }
}
