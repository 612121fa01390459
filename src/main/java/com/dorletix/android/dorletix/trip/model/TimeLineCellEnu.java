/*
 * Fixed set of fifteen buttons, each pairing a title from string resources with a drawable
 * resource id. Titles are resolved once, when the enum class initializes.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

/**
 * <p>类简述 无交通时间线overlay按钮Badge列表</p>
 *
 */
public enum TimeLineCellEnu {
    /**
     * The first four entries use non_traffic_button string keys and trip_timeline drawables.
     */
    DETAIL(ResourceUtil.getString2(R.string.non_traffic_button_title_detail),R.drawable.trip_timeline_poa_eye),
    VOICE(ResourceUtil.getString2(R.string.non_traffic_button_title_voice),R.drawable.trip_timeline_poa_voice),
    PLAY(ResourceUtil.getString2(R.string.non_traffic_button_title_play),R.drawable.trip_timeline_play_guide),
    TIPS(ResourceUtil.getString2(R.string.non_traffic_button_title_tips),R.drawable.trip_timeline_poa_tips),
    /**
     * The eight TIPS_ entries use the same string keys as PoaDetailBibleCellEnum's first eight,
     * but take timeline_bible_ drawables instead of poa_bible_ ones.
     */
    TIPS_AIRPORT_BACK_TAX(ResourceUtil.getString2(R.string.timeline_bible_airport_back_tax),R.drawable.timeline_bible_airport_back_tax),
    TIPS_SHOPPING_BACK_TAX(ResourceUtil.getString2(R.string.timeline_bible_shopping_back_tax),R.drawable.timeline_bible_shopping_back_tax),
    TIPS_SCENERY(ResourceUtil.getString2(R.string.timeline_bible_scenery),R.drawable.timeline_bible_scenery),
    TIPS_DELICIOUS_FOOD(ResourceUtil.getString2(R.string.timeline_bible_delicious_food),R.drawable.timeline_bible_delicious_food),
    TIPS_HOTEL(ResourceUtil.getString2(R.string.timeline_bible_hotel),R.drawable.timeline_bible_hotel),
    TIPS_RENT_CAR(ResourceUtil.getString2(R.string.timeline_bible_rent_car),R.drawable.timeline_bible_rent_car),
    TIPS_SHOPPING(ResourceUtil.getString2(R.string.timeline_bible_shopping),R.drawable.timeline_bible_shopping),
    TIPS_TRAFFIC(ResourceUtil.getString2(R.string.timeline_bible_traffic),R.drawable.timeline_bible_traffic),
    PRODUCTS_LIST(ResourceUtil.getString2(R.string.timeline_cell_trip_product),R.drawable.timeline_cell_product),
    /**
     * DIET_GUIDE matches PoaDetailBibleCellEnum.POA_DISH_GUIDE in both string and drawable.
     * SAFE_GUIDE shares its string with POA_SAFETY but uses a different drawable.
     */
    DIET_GUIDE(ResourceUtil.getString2(R.string.timeline_cell_trip_diet),R.drawable.timeline_cell_order_food),
    SAFE_GUIDE(ResourceUtil.getString2(R.string.timeline_cell_trip_safe),R.drawable.timeline_cell_safe_guide);

    /**
     * Filled by ResourceUtil.getString2 during class initialization and never reassigned, so
     * getTitle keeps returning the string resolved at that moment.
     */
    private String mTitle;
    private int mDrawableResId;

    /**
     * Runs once per constant when the enum class initializes.
     */
    TimeLineCellEnu(String title, int drawableResId) {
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
