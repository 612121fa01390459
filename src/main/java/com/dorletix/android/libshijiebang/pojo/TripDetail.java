/*
 * Models a trip's detail JSON for Gson: a data object with trip id, day count, dates and order
 * link, holding a list of days (DOAs), each holding a list of items (POAs). A POA can carry a
 * cover, its places, a voice clip, merchandise and a permission set. Its helper methods turn raw
 * integer flags into booleans or a button count. Every class is Serializable, so the whole tree
 * can be written as one object graph.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 行程详情
 */
public class TripDetail implements Serializable {
    /**
     * Values of DoaData.mDoaType; of these, only DOA_TYPE_START is tested in this file, by
     * isStartDoa.
     */
    public static final int DOA_TYPE_START = 1;// 出发天
    public static final int DOA_TYPE_BACK = 2; // 返程天
    public static final int DOA_TYPE_NORMAL = 3; // 行程天

    public DataClass data;

    public static class DataClass implements Serializable {

        public int tid;
        public int days;
        public String start_date;
        public String end_date;
        public String real_start_date;
        public String order_url;

        public ArrayList<DoaData> doas;

        @Override
        public String toString() {
            return "DataClass{" +
                    "tid=" + tid +
                    ", days=" + days +
                    ", start_date='" + start_date + '\'' +
                    ", real_start_date='" + real_start_date + '\'' +
                    ", order_url='" + order_url + '\'' +
                    ", doas=" + doas +
                    '}';
        }
    }

    public static class DoaData implements Serializable {
        // 行程
        public String did;

        public String title;

        @SerializedName("doa_no")
        public int mDoaNo;

        @SerializedName("doa_type")
        public int mDoaType;

        /**
         * A Date rather than a string; Gson parses it from the date key with whatever date format
         * the Gson instance is set up with.
         */
        public Date date;

        public ArrayList<PoaData> poas;

        @SerializedName("doa_locations")
        public ArrayList<String> locations;


        /**
         * True only when the day's type equals DOA_TYPE_START (1); types 2, 3 or any other value
         * give false.
         */
        public boolean isStartDoa() {
            return mDoaType == DOA_TYPE_START;
        }

        @Override
        public String toString() {
            return "DoaData [title=" + title + ", mDoaNo=" + mDoaNo
                    + ", mDoaType=" + mDoaType + ", date=" + date + ", poas="
                    + poas + "]";
        }
    }

    public static class PoaData implements Serializable {


        /**
         * POA 行程
         */
        public int pid; // 行程id
        private int type; // 行程类型
        public int sub_type;// 子类型
        public String title;
        public Privileges privileges;// 权限
        public String bible_url;// 历史url
        /**
         * Read from the bible key as an integer flag; hasBible counts only 1 as present, so 0, 2
         * or a missing key all read as false.
         */
        @SerializedName("bible")
        private int hasBible;// 是否有历史
        @SerializedName("duration")
        public int mTrafficDur;//交通的持续时间
        public Voice voice;// 语音
        public Merchandises merchandises;// 商品

        @SerializedName("cover")
        public String mUrlCover;

        @SerializedName("pois")
        public ArrayList<POIInfo> pois;

        public boolean hasBible() {
            return hasBible == 1;
        }

        /**
         * Every type other than 2 counts as traffic, so an unset type of 0 is traffic too.
         */
        public boolean isTraffic() {
            return type != 2;
        }

        /**
         * Counts buttons as one always, plus one each for a voice clip with a non-empty url, a
         * merchandise total other than zero, and a bible flag of 1, giving 1 to 4. For example,
         * voice url set, total_count 3 and bible 0 give 3. The voice check ignores voice_duration,
         * unlike Voice.hasVoice. The merchandise check ignores the list, so a non-empty list with
         * total_count 0 adds no button.
         */
        public int getBtnNum() {
            int number = 1;//默认是空的还有个交通收藏分享的按钮
            if (voice != null && !TextUtils.isEmpty(voice.url)) {
                number++;
            }
            if (merchandises != null && merchandises.total_count != 0) {
                number++;
            }
            if (hasBible()) {
                number++;
            }
            return number;
        }

