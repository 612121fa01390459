/*
 * Read-only group with no setters or constructor arguments, so only reflection-based parsing fills
 * title and list.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

import java.util.List;

/**
 * 推荐菜的一组：标题 + 组内的菜（raw/dish_commend）
 */
public class DishHot {
    private String title;
    private List<DishHotSub> list;

    public String getTitle() {
        return title;
    }

    public List<DishHotSub> getList() {
        return list;
    }
}
