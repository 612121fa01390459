package com.dorletix.android.dorletix.trip.view.mapnear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.Trip2Screens;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The nearby search from a POA: the restaurants around it, asked of the stand-in's places search, listed nearest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NearbySearchScreenTest {

    @Test
    public void listsTheRestaurantsAroundThePoaNearestFirst() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TripPoaNearActivity.start(host, new LatLng(48.8606, 2.3376), "卢浮宫", 0,
                TripPoaDetailModel.TripPoaDetailType.NEAR_RESTAURANT);
        final TripPoaNearActivity page = Robolectric.buildActivity(TripPoaNearActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        Trip2Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("卢浮宫 附近餐厅", ((TextView) page.findViewById(R.id.tv_recyclerView_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Café Marly", ((TextView) Trip2Screens.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Le Fumoir", ((TextView) Trip2Screens.row(list, 1).findViewById(R.id.tv_title)).getText().toString());
    }
}
