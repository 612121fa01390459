package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * POA detail from a trip's timeline: the detail is paid, so an unpaid trip (the stand-in's) gets the
 * trip's privilege notice; paid, the scenery POA is fetched from the stand-in (/trip/poa/details/) and
 * its page lists the summary and opening times; its "report an error" page refuses an empty report
 * with the app's warning and sends a written one (/feedback/poa/add/).
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicPoaDetailScreenTest {

    public static String rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            out.append(PoaScreens.texts(adapter.getGroupView(i, false, null, list)));
        }
        return out.toString();
    }

    /** The scenery POA's page, opened from the timeline of a trip that paid for it. */
    public static TripPoaDetailActivityV2 openPaid(String title) throws Exception {
        final TripPoaDetailActivityV2 page = PoaScreens.openPaid(title);
        AppStandIn.waitFor("the POA's opening hours", () -> rows((ExpandableListView) page.findViewById(R.id.elvScenery)).contains(":00"));
        return page;
    }

    @Test
    public void anUnpaidTripGetsThePrivilegeNotice() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        AppStandIn.tap(PoaScreens.row(timeline, "清水寺").findViewById(R.id.non_traffic_title));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(timeline).getNextStartedActivity());
        String shown = PoaScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("购买后可用"));
    }

    @Test
    public void showsThePaidPoaAndRefusesAnEmptyErrorReport() throws Exception {
        TripPoaDetailActivityV2 page = openPaid("清水寺");
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.elvScenery);
        String shown = rows(list);
        assertTrue(shown, shown.contains("清水舞台悬空而建"));
        assertTrue(shown, shown.contains("06:00-18:00"));

        PoaScreens.tap(list, page.getString(R.string.poa_modify_error_entry)); // the list's foot, wherever its rows end
        final ModifyPoaErrorActivity report = PoaScreens.next(page, ModifyPoaErrorActivity.class);
        AppStandIn.tap(report.findViewById(R.id.btnConfirmCommit));
        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.etDescriptionError)).setText("开放时间已改为6:30");
        AppStandIn.tap(report.findViewById(R.id.btnConfirmCommit));
        AppStandIn.waitFor("the report sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(report.isFinishing());
    }
}
