package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's trip tab signed out: the sample trip from the stand-in server
 * (/prop/sample/trip/) opens its timeline, with the sample's days; the sign-in button opens the
 * login screen.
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
    public void theSignInButtonOpensLogin() {
        AppStandIn.tap(page.getView().findViewById(R.id.toolbar_login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
