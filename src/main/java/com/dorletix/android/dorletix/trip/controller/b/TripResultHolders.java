/*
 * Groups several small carrier classes as nested types: an empty marker, a day-info record, a
 * sub-type wrapper, two fluent builders for merchandise and POA data, and a share-content class
 * with preset string values. In each builder every with method sets one value and returns this so
 * calls chain.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

public class TripResultHolders {
    /**
     * Static nested class with no members, usable as a typed empty value.
     */
    public static class EmptyInfo {
    }

    public static class DayInfoHolder {
        public String name;
        public String code;
        public String description;
        public int days;
        public ArrayList<Integer> dayIndexes;
        public boolean selected;

        /**
         * Stores dayIndexes as the given list reference; days is passed separately and is not
         * checked against that list's size.
         */
        public DayInfoHolder(String name, String code, String description, int days, ArrayList<Integer> dayIndexes, boolean selected) {
            this.days = days;
            this.dayIndexes = dayIndexes;
            this.name = name;
            this.code = code;
            this.description = description;
            this.selected = selected;
        }
    }

    public static class SubTypeHolder {
        public DishToptypeMode.SubTypesBean subType;

        public SubTypeHolder(DishToptypeMode.SubTypesBean subType) {
            this.subType = subType;
        }
    }

    /**
     * Keeps merchandises private behind getMerchandises while title stays public; both with
     * methods return this so calls can chain.
     */
    public static class MerchandiseBuilder {
        private Merchandises merchandises;
        public String title;

        public Merchandises getMerchandises() {
            return merchandises;
        }

        public MerchandiseBuilder withMerchandises(Merchandises merchandises) {
            this.merchandises = merchandises;
            return this;
        }

        public MerchandiseBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Same chaining pattern: poaData is private and read through getPoaData, while label and
     * enabled are public; enabled is false until withEnabled(true).
     */
    public static class PoaDataBuilder {
        private TripDetail.PoaData poaData;
        public String label;
        public boolean enabled;

        public TripDetail.PoaData getPoaData() {
            return poaData;
        }

        public PoaDataBuilder withPoaData(TripDetail.PoaData poaData) {
            this.poaData = poaData;
            return this;
        }

        public PoaDataBuilder withLabel(String label) {
            this.label = label;
            return this;
        }

        public PoaDataBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Declared without static, so creating one needs an enclosing TripResultHolders instance,
     * unlike the other nested classes here.
     */
    public class ShareContent2
    {
        /**
         * Each field starts as a literal string equal to its own name until reassigned.
         */
        public String title = "title";
        public String content = "content";
        public String url = "url";
        public String imageUrl = "imageUrl";
    }
}
