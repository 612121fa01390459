package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The POA detail is a paid feature: from a traffic map the navigation entry opens the POA detail
 * only when the trip's privileges grant "detail"; an unpaid trip (the stand-in's default) stays put.
 */
@RunWith(RobolectricTestRunner.class)
public class PoaDetailPrivilegeTest {

    private static Intent tapNavigation(int detailFlag) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TripDetail.PoaData poaData = new TripDetail.PoaData();
        poaData.privileges = new TripDetail.Privileges();
        Field detail = TripDetail.Privileges.class.getDeclaredField("detail");
        detail.setAccessible(true);
        detail.setInt(poaData.privileges, detailFlag);
        MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(host, "1001", poaData, false);
        MapActivity.start(host, unit, new ArrayList<MapModel>(), null, false, false, unit);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        AppStandIn.tap(map.findViewById(R.id.tvNavigation));
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void anUnpaidTripKeepsThePoaDetailLocked() throws Exception {
        assertNull(tapNavigation(0));
    }

    @Test
    public void aTripWithTheDetailPrivilegeOpensThePoaDetail() throws Exception {
        assertEquals(TripPoaDetailActivityV2.class.getName(), tapNavigation(1).getComponent().getClassName());
    }
}
