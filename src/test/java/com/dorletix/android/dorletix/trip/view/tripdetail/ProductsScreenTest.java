/*
 * Each test builds a fresh timeline with PoaScreens.openTimeline, taps something on one of its
 * rows, and opens the activity the timeline started with PoaScreens.next, which fails unless that
 * activity has the expected class. Assertions run on texts gathered from the whole decor view,
 * including list rows built from adapters, and each failure message carries that full text.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Products from a trip's timeline: a POA's appointments entry lists the trip's appointments by day
 * (/trip/appointments/); a POA's confirmations list its products; the first day's late check-in note
 * opens the notice of the day's hotel.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsScreenTest {

    @Test
    public void aPoasAppointmentsListTheTripsAppointmentsByDay() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        AppStandIn.tap(PoaScreens.row(timeline, "清水寺").findViewById(R.id.rlShowReserveProduct));
        final ProductsDetialActivityV2 page = PoaScreens.next(timeline, ProductsDetialActivityV2.class);
        // Texts are polled until a known product appears, because the list fills only after the
        // page opens.
        AppStandIn.waitFor("the POA's products", () -> PoaScreens.texts(page.getWindow().getDecorView()).contains("嵯峨野观光小火车"));
        String shown = PoaScreens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("清水寺夜间特别参拜"));
        assertTrue(shown, shown.contains("第2天"));
    }

    @Test
    public void aPoasConfirmationsListItsProducts() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        // The label is built with TripUtils from category 10601, so the test follows the app's own
        // short title; tap needs an exact text match, which it then taps by its nearest clickable
        // ancestor or its list row.
        PoaScreens.tap(PoaScreens.row(timeline, "清水寺"), "确认单(" + TripUtils.getShortCategoryTitle(10601) + "×2)");
        shadowOf(Looper.getMainLooper()).idle();
        MerchandiseDetialActivityV2 page = PoaScreens.next(timeline, MerchandiseDetialActivityV2.class);
        String shown = PoaScreens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("清水寺夜间特别参拜券"));
        assertTrue(shown, shown.contains("清水寺茶道体验"));
        assertTrue(shown, shown.contains("第1天"));
    }

    @Test
    public void theLateCheckInNoteShowsTheHotelsNotice() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        // rowShowing first scrolls every row on screen, because a note row fills itself only when
        // first drawn, and then returns the row holding the text.
        PoaScreens.tap(PoaScreens.rowShowing(timeline, "住宿晚入住留房提示"), "住宿晚入住留房提示");
        shadowOf(Looper.getMainLooper()).idle();
        TripNoticeActivity page = PoaScreens.next(timeline, TripNoticeActivity.class);
        String shown = PoaScreens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("京都站前酒店"));
        assertTrue(shown, shown.contains("入住需出示护照"));
    }
}
