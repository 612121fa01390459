package com.dorletix.android.dorletix.trip.view.mytriphome;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.TripHasReserveFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.stubserver.ApiStubServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, the trip tab opens on the trips in service: the function grid of the stand-in's
 * serving trip (9101) opens each screen with that trip's data (the visa's pages load from the
 * stand-in), a disabled entry opens nothing, and the trip row's own grid opens its timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ServingTripsTest {

    private HomeActivity home;

    /** Whether the stand-in's answer to the trips has come: it builds the rows again after the cached ones. */
    public static class Answers {
        volatile boolean answered;

        public void onEvent(TripRouteResult result) {
            answered |= result.getResultStatus() == 0;
        }
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the grid entry named by the string and gives the screen it started, or null. */
    private Intent tap(GridView grid, int name) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started before the tap (the sign-in's) are not the tap's
        }
        PoaScreens.tapItem(grid, home.getString(name));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theServingTripsGridOpensItsScreensAndItsRowTheTimeline() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            opensEachEntry(server, screen.get(), answers);
        } finally {
            EventBus.getDefault().unregister(answers);
            screen.pause().stop().destroy();
            // signed out again: the trip screens' tests that follow use another stand-in, which
            // knows no token of this one
            AppStandIn.signedOut();
        }
    }

    @Test
    public void theVisaShowsItsPagesAgainWhenTheScreenTurns() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        try {
            GridView grid = servingGrid(screen.get(), answers);
            ActivityController<VisaDetailActivityV2> visa = Robolectric.buildActivity(VisaDetailActivityV2.class,
                    tap(grid, R.string.flow_feature_visa)).setup();
            AppStandIn.waitFor("the visa", () -> PoaScreens.texts(visa.get().getWindow().getDecorView()).contains("请携带护照"));
            // turned: the pages come back and the answers fill them again, each with its traveller's tab
            visa.recreate();
            final VisaDetailActivityV2 turned = visa.get();
            AppStandIn.waitFor("the turned visa's tabs", () -> PoaScreens.texts(turned.getWindow().getDecorView()).contains("张三"));
            String shown = PoaScreens.texts(turned.getWindow().getDecorView());
            assertTrue(shown, shown.contains("已送签") && shown.contains("护照原件"));
            turned.finish();
        } finally {
            EventBus.getDefault().unregister(answers);
            screen.pause().stop().destroy();
            AppStandIn.signedOut();
        }
    }

    /** The Trip tab's serving page, once its trip is shown: gives the grid of the serving trip's entries. */
    private GridView servingGrid(HomeActivity home, Answers answers) throws Exception {
        this.home = home;
        TabLayout tabs = home.findViewById(R.id.tabHome);
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_TRIP).getCustomView().getParent());
        AppStandIn.waitFor("the serving page", () -> find(home.getSupportFragmentManager(), TripHasReserveFragment.class) != null);
        final ListView list = find(home.getSupportFragmentManager(), TripHasReserveFragment.class).listView.getRefreshableView();
        AppStandIn.waitFor("the serving trip", () -> answers.answered && AppStandIn.listShows(list, "京都 4日"));

        GridView grid = null;
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = PoaScreens.onScreen(list, i);
            grid = header != null && header.findViewById(R.id.sgvServer) != null ? (GridView) header.findViewById(R.id.sgvServer) : grid;
        }
        return grid;
    }

    private void opensEachEntry(ApiStubServer server, HomeActivity home, Answers answers) throws Exception {
        GridView grid = servingGrid(home, answers);
        ListView list = find(home.getSupportFragmentManager(), TripHasReserveFragment.class).listView.getRefreshableView();
        Intent offline = tap(grid, R.string.flow_feature_offline);
        assertEquals(OfflineManagerActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("9101", ((TimeLineIntentModel) offline.getParcelableExtra("timeline")).tripId);
        Intent vouchers = tap(grid, R.string.flow_feature_products);
        assertEquals(TripVoucherListActivity.class.getName(), vouchers.getComponent().getClassName());
        assertEquals("9101", vouchers.getStringExtra("TripVoucherListActivity tid"));
        Intent tips = tap(grid, R.string.flow_feature_bible);
        assertEquals(BibleCountriesActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("9101", ((BibleCountriesIntentModel) tips.getParcelableExtra("bibleCountries")).tid);
        assertEquals(TranlateActivity.class.getName(), tap(grid, R.string.flow_feature_translate).getComponent().getClassName());
        // the fellow travellers' page of the trip, in the web screen
        assertEquals("http://m.travel.example/trip/fellow/?tid=9101",
                tap(grid, R.string.flow_feature_fellow).getStringExtra(HelperH5Activity.TAG_URL_KEY));
        // the invoice is a PDF the stand-in serves
        assertEquals(server.baseUrl() + "/files/9101-invoice.pdf",
                tap(grid, R.string.flow_feature_invoice).getStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS).get(0));
        // the trip has no wifi: its entry is grey and opens nothing
        assertNull(tap(grid, R.string.flow_feature_wifi));
        // the trip's visa: its progress, where the materials go and the appointment information
        final VisaDetailActivityV2 visa = Robolectric.buildActivity(VisaDetailActivityV2.class,
                tap(grid, R.string.flow_feature_visa)).setup().get();
        try {
            AppStandIn.waitFor("the visa", () -> PoaScreens.texts(visa.getWindow().getDecorView()).contains("请携带护照"));
            String shown = PoaScreens.texts(visa.getWindow().getDecorView());
            assertTrue(shown, shown.contains("已送签") && shown.contains("护照原件"));
        } finally {
            visa.finish();
        }

        // the trip's row below the grid: its "trip detail" button opens the timeline
        PoaScreens.tap(PoaScreens.onScreen(list, list.getHeaderViewsCount()), home.getString(R.string.trip_flow_trip_detail));
        assertEquals("9101", ((TimeLineIntentModel) shadowOf(home).getNextStartedActivity().getParcelableExtra("timeline")).tripId);
    }
}
