package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Traffic POA: a trip day's drive from the station to the next POA, tapped on the timeline of a trip
 * that paid for its detail, is fetched from the stand-in (/trip/poa/details/); its page sums the
 * route up (GPS advice, hints, duration) above the rows of the start, the drive and the destination.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficPoaScreenTest {

    /** The drive's page, opened from the timeline of a trip that paid for it. */
    public static TripPoaDetailActivityV2 openPaid() throws Exception {
        final TripPoaDetailActivityV2 page = PoaScreens.openPaid("京都站 → 竹林小径");
        AppStandIn.waitFor("the drive's routes", () -> page.findViewById(R.id.list) != null
                && ((ExpandableListView) page.findViewById(R.id.list)).getExpandableListAdapter() != null);
        return page;
    }

    @Test
    public void listsTheRouteOfADrive() throws Exception {
        TripPoaDetailActivityV2 page = openPaid();
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list);
        // the route's header: the drive's GPS advice, its hints and whole duration
        String header = PoaScreens.texts(list.getAdapter().getView(0, null, list));
        assertTrue(header, header.contains("强烈建议驾驶员务必使用GPS导航仪"));
        assertTrue(header, header.contains("岚山周末停车位紧张"));
        assertTrue(header, header.contains("预计 40分钟"));
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 2);
    }

    @Test
    public void theOpenedDriveListsTheStepsOfItsRoute() throws Exception {
        TripPoaDetailActivityV2 page = openPaid();
        // the drive's row, opened by the screen, lists the step of its route
        String rows = PoaScreens.texts(page.findViewById(R.id.list));
        assertTrue(rows, rows.contains("沿丸太町通向西行驶"));
    }
}
