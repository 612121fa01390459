/*
 * Result carrying a DietGuide tagged with an int type; both are set through the constructor.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;

/**
 *餐饮指南结果
 */

public class DietGuideResult extends BaseResult {
    public String title;
    public int type;
    public DietGuide guide;

    /**
     * Leaves title null; callers assign the public field directly when a title is needed.
     */
    public DietGuideResult(int type, DietGuide guide) {
        this.type = type;
        this.guide = guide;
    }


}
