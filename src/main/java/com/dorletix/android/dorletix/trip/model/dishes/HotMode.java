/*
 * Holds a score, a consumption level with its display text, a title, type names and a list of Diet
 * entries, and writes all of it through a Parcel so it can travel inside DietGuide or an Intent.
 * Each Diet stores its good and bad counts as strings and converts them to int only when they are
 * read, with missing text counting as 0. isEmpty tells callers whether there is any Diet to show.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 本城热门菜式的数据
 */
public class HotMode implements Parcelable {
    private String score;// 美食评分
    private String scoreText;// 评分后的文本
    private String consumeLevel;
    private String consumeText;
    private String dietTitle;
    private String dietTypeNames;
    /**
     * Null until it is set or read from a Parcel; isEmpty covers both a null list and an empty
     * one.
     */
    private List<Diet> diets;

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getConsumeText() {
        return consumeText;
    }

    public void setConsumeText(String consumeText) {
        this.consumeText = consumeText;
    }

    /**
     * Returns true for a null list as well as an empty one, so callers can check this instead of
     * testing getDiets for null.
     */
    public boolean isEmpty() {
        return diets == null || diets.size() == 0;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getConsumeLevel() {
        return consumeLevel;
    }

    public void setConsumeLevel(String consumeLevel) {
        this.consumeLevel = consumeLevel;
    }

    public String getDietTitle() {
        return dietTitle;
    }

    public void setDietTitle(String dietTitle) {
        this.dietTitle = dietTitle;
    }

    public String getDietTypeNames() {
        return dietTypeNames;
    }

    public void setDietTypeNames(String dietTypeNames) {
        this.dietTypeNames = dietTypeNames;
    }

    public List<Diet> getDiets() {
        return diets;
    }

    public void setDiets(List<Diet> diets) {
        this.diets = diets;
    }

    public HotMode() {
    }

    /**
     * One dish entry with paired foreignTitle and chinaTitle texts, paired foreignDesc and
     * chinaDesc texts, good and bad counts, and an image string.
     */
    public static class Diet implements Parcelable {
        private long id;
        private String foreignTitle;
        private String chinaTitle;
        private String foreignDesc;
        private String chinaDesc;
        /**
         * These keep the raw strings that were set or read from a Parcel; only the getters parse
         * them.
         */
        private String goodNum;
        private String badNum;
        private String img;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getForeignTitle() {
            return foreignTitle;
        }

        public void setForeignTitle(String foreignTitle) {
            this.foreignTitle = foreignTitle;
        }

        public String getChinaTitle() {
            return chinaTitle;
        }

        public void setChinaTitle(String chinaTitle) {
            this.chinaTitle = chinaTitle;
        }

        public String getForeignDesc() {
            return foreignDesc;
        }

        public void setForeignDesc(String foreignDesc) {
            this.foreignDesc = foreignDesc;
        }

        public String getChinaDesc() {
            return chinaDesc;
        }

        public void setChinaDesc(String chinaDesc) {
            this.chinaDesc = chinaDesc;
        }

        /**
         * "12" gives 12, while null or "" gives 0. Any other non-numeric text, such as "12a" or "
         * 3", makes Integer.valueOf throw NumberFormatException, and so does a number beyond int
         * range.
         */
        public int getGoodNum() {
            return TextUtils.isEmpty(goodNum) ? 0 : Integer.valueOf(goodNum);
        }

        public void setGoodNum(String goodNum) {
            this.goodNum = goodNum;
        }

        /**
         * Follows the same parsing rule as getGoodNum: null or empty text gives 0, and non-numeric
         * text throws.
         */
        public int getBadNum() {
            return TextUtils.isEmpty(badNum) ? 0 : Integer.valueOf(badNum);
        }

        public void setBadNum(String badNum) {
            this.badNum = badNum;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Diet() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these eight values in this same order, the long first
            // and then seven strings.
            dest.writeLong(this.id);
            dest.writeString(this.foreignTitle);
            dest.writeString(this.chinaTitle);
            dest.writeString(this.foreignDesc);
            dest.writeString(this.chinaDesc);
            dest.writeString(this.goodNum);
            dest.writeString(this.badNum);
            dest.writeString(this.img);
        }

        protected Diet(Parcel in) {
            this.id = in.readLong();
            this.foreignTitle = in.readString();
            this.chinaTitle = in.readString();
            this.foreignDesc = in.readString();
            this.chinaDesc = in.readString();
            this.goodNum = in.readString();
            this.badNum = in.readString();
            this.img = in.readString();
        }

        public static final Parcelable.Creator<Diet> CREATOR = new Parcelable.Creator<Diet>() {
            public Diet createFromParcel(Parcel source) {
                return new Diet(source);
            }

            public Diet[] newArray(int size) {
                return new Diet[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.score);
        dest.writeString(this.scoreText);
        dest.writeString(this.consumeLevel);
        dest.writeString(this.consumeText);
        dest.writeString(this.dietTitle);
        dest.writeString(this.dietTypeNames);
        // The list is written last, so the constructor reads it after the six strings; each
        // element is written through Diet.writeToParcel.
        dest.writeTypedList(diets);
    }

    protected HotMode(Parcel in) {
        this.score = in.readString();
        this.scoreText = in.readString();
        this.consumeLevel = in.readString();
        this.consumeText = in.readString();
        this.dietTitle = in.readString();
        this.dietTypeNames = in.readString();
        // Diet.CREATOR rebuilds each element, and a list written as null by writeTypedList is read
        // back as null.
        this.diets = in.createTypedArrayList(Diet.CREATOR);
    }

    public static final Parcelable.Creator<HotMode> CREATOR = new Parcelable.Creator<HotMode>() {
        public HotMode createFromParcel(Parcel source) {
            return new HotMode(source);
        }

        public HotMode[] newArray(int size) {
            return new HotMode[size];
        }
    };
}
