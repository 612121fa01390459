package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.TripHasReserveFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's trip tab: signed out it shows the sample-trip page; signed in, the consulting,
 * serving and finished trips of the route are each on their page, and the lists keep one instance
 * per user; offline, without a saved route, the pages say there is no network.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTabTest {

    private ActivityController<HomeActivity> screen;

    /** The home screen, opened on its Trip tab by a tap, and the tab's page. */
    private TripFragment tripTab() {
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        TabLayout tabs = screen.get().findViewById(R.id.tabHome);
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_TRIP).getCustomView().getParent());
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TripFragment) {
                return (TripFragment) f;
            }
        }
        throw new AssertionError("no trip tab");
    }

    /** The page the trip tab shows. */
    private static Fragment page(TripFragment tab) {
        Fragment page = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            page = f;
        }
        return page;
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        // signed out again: the tests that follow use another stand-in, which knows no token of this one
        AppStandIn.signedOut();
    }

    @Test
    public void signedOutShowsTheSampleTrips() throws Exception {
        AppStandIn.ensure();
        Fragment page = page(tripTab());
        assertTrue(String.valueOf(page), page instanceof TripUnloginFragment);
    }

    @Test
    public void theSignedInListsAreShownOncePerUser() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        TripFragment tab = tripTab();
        Fragment first = page(tab);
        assertTrue(String.valueOf(first), first instanceof TripFlowFragmentV2);
        // the same user signs in again: the tab keeps its lists
        AppStandIn.signIn("linxiao", "travel123");
        assertSame(first, page(tab));
    }

    @Test
    public void signedInEachStateOfTheRouteIsOnItsPage() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        final TripFragment tab = tripTab();
        final ListView[] pages = new ListView[3];
        // the stand-in's route: one trip in consultation, one in service, one finished
        AppStandIn.waitFor("a trip on each page", () -> {
            for (Fragment f : page(tab).getChildFragmentManager().getFragments()) {
                if (f instanceof TripReserveFragment) {
                    pages[0] = ((TripReserveFragment) f).pullToRefreshListView.getRefreshableView();
                } else if (f instanceof TripHasReserveFragment) {
                    pages[1] = ((TripHasReserveFragment) f).listView.getRefreshableView();
                } else if (f instanceof TripFinishFragment) {
                    pages[2] = ((TripFinishFragment) f).listView.getRefreshableView();
                }
            }
            return pages[0] != null && pages[1] != null && pages[2] != null && AppStandIn.listShows(pages[0], "巴黎 7日")
                    && AppStandIn.listShows(pages[1], "京都 4日") && AppStandIn.listShows(pages[2], "巴黎 2日");
        });
        assertFalse(AppStandIn.listShows(pages[0], "京都 4日"));
    }

    @Test
    public void signedInOfflineWithoutASavedRouteSaysThereIsNoNetwork() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        // the phone goes offline before the route was ever loaded, so none is saved
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        final TripFragment tab = tripTab();
        AppStandIn.waitFor("the serving page's no-network note", () -> {
            for (Fragment f : page(tab).getChildFragmentManager().getFragments()) {
                if (f instanceof TripHasReserveFragment && f.getView() != null) {
                    return AppStandIn.shows(f.getView(), "没有网络，点击重新加载");
                }
            }
            return false;
        });
    }
}
