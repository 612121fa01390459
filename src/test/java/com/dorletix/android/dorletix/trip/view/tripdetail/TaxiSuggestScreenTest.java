package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Taxi suggestion: a drive's page offers the taxi for its route; the suggestion picked in its list is
 * fetched from the stand-in (/trip/taxi-suggest/) and its page shows where the ride starts and ends and
 * the taxi tips.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiSuggestScreenTest {

    @Test
    public void showsTheRideAndTheTaxiTips() throws Exception {
        TripPoaDetailActivityV2 drive = TrafficPoaScreenTest.openPaid();
        ExpandableListView route = (ExpandableListView) drive.findViewById(R.id.list);
        AppStandIn.tap(PoaScreens.onScreen(route, 0).findViewById(R.id.feature_taxi));
        RecyclerView suggestions = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.llDialogTripPlay);
        AppStandIn.tap(PoaScreens.onScreen(suggestions, 0));
        shadowOf(Looper.getMainLooper()).idle();

        final TripPoaDetailActivityV2 page = PoaScreens.next(drive, TripPoaDetailActivityV2.class);
        AppStandIn.waitFor("the taxi's start", () -> page.findViewById(R.id.tvTrafficStart) != null
                && "京都站".equals(String.valueOf(((TextView) page.findViewById(R.id.tvTrafficStart)).getText())));
        assertEquals("竹林小径", String.valueOf(((TextView) page.findViewById(R.id.tvTrafficEnd)).getText()));
        String tips = PoaScreens.texts((RecyclerView) page.findViewById(R.id.drive_palce_recyleview));
        assertTrue(tips, tips.contains("出租车站在京都站八条口"));
    }
}
