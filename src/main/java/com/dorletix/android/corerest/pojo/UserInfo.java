/*
 * Holds one user's profile and mirrors it in a private SharedPreferences store named by
 * USERINFO_STORE_NAME, obtained each time through CoreApp.application, which must already be set
 * before any method here runs. Single values are written and read by key through saveResult and
 * getResult, while save() writes a whole object in one commit and getUserInfo() rebuilds one from
 * the stored values, using defaults for missing keys. The passport_oauth map is stored as one Gson
 * JSON string. The class is also Parcelable, and its Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.dorletix.android.corerest.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.CoreApp;

import java.util.HashMap;

/**
 * Instance fields hold a snapshot; the static getters read the store directly, so an object
 * changed by its setters differs from the store until save() is called on it.
 */
public class UserInfo implements Parcelable {

    /** 关于用户信息保存相关的key start **/
    private static final String KEY_NAME_USER_ = "key name UserInfo";
    private static final String KEY_UID_USER_ = "key uid UserInfo";
    /**
     * Written only by save(); no single-value saver exists for this key, and getUserId reads it
     * with default "0".
     */
    private static final String KEY_USERID_USER_ = "key userId UserInfo";
    private static final String KEY_AVATARURL_USER = "key avatarUrl UserInfo";
    /**
     * Shared by getUserInfo, which reads it as curRouteCategoryNew, and getCurrentFlowTab, which
     * maps it to a tab index; both default to "serving".
     */
    private static final String KEY_CURRRENT_ROUTE_CATEGORY = "curRouteCategoryNew";
    private static final String KEY_SHOW_WISH = "showWish";
    private static final String KEY_TRIP_NUM = "key trip_num";
    private static final String KEY_QUESTION_NUM = "key question_num";
    private static final String KEY_FAVORITE_NUM = "key favorite_super_num";
    private static final String KEY_SIGN = "KEY_SIGN";
    private static final String KEY_MOBILE = "KEY_MOBILE";
    private static final String KEY_MAIL = "KEY_MAIL";
    private static final String KEY_CHECK_MOBILE = "KEY_CHECK_MOBILE";
    /**
     * Always stored as an int, by saveSpecialTripNum and by save(), so it must be read with getInt
     * or an Integer default.
     */
    private static final String KEY_SPECIAL_TRIP = "user_info_KEY_SPECIAL_TRIP";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LEVEL_EXPIRE_AT = "level_expire_at";
    /**
     * Holds the Gson JSON form of the passport_oauth map, not separate entries.
     */
    private static final String KEY_PASSWORD_OAUTH = "passport_oauth";

    public static final String SP_IS_TOUR = "sp_is_tour";

    /**
     * clear() wipes every key in this store, including the ones save() writes.
     */
    private static final String USERINFO_STORE_NAME = "user_info_store_name";

    /**
     * 关于用户信息保存相关的key end
     **/
    public static final String VIP_IS = "vip";
    /**
     * getUserInfo falls back to VIP_NORMAL when no level has been stored.
     */
    public static final String VIP_NORMAL = "normal";
    public static final String VIP_PLUS_GOLD = "goldcard";
    public static final String VIP_PLUS_PLATINUM = "platinumcard";
    public static final String VIP_PLUS_BLACK = "blackgoldcard";

    public String nick; // 名称
    public String uid; // 用户id
    public String userId;
    @SerializedName("pic")
    public String pic; // 头像
    public String trip_num; // 关注的旅游文数字量
    public String question_num; // 关注的提问数字量
    public String favorite_super_num; // 关注的vip收藏数字量
    /**
     * Stored as an int under KEY_SIGN; getUserInfo reads 0 when nothing was saved.
     */
    public int sign; // 用户标识

    private String level; // vip等级 (normal, goldcard, platinumcard, blackgoldcard)
    private String level_expire_at;  // vip等级过期时间
    /**
     * Maps a string key to a BindThreePlatForm entry; null when nothing or an empty string was
     * stored.
     */
    private HashMap<String, BindThreePlatForm> passport_oauth; // 第三方登录信息

    public String mobile; // 手机号码
    public String email; // 邮箱
    public int checkmobile;
    public int special_trip_num;
    /**
     * 当前常去的旅游文标签 current route category
     */
    public String curRouteCategoryNew;

