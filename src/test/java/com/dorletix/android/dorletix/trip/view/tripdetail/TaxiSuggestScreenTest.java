package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Taxi suggestion: a trip's airport transfer is fetched from the stand-in (/trip/taxi-suggest/);
 * its page shows where the ride starts and ends and the taxi tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaxiSuggestScreenTest {

    @Test
    public void showsTheRideAndTheTaxiTips() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(host, "9201", new TripDetail.PoaData(), false);
        unit.isTraffic = true;
        unit.isTaxi = true;
        unit.taxi_suggest_id = "t-7";
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit = unit;
        model.title = "接机";
        TripPoaDetailActivityV2.launch(host, model);

        final TripPoaDetailActivityV2 page = Robolectric.buildActivity(TripPoaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> page.findViewById(R.id.tvTrafficStart) != null
                && "戴高乐机场".equals(String.valueOf(((TextView) page.findViewById(R.id.tvTrafficStart)).getText())));
        assertEquals("戴高乐机场", String.valueOf(((TextView) page.findViewById(R.id.tvTrafficStart)).getText()));
        assertEquals("卢浮宫酒店", String.valueOf(((TextView) page.findViewById(R.id.tvTrafficEnd)).getText()));
        String tips = Trip2Screens.texts((RecyclerView) page.findViewById(R.id.drive_palce_recyleview));
        assertTrue(tips, tips.contains("出租车站在2号航站楼出口"));
    }
}
