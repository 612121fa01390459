/*
 * Holds the visa progress for one country: country and shop details, a customer count, and a list
 * of per-person tasks, each with its own list of status operations. All three levels are
 * Parcelable, so the whole tree can be passed between Android components. Each level writes its
 * fields in a fixed order, and its Parcel constructor reads them back in that same order, nesting
 * the lists through writeList and readList. Plain getters and setters are the only other access,
 * and the setters store the given references as they are.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripVisaProgressInfo implements Parcelable {

    private String countryId;
    private String countryName;
    private int customerCount;
    private String shopName;
    private String shopTel;

    /**
     * One entry per person; it stays null until setVisaTasks is called on an instance built with
     * the no-argument constructor.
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

    /**
     * One person's visa task: a display nick, the latest status text, and the operations recorded
     * for that person.
     */
    public static class VisaTasksEntity implements Parcelable {
        private String nick;
        private String latestStatus;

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

        /**
         * One operation in a task's history: a message and its creation time, both kept as
         * strings.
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

            /**
             * Writes opMsg and then createdAt; the Parcel constructor below must read them in this
             * same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.opMsg);
                dest.writeString(this.createdAt);
            }

            public VisaOpsEntity() {
            }

            /**
             * Called by CREATOR to rebuild an instance from a parcel.
             */
            protected VisaOpsEntity(Parcel in) {
                this.opMsg = in.readString();
                this.createdAt = in.readString();
            }

            /**
             * Lets Parcel, and readList in the enclosing classes, recreate VisaOpsEntity objects
             * from parceled data.
             */
            public static final Parcelable.Creator<VisaOpsEntity> CREATOR = new Parcelable.Creator<VisaOpsEntity>() {
                public VisaOpsEntity createFromParcel(Parcel source) {
                    return new VisaOpsEntity(source);
                }

                public VisaOpsEntity[] newArray(int size) {
                    return new VisaOpsEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeList records each operation together with its class name, which is why readList in
         * the constructor below needs a class loader.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nick);
            dest.writeString(this.latestStatus);
            dest.writeList(this.visaOps);
        }

        public VisaTasksEntity() {
        }

        protected VisaTasksEntity(Parcel in) {
            this.nick = in.readString();
            this.latestStatus = in.readString();
            // A new list is filled by readList, so visaOps is never null after unparceling, even
            // if it was null when it was written.
            this.visaOps = new ArrayList<VisaOpsEntity>();
            // The class loader lets readList resolve the VisaOpsEntity class named in the parcel
            // for each entry.
            in.readList(this.visaOps, VisaOpsEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<VisaTasksEntity> CREATOR = new Parcelable.Creator<VisaTasksEntity>() {
            public VisaTasksEntity createFromParcel(Parcel source) {
                return new VisaTasksEntity(source);
            }

            public VisaTasksEntity[] newArray(int size) {
                return new VisaTasksEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five scalar fields before the task list. The Parcel constructor reads in the same
     * order, so a new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryId);
        dest.writeString(this.countryName);
        // customerCount is written with writeInt and must be read with readInt at the matching
        // position.
        dest.writeInt(this.customerCount);
        dest.writeString(this.shopName);
        dest.writeString(this.shopTel);
        dest.writeList(this.visaTasks);
    }

    public TripVisaProgressInfo() {
    }

    protected TripVisaProgressInfo(Parcel in) {
        this.countryId = in.readString();
        this.countryName = in.readString();
        this.customerCount = in.readInt();
        this.shopName = in.readString();
        this.shopTel = in.readString();
        // As with a task's visaOps, a fresh list receives the entries, so getVisaTasks never
        // returns null on an unparceled copy.
        this.visaTasks = new ArrayList<VisaTasksEntity>();
        in.readList(this.visaTasks, VisaTasksEntity.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild TripVisaProgressInfo from a Parcel, or to create arrays
     * of it.
     */
    public static final Creator<TripVisaProgressInfo> CREATOR = new Creator<TripVisaProgressInfo>() {
        public TripVisaProgressInfo createFromParcel(Parcel source) {
            return new TripVisaProgressInfo(source);
        }

        public TripVisaProgressInfo[] newArray(int size) {
            return new TripVisaProgressInfo[size];
        }
    };
}