        @Override
        public String toString() {
            return "PoaData [pid=" + pid + ", type=" + type + ", sub_type="
                    + sub_type + ", title=" +

                    title + ", privileges=" + privileges +
                    ", bible_url=" + bible_url + ", hasBible=" + hasBible +
                    ", voice=" + voice + ", merchandises=" + merchandises +
                    ", mUrlCover=" + mUrlCover + ", mTrafficDur=" + mTrafficDur + "pois" + pois + "]";
        }
    }

    public static class Merchandises implements Serializable {
        public int total_count;
        public ArrayList<Merchandise> merchandises;

        /**
         * True when either the count is positive or the list has entries, so a count of 0 with one
         * listed item still returns true.
         */
        public boolean hasMerchandises() {
            return total_count > 0
                    || (merchandises != null && merchandises.size() > 0);
        }

        @Override
        public String toString() {
            return "Merchandises{" +
                    "total_count=" + total_count +
                    ", merchandises=" + merchandises +
                    '}';
        }
    }

    public static class Merchandise implements Serializable {
        public String tid;
        public int doa_no;
        public int cat;
        public String h5_url;
        public String title;
        public String mid;
        public String cover;
        @SerializedName("voucher")
        public ArrayList<String> vouchers;
        @SerializedName("product_notice")
        public String productNotice;
        @SerializedName("special_notice")
        public ArrayList<String> specialNotice;
        /**
         * Has no SerializedName, so Gson fills it only from a contentNotice key; otherwise it
         * starts null and serves as getFormatText's cache.
         */
        public String contentNotice;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("order_sub_id")
        public String orderSubId;
        @SerializedName("shop_title")
        public String shopTitle;// 商家标题
        @SerializedName("shop_url")
        public String shopUrl;
        @SerializedName("shop_h5_url")
        public String shopH5Url;

        /**
         * Fills contentNotice the first time it is empty, by rendering productNotice as HTML and
         * keeping only the plain text, or an empty string when productNotice is null. Once set,
         * the cached text is returned even if productNotice later changes; an empty result is
         * recomputed on each call.
         */
        public String getFormatText() {
            if (StringUtils.isEmpty(contentNotice)) {
                contentNotice = productNotice == null ? "" : Html.fromHtml(productNotice).toString();
            }
            return contentNotice;
        }

        @Override
        public String toString() {
            return "Merchandise{" +
                    "tid='" + tid + '\'' +
                    ", doa_no=" + doa_no +
                    ", cat=" + cat +
                    ", h5_url='" + h5_url + '\'' +
                    ", title='" + title + '\'' +
                    ", mid='" + mid + '\'' +
                    ", cover='" + cover + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderSubId='" + orderSubId + '\'' +
                    ", shopTitle='" + shopTitle + '\'' +
                    ", shopUrl='" + shopUrl + '\'' +
                    ", shopH5Url='" + shopH5Url + '\'' +
                    ", vouchers=" + vouchers +
                    ", productNotice='" + productNotice + '\'' +
                    ", specialNotice='" + specialNotice + '\'' +
                    '}';
        }
    }

    public static class Voice implements Serializable {
        public String url;
        public int voice_duration;

        public boolean hasVoice() {
            // Needs both a non-empty url and a positive duration; a url with duration 0 does not
            // count as a voice here.
            return !TextUtils.isEmpty(url) && voice_duration > 0;
        }
    }

    public static class POIInfo implements Serializable {
        @SerializedName("poi_id")
        public String poiId;
        @SerializedName("poi_cname")
        public String poiTitle;

        @Override
        public String toString() {
            return "{" +
                    "poiId=" + poiId +
                    ", poiTitle=" + poiTitle +
                    '}';
        }
    }

    public static class Privileges implements Serializable {
        /**
         * Each permission is an integer flag from JSON; the can methods treat only 1 as granted,
         * so 0, 2 or a missing key all mean no.
         */
        private int navigate;
        private int translate;
        private int detail;
        private int bible;
        private int voice;
        public String info;

        public boolean canNavigate() {
            return navigate == 1;
        }

        public boolean canTranslate() {
            return translate == 1;
        }

        public boolean canDetail() {
            return detail == 1;
        }

        public boolean canBible() {
            return bible == 1;
        }

        public boolean canVoice() {
            return voice == 1;
        }

        @Override
        public String toString() {
            return "Privileges [navigate=" + navigate + ", translate="
                    + translate + ", detail=" + detail + ", bible=" + bible
                    + ", voice=" + voice + "]";
        }

    }
}
