package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineImportantTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The function grid of a serving trip's progress screen: its timeline and offline entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class TripProgressGridTest {

    /** The position of the grid cell labelled with the text. */
    private static int position(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvFunction)).getText()))) {
                return i;
            }
        }
        throw new AssertionError("no " + label + " in the grid");
    }

    @Test
    public void theTimelineAndOfflineEntriesOpenTheirScreens() throws Exception {
        TripServer.start();
        // a first visit: the app's prefs outlive a test in the JVM, and the timeline tests confirm this trip's notice
        com.dorletix.android.common.utils.AppPrefs.getInstance().putBoolean("firstEnterTimeline9101", false);
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.id = "8201";
        item.tripId = "9101";
        item.days = "4";
        item.startDate = "2027年01月10日";
        item.hasOfflineData = 1;
        item.stage = new TripFlowListItemInfo.StageEntity();
        item.stage.currentStep = 3;
        item.stage.totalStep = 5;
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.flowId = "8201";
        model.frowWhich = 1;
        model.detailInfo = item;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripProgressDetailActvity.class).putExtra("flowdetail", model);
        TripProgressDetailActvity activity = Robolectric.buildActivity(TripProgressDetailActvity.class, intent).setup().get();
        android.widget.ListView progress = (android.widget.ListView) activity.findViewById(R.id.lvProgress);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && progress.getAdapter() == null) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        android.view.View header = progress.getAdapter().getView(0, null, progress);
        GridView grid = (GridView) header.findViewById(R.id.gvSelectFunction);

        int timeline = position(grid, activity.getString(R.string.flow_detail_feature_timeline));
        grid.performItemClick(grid.getAdapter().getView(timeline, null, grid), timeline, timeline);
        // a first visit to the trip's timeline goes by its booking notice
        assertEquals(TimelineImportantTipsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        int offline = position(grid, activity.getString(R.string.flow_detail_feature_offline));
        grid.performItemClick(grid.getAdapter().getView(offline, null, grid), offline, offline);
        assertEquals(OfflineManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
