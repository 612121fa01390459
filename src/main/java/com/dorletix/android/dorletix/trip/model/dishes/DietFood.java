/*
 * Groups the dishes of one menu-dictionary category under a category name. Both classes are
 * Serializable, so a DietFood with its details can be passed whole. Every nested type must stay
 * Serializable for that to work.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单翻译词典的一类菜：类名 + 该类下的中外文菜名（getFoodDict 的 "dict" 数组项）
 */
public class DietFood implements Serializable {
    private String gZhName;
    /**
     * Null when the source has no entries, because no default list is created.
     */
    private List<Detail> details;

    public String getgZhName() {
        return gZhName;
    }

    public void setgZhName(String gZhName) {
        this.gZhName = gZhName;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /** 一道菜的中文名与外文名 */
    public static class Detail implements Serializable {
        /**
         * Either name may be null when the source omits it; no fallback between zh and en is
         * applied.
         */
        private String zh;
        private String en;

        public String getZh() {
            return zh;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }
}
