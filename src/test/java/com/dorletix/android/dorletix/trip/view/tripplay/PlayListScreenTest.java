package com.dorletix.android.dorletix.trip.view.tripplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.tripdetail.Trip2Screens;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Play: the play guide of a POA is fetched from the stand-in (/trip/gop/detail/) and its page lists
 * the guide and the places of its areas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayListScreenTest {

    @Test
    public void listsThePlacesOfThePlayGuide() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit = new MapTimeLinePoaUnit(host, "9201", new TripDetail.PoaData(), false);
        model.title = "卢浮宫";
        TripPoaPlayingActivity.start(host, model, false, 3001);
        final TripPoaPlayingActivity page = Robolectric.buildActivity(TripPoaPlayingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        Trip2Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String shown = Trip2Screens.texts(list);
        assertTrue(shown, shown.contains("卢浮宫三小时精华"));
        assertTrue(shown, shown.contains("德农馆"));
        assertTrue(shown, shown.contains("蒙娜丽莎"));
    }
}
