/*
 * Result carrying a list of DishToptypeMode top-level types tagged with an int type, beside the
 * inherited status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.util.ArrayList;

/**
 *餐饮类型一级分类
 */

public class DishTopTypeResult extends BaseResult {
    public String title;
    public int type;
    public ArrayList<DishToptypeMode> topTypes;

    /**
     * Keeps the passed list itself, so later changes to it show through topTypes; title stays
     * null.
     */
    public DishTopTypeResult(int type, ArrayList<DishToptypeMode> topTypes) {
        this.type = type;
        this.topTypes = topTypes;
    }


}
