/*
 * Result carrying a list of DishSubOfflineMode sub-items tagged with an int type, on top of the
 * inherited status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;

import java.util.ArrayList;

/**
 * 餐饮类型二级分类
 */

public class DishSubOfflineResult extends BaseResult {
    public String title;
    public int type;
    public ArrayList<DishSubOfflineMode> subItems;

    /**
     * Stores the list reference itself, not a copy; title stays null unless assigned.
     */
    public DishSubOfflineResult(int type, ArrayList<DishSubOfflineMode> subItems) {
        this.type = type;
        this.subItems = subItems;
    }

}
