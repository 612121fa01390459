/*
 * Models a chat user as a Parcelable with chainable setters, so one instance can be built in a
 * single expression and passed between Android components. The nested role enum maps stored
 * numbers to roles and badge data. The parcel code writes the role and the online state as ints,
 * with -1 standing for a null value, and rebuilds both from those ints when reading.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.messaging.protocol.im.OnlineStatus;

/**
 * An IM user: uid, role, name, avatar and online state.
 */
public class IMUser implements Parcelable {

    /**
     * The user's role; the number is what the user table stores.
     */
    public enum SJBContactsRole {
        user(0, "用户", null),
        CONSULTANT(1, "顾问", ""),
        DOYEN(2, "达人", "");

        private final int type;
        private final String title;
        private final String avatar;

        SJBContactsRole(int type, String title, String avatar) {
            this.type = type;
            this.title = title;
            this.avatar = avatar;
        }

        public int getType() {
            return type;
        }

        /**
         * The role's name as its badge shows it.
         */
        public String getTitle() {
            return title;
        }

        /**
         * The badge icon's url: null for a plain user (no badge), "" for a role with a badge but
         * no icon of its own.
         */
        public String getAvatar() {
            return avatar;
        }

        /**
         * The badge's background drawable: none (0).
         */
        public int getDrawable() {
            return 0;
        }

        /**
         * Unknown numbers give a plain user.
         */
        public static SJBContactsRole valueOf(int type) {
            // Scans the three roles in turn, and a number matching none falls through to user; for
            // example, 5 yields user rather than an exception.
            for (SJBContactsRole role : values()) {
                if (role.type == type) {
                    return role;
                }
            }
            return user;
        }
    }

    private long uid;
    /**
     * Defaults to user, so a user built with the no-argument constructor already has a role before
     * setContactsRole is called.
     */
    private SJBContactsRole contactsRole = SJBContactsRole.user;
    private String name;
    private String headImageURL;
    private OnlineStatus contactsStatus;

    public IMUser() {
    }

    public IMUser(long uid, SJBContactsRole contactsRole, String name, String headImageURL,
                  OnlineStatus contactsStatus) {
        this.uid = uid;
        this.contactsRole = contactsRole;
        this.name = name;
        this.headImageURL = headImageURL;
        this.contactsStatus = contactsStatus;
    }

    public long getUid() {
        return uid;
    }

    public IMUser setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public SJBContactsRole getContactsRole() {
        return contactsRole;
    }

    public IMUser setContactsRole(SJBContactsRole contactsRole) {
        this.contactsRole = contactsRole;
        return this;
    }

    public String getName() {
        return name;
    }

    public IMUser setName(String name) {
        this.name = name;
        return this;
    }

    public String getHeadImageURL() {
        return headImageURL;
    }

    public IMUser setHeadImageURL(String headImageURL) {
        this.headImageURL = headImageURL;
        return this;
    }

    public OnlineStatus getContactsStatus() {
        return contactsStatus;
    }

    public IMUser setContactsStatus(OnlineStatus contactsStatus) {
        this.contactsStatus = contactsStatus;
        return this;
    }

    @Override
    public String toString() {
        return "IMUser{uid=" + uid + ", role=" + contactsRole + ", name='" + name + "', status="
                + contactsStatus + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        // Writes -1 for a null role. The stored role numbers are 0, 1 and 2, so -1 cannot clash
        // with a real role.
        dest.writeInt(contactsRole == null ? -1 : contactsRole.getType());
        dest.writeString(name);
        dest.writeString(headImageURL);
        // Uses the same -1 marker for a null online state, and the status's numeric value
        // otherwise.
        dest.writeInt(contactsStatus == null ? -1 : contactsStatus.getValue());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: uid, role, name, avatar,
     * status. Any change to one side needs the same change to the other.
     */
    protected IMUser(Parcel in) {
        uid = in.readLong();
        int role = in.readInt();
        // Turns -1 back into null. Any other number goes through valueOf, so an unknown role
        // number comes back as user.
        contactsRole = role == -1 ? null : SJBContactsRole.valueOf(role);
        name = in.readString();
        headImageURL = in.readString();
        int status = in.readInt();
        // Turns -1 back into null; any other number is looked up with OnlineStatus.findByValue.
        contactsStatus = status == -1 ? null : OnlineStatus.findByValue(status);
    }

    public static final Creator<IMUser> CREATOR = new Creator<IMUser>() {
        @Override
        public IMUser createFromParcel(Parcel in) {
            return new IMUser(in);
        }

        @Override
        public IMUser[] newArray(int size) {
            return new IMUser[size];
        }
    };
}
