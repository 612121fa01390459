/*
 * Checks the nearby lists that a trip's pages show to a user flagged as on tour. onTour sets the
 * tour flag in the app's prefs before a page opens, and leaveTheTour clears it after each test
 * because prefs persist across tests in one JVM. The scenic test waits for restaurants in a POA's
 * detail list, then switches the embedded tab to parking. The drive test slides the page's panel
 * up, taps the nearby-parking entry and reads the list on the screen that tap starts.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.ScenicPoaDetailScreenTest;
import com.dorletix.android.dorletix.trip.view.tripdetail.TrafficPoaScreenTest;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nearby, asked of the stand-in's places search, for a user on tour: a POA's page lists the restaurants
 * around it nearest first and its parking tab the car parks; a drive's page opens the car parks around
 * its destination, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchScreenTest {

    @After
    public void leaveTheTour() {
        // the app's prefs outlive a test in the JVM
        AppPrefs.getInstance().putBoolean2("sp_is_tour", false);
    }

    /** The signed-in user is on tour, as the sign-in's /user/tour/ answer records. */
    private static void onTour() {
        // Both tests call this before opening their page.
        AppPrefs.getInstance().putBoolean2("sp_is_tour", true);
    }

    /** A finger sliding the page's panel (the layout's second child) up by its top edge to the top of the screen. */
    private static void slideUp(ViewGroup layout) {
        // The touch stays on the layout's horizontal middle for the whole gesture.
        int x = layout.getWidth() / 2;
        // Starting 8 pixels below the panel's top edge puts the finger on the panel itself, not on
        // the content above it.
        int from = layout.getChildAt(1).getTop() + 8;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Moves up in 10-pixel steps to 0, each MOVE stamped later by the distance travelled, so
        // it reads as a steady drag; for example, from=508 gives 51 moves.
        for (int y = from; y >= 0; y -= 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + from - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Released at the top edge, stamped later than every move.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + from + 10, MotionEvent.ACTION_UP, x, 0, 0));
    }

    @Test
    public void aPoaOnTourListsTheRestaurantsAndParkingAroundIt() throws Exception {
        onTour();
        TripPoaDetailActivityV2 page = ScenicPoaDetailScreenTest.openPaid("清水寺");
        final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.elvScenery);
        // The nearby rows come from an asynchronous search, so the list is read only once a known
        // restaurant name shows.
        AppStandIn.waitFor("the places nearby", () -> ScenicPoaDetailScreenTest.rows(list).contains("Kasagiya"));
        String shown = ScenicPoaDetailScreenTest.rows(list);
        assertTrue(shown, shown.contains("附近地区"));
        // Nearest first: Okutan Kiyomizu appears before Kasagiya in the row text.
        assertTrue(shown, shown.indexOf("Okutan Kiyomizu") < shown.indexOf("Kasagiya"));
        // Parking belongs to the other tab, so it is absent while the restaurants show.
        assertFalse(shown, shown.contains("Kiyomizu Parking"));

        TabLayout tabs = null;
        // Scans the on-screen rows in order and stops at the first one holding the tab indicator.
        for (int i = 0; tabs == null; i++) {
            tabs = (TabLayout) PoaScreens.onScreen(list, i).findViewById(R.id.tabIndicator);
        }
        assertEquals("停车场", String.valueOf(tabs.getTabAt(1).getText()));
        // The TabLayout's first child is its strip of tab views, and that strip's child 1 is the
        // parking tab checked above.
        AppStandIn.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        AppStandIn.waitFor("the parking places nearby", () -> ScenicPoaDetailScreenTest.rows(list).contains("Kiyomizu Parking"));
        // Switching tabs replaces the restaurant rows instead of adding to them.
        assertFalse(ScenicPoaDetailScreenTest.rows(list).contains("Kasagiya"));
    }

    @Test
    public void aDriveOnTourListsTheParkingAroundItsDestinationNearestFirst() throws Exception {
        onTour();
        TripPoaDetailActivityV2 drive = TrafficPoaScreenTest.openPaid();
        // The panel is slid up before its list, which holds the nearby-parking entry, is tapped.
        slideUp((ViewGroup) drive.findViewById(R.id.sliding_layout));
        PoaScreens.tap(drive.findViewById(R.id.list), "附近停车场");
        // Lets queued main-thread work run before the started screen is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        final TripPoaNearActivity near = PoaScreens.next(drive, TripPoaNearActivity.class);
        final RecyclerView places = (RecyclerView) near.findViewById(R.id.recyclerView);
        AppStandIn.waitFor("the parking places", () -> places.getAdapter().getItemCount() > 0);
        // The title joins the destination's name and the entry's label with a space.
        assertEquals("竹林小径 附近停车场", ((TextView) near.findViewById(R.id.tv_recyclerView_title)).getText().toString());
        assertEquals(2, places.getAdapter().getItemCount());
        // Arashiyama Parking comes first as the one nearer the destination.
        assertEquals("Arashiyama Parking", ((TextView) PoaScreens.row(places, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Kiyomizu Parking", ((TextView) PoaScreens.row(places, 1).findViewById(R.id.tv_title)).getText().toString());
    }
}
