package com.dorletix.android.dorletix.ui.categories;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.choice.TripCategoriesFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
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

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The categories tab lists the stand-in's categories; a tapped category shows its own sections,
 * and a hot place opens the selection screen with its trips, where 线路组合 opens the place's line
 * combinations (data/app-ui.json), a picked one listing its own trips, or nothing for a place without any.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCategoriesTest {

    @Before
    public void server() throws Exception {
        AppStandIn.ensure();
    }

    /** The Choice tab of the home screen, tapped, once it lists the categories. */
    private static TripCategoriesFragment choiceTab(HomeActivity home) throws Exception {
        TabLayout tabs = home.findViewById(R.id.tabHome);
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_CHOICE).getCustomView().getParent());
        ShadowLooper.idleMainLooper();
        TripCategoriesFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TripCategoriesFragment) {
                tab = (TripCategoriesFragment) f;
            }
        }
        final RecyclerView categories = tab.getView().findViewById(R.id.rvCategories);
        AppStandIn.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        return tab;
    }

    /** The line combinations the screen got from the stand-in, or null while it has no reply. */
    private static Object lineItems(SelectActivity screen) throws Exception {
        Field items = SelectActivity.class.getDeclaredField("lineItems");
        items.setAccessible(true);
        return items.get(screen);
    }

    @Test
    public void categoriesThenACategorysListThenAHotPlace() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TripCategoriesFragment tab = choiceTab(home);
        final RecyclerView categories = tab.getView().findViewById(R.id.rvCategories);
        final RecyclerView content = tab.getView().findViewById(R.id.rvCategoryContent);
        // islands (data/start.json): the banner, the hot places (title and 2), all places (title
        // and 2) and the guides (title and 1)
        assertEquals(9, content.getAdapter().getItemCount());

        AppStandIn.tap(PoaScreens.onScreen(categories, 1));
        ShadowLooper.idleMainLooper();
        // family: the hot places (title and 2 of its 3 countries) and all places (title and 3)
        assertEquals(7, content.getAdapter().getItemCount());

        AppStandIn.tap(PoaScreens.onScreen(content, 1));
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("it", select.getExtras().getString(SelectActivity.EXTRA_LOCATION_ID));

        // the selection screen lists the place's trips (data/app-ui.json)
        ActivityController<SelectActivity> screen = Robolectric.buildActivity(SelectActivity.class, select).setup();
        SelectActivity italyTrips = screen.get();
        final ListView trips = AppStandIn.listIn(italyTrips.findViewById(R.id.flContainer));
        AppStandIn.waitFor("the place's trips", () -> AppStandIn.listShows(trips, "Rome, Florence and Venice by train"));

        // 线路组合: the place's two combinations in the side panel (a tap before they arrive loads them again)
        final View panel = italyTrips.findViewById(R.id.select_slide_list);
        AppStandIn.waitFor("the line combinations", () -> {
            AppStandIn.tap(italyTrips.findViewById(R.id.rl_top_destination));
            return AppStandIn.shows(panel, "意大利+法国");
        });
        assertTrue(AppStandIn.shows(panel, "意大利+克里特岛"));

        // 意大利+克里特岛 picked and confirmed: the trips through both places, not Italy's others
        AppStandIn.assertOnScreen(panel);
        PoaScreens.tap(panel, "意大利+克里特岛");
        AppStandIn.tap(italyTrips.findViewById(R.id.bt_show_select_result));
        AppStandIn.waitFor("the combination's trips", () -> {
            ListView combined = AppStandIn.listIn(italyTrips.findViewById(R.id.flContainer));
            return AppStandIn.listShows(combined, "From Venice to the Cretan shore")
                    && !AppStandIn.listShows(combined, "Rome, Florence and Venice by train");
        });
        screen.pause().stop().destroy();
    }

    @Test
    public void aSectionTitleLeavesItsPlacesInView() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView content = choiceTab(home).getView().findViewById(R.id.rvCategoryContent);
        AppStandIn.assertOnScreen(content);
        // islands: the banner, the title 热门推荐 and, below it on the same screen, the first hot place
        View place = content.getLayoutManager().findViewByPosition(2);
        assertTrue(place != null && place.getTop() < content.getHeight());
    }

    @Test
    public void aPickedSortShowsOnTheFilterBar() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TripCategoriesFragment tab = choiceTab(home);
        AppStandIn.tap(PoaScreens.onScreen((RecyclerView) tab.getView().findViewById(R.id.rvCategories), 1));
        ShadowLooper.idleMainLooper();
        // family's first hot place, Italy
        AppStandIn.tap(PoaScreens.onScreen((RecyclerView) tab.getView().findViewById(R.id.rvCategoryContent), 1));
        ActivityController<SelectActivity> screen = Robolectric.buildActivity(SelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        final SelectActivity italyTrips = screen.get();

        // 排序: the stand-in's sort conditions in the popup (a tap before they arrive loads them again)
        final Field popup = SelectActivity.class.getDeclaredField("sortPopup");
        popup.setAccessible(true);
        AppStandIn.waitFor("the sort conditions", () -> {
            AppStandIn.tap(italyTrips.findViewById(R.id.rl_sort));
            return popup.get(italyTrips) != null;
        });
        ListView sorts = ((PopupWindow) popup.get(italyTrips)).getContentView().findViewById(R.id.lv_sort_type);
        sorts.performItemClick(sorts, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("天数从少到多", ((TextView) italyTrips.findViewById(R.id.tv_sort_note)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aHotPlaceWithoutLineCombinationsOpensNone() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TripCategoriesFragment tab = choiceTab(home);
        RecyclerView categories = tab.getView().findViewById(R.id.rvCategories);
        AppStandIn.tap(PoaScreens.onScreen(categories, 1));
        ShadowLooper.idleMainLooper();
        // family's second hot place, Japan
        AppStandIn.tap(PoaScreens.onScreen((RecyclerView) tab.getView().findViewById(R.id.rvCategoryContent), 2));
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals("jp", select.getExtras().getString(SelectActivity.EXTRA_LOCATION_ID));

        ActivityController<SelectActivity> screen = Robolectric.buildActivity(SelectActivity.class, select).setup();
        final SelectActivity japanTrips = screen.get();
        // 线路组合, tapped again after its answer (an empty list) came
        AppStandIn.tap(japanTrips.findViewById(R.id.rl_top_destination));
        AppStandIn.waitFor("the place's line combinations (none)", () -> lineItems(japanTrips) != null);
        AppStandIn.tap(japanTrips.findViewById(R.id.rl_top_destination));
        ShadowLooper.idleMainLooper();
        // the side panel stays empty
        assertEquals(0, ((ViewGroup) japanTrips.findViewById(R.id.select_slide_list)).getChildCount());
        screen.pause().stop().destroy();
    }
}
