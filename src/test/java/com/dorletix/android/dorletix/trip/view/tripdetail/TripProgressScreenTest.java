package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The progress screen of my trip in consultation, tapped on its row on the Trip tab, loads its stages from the
 * stand-in server (/route/detail/) and shows the latest one on top.
 */
@RunWith(RobolectricTestRunner.class)
public class TripProgressScreenTest {

    @Test
    public void showsTheLatestStageOfTheTrip() throws Exception {
        PoaScreens.useApp();
        ActivityController<HomeActivity> screen = PoaScreens.tripPage("咨询中");
        try {
            final HomeActivity home = screen.get();
            AppStandIn.waitFor("the trip in consultation", () -> PoaScreens.consulting(home.getSupportFragmentManager()) != null
                    && AppStandIn.listShows(PoaScreens.consulting(home.getSupportFragmentManager()).pullToRefreshListView.getRefreshableView(), "巴黎 7日"));
            PoaScreens.tap(PoaScreens.consulting(home.getSupportFragmentManager()).getView(), "进度");
            final TextView latest = PoaScreens.next(home, TripProgressDetailActvity.class).findViewById(R.id.tvLastest);
            AppStandIn.waitFor("the latest stage", () -> "顾问已接单，正在制作方案".equals(String.valueOf(latest.getText())));
        } finally {
            screen.close();
        }
    }
}
