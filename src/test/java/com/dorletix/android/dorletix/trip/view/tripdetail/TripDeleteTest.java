package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void deletingTheLastFinishedTripLeavesTheEmptyState() throws Exception {
        ApiStubServer server = TripServer.startPrivate();
        try {
            BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
            FrameLayout container = new FrameLayout(home);
            container.setId(View.generateViewId());
            home.setContentView(container);
            final TripFlowFragmentV2 tab = TripFlowFragmentV2.showInContainer(home.getSupportFragmentManager(), container.getId());
            home.getSupportFragmentManager().executePendingTransactions();
            final TripFinishFragment[] finished = new TripFinishFragment[1];
            AppStandIn.waitFor("the finished trip", () -> {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof TripFinishFragment) {
                        finished[0] = (TripFinishFragment) f;
                    }
                }
                return finished[0] != null && finished[0].listView.getRefreshableView().getAdapter() != null
                        && finished[0].listView.getRefreshableView().getAdapter().getCount() > 1;
            });
            ListAdapter rows = finished[0].listView.getRefreshableView().getAdapter();
            TripFlowListItemInfo trip = (TripFlowListItemInfo) rows.getItem(1);
            final View empty = finished[0].getView().findViewById(R.id.flContainer);
            assertFalse(empty.isShown());

            FlowDetailIntentModel model = new FlowDetailIntentModel();
            model.flowId = trip.id;
            model.frowWhich = 1;
            model.detailInfo = trip;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripProgressDetailActvity.class).putExtra("flowdetail", model);
            TripProgressDetailActvity progress = Robolectric.buildActivity(TripProgressDetailActvity.class, intent).setup().get();
            shadowOf(progress).clickMenuItem(R.id.deleteTrip);
            AppStandIn.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tvTripDeleteOK));
            AppStandIn.waitFor("the progress screen closed", progress::isFinishing);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(progress.isFinishing());
            assertFalse(get(server, "/route/routes/").contains("\"8301\""));
            // the finished list is now empty: its empty state shows
            assertTrue(empty.isShown());
        } finally {
            server.stop();
        }
    }
}
