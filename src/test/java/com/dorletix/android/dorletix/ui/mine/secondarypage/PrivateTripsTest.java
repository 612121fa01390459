/*
 * Opens the private trips screen from the Mine tab's menu row as a signed-in account and waits for
 * a known trip in its list. It then clicks the first data row and checks that the timeline
 * activity is what gets started.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.widget.ListView;

import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mine → 私密行程: the signed-in user's private trips come from the stand-in; a tapped one opens its timeline. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTripsTest {

    @Test
    public void theUsersPrivateTripOpensItsTimeline() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), "私密行程");
        // The menu tap only records the start on the home activity's shadow, so the screen is
        // built from that intent.
        ActivityController<MinePrivateTripActivity> controller = Robolectric.buildActivity(MinePrivateTripActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final MinePrivateTripActivity screen = controller.get();
        final ListView list = AppStandIn.listIn(screen.getWindow().getDecorView());
        AppStandIn.waitFor("the private trip", () -> AppStandIn.listShows(list, "Autumn maples of Kyoto"));

        // Header rows come first in a ListView's adapter, so the header count is the position of
        // the first trip.
        int row = list.getHeaderViewsCount();
        // performItemClick takes a row view, so one is built from the adapter; position and id are
        // both passed as that row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals(TimelineActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        MineScreens.closeAll();
    }
}
