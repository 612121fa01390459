package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.Merchandises;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Products: a trip's appointments come from the stand-in (/trip/appointments/) and are listed by
 * day; a POA's products page lists its merchandise; the trip notice shows each product's notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProductsScreenTest {

    private static Merchandises.Merchandise ticket() {
        Merchandises.Merchandise ticket = new Merchandises.Merchandise();
        ticket.title = "卢浮宫优先入场票";
        ticket.shopTitle = "巴黎票务";
        ticket.cat = 2;
        ticket.day = 1;
        ticket.productNotice = "凭护照入场";
        return ticket;
    }

    @Test
    public void listsTheAppointmentsOfATrip() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductsDetialActivityV2.launch(host, "9201", 3002);
        final ProductsDetialActivityV2 page = Robolectric.buildActivity(ProductsDetialActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> Trip2Screens.texts(page.getWindow().getDecorView()).contains("塞纳河游船"));
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("卢浮宫门票"));
        assertTrue(shown, shown.contains("第2天"));
    }

    @Test
    public void aPoasProductPageListsItsMerchandise() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Merchandises merchandises = new Merchandises();
        merchandises.total_count = 1;
        merchandises.merchandises = new ArrayList<>();
        merchandises.merchandises.add(ticket());
        MerchandiseDetialActivityV2.launch(host, merchandises, "卢浮宫");
        MerchandiseDetialActivityV2 page = Robolectric.buildActivity(MerchandiseDetialActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("卢浮宫优先入场票"));
        assertTrue(shown, shown.contains("第1天"));
    }

    @Test
    public void theTripNoticeShowsEachProductsNotice() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Merchandises.Merchandise> tickets = new ArrayList<>();
        tickets.add(ticket());
        TripNoticeActivity.launch(host, null, tickets);
        TripNoticeActivity page = Robolectric.buildActivity(TripNoticeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("卢浮宫优先入场票"));
        assertTrue(shown, shown.contains("凭护照入场"));
    }
}
