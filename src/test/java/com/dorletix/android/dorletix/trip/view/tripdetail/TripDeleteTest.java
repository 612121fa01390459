package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.FinishedTripAdapter;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting my finished trip from its progress screen: after the confirmation the route is gone on
 * the server and the finished list, now empty, shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDeleteTest {

    private static String get(ApiStubServer server, String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static TripFinishFragment page(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            TripFinishFragment page = f instanceof TripFinishFragment ? (TripFinishFragment) f
                    : f.getHost() == null ? null : page(f.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void deletingTheLastFinishedTripLeavesTheEmptyState() throws Exception {
        ApiStubServer server = TripServer.startPrivate();
        ActivityController<HomeActivity> screen = PoaScreens.tripPage("已完成");
        try {
            final HomeActivity home = screen.get();
            final TripFinishFragment[] finished = new TripFinishFragment[1];
            AppStandIn.waitFor("the finished trip", () -> {
                finished[0] = page(home.getSupportFragmentManager());
                return finished[0] != null && finished[0].listView.getRefreshableView().getAdapter() != null
                        && finished[0].listView.getRefreshableView().getAdapter().getCount() > 1;
            });
            ListAdapter rows = finished[0].listView.getRefreshableView().getAdapter();
            TripFlowListItemInfo trip = (TripFlowListItemInfo) rows.getItem(1);
            final View empty = finished[0].getView().findViewById(R.id.flContainer);
            assertFalse(empty.isShown());

            // the progress screen of the trip, as the finished list opens it (its rows tap it only for a stopped trip)
            ((FinishedTripAdapter) (rows instanceof WrapperListAdapter ? ((WrapperListAdapter) rows).getWrappedAdapter() : rows))
                    .openFlowDetail(trip);
            TripProgressDetailActvity progress = PoaScreens.next(home, TripProgressDetailActvity.class);
            shadowOf(progress).clickMenuItem(R.id.deleteTrip);
            AppStandIn.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tvTripDeleteOK));
            AppStandIn.waitFor("the progress screen closed", progress::isFinishing);
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(get(server, "/route/routes/").contains("\"8301\""));
            // the finished list is now empty: its empty state shows
            assertTrue(empty.isShown());
        } finally {
            screen.close();
            server.stop();
        }
    }
}
