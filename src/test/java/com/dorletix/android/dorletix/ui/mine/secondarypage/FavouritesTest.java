/*
 * Signs in and opens the Mine tab, taps the favourites row, and builds the favourites screen from
 * the Intent the home screen queued. It waits until the list shows the user's saved trip, then
 * taps that trip. The page address must be carried in the started Intent under
 * HelperH5Activity.TAG_URL_KEY.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.widget.ListView;

import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mine → 我的收藏 opens on the trips the signed-in user keeps with the stand-in; a trip's row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void theFavouriteTripsTabShowsTheUsersTripsAndARowOpensItsPage() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), "我的收藏");
        ActivityController<FavActivity> controller = Robolectric.buildActivity(FavActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final FavActivity screen = controller.get();
        // The list is looked up again on each poll, and a null list keeps the wait going until the
        // favourites have loaded.
        AppStandIn.waitFor("the favourite trip", () -> {
            ListView list = AppStandIn.listIn(screen.getWindow().getDecorView());
            return list != null && AppStandIn.listShows(list, "Slow days on Crete");
        });
        PoaScreens.tap(screen.getWindow().getDecorView(), "Slow days on Crete");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://m.travel.example/trip/501/", page.getStringExtra(HelperH5Activity.TAG_URL_KEY));
        // This screen was built directly rather than through MineScreens.open, so it is destroyed
        // here, and closeAll shuts the home screen.
        controller.pause().stop().destroy();
        MineScreens.closeAll();
    }
}
