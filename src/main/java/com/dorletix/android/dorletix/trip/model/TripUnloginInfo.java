/*
 * Holds a sample trip and a list of trips, each trip with a list of packs, as public fields with
 * getters and setters. Every nested type implements both Parcelable and Serializable, so the whole
 * tree can be written to a Parcel or serialized. Each writeToParcel writes fields in the exact
 * order its Parcel constructor reads them back. Changing one side without the other corrupts every
 * field that follows.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TripUnloginInfo implements Parcelable, Serializable {

    public SampleTripEntity sampleTrip;
    public List<TripsEntity> trips;

    public SampleTripEntity getSampleTrip() {
        return sampleTrip;
    }

    public void setSampleTrip(SampleTripEntity sampleTrip) {
        this.sampleTrip = sampleTrip;
    }

    public List<TripsEntity> getTrips() {
        return trips;
    }

    public void setTrips(List<TripsEntity> trips) {
        this.trips = trips;
    }

    /**
     * One trip entry: a long id, a name and a list of packs; packs has no getter or setter and is
     * reached through the public field.
     */
    public static class TripsEntity implements Parcelable, Serializable {

        public long id;
        public String name;
        public List<CommonTripModel> packs;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is id, name, packs, matching the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeTypedList(this.packs);
        }

        public TripsEntity() {
        }

        /**
         * createTypedArrayList rebuilds each pack through CommonTripModel.CREATOR, so packs must
         * hold only that type; a null list written by writeTypedList comes back as null.
         */
        protected TripsEntity(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.packs = in.createTypedArrayList(CommonTripModel.CREATOR);
        }

        public static final Creator<TripsEntity> CREATOR = new Creator<TripsEntity>() {
            public TripsEntity createFromParcel(Parcel source) {
                return new TripsEntity(source);
            }

            public TripsEntity[] newArray(int size) {
                return new TripsEntity[size];
            }
        };
    }

    /**
     * The sample trip: its tid is an int, unlike the long id in TripsEntity, and it carries one
     * author and a list of visible users.
     */
    public static class SampleTripEntity implements Parcelable, Serializable {

        public int tid;
        public String title;
        public int days;
        public int inChina;
        public String image;
        public AuthorEntity author;
        public List<VisibleUsersEntity> visible_users;



        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getInChina() {
            return inChina;
        }

        public void setInChina(int inChina) {
            this.inChina = inChina;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public AuthorEntity getAuthor() {
            return author;
        }

        public void setAuthor(AuthorEntity author) {
            this.author = author;
        }

        public List<VisibleUsersEntity> getVisible_users() {
            return visible_users;
        }

        public void setVisible_users(List<VisibleUsersEntity> visible_users) {
            this.visible_users = visible_users;
        }

        /**
         * Holds a uid and nick, written and read in that order; VisibleUsersEntity has the same
         * layout.
         */
        public static class AuthorEntity implements Parcelable, Serializable {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.uid);
                dest.writeString(this.nick);
            }

            public int uid;
            public String nick;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public AuthorEntity() {
            }

            protected AuthorEntity(Parcel in) {
                this.uid = in.readInt();
                this.nick = in.readString();
            }

            public static final Parcelable.Creator<AuthorEntity> CREATOR = new Parcelable.Creator<AuthorEntity>() {
                public AuthorEntity createFromParcel(Parcel source) {
                    return new AuthorEntity(source);
                }

                public AuthorEntity[] newArray(int size) {
                    return new AuthorEntity[size];
                }
            };
        }

        /**
         * Same two fields and parcel order as AuthorEntity, kept as a separate type for the
         * visible_users list.
         */
        public static class VisibleUsersEntity implements Parcelable, Serializable {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.uid);
                dest.writeString(this.nick);
            }

            public int uid;
            public String nick;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public VisibleUsersEntity() {
            }

            protected VisibleUsersEntity(Parcel in) {
                this.uid = in.readInt();
                this.nick = in.readString();
            }

            public static final Parcelable.Creator<VisibleUsersEntity> CREATOR = new Parcelable.Creator<VisibleUsersEntity>() {
                public VisibleUsersEntity createFromParcel(Parcel source) {
                    return new VisibleUsersEntity(source);
                }

                public VisibleUsersEntity[] newArray(int size) {
                    return new VisibleUsersEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is tid, title, days, inChina, image, author, visible_users. The Parcel constructor
         * must read them in exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tid);
            dest.writeString(this.title);
            dest.writeInt(this.days);
            dest.writeInt(this.inChina);
            dest.writeString(this.image);
            dest.writeParcelable(this.author, flags);
            dest.writeTypedList(this.visible_users);
        }

        public SampleTripEntity() {
        }

        /**
         * Reads back in the order writeToParcel wrote them.
         */
        protected SampleTripEntity(Parcel in) {
            this.tid = in.readInt();
            this.title = in.readString();
            this.days = in.readInt();
            this.inChina = in.readInt();
            this.image = in.readString();
            // writeParcelable stores the class name before the data, so readParcelable needs a
            // class loader that can find AuthorEntity.
            this.author = in.readParcelable(AuthorEntity.class.getClassLoader());
            this.visible_users = in.createTypedArrayList(VisibleUsersEntity.CREATOR);
        }

        public static final Parcelable.Creator<SampleTripEntity> CREATOR = new Creator<SampleTripEntity>() {
            public SampleTripEntity createFromParcel(Parcel source) {
                return new SampleTripEntity(source);
            }

            public SampleTripEntity[] newArray(int size) {
                return new SampleTripEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sample trip goes in as a Parcelable with its class name, the trips as a typed list;
        // the Parcel constructor reads them back in the same order.
        dest.writeParcelable(this.sampleTrip, flags);
        dest.writeTypedList(this.trips);
    }

    public TripUnloginInfo() {
    }

    /**
     * trips is rebuilt through TripsEntity.CREATOR, which in turn rebuilds every pack.
     */
    protected TripUnloginInfo(Parcel in) {
        this.sampleTrip = in.readParcelable(SampleTripEntity.class.getClassLoader());
        this.trips = in.createTypedArrayList(TripsEntity.CREATOR);
    }

    public static final Parcelable.Creator<TripUnloginInfo> CREATOR = new Parcelable.Creator<TripUnloginInfo>() {
        public TripUnloginInfo createFromParcel(Parcel source) {
            return new TripUnloginInfo(source);
        }

        public TripUnloginInfo[] newArray(int size) {
            return new TripUnloginInfo[size];
        }
    };
}
