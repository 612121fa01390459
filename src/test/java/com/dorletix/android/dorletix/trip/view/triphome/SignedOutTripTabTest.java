package com.dorletix.android.dorletix.trip.view.triphome;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's trip tab signed out: the sample trip from the stand-in server
 * (/prop/sample/trip/) opens its timeline, with the sample's days; its hot lines are listed under
 * 全部 and 热门线路, and a hot line's row opens that trip's timeline, whose 分享 opens the share board and 地图 its map; the sign-in
 * button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedOutTripTabTest {

    private ActivityController<HomeActivity> screen;
    private TripUnloginFragment page;

    @Before
    public void setUp() throws Exception {
        AppStandIn.ensure();
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        TabLayout tabs = screen.get().findViewById(R.id.tabHome);
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_TRIP).getCustomView().getParent());
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof TripUnloginFragment) {
                    page = (TripUnloginFragment) f;
                }
            }
        }
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void theSampleTripOpensItsTimeline() throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.xRecyclerView);
        AppStandIn.waitFor("the sample trip", () -> list.getAdapter() != null);
        // the header of the list: the sample trip
        assertEquals("京都 3日 示例行程", String.valueOf(((TextView) list.findViewById(R.id.tvTripTitle)).getText()));

        AppStandIn.tap(list.findViewById(R.id.rlToTimeLine));
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("9001", ((com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel)
                next.getParcelableExtra("timeline")).tripId);
        // the sample's timeline: its days from the stand-in (/trip/detail/)
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, next).setup().get();
        final ListView days = AppStandIn.listIn(timeline.getWindow().getDecorView());
        AppStandIn.waitFor("the sample's days", () -> AppStandIn.listShows(days, "清水寺"));
    }

    @Test
    public void aHotLineOpensItsTimeline() throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.xRecyclerView);
        AppStandIn.waitFor("the hot lines under 全部", () -> AppStandIn.shows(list, "京都 岚山 3日"));

        // the 热门线路 tab lists the same lines; the second one opens its own trip
        PoaScreens.tap(list, "热门线路");
        PoaScreens.tap(list, "巴黎 卢浮宫 2日");
        TimelineActivity timeline = PoaScreens.next(screen.get(), TimelineActivity.class);
        assertEquals("9201", ((com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel)
                timeline.getIntent().getParcelableExtra("timeline")).tripId);
        final ListView days = AppStandIn.listIn(timeline.getWindow().getDecorView());
        AppStandIn.waitFor("the line's days", () -> AppStandIn.listShows(days, "卢浮宫"));

        // 分享 opens the share board; a pick shares the line (no share client is part of this build: the failure note)
        AppStandIn.tap(timeline.findViewById(R.id.tvShare));
        ListView board = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("the share board", 4, board == null ? 0 : board.getCount());
        PoaScreens.tapItem(board, "QQ");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the title bar's 地图 opens the line's map
        PoaScreens.tap(timeline.findViewById(R.id.tabIndicator), "地图");
        assertEquals(1, ((ViewPager) timeline.findViewById(R.id.vpTripDetail)).getCurrentItem());
        PoaScreens.timelineScreen.pause().stop().destroy();
    }

    @Test
    public void theSignInButtonOpensLogin() {
        AppStandIn.tap(page.getView().findViewById(R.id.toolbar_login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
