package com.dorletix.android.dorletix.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.MainPageFragment;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab shows the feed the stand-in serves: its banner, search row and themes, one row per item
 * (a theme's place cards and trips), each opening its page, and its home theme; a signed-in user with an order to finish is offered it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void server() throws Exception {
        AppStandIn.ensure();
    }

    private static List<String> themeTitles(ListView list) {
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, new FrameLayout(list.getContext())).findViewById(R.id.tv_theme_title);
            if (title != null && title.length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static ListView feedOf(HomeActivity home) {
        MainPageFragment feed = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPageFragment) {
                feed = (MainPageFragment) f;
            }
        }
        return ((PullToRefreshListView) feed.getView().findViewById(R.id.lvContent)).getRefreshableView();
    }

    /** The laid-out row of the list whose row shows the text, the list scrolled to it. */
    private static View rowShowing(ListView list, String text) {
        int i = 0;
        while (!PoaScreens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
            i++;
        }
        return PoaScreens.onScreen(list, i);
    }

    /** The address of the web screen the last tap on home started. */
    private static String webPage(HomeActivity home) {
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HelperH5Activity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(HelperH5Activity.TAG_URL_KEY);
    }

    @Test
    public void theHomeTabShowsTheFeedOfTheStandIn() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        final ListView list = feedOf(home);

        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 5);

        // at start the theme strip shows the themes, and the search row shows in full below it, with no scrolling, and opens the search
        final View strip = home.findViewById(R.id.recycler_view);
        final View[] search = new View[1];
        AppStandIn.waitFor("the theme strip and the search row", () -> {
            search[0] = null;
            for (int i = 0; i < list.getChildCount() && search[0] == null; i++) {
                search[0] = PoaScreens.texts(list.getChildAt(i)).equals(home.getString(R.string.destination_note) + "\n") ? list.getChildAt(i) : null;
            }
            return strip.isShown() && ((ViewGroup) strip).getChildCount() == 3 && search[0] != null;
        });
        Rect shown = new Rect();
        Rect under = new Rect();
        strip.getGlobalVisibleRect(under);
        assertTrue("below the strip", search[0].getGlobalVisibleRect(shown) && shown.top >= under.bottom);
        assertEquals(search[0].getHeight(), shown.height());
        assertEquals(Math.round(48 * home.getResources().getDisplayMetrics().density), search[0].getHeight());
        AppStandIn.tap(search[0]);
        assertEquals(SelectSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        List<String> titles = themeTitles(list);
        assertEquals("Ten quiet beaches of the Aegean", titles.get(0));
        assertEquals("Fjords by train and ferry", titles.get(2));

        // an item opens its page in the web screen, as does the banner
        PoaScreens.tap(list, "Fjords by train and ferry");
        assertEquals("https://m.travel.example/topic/fjords/", webPage(home));
        AppStandIn.tap(rowShowing(list, "Spring timetable changes for island ferries").findViewById(R.id.ivPic));
        assertEquals("https://m.travel.example/topic/aegean-beaches/", webPage(home));

        // a theme's place card opens the place's trips, its second trip the trip's page
        ViewPager places = rowShowing(list, "Islands to walk").findViewById(R.id.vp_poa);
        AppStandIn.waitFor("the place cards", () -> places.getChildCount() == 2);
        AppStandIn.tap(places.getChildAt(0).findViewById(R.id.iv_poa_cover));
        SelectActivity crete = PoaScreens.next(home, SelectActivity.class);
        AppStandIn.waitFor("Crete's trips", () -> PoaScreens.texts(crete.getWindow().getDecorView()).contains("Slow days on Crete"));
        ListView trips = rowShowing(list, "A week on an island").findViewById(R.id.lv_business_trip);
        assertEquals("every trip shown", 2, trips.getChildCount());
        AppStandIn.tap(trips.getChildAt(1));
        assertEquals("https://m.travel.example/trip/503/", webPage(home));

        // the activity window's floating entry shows its icon and opens its page
        ImageButton entry = home.findViewById(R.id.main_entry_ib);
        AppStandIn.waitFor("the floating entry's icon", () -> entry.isShown() && entry.getDrawable() != null);
        AppStandIn.tap(entry);
        assertEquals("https://m.travel.example/activity/spring-islands/", webPage(home));

        // the home theme: its pictures show (the season's opens its place's trips, its two pick blocks), and the tabs
        // take the menu's colour and icons; started again, the app keeps the theme of the version it stored
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                // started again: the first start is closed before, as the user leaves the app
                screen.pause().stop().destroy();
                screen = Robolectric.buildActivity(HomeActivity.class).setup();
            }
            HomeActivity start = screen.get();
            AppStandIn.waitFor("the feed", () -> themeTitles(feedOf(start)).size() == 5);
            ImageView season = rowShowing(feedOf(start), "Spring timetable changes for island ferries").findViewById(R.id.iv_season);
            AppStandIn.waitFor("the theme's season picture", () -> season.isShown() && season.getDrawable() != null);
            AppStandIn.tap(season);
            assertEquals("Madeira", shadowOf(start).getNextStartedActivity().getStringExtra(SelectActivity.EXTRA_LOCATION_NAME));
            assertEquals("both pick blocks shown", 2, ((GridView) start.findViewById(R.id.gv_pick)).getChildCount());
            TabLayout tabs = start.findViewById(R.id.tabHome);
            assertEquals(Color.parseColor("#FFF4E0"), ((ColorDrawable) tabs.getBackground()).getColor());
            ImageView icon = tabs.getTabAt(HomeActivity.TAB_TRIP).getCustomView().findViewById(R.id.app_tab_icon);
            AppStandIn.waitFor("the menu's icons", () -> icon.getDrawable() instanceof StateListDrawable);
        }
    }

    /** A signed-in user with an order to finish is offered its page at start. */
    @Test
    public void anUnfinishedOrderIsOffered() throws Exception {
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        final View banner = home.findViewById(R.id.llContainerUnFinishOrder);
        AppStandIn.waitFor("the unfinished order", () -> banner.getVisibility() == View.VISIBLE);

        AppStandIn.tap(home.findViewById(R.id.tv_goto_unfinish_order));
        assertEquals("https://s.travel.example/order/userorder/", webPage(home));
        screen.pause().stop().destroy();
    }

    /** The banner shows a dot for each of its pictures, the first one selected. */
    @Test
    public void theBannerShowsItsDots() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = feedOf(home);
        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 5);

        final ViewGroup dots = feedRowWith(list, R.id.selectionDots).findViewById(R.id.selectionDots);
        AppStandIn.waitFor("the banner's one picture", () -> dots.getChildCount() == 1);
        assertNotNull("the dot is drawn", dots.getChildAt(0).getBackground());
    }

    /** The feed's row, scrolled onto the screen, that holds the view of the given id. */
    private static View feedRowWith(ListView list, int id) {
        int row = 0;
        while (list.getAdapter().getView(row, null, list).findViewById(id) == null) {
            row++;
        }
        return PoaScreens.onScreen(list, row);
    }

    /** The strip of the six services shows them, and a service opens its page. */
    @Test
    public void theServiceStripShowsTheSixServices() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = feedOf(home);
        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 5);

        final RecyclerView services = feedRowWith(list, R.id.rv_top_pic_auto).findViewById(R.id.rv_top_pic_auto);
        AppStandIn.waitFor("the services", () -> services.getChildCount() > 0);
        assertTrue("the sixth service", PoaScreens.texts(services).contains(home.getString(R.string.app_six_service_bzjj)));
        assertEquals(home.getString(R.string.app_six_service_sjdh) + "\n" + home.getString(R.string.app_six_service_sjdh_desc) + "\n",
                PoaScreens.texts(services.getChildAt(0)));
        AppStandIn.tap(services.getChildAt(0));
        assertEquals("http://m.tripsite.example/on/benefit/?rf=appsjdy", webPage(home));
    }

    /** A theme picked in the feed's theme row reloads the feed with that theme's items only. */
    @Test
    public void aPickedThemeShowsItsItems() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = feedOf(home);
        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 5);

        PoaScreens.tap(list, "Islands");

        AppStandIn.waitFor("the islands", () -> !themeTitles(list).contains("Castles children love"));
        assertEquals(1, Collections.frequency(themeTitles(list), "Ten quiet beaches of the Aegean"));
        assertFalse(themeTitles(list).contains("Fjords by train and ferry"));
    }
}
