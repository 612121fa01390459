/*
 * Walks the bus-query flow from a paid drive detail screen down to the web page it loads. The test
 * taps the real-scene entry of the first route row, picks the first route in the dialog that opens
 * and accepts the notice. It then drains the main looper so the start of BusQueryActivity is
 * recorded. The web view loads its URL only after the bus_query setting has been fetched, so the
 * test waits for a loaded URL before comparing it.
 */
package com.dorletix.android.dorletix.trip.view.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TrafficPoaScreenTest;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bus query: a drive in Japan offers its routes on the real-scene map; the route picked there, once the
 * user accepts the notice, opens the search page the stand-in's settings name (/config/tuple_value/,
 * key bus_query) for the route's start and end.
 */
@RunWith(RobolectricTestRunner.class)
public class BusQueryScreenTest {

    @Test
    public void opensTheSearchPageForTheRoute() throws Exception {
        TripPoaDetailActivityV2 drive = TrafficPoaScreenTest.openPaid();
        ExpandableListView route = (ExpandableListView) drive.findViewById(R.id.list);
        AppStandIn.tap(PoaScreens.onScreen(route, 0).findViewById(R.id.feature_actual));
        // The route list lives in the latest dialog, not in the activity, so it is looked up
        // through ShadowDialog.
        RecyclerView routes = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.llDialogTripPlay);
        AppStandIn.tap(PoaScreens.onScreen(routes, 0));
        // The notice is an AlertDialog, and only its positive button lets the flow go on.
        AppStandIn.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the posted work so the activity start caused by the accept is recorded before
        // PoaScreens.next reads it.
        shadowOf(Looper.getMainLooper()).idle();

        final BusQueryActivity page = PoaScreens.next(drive, BusQueryActivity.class);
        final WebView web = (WebView) page.findViewById(R.id.pvBusQuery);
        AppStandIn.waitFor("the bus query page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The route's start and end go into from and to, with spaces encoded as %20, on the search
        // page path under API_HOST.
        assertEquals(ApiPaths.API_HOST + "/files/bus-search.html?from=Kyoto%20Station&to=Bamboo%20Grove",
                shadowOf(web).getLastLoadedUrl());
    }
}
