/*
 * Deletes a consulting trip through the UI and checks the result both on the server and on screen.
 * The test starts a private TripServer before opening the home screen's 咨询中 page, waits for
 * TripReserveFragment's list to hold at least two items, and taps the progress button of position
 * 1. It then follows the overflow menu, the 删除行程 item and the confirmation dialog. It reads
 * /route/routes/ over plain HTTP with get. The finally block closes the screen before stopping the
 * server.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting my trip in consultation from its progress screen: after the confirmation the route is
 * gone on the server and the list, now empty, shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDeleteTest {

    private static String get(ApiStubServer server, String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void deletingTheLastTripInConsultationLeavesTheEmptyState() throws Exception {
        ApiStubServer server = TripServer.startPrivate();
        ActivityController<HomeActivity> screen = PoaScreens.tripPage("咨询中");
        try {
            final HomeActivity home = screen.get();
            // A one-element array lets the polling lambda hand the found fragment back, since a
            // lambda can only capture effectively final locals.
            final TripReserveFragment[] reserve = new TripReserveFragment[1];
            AppStandIn.waitFor("the trip in consultation", () -> {
                reserve[0] = PoaScreens.consulting(home.getSupportFragmentManager());
                // More than one item is required because position 1 is tapped below.
                return reserve[0] != null && reserve[0].pullToRefreshListView.getRefreshableView().getAdapter() != null
                        && reserve[0].pullToRefreshListView.getRefreshableView().getAdapter().getCount() > 1;
            });
            ListView rows = reserve[0].pullToRefreshListView.getRefreshableView();
            // The empty-state view is looked up once, before deleting, so the final check reads
            // this same view.
            final View empty = reserve[0].getView().findViewById(R.id.flContainer);
            // This precondition makes the closing assertTrue prove a change rather than a state
            // that was already there.
            assertFalse(empty.isShown());

            // the trip's progress, tapped on its row
            AppStandIn.tap(PoaScreens.onScreen(rows, 1).findViewById(R.id.tvTripProcess));
            TripProgressDetailActvity progress = PoaScreens.next(home, TripProgressDetailActvity.class);
            // its menu, opened on the action bar's overflow button, holds 删除行程
            ArrayList<View> overflow = new ArrayList<>();
            progress.getWindow().getDecorView().findViewsWithText(overflow,
                    progress.getString(R.string.abc_action_menu_overflow_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // get(0) throws IndexOutOfBoundsException if no view carries the overflow description.
            AppStandIn.tap(overflow.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            // Once the looper has idled, the popup menu is the window added last, so the last
            // entry in the window list holds its list.
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            PoaScreens.tapItem(AppStandIn.listIn(windows.get(windows.size() - 1)), "删除行程");
            AppStandIn.tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tvTripDeleteOK));
            AppStandIn.waitFor("the progress screen closed", progress::isFinishing);
            // Idling after the progress screen finishes lets queued main-looper work run before
            // the assertions.
            shadowOf(Looper.getMainLooper()).idle();

            // The quotes make the check match the JSON string "8101" exactly, so an id such as
            // "81010" would not count.
            assertFalse(get(server, "/route/routes/").contains("\"8101\""));
            // nothing left in consultation: the empty state shows
            assertTrue(empty.isShown());
        } finally {
            screen.close();
            server.stop();
        }
    }
}
