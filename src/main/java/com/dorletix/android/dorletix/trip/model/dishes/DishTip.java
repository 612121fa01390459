/*
 * Holds a single tip text, set only by reflection-based parsing.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

/**
 * 点菜小贴士的一条（raw/dish_tips）
 */
public class DishTip {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
