/*
 * Gson-mapped, Serializable data for a trip demo: tid, title, days as text, image, an Author and a
 * list of User entries. The nested types hold only uid and nick, and each toString builds a
 * readable dump that includes the nested objects.
 */
package com.dorletix.android.dorletix.trip.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Trip DEMO数据类
 */
public class TripDemoInfo implements Serializable{
    public String tid;
    public String title;
    public String days;
    public String image;
    public Author author;
    /**
     * The JSON key visible_users fills this field, so renaming the Java field does not change the
     * JSON it maps to.
     */
    @SerializedName("visible_users")
    public ArrayList<User>user;

    public static class Author implements Serializable{
        public String uid;
        public String nick;

        @Override
        public String toString() {
            return "Author [uid=" + uid + ", nick=" + nick + "]";
        }

    }

    public static class User implements Serializable{
        public String uid;
        public String nick;

        @Override
        public String toString() {
            return "User [uid=" + uid + ", nick=" + nick + "]";
        }

    }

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
}
