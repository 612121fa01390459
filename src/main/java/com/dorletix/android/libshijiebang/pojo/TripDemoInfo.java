/*
 * Describes a sample trip for Gson: its id, title, day count, image, author and the users listed
 * under visible_users, with User and Author each carrying just a uid and a nickname. Every class
 * is Serializable, so a whole instance can be written as one object graph.
 */
package com.dorletix.android.libshijiebang.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TripDemoInfo implements Serializable {

    public String tid;
    public String title;
    public String days;
    public String image;
    public Author author;
    /**
     * Gson reads this list from the visible_users key, not from the field name.
     */
    @SerializedName("visible_users")
    public ArrayList<User> user;
    @Override
    public String toString() {
        return "TripDemoInfo{" +
                "tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", days='" + days + '\'' +
                ", image='" + image + '\'' +
                ", author=" + author +
                ", user=" + user +
                '}';
    }

    public static class User implements Serializable {
        public String uid;
        public String nick;

        @Override
        public String toString() {
            return "User [uid=" + uid + ", nick=" + nick + "]";
        }
    }

    public static class Author implements Serializable {
        public String uid;
        public String nick;

        @Override
        public String toString() {
            return "Author [uid=" + uid + ", nick=" + nick + "]";
        }
    }
}
