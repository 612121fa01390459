/*
 * Read-only name pair filled only by reflection-based parsing; a name the source omits stays null.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

/**
 * 推荐菜组里的一道菜：中文名与外文名
 */
public class DishHotSub {
    private String cName;
    private String eName;

    public String getcName() {
        return cName;
    }

    public String geteName() {
        return eName;
    }
}
