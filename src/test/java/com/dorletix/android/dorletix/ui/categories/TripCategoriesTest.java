package com.dorletix.android.dorletix.ui.categories;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.choice.TripCategoriesFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The categories tab lists the stand-in's categories; a tapped category shows its own sections,
 * and a hot place opens the selection screen with its trips.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCategoriesTest {

    @Before
    public void server() throws Exception {
        AppStandIn.ensure();
    }

    /** The list laid out at a phone's size, so its rows exist to be tapped. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void categoriesThenACategorysListThenAHotPlace() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vpHome)).setCurrentItem(HomeActivity.TAB_CHOICE);
        ShadowLooper.idleMainLooper();
        TripCategoriesFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TripCategoriesFragment) {
                tab = (TripCategoriesFragment) f;
            }
        }
        final RecyclerView categories = tab.getView().findViewById(R.id.rvCategories);
        final RecyclerView content = tab.getView().findViewById(R.id.rvCategoryContent);
        AppStandIn.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        // islands (data/start.json): the banner, the hot places (title and 2), all places (title
        // and 2) and the guides (title and 1)
        assertEquals(9, content.getAdapter().getItemCount());

        row(categories, 1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // family: the hot places (title and 2 of its 3 countries) and all places (title and 3)
        assertEquals(7, content.getAdapter().getItemCount());

        RecyclerView.Adapter rows = content.getAdapter();
        RecyclerView.ViewHolder italy = rows.createViewHolder(content, rows.getItemViewType(1));
        rows.bindViewHolder(italy, 1);
        italy.itemView.performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("it", select.getExtras().getString(SelectActivity.EXTRA_LOCATION_ID));

        // the selection screen lists the place's trips (data/app-ui.json)
        ActivityController<SelectActivity> screen = Robolectric.buildActivity(SelectActivity.class, select).setup();
        SelectActivity italyTrips = screen.get();
        final ListView trips = AppStandIn.listIn(italyTrips.findViewById(R.id.flContainer));
        AppStandIn.waitFor("the place's trips", () -> AppStandIn.listShows(trips, "Rome, Florence and Venice by train"));
        screen.pause().stop().destroy();
    }
}