    /**
     * getUserInfo reads -1 when this was never saved.
     */
    public int showWish;
    /**
     * 默认值
     */
    public final static String DEFULT_USERID = "0";

    /**
     * 16 equals 0x10, so like USER_SIGN_SALE it has a single bit set.
     */
    public static final int USER_SIGN_DOYEN = 16; // 0x00000010
    public static final int USER_SIGN_SALE = 0x00004000;

    public static void saveUserName(String name) {
        saveResult(KEY_NAME_USER_, name);
    }

    public static void saveMail(String email) {
        saveResult(KEY_MAIL, email);
    }

    public static void saveUid(String uid) {
        saveResult(KEY_UID_USER_, uid);
    }

    public static void saveMobile(String mobile) {
        saveResult(KEY_MOBILE, mobile);
    }

    /**
     * The string is parsed before storing, so "3" is stored as the int 3; a null or non-numeric
     * string throws NumberFormatException and nothing is written.
     */
    public static void saveSpecialTripNum(String specialTripNum) {
        saveResult(KEY_SPECIAL_TRIP, Integer.parseInt(specialTripNum));
    }

    public static void saveAvaUrl(String avaurl) {
        saveResult(KEY_AVATARURL_USER, avaurl);
    }

    /**
     * Stores the argument under KEY_FAVORITE_NUM, which getFav_num reads back.
     */
    public static void saveFavNum(String avaurl) {
        saveResult(KEY_FAVORITE_NUM, avaurl);
    }

    public static void saveUserSign(int sign) {
        saveResult(KEY_SIGN, sign);
    }

