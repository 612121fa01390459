package com.dorletix.android.dorletix.trip.view.mytriphome;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My trips in consultation (/route/routes/): pulling the list down reloads it, so a trip removed
 * meanwhile (on another device) leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTripsRefreshTest {

    /** A finger pulling the list down from its top, as far as the screen allows. */
    private static void pullDown(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 120; y <= 1500; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 500, 1500, 0));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        ApiStubServer server = TripServer.startPrivate();
        // destroyed at the end: its trip lists would otherwise stay on the EventBus for later tests
        org.robolectric.android.controller.ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            BaseActivity home = screen.get();
            FrameLayout container = new FrameLayout(home);
            container.setId(View.generateViewId());
            home.setContentView(container);
            final TripFlowFragmentV2 tab = TripFlowFragmentV2.showInContainer(home.getSupportFragmentManager(), container.getId());
            home.getSupportFragmentManager().executePendingTransactions();
            final TripReserveFragment[] reserve = new TripReserveFragment[1];
            AppStandIn.waitFor("the trips in consultation", () -> {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof TripReserveFragment) {
                        reserve[0] = (TripReserveFragment) f;
                    }
                }
                return reserve[0] != null && reserve[0].pullToRefreshListView.getRefreshableView().getAdapter() != null;
            });
            android.widget.ListAdapter rows = reserve[0].pullToRefreshListView.getRefreshableView().getAdapter();
            boolean listed = false;
            for (int i = 0; i < rows.getCount(); i++) {
                listed |= rows.getItem(i) instanceof TripFlowListItemInfo && "8101".equals(((TripFlowListItemInfo) rows.getItem(i)).id);
            }
            assertTrue("the trip in consultation is listed", listed);
            final View empty = reserve[0].getView().findViewById(R.id.flContainer);
            assertFalse(empty.isShown());

            HttpURLConnection delete = (HttpURLConnection) new URL(server.baseUrl() + "/route/?routeId=8101").openConnection();
            delete.setRequestMethod("DELETE");
            assertEquals(200, delete.getResponseCode());

            pullDown(reserve[0].pullToRefreshListView);
            AppStandIn.waitFor("the empty list", empty::isShown);
            // nothing left in consultation
            assertTrue(empty.isShown());
        } finally {
            screen.close();
            server.stop();
        }
    }
}
