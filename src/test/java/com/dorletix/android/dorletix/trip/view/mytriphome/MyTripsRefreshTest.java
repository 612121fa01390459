/*
 * Checks that pulling down the consultation list of my trips fetches the list again. A private
 * server from TripServer backs the trip page. The test waits for trip 8101 to appear, deletes it
 * with an HTTP DELETE to that server, pulls the list down and waits for the empty view. The
 * finally block closes the screen, then stops the server, so a failed wait still tears both down.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * My trips in consultation (/route/routes/): pulling the list down reloads it, so a trip removed
 * meanwhile (on another device) leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTripsRefreshTest {

    /** A finger pulling the list down from its top, as far as the screen allows. */
    private static void pullDown(View list) {
        // The touch stays on the list's horizontal middle.
        int x = list.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        // The press lands at y=10, near the top, so the pull starts from the list's head.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y=30 to 1490 in steps of 20, which is 74 moves, each stamped y milliseconds
        // after the press.
        for (int y = 30; y <= 1500; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Released at y=1500, stamped after every move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, 1500, 0));
    }

    /**
     * True only when the adapter holds a TripFlowListItemInfo with that id. Other item types are
     * skipped, and a null adapter counts as not listing.
     */
    private static boolean lists(ListAdapter rows, String id) {
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TripFlowListItemInfo && id.equals(((TripFlowListItemInfo) rows.getItem(i)).id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        ApiStubServer server = TripServer.startPrivate();
        // destroyed at the end: its trip lists would otherwise stay on the EventBus for later tests
        ActivityController<HomeActivity> screen = PoaScreens.tripPage("咨询中");
        try {
            final HomeActivity home = screen.get();
            // A one-element array lets the lambda hand back the fragment it found, since a lambda
            // can capture only effectively final locals.
            final TripReserveFragment[] reserve = new TripReserveFragment[1];
            AppStandIn.waitFor("the trip in consultation", () -> {
                // The fragment is looked up again on each poll because it may not exist yet when
                // the wait starts.
                reserve[0] = PoaScreens.consulting(home.getSupportFragmentManager());
                return reserve[0] != null && lists(reserve[0].pullToRefreshListView.getRefreshableView().getAdapter(), "8101");
            });
            // flContainer serves as the empty view: hidden while the trip is listed, shown once
            // nothing is left.
            final View empty = reserve[0].getView().findViewById(R.id.flContainer);
            assertFalse(empty.isShown());

            // The trip is removed directly on the server, outside the app, so only a reload can
            // show the change.
            HttpURLConnection delete = (HttpURLConnection) new URL(server.baseUrl() + "/route/?routeId=8101").openConnection();
            delete.setRequestMethod("DELETE");
            // A 200 confirms the server dropped the route before the pull.
            assertEquals(200, delete.getResponseCode());

            // The gesture goes to the PullToRefreshListView wrapper, not its inner ListView.
            pullDown(reserve[0].pullToRefreshListView);
            // nothing left in consultation
            AppStandIn.waitFor("the empty list", empty::isShown);
        } finally {
            // Closing the controller ends the activity before the server it talks to is stopped.
            screen.close();
            server.stop();
        }
    }
}
