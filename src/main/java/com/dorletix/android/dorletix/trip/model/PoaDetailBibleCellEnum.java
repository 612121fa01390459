/*
 * Fixed set of ten cells, each pairing a title from string resources with a drawable resource id,
 * readable through two getters.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

/**
 * <p>类简述 行程圣经模块枚举</p>
 *
 */
public enum PoaDetailBibleCellEnum {
    /**
     * Each title is fetched by ResourceUtil.getString2 once, when the enum class initializes, and
     * stored in mTitle. getTitle returns that stored string and never reads resources again.
     */
    POA_AIRPORT_BACK_TAX(ResourceUtil.getString2(R.string.timeline_bible_airport_back_tax),R.drawable.poa_bible_airport_back_tax),
    POA_SHOPPING_BACK_TAX(ResourceUtil.getString2(R.string.timeline_bible_shopping_back_tax),R.drawable.poa_bible_shopping_back_tax),
    POA_SCENERY(ResourceUtil.getString2(R.string.timeline_bible_scenery),R.drawable.poa_bible_scenery),
    POA_DELICIOUS_FOOD(ResourceUtil.getString2(R.string.timeline_bible_delicious_food),R.drawable.poa_bible_delicious_food),
    POA_HOTEL(ResourceUtil.getString2(R.string.timeline_bible_hotel),R.drawable.poa_bible_hotel),
    POA_RENT_CAR(ResourceUtil.getString2(R.string.timeline_bible_rent_car),R.drawable.poa_bible_rent_car),
    POA_SHOPPING(ResourceUtil.getString2(R.string.timeline_bible_shopping),R.drawable.poa_bible_shopping),
    POA_TRAFFIC(ResourceUtil.getString2(R.string.timeline_bible_traffic),R.drawable.poa_bible_traffic),
    /**
     * The last two entries use timeline_cell string keys. POA_DISH_GUIDE shares both its string
     * key and its drawable with TimeLineCellEnu.DIET_GUIDE.
     */
    POA_SAFETY(ResourceUtil.getString2(R.string.timeline_cell_trip_safe),R.drawable.poa_feature_safety_guide),
    POA_DISH_GUIDE(ResourceUtil.getString2(R.string.timeline_cell_trip_diet),R.drawable.timeline_cell_order_food);

    private String mTitle;
    private int mDrawableResId;

    /**
     * Runs once per constant during enum class initialization, so every constant's title lookup
     * happens at first use of the enum.
     */
    PoaDetailBibleCellEnum(String title, int drawableResId) {
        mTitle = title;
        mDrawableResId = drawableResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }


}
