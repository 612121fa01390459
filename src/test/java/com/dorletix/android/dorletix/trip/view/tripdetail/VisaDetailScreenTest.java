package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Visa: a trip's visa screen loads its three pages from the stand-in (/visa/detail/,
 * /visa/material/, /visa/orderinfo/): the applicant's latest progress, where the materials go,
 * and the appointment information.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VisaDetailScreenTest {

    @Test
    public void showsProgressMaterialAndInformation() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisaIntentModel model = new VisaIntentModel();
        // the visa of the stand-in's serving trip (trips.json, route r-201)
        model.routeId = "r-201";
        model.orderId = "o-201";
        model.visaOrderId = "v-201";
        model.countryIds = "81";
        VisaDetailActivityV2.start(host, model);
        final VisaDetailActivityV2 page = Robolectric.buildActivity(VisaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        Trip2Screens.waitFor(() -> Trip2Screens.texts(page.getWindow().getDecorView()).contains("请携带护照"));
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已送签"));
        assertTrue(shown, shown.contains("护照原件"));
        assertTrue(shown, shown.contains("请携带护照"));
    }
}
