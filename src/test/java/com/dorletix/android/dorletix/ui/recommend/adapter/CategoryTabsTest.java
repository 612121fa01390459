/*
 * Parses a two-category reply with Gson and drives CategoryTabAdapter directly, with no
 * RecyclerView around it. One category is marked through selectCategory, then a holder bound to
 * the other category is clicked. The click must report its position to the listener and move the
 * mark from the first category to the second.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The choice tab's categories (getTmallConfigBG reply): exactly one category is marked, and a tap
 * on a category marks it and tells the listener which one.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {

    private static final String REPLY = "[{\"eid\":\"1\",\"name\":\"Islands\",\"themes\":[5],"
            + "\"hots\":[{\"lid\":\"10\",\"name\":\"Bali\",\"imgUrl\":\"\"}]},"
            + "{\"eid\":\"2\",\"name\":\"Europe\",\"themes\":[2,5],\"locations\":[{\"lid\":\"20\",\"name\":\"Paris\"}]}]";

    @Test
    public void oneCategoryIsMarkedAndTapsReachTheListener() {
        // The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // Gson builds TripCategoriesModel items.
        List<TripCategoriesModel> categories = new Gson().fromJson(REPLY,
                new TypeToken<List<TripCategoriesModel>>() { }.getType());
        // The first category's places sit under hots and the second's under locations, so both
        // parts of the model are read.
        assertEquals("Bali", categories.get(0).getHots().get(0).getName());
        assertEquals("20", categories.get(1).getLocations().get(0).getLid());

        CategoryTabAdapter adapter = new CategoryTabAdapter(RuntimeEnvironment.getApplication(), categories);
        // A one-element array lets the anonymous listener store the position; -1 means it was
        // never called.
        final int[] picked = {-1};
        adapter.setListener(new CategoryTabAdapter.CategoryTabListener() {
            @Override
            public void onTabSelected(int position) {
                picked[0] = position;
            }
        });
        adapter.selectCategory(0);
        assertTrue(categories.get(0).isSelected);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder is made with a plain parent and bound to position 1 by hand, which is all its
        // click needs here.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((CategoryTabAdapter.CategoryViewHolder) holder, 1);
        holder.itemView.performClick();

        assertEquals(1, picked[0]);
        assertFalse(categories.get(0).isSelected);
        assertTrue(categories.get(1).isSelected);
    }
}
