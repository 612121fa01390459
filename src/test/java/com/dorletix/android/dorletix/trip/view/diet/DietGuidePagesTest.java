/*
 * Checks which fragments DishTopTypePagerAdapter builds from a parsed DietGuide. pages builds a
 * bare FragmentActivity for its fragment manager and passes the guide, or null, with an empty food
 * list and empty strings for the other arguments. Without a guide only the translation page shows.
 * When hots has dishes they come first and the translation follows. When only dish types exist,
 * the first type comes first and the translation follows.
 */
package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.DishHotFragment;
import com.dorletix.android.dorletix.trip.view.diet.guide.translate.DishTranslateFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypePagerAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The pages of a place's food guide (DishTopTypeActivity): hot dishes or dish types, then always the menu translation. */
@RunWith(RobolectricTestRunner.class)
public class DietGuidePagesTest {

    /**
     * Null JSON gives a null guide rather than an empty one, so the adapter's no-guide case is
     * covered.
     */
    private static DishTopTypePagerAdapter pages(String guideJson) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DietGuide guide = guideJson == null ? null : new Gson().fromJson(guideJson, DietGuide.class);
        return new DishTopTypePagerAdapter(activity.getSupportFragmentManager(), 0, "", "", "", guide, new ArrayList<DietFood>());
    }

    @Test
    public void withoutAGuideOnlyTheMenuTranslationShows() {
        DishTopTypePagerAdapter adapter = pages(null);
        // With no guide there is a single page, the menu translation.
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof DishTranslateFragment);
    }

    @Test
    public void hotDishesWinOverDishTypes() {
        // The guide has both hot dishes and a dish type, yet only two pages result, so the dish
        // type gets no page of its own when hot dishes exist.
        DishTopTypePagerAdapter adapter = pages("{\"hots\":{\"diets\":[{\"id\":1,\"chinaTitle\":\"洋葱汤\"}]},"
                + "\"diet\":[{\"id\":1,\"cname\":\"汤\",\"subTypes\":[{\"subTypeId\":11,\"cname\":\"清汤\"}]}]}");
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof DishHotFragment);
        assertTrue(adapter.getItem(1) instanceof DishTranslateFragment);
    }

    @Test
    public void withoutHotDishesTheFirstDishTypeShows() {
        // Without hots, the first dish type takes the first page and the translation follows as
        // the second.
        DishTopTypePagerAdapter adapter = pages("{\"diet\":[{\"id\":1,\"cname\":\"汤\",\"subTypes\":[{\"subTypeId\":11,\"cname\":\"清汤\"}]}]}");
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof DishTopTypeFragment);
    }
}
