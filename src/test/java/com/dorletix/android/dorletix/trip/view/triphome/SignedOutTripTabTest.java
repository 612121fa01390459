package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.ui.template.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip tab signed out: the sample trip from the stand-in server (/prop/sample/trip/) opens
 * its timeline, with the sample's days; the sign-in button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedOutTripTabTest {

    private BaseActivity activity;
    private TripUnloginFragment page;

    @Before
    public void setUp() throws Exception {
        TripServer.start();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TripFragment tab = TripFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof TripUnloginFragment) {
                page = (TripUnloginFragment) f;
            }
        }
    }

    @Test
    public void theSampleTripOpensItsTimeline() throws Exception {
        final View list = page.getView().findViewById(R.id.xRecyclerView);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && ((android.support.v7.widget.RecyclerView) list).getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the header of the list: the sample trip
        assertEquals("京都 3日 示例行程", String.valueOf(((TextView) list.findViewById(R.id.tvTripTitle)).getText()));

        list.findViewById(R.id.rlToTimeLine).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("9001", ((com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel)
                next.getParcelableExtra("timeline")).tripId);
        // the sample's timeline: its days from the stand-in (/trip/detail/)
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, next).setup().get();
        final ListView days = AppStandIn.listIn(timeline.getWindow().getDecorView());
        AppStandIn.waitFor("the sample's days", () -> AppStandIn.listShows(days, "清水寺"));
    }

    @Test
    public void theSignInButtonOpensLogin() {
        page.getView().findViewById(R.id.toolbar_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
