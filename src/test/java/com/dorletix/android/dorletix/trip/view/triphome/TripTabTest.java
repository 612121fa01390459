package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip tab: signed out it shows the sample-trip page; the signed-in lists keep one instance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TripTabTest {

    private BaseActivity activity;
    private int containerId;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        // the screens talk to the stand-in server only
        com.dorletix.android.dorletix.trip.TripServer.start();
        // as the application does at start: the REST calls check the token through this
        com.dorletix.android.corerest.api.ApiHolder.authApi = com.dorletix.android.libshijiebang.api.ApiClient.getInstance();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        containerId = View.generateViewId();
        container.setId(containerId);
        activity.setContentView(container);
    }

    @Test
    public void signedOutShowsTheSampleTrips() {
        TripFragment tab = TripFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(containerId, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment child = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            child = f;
        }
        assertTrue(String.valueOf(child), child instanceof TripUnloginFragment);
    }

    @Test
    public void theSignedInListsAreShownOncePerUser() {
        TripFlowFragmentV2 first = TripFlowFragmentV2.showInContainer(activity.getSupportFragmentManager(), containerId);
        activity.getSupportFragmentManager().executePendingTransactions();
        TripFlowFragmentV2 again = TripFlowFragmentV2.showInContainer(activity.getSupportFragmentManager(), containerId);
        assertSame(first, again);
    }

    @Test
    public void signedInListsTheFinishedTripsOfTheRoute() throws Exception {
        TripFlowFragmentV2 tab = TripFlowFragmentV2.showInContainer(activity.getSupportFragmentManager(), containerId);
        TripFinishFragment finished = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof TripFinishFragment) {
                    finished = (TripFinishFragment) f;
                }
            }
            if (finished != null && finished.listView.getRefreshableView().getAdapter() != null
                    && finished.listView.getRefreshableView().getAdapter().getCount() > 1) {
                break;
            }
        }
        // the one finished trip of the stand-in's route, below the list's own header row
        assertEquals("冰岛 8日 已完成", ((com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo)
                finished.listView.getRefreshableView().getAdapter().getItem(1)).title);
    }
}
