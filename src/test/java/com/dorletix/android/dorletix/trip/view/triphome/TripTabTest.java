package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.TripHasReserveFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip tab: signed out it shows the sample-trip page; signed in, the consulting, serving and
 * finished trips of the route are each on their page, and the lists keep one instance per user.
 */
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
    public void signedInEachStateOfTheRouteIsOnItsPage() throws Exception {
        TripFlowFragmentV2 tab = TripFlowFragmentV2.showInContainer(activity.getSupportFragmentManager(), containerId);
        final ListView[] pages = new ListView[3];
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(shows(pages[0], "巴黎 7日") && shows(pages[1], "京都 4日") && shows(pages[2], "巴黎 2日 已完成"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof TripReserveFragment) {
                    pages[0] = ((TripReserveFragment) f).pullToRefreshListView.getRefreshableView();
                } else if (f instanceof TripHasReserveFragment) {
                    pages[1] = ((TripHasReserveFragment) f).listView.getRefreshableView();
                } else if (f instanceof TripFinishFragment) {
                    pages[2] = ((TripFinishFragment) f).listView.getRefreshableView();
                }
            }
        }
        // the stand-in's route: one trip in consultation, one in service, one finished
        assertTrue(shows(pages[0], "巴黎 7日"));
        assertTrue(shows(pages[1], "京都 4日"));
        assertTrue(shows(pages[2], "巴黎 2日 已完成"));
        assertFalse(shows(pages[0], "京都 4日"));
    }

    /** Whether a trip row of the page's list (headers aside) is the trip of that title (short or full). */
    private static boolean shows(ListView page, String title) {
        for (int i = 0; page != null && page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
            Object row = page.getAdapter().getItem(i);
            if (row instanceof TripFlowListItemInfo
                    && (title.equals(((TripFlowListItemInfo) row).title) || title.equals(((TripFlowListItemInfo) row).titleSimple))) {
                return true;
            }
        }
        return false;
    }
}
