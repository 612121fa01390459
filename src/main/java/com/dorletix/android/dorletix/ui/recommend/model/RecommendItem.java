/*
 * Plain data holder for one recommendation entry: a name, an int type, a subtitle and an ordered
 * list of name/value sub-items. Each field is read and written only through its getter and setter,
 * with no checks on the values.
 */
package com.dorletix.android.dorletix.ui.recommend.model;

import java.util.List;

public class RecommendItem {
    private String name;
    private int type;
    private String subtitle;
    /**
     * Null until setSubItems is called; the getter hands back the same list reference that was
     * set.
     */
    private List<RecommendSubItem> subItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<RecommendSubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<RecommendSubItem> subItems) {
        this.subItems = subItems;
    }

    public static class RecommendSubItem {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
