package com.dorletix.android.dorletix.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.MainPageFragment;
import com.dorletix.android.dorletix.ui.main.adapter.TagListAdapter;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab shows the feed the stand-in serves: its themes, one row per item, each opening its
 * page; a signed-in user with an order to finish is offered it.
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

    @Test
    public void theHomeTabShowsTheFeedOfTheStandIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = feedOf(home);

        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 3);

        List<String> titles = themeTitles(list);
        assertEquals("Ten quiet beaches of the Aegean", titles.get(0));
        assertEquals("Fjords by train and ferry", titles.get(2));

        // an item opens its page in the web screen
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, new FrameLayout(home));
            TextView title = row.findViewById(R.id.tv_theme_title);
            if (title != null && "Fjords by train and ferry".contentEquals(title.getText())) {
                row.findViewById(R.id.rl_theme_image).performClick();
            }
        }
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HelperH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.travel.example/topic/fjords/", page.getStringExtra(HelperH5Activity.TAG_URL_KEY));
    }

    /** A signed-in user with an order to finish is offered its page at start. */
    @Test
    public void anUnfinishedOrderIsOffered() throws Exception {
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        final View banner = home.findViewById(R.id.llContainerUnFinishOrder);
        AppStandIn.waitFor("the unfinished order", () -> banner.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_goto_unfinish_order).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HelperH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://s.travel.example/order/userorder/", page.getStringExtra(HelperH5Activity.TAG_URL_KEY));
        screen.pause().stop().destroy();
    }

    /** A theme picked in the feed's theme row reloads the feed with that theme's items only. */
    @Test
    public void aPickedThemeShowsItsItems() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = feedOf(home);
        AppStandIn.waitFor("the feed", () -> themeTitles(list).size() == 3);

        RecyclerView themes = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RecyclerView row = list.getAdapter().getView(i, null, list).findViewById(R.id.recycler_view);
            if (row != null && row.getAdapter() instanceof TagListAdapter) {
                themes = row;
            }
        }
        RecyclerView.Adapter tags = themes.getAdapter();
        RecyclerView.ViewHolder islands = tags.createViewHolder(themes, tags.getItemViewType(2));
        tags.bindViewHolder(islands, 2);
        islands.itemView.findViewById(R.id.text).performClick();

        AppStandIn.waitFor("the islands", () -> !themeTitles(list).contains("Castles children love"));
        assertEquals(1, Collections.frequency(themeTitles(list), "Ten quiet beaches of the Aegean"));
        assertFalse(themeTitles(list).contains("Fjords by train and ferry"));
    }
}