    /**
     * commit() writes synchronously, so reads right after this call see an empty store and fall
     * back to defaults.
     */
    public static void clear() {
        SharedPreferences preferences = CoreApp.application.getApplicationContext()
                .getSharedPreferences(USERINFO_STORE_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Never returns null: each missing key takes the default given here, so a cleared store yields
     * empty strings, checkmobile 1, showWish -1, level VIP_NORMAL and route category "serving".
     */
    public static UserInfo getUserInfo() {
        UserInfo info = null;
        Context c = CoreApp.application.getApplicationContext();
        SharedPreferences sp = c.getSharedPreferences(USERINFO_STORE_NAME, Context.MODE_PRIVATE);
        String nick = sp.getString(KEY_NAME_USER_, "");
        String uid = sp.getString(KEY_UID_USER_, "");
        String userId = sp.getString(KEY_USERID_USER_, "");
        String pic = sp.getString(KEY_AVATARURL_USER, "");
        String trip_num = sp.getString(KEY_TRIP_NUM, "");
        String question_num = sp.getString(KEY_QUESTION_NUM, "");
        String favorite_super_num = sp.getString(KEY_FAVORITE_NUM, "");
        int sign = sp.getInt(KEY_SIGN, 0);
        String mobile = sp.getString(KEY_MOBILE, "");
        String email = sp.getString(KEY_MAIL, "");
        int checkmobile = sp.getInt(KEY_CHECK_MOBILE, 1);
        int special_trip_num = sp.getInt(KEY_SPECIAL_TRIP, 0);
        int showWish = sp.getInt(KEY_SHOW_WISH, -1);
        String level = sp.getString(KEY_LEVEL, VIP_NORMAL);
        String level_expire_at = sp.getString(KEY_LEVEL_EXPIRE_AT, "");
        Gson gson = new Gson();
        String json = sp.getString(KEY_PASSWORD_OAUTH, "");
        // Gson returns null for an empty string, so with no stored JSON passport_oauth is null
        // rather than an empty map.
        HashMap<String, BindThreePlatForm> passport_oauth = gson.fromJson(json, new TypeToken<HashMap<String, BindThreePlatForm>>() {
        }.getType());
        String curRouteCategoryNew = sp.getString(KEY_CURRRENT_ROUTE_CATEGORY, "serving");

        // Argument order must follow the constructor, which takes email before mobile.
        info = new UserInfo(nick, uid, userId, pic, trip_num, question_num, favorite_super_num,
                sign, email, mobile, checkmobile, special_trip_num, curRouteCategoryNew, showWish, level, level_expire_at, passport_oauth);
        return info;
    }

    /**
     * Static and store-backed; it ignores any value set on an instance by setQuestion_num until
     * that instance is saved.
     */
    public static String getQuestion_num() {
        return getResult(KEY_QUESTION_NUM, "");
    }

    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }

    public static String getTrip_num() {
        return getResult(KEY_TRIP_NUM, "");
    }

    public static String getFav_num() {
        return getResult(KEY_FAVORITE_NUM, "");
    }

    public static String getMobile() {
        return getResult(KEY_MOBILE, "");
    }

    public static String getEmail() {
        return getResult(KEY_MAIL, "");
    }

    /**
     * Returns 0 when the key is missing, because the Integer default selects getInt in getResult.
     */
    public static int getSpecialTrip() {
        return getResult(KEY_SPECIAL_TRIP, 0);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_expire_at() {
        return level_expire_at;
    }

    public void setLevel_expire_at(String level_expire_at) {
        this.level_expire_at = level_expire_at;
    }

    public HashMap<String, BindThreePlatForm> getPassport_oauth() {
        return passport_oauth;
    }

    public void setPassport_oauth(HashMap<String, BindThreePlatForm> passport_oauth) {
        this.passport_oauth = passport_oauth;
    }

    /**
     * 当前Tab标签 0-咨询中，1-服务中，2-已完成，-1-未知
     */
    public static int getCurrentFlowTab() {
        int tab = -1;
        Context context = CoreApp.application.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(USERINFO_STORE_NAME,
                Context.MODE_PRIVATE);
        String showTabString = sp.getString(KEY_CURRRENT_ROUTE_CATEGORY,
                "serving");
        switch (showTabString) {
            case "consulting":
                tab = 0;
                break;
            case "serving":
                tab = 1;
                break;
            case "finished":
                tab = 2;
                break;
        }
        return tab;
    }

    /**
     * 根据key获取存储数据(String | Integer)
     */
    @SuppressWarnings("unchecked")
    public static <T> T getResult(String key, T defvalue) {
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(USERINFO_STORE_NAME, android.content.Context.MODE_PRIVATE);
        T definite = defvalue;
        if (definite instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) definite));
        } else if (definite instanceof String) {
            return (T) sp.getString(key, (String) definite);
        }
        return null;
    }

    /**
     * 根据不同的数据，存储数据(支持Type : String | Integer)
     */
    public static <T> void saveResult(String key, T value) {
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(USERINFO_STORE_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor eor = sp.edit();
        if (value instanceof String) {
            eor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            eor.putInt(key, (Integer) value);
        }
        eor.commit();
    }

    public static String getUserId() {
        return UserInfo.getResult(KEY_USERID_USER_, DEFULT_USERID);
    }

    public static String getUid() {
        return UserInfo.getResult(KEY_UID_USER_, "");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return nick;
    }

    public void setUserName(String name) {
        this.nick = name;
    }

    public int getSign() {
        return sign;
    }

    public String getmAvatarUrl() {
        return pic;
    }

    public void setmAvatarUrl(String mavatarurl) {
        this.pic = mavatarurl;
    }

    /**
     * True only for a non-null, non-empty email held by this instance, not the stored one.
     */
    public boolean isBindEmail() {
        return !TextUtils.isEmpty(email);
    }

    /**
     * Copies each argument into its field as given, with no defaults or validation; getUserInfo
     * supplies the defaults.
     */
    public UserInfo(String nick, String uid, String userId, String pic,
                    String trip_num, String question_num, String favorite_super_num, int sign,
                    String email, String mobile, int checkmobile, int special_trip_num, String curRouteCategoryNew, int showWish, String level, String level_expire_at, HashMap<String, BindThreePlatForm> passport_oauth) {
        this.nick = nick;
        this.uid = uid;
        this.userId = userId;
        this.pic = pic;
        this.trip_num = trip_num;
        this.question_num = question_num;
        this.favorite_super_num = favorite_super_num;
        this.sign = sign;
        this.email = email;
        this.mobile = mobile;
        this.checkmobile = checkmobile;
        this.special_trip_num = special_trip_num;
        this.curRouteCategoryNew = curRouteCategoryNew;
        this.showWish = showWish;
        this.level = level;
        this.level_expire_at = level_expire_at;
        this.passport_oauth = passport_oauth;
    }

    /**
     * All fields go through one editor so the store is updated in a single commit; a null string
     * passed to putString removes that key, so getUserInfo later returns its default for it.
     */
    public void save() {
        SharedPreferences sp = CoreApp.application.getApplicationContext()
                .getSharedPreferences(USERINFO_STORE_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor eor = sp.edit();
        eor.putString(KEY_NAME_USER_, nick);
        eor.putString(KEY_UID_USER_, uid);
        eor.putString(KEY_USERID_USER_, userId);
        eor.putString(KEY_AVATARURL_USER, pic);
        eor.putString(KEY_TRIP_NUM, trip_num);
        eor.putString(KEY_QUESTION_NUM, question_num);
        eor.putString(KEY_FAVORITE_NUM, favorite_super_num);
        eor.putInt(KEY_SIGN, sign);
        eor.putString(KEY_MOBILE, mobile);
        eor.putString(KEY_MAIL, email);
        eor.putInt(KEY_CHECK_MOBILE, checkmobile);
        eor.putInt(KEY_SPECIAL_TRIP, special_trip_num);
        eor.putString(KEY_CURRRENT_ROUTE_CATEGORY, curRouteCategoryNew);
        eor.putInt(KEY_SHOW_WISH, showWish);
        eor.putString(KEY_LEVEL, level);
        eor.putString(KEY_LEVEL_EXPIRE_AT, level_expire_at);
        Gson gson = new Gson();
        // A null map serializes to the JSON text "null", which getUserInfo parses back to null.
        String json = gson.toJson(passport_oauth);
        eor.putString(KEY_PASSWORD_OAUTH, json);
        eor.commit();
    }

    /**
     * Reads in the same order writeToParcel writes, starting with pic; adding a field means adding
     * it at the same position in both methods.
     */
    protected UserInfo(Parcel in) {
        pic = in.readString();
        nick = in.readString();
        uid = in.readString();
        userId = in.readString();
        trip_num = in.readString();
        question_num = in.readString();
        favorite_super_num = in.readString();
        sign = in.readInt();
        email = in.readString();
        mobile = in.readString();
        checkmobile = in.readInt();
        special_trip_num = in.readInt();
        curRouteCategoryNew = in.readString();
        showWish = in.readInt();
        level = in.readString();
        level_expire_at = in.readString();
        // The BindThreePlatForm class loader lets the Parcel rebuild the map's Parcelable values.
        passport_oauth = in.readHashMap(BindThreePlatForm.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(nick);
        dest.writeString(uid);
        dest.writeString(userId);
        dest.writeString(trip_num);
        dest.writeString(question_num);
        dest.writeString(favorite_super_num);
        dest.writeInt(sign);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeInt(checkmobile);
        dest.writeInt(special_trip_num);
        dest.writeString(curRouteCategoryNew);
        dest.writeInt(showWish);
        dest.writeString(level);
        dest.writeString(level_expire_at);
        // Each map value is written as a Parcelable through BindThreePlatForm.writeToParcel.
        dest.writeMap(passport_oauth);
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One entry of the passport_oauth map, filled by Gson from the stored JSON by field name when
     * getUserInfo runs, and written to and read from a Parcel as three strings.
     */
    public static class BindThreePlatForm implements Parcelable {
        private String nick;
        private String wxd05ea1f6cbecf063;
        private String uuid;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getWxd05ea1f6cbecf063() {
            return wxd05ea1f6cbecf063;
        }

        public void setWxd05ea1f6cbecf063(String wxd05ea1f6cbecf063) {
            this.wxd05ea1f6cbecf063 = wxd05ea1f6cbecf063;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Field order must match writeToParcel below: nick, then wxd05ea1f6cbecf063, then uuid.
         */
        protected BindThreePlatForm(Parcel in) {
            nick = in.readString();
            wxd05ea1f6cbecf063 = in.readString();
            uuid = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nick);
            dest.writeString(wxd05ea1f6cbecf063);
            dest.writeString(uuid);
        }


        /**
         * Used by Parcel.readHashMap through the class loader passed in UserInfo's Parcel
         * constructor to recreate each map value.
         */
        public static final Creator<BindThreePlatForm> CREATOR = new Creator<BindThreePlatForm>() {
            @Override
            public BindThreePlatForm createFromParcel(Parcel in) {
                return new BindThreePlatForm(in);
            }

            @Override
            public BindThreePlatForm[] newArray(int size) {
                return new BindThreePlatForm[size];
            }
        };
    }
}
