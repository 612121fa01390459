package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleTypesActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Travel tips from a trip's timeline, for a trip that paid for them: a POA's tip tag opens the POA's
 * tips (/bible/listbypoa/); the trip's country tips (/bible/countries_bibles/) of its one country show
 * that country's tip types with their tips.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTipsScreenTest {

    @Test
    public void aPoasTipTagShowsItsTips() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "清水寺"));
        PoaScreens.tap(PoaScreens.row(timeline, "清水寺"), "参拜须知");
        shadowOf(Looper.getMainLooper()).idle();
        final PoaBibleActivity page = PoaScreens.next(timeline, PoaBibleActivity.class);
        AppStandIn.waitFor("the POA's tips", () -> PoaScreens.texts(page.getWindow().getDecorView()).contains("夜间特别参拜"));
        String shown = PoaScreens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("春秋两季夜间开放"));
    }

    @Test
    public void theTripsCountryTipsShowItsCountrysTipTypes() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "京都拉面小路"));
        PoaScreens.tap(PoaScreens.rowShowing(timeline, "日本旅行锦囊"), "日本旅行锦囊");
        shadowOf(Looper.getMainLooper()).idle();
        final BibleCountriesActivity countries = PoaScreens.next(timeline, BibleCountriesActivity.class);
        // the trip has one country: its tip types open at once
        AppStandIn.waitFor("the country's tip types", () -> shadowOf(countries).peekNextStartedActivity() != null);
        final BibleTypesActivity page = PoaScreens.next(countries, BibleTypesActivity.class);
        AppStandIn.waitFor("the country's tips", () -> PoaScreens.texts(page.getWindow().getDecorView()).contains("报警电话"));
        String shown = PoaScreens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("日本锦囊"));
        assertTrue(shown, shown.contains("安全须知"));
        assertTrue(shown, shown.contains("报警电话"));
    }
}
