/*
 * Runs the travel wish screen end to end as a signed-in account and reads back what the server
 * kept. wishWithMonth walks both steps on one screen, first the country list and then the month
 * list, with tap laying out each RecyclerView before clicking a row. The two tests call it with
 * different month rows and check the country and month the server stored.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A travel wish (Mine → 我的旅行心愿): a country picked from the stand-in's list, then a month; the stand-in keeps
 * the wish and the screen thanks the user.
 */
@RunWith(RobolectricTestRunner.class)
public class WishTripTest {

    private static void tap(RecyclerView list, int position) {
        // A RecyclerView creates its rows only during layout, so it is measured and laid out at a
        // fixed 1080 by 1920 pixels; otherwise findViewHolderForAdapterPosition has no holder to
        // return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click queued on the main thread, so the list is updated before the
        // next tap.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCountryAndAMonthMakeTheWish() throws Exception {
        Map<String, String> wish = wishWithMonth(2);
        assertNotNull(wish);
        assertEquals("th", wish.get("country"));
        assertEquals("2026-07", wish.get("times"));
    }

    /** A month other than the last one is sent alone, with no separator after it. */
    @Test
    public void anEarlierMonthIsSentAlone() throws Exception {
        assertEquals("2026-05", wishWithMonth(0).get("times"));
    }

    /** Signs in, picks the first continent's country, then the month at the given row, sends the wish and gives what the stand-in kept. */
    private static Map<String, String> wishWithMonth(int month) throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        AppStandIn.signIn("wanderer", "roam2024");
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), "我的旅行心愿");
        ActivityController<MyDesiredTripActivity> wish = Robolectric.buildActivity(MyDesiredTripActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final MyDesiredTripActivity screen = wish.get();
        // The check allows for the list or its adapter not existing yet while the screen loads.
        AppStandIn.waitFor("the continents", () -> screen.findViewById(R.id.rvCountries) != null
                && ((RecyclerView) screen.findViewById(R.id.rvCountries)).getAdapter() != null);
        RecyclerView countries = screen.findViewById(R.id.rvCountries);
        // There are two rows before any tap, yet position 2 is tapped next, so the tap on row 0
        // must add rows for the second tap to find one.
        assertEquals(2, countries.getAdapter().getItemCount());
        tap(countries, 0);
        tap(countries, 2);
        screen.findViewById(R.id.tvNext).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView months = screen.findViewById(R.id.rvTime);
        tap(months, month);
        screen.findViewById(R.id.tvCommit).performClick();
        // The thanks fragment appearing under this tag marks the commit as done.
        AppStandIn.waitFor("the thanks", () -> screen.getSupportFragmentManager().findFragmentByTag("mydesiredTripActivity") != null);
        // Reads back the wish the server holds under this key.
        Map<String, String> kept = server.wishOf("u1002openid");
        wish.pause().stop().destroy();
        MineScreens.closeAll();
        return kept;
    }
}
