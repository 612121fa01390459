/*
 * Holds one visa progress record and lets the whole tree of it cross a Parcel. The record has
 * country and shop fields, a customer count and a list of VisaTasksEntity; each task holds a list
 * of VisaOpsEntity. Each of the three levels writes its fields in a fixed order, and its Parcel
 * constructor reads them back in that same order. Nested lists go through writeList/readList, so
 * each element is written with its class name and read back through that class's CREATOR.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * used for trip visa progress
 */
public class TripVisaProgressInfo implements Parcelable {

    private String countryId;
    private String countryName;
    private int customerCount;
    private String shopName;
    private String shopTel;

    /**
     * May be null. A null list is written by writeList as a -1 count, and the Parcel constructor
     * then restores it as an empty ArrayList, not as null.
     */
    private List<VisaTasksEntity> visaTasks;

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object.
     */
    public void setVisaTasks(List<VisaTasksEntity> visaTasks) {
        this.visaTasks = visaTasks;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    public List<VisaTasksEntity> getVisaTasks() {
        return visaTasks;
    }

    @Override
    public int describeContents() {
        // Zero because none of the parcelled fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field.
        // Swapping two writeString calls would silently swap countryId and countryName on the
        // receiving side.
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        dest.writeInt(this.customerCount);
        dest.writeString(this.shopName);
        dest.writeString(this.shopTel);
        // writeList writes every element through writeValue, which records the element's class
        // name before its own writeToParcel output. That is why the reading side must pass a class
        // loader that can resolve VisaTasksEntity.
        dest.writeList(this.visaTasks);
    }

    public TripVisaProgressInfo() {
    }

    /**
     * Rebuilds an instance through CREATOR, reading the fields in the order writeToParcel wrote
     * them.
     */
    protected TripVisaProgressInfo(Parcel in) {
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.customerCount = in.readInt();
        this.shopName = in.readString();
        this.shopTel = in.readString();
        // readList appends into an existing list rather than returning one, so the list has to be
        // created first.
        this.visaTasks = new ArrayList<VisaTasksEntity>();
        in.readList(this.visaTasks, VisaTasksEntity.class.getClassLoader());
    }

    /**
     * The framework looks this field up by the exact name CREATOR when it unparcels the class,
     * including as an element inside writeList output.
     */
    public static final Parcelable.Creator<TripVisaProgressInfo> CREATOR = new Parcelable.Creator<TripVisaProgressInfo>() {
        public TripVisaProgressInfo createFromParcel(Parcel in) {
            return new TripVisaProgressInfo(in);
        }

        public TripVisaProgressInfo[] newArray(int size) {
            return new TripVisaProgressInfo[size];
        }
    };

    /**
     * One entry of visaTasks: a nickname, a latest-status string and its own list of operations.
     * It is parcelled with the same write/read symmetry as the outer class.
     */
    public static class VisaTasksEntity implements Parcelable {
        private String nick;
        private String latestStatus;

        /**
         * Same null handling as visaTasks: a null list comes back from a Parcel as an empty list.
         */
        private List<VisaOpsEntity> visaOps;

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setLatestStatus(String latestStatus) {
            this.latestStatus = latestStatus;
        }

        public void setVisaOps(List<VisaOpsEntity> visaOps) {
            this.visaOps = visaOps;
        }

        public String getNick() {
            return nick;
        }

        public String getLatestStatus() {
            return latestStatus;
        }

        public List<VisaOpsEntity> getVisaOps() {
            return visaOps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nick);
            dest.writeString(this.latestStatus);
            // Written last, so the Parcel constructor must read nick and latestStatus before the
            // list.
            dest.writeList(this.visaOps);
        }

        public VisaTasksEntity() {
        }

        protected VisaTasksEntity(Parcel in) {
            this.nick = in.readString();
            this.latestStatus = in.readString();
            // Created empty before readList fills it. An empty or null list written earlier yields
            // an empty list here.
            this.visaOps = new ArrayList<VisaOpsEntity>();
            in.readList(this.visaOps, VisaOpsEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<VisaTasksEntity> CREATOR = new Parcelable.Creator<VisaTasksEntity>() {
            public VisaTasksEntity createFromParcel(Parcel in) {
                return new VisaTasksEntity(in);
            }

            public VisaTasksEntity[] newArray(int size) {
                return new VisaTasksEntity[size];
            }
        };

        /**
         * The innermost level: one operation message with its creation-time string.
         * TripVisaProgressPersonInfo also parcels this type, but as a typed list, so its CREATOR
         * serves both list styles.
         */
        public static class VisaOpsEntity implements Parcelable {
            private String opMsg;
            private String createdAt;

            public void setOpMsg(String opMsg) {
                this.opMsg = opMsg;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getOpMsg() {
                return opMsg;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order must stay opMsg then createdAt, mirroring the Parcel constructor.
                dest.writeString(this.opMsg);
                dest.writeString(this.createdAt);
            }

            public VisaOpsEntity() {
            }

            protected VisaOpsEntity(Parcel in) {
                this.opMsg = in.readString();
                this.createdAt = in.readString();
            }

            public static final Parcelable.Creator<VisaOpsEntity> CREATOR = new Parcelable.Creator<VisaOpsEntity>() {
                public VisaOpsEntity createFromParcel(Parcel in) {
                    return new VisaOpsEntity(in);
                }

                public VisaOpsEntity[] newArray(int size) {
                    return new VisaOpsEntity[size];
                }
            };
        }
    }
}
