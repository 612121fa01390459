/*
 * Walks from a restaurant's food guide through one dish type's menu grid to a single dish's detail
 * screen, checking that each screen has filled from its answer before the next tap. The guide
 * comes from DietGuideScreenTest.openGuide, so the timeline and the guide's pager are already
 * built. Each later screen is taken with PoaScreens.next from the screen before it, and each wait
 * holds until an asynchronous load has put text on a view.
 */
package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishDetailActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishSubTypeActiviry;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Diet: a restaurant's guide without hot dishes shows its dish types; a type's menu (/diet/menu/list/)
 * lists its dishes, and a dish opened without photos is fetched by id (/diet/dish/detail/) and shown
 * with its empty sections hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class DishDetailScreenTest {

    @Test
    public void aTypesDishIsFetchedAndItsEmptySectionsHidden() throws Exception {
        DishTopTypeActivity guide = DietGuideScreenTest.openGuide("嵯峨野汤豆腐");
        // Taps the row showing 汤豆腐 in the dish-type list of the guide's DishTopTypeFragment page,
        // which starts that type's menu screen.
        PoaScreens.tapItem((ListView) DietGuideScreenTest.page(guide, DishTopTypeFragment.class).getView().findViewById(R.id.lv_dish), "汤豆腐");
        final DishSubTypeActiviry menu = PoaScreens.next(guide, DishSubTypeActiviry.class);
        // The pull-to-refresh wrapper holds the real GridView, and items are looked up in that
        // inner grid, not in the wrapper.
        final GridView dishes = ((PullToRefreshGridView) menu.findViewById(R.id.grid_refresh)).getRefreshableView();
        // The grid fills only once the menu answer arrives, so the tap waits until the dish's name
        // shows.
        AppStandIn.waitFor("the dishes of the menu", () -> PoaScreens.texts(dishes).contains("汤豆腐"));
        PoaScreens.tapItem(dishes, "汤豆腐");

        final DishDetailActivity dish = PoaScreens.next(menu, DishDetailActivity.class);
        final TextView name = dish.findViewById(R.id.tv_dish_name);
        // The name stays empty until the detail answer comes, so a non-empty name marks the loaded
        // dish.
        AppStandIn.waitFor("the dish's name", () -> name.getText().length() > 0);
        assertEquals("汤豆腐/Yudofu", name.getText().toString());
        View taste = dish.findViewById(R.id.inc_dish_taste);
        assertEquals("清淡", ((TextView) taste.findViewById(R.id.tv_item_detail)).getText().toString());
        assertEquals(View.VISIBLE, taste.getVisibility());
        // The taste section has content and stays visible, while the eat-way section, empty for
        // this dish, is gone.
        assertEquals(View.GONE, dish.findViewById(R.id.inc_dish_eatway).getVisibility());
    }
}
