package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The POA detail is a paid feature: on the map of a POA reached by a drive (竹林小径, opened from the timeline's map
 * tab, whose place page shows its name, and its 去这里), the navigation entry opens the drive's detail only when the trip's privileges grant "detail";
 * an unpaid drive (the stand-in's default) stays put.
 */
@RunWith(RobolectricTestRunner.class)
public class PoaDetailPrivilegeTest {

    private static Intent tapNavigation(boolean paidDrive) throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        ActivityController<MapActivity> poaMap = null;
        try {
            // the POA's navigation paid for, so its map opens
            PoaScreens.pay(PoaScreens.unit(timeline, "竹林小径"));
            if (paidDrive) {
                PoaScreens.pay(PoaScreens.unit(timeline, "京都站 → 竹林小径"));
            }
            AppStandIn.tap((View) ((TabLayout) timeline.findViewById(R.id.tabIndicator)).getTabAt(1).getCustomView().getParent());
            PoaScreens.tap(timeline.findViewById(R.id.tb_all_map_tab), "D1");
            final Fragment map = timeline.getSupportFragmentManager().getFragments().get(1);
            AppStandIn.waitFor("D1's places", () -> map.getChildFragmentManager().findFragmentByTag("mPoaListFragment") != null
                    && map.getChildFragmentManager().findFragmentByTag("mPoaListFragment").isVisible());
            PoaScreens.tap(map.getView(), "竹林小径");
            final Fragment[] page = new Fragment[1];
            AppStandIn.waitFor("竹林小径's page on the map", () -> {
                page[0] = map.getChildFragmentManager().findFragmentByTag("timeLineDetailFragment");
                return page[0] != null && page[0].getView() != null
                        && PoaScreens.texts(page[0].getView().findViewById(R.id.elvScenery)).contains("京都市右京区嵯峨小仓山");
            });
            // the page's title: the place's name
            TextView title = page[0].getView().findViewById(R.id.tvTitle);
            assertEquals("竹林小径", String.valueOf(title.getText()));
            AppStandIn.assertOnScreen(title);
            ExpandableListView rows = page[0].getView().findViewById(R.id.elvScenery);
            View go = null;
            for (int i = 0; go == null; i++) {
                go = PoaScreens.onScreen(rows, i).findViewById(R.id.ivGoThere);
            }
            AppStandIn.tap(go);
            poaMap = Robolectric.buildActivity(MapActivity.class, shadowOf(timeline).getNextStartedActivity()).setup();
            AppStandIn.tap(poaMap.get().findViewById(R.id.tvNavigation));
            return shadowOf(poaMap.get()).getNextStartedActivity();
        } finally {
            // the maps, once shown, would go on working through the tests that follow
            PoaScreens.timelineScreen.pause().stop().destroy();
            if (poaMap != null) {
                poaMap.pause().stop().destroy();
            }
        }
    }

    @Test
    public void anUnpaidTripKeepsThePoaDetailLocked() throws Exception {
        assertNull(tapNavigation(false));
    }

    @Test
    public void aTripWithTheDetailPrivilegeOpensThePoaDetail() throws Exception {
        assertEquals(TripPoaDetailActivityV2.class.getName(), tapNavigation(true).getComponent().getClassName());
    }
}
