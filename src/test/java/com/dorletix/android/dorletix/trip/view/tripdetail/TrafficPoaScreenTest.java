package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Traffic POA: a trip day's walk from one POA to the next is fetched from the stand-in
 * (/trip/poa/details/); its page sums the route up (hints, duration, distance) above the rows of
 * the start, the walk and the destination.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrafficPoaScreenTest {

    private static POIInfo poi(String name) {
        POIInfo poi = new POIInfo();
        poi.poi_cname = name;
        poi.poi_ename = "";
        return poi;
    }

    @Test
    public void listsTheRouteOfAWalk() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TripDetail.PoaData poaData = new TripDetail.PoaData();
        poaData.pois = new ArrayList<>();
        poaData.pois.add(poi("卢浮宫"));
        poaData.pois.add(poi("埃菲尔铁塔"));
        MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(host, "9201", poaData, false);
        unit.isTraffic = true;
        unit.mDoaNo = 1;
        TimelinePoaModel walk = new TimelinePoaModel();
        walk.pid = 3101;
        walk.poaNo = 2;
        walk.doaNo = 1;
        walk.poaData = poaData;
        unit.poalist.add(walk);
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit = unit;
        model.title = "步行";
        TripPoaDetailActivityV2.launch(host, model);

        final TripPoaDetailActivityV2 page = Robolectric.buildActivity(TripPoaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> page.findViewById(R.id.list) != null
                && ((ExpandableListView) page.findViewById(R.id.list)).getExpandableListAdapter() != null);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list);
        // the route's header: its hints, whole duration and distance
        String header = Trip2Screens.texts(list.getAdapter().getView(0, null, list));
        assertTrue(header, header.contains("注意过马路"));
        assertTrue(header, header.contains("预计 35分钟"));
        assertTrue(header, header.contains("2.8公里"));
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 2);
    }
}
