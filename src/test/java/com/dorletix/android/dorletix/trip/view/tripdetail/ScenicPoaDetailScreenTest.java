package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * POA detail: a scenery POA of a trip day is fetched from the stand-in (/trip/poa/details/) and its
 * page lists the summary and opening times; its "report an error" page refuses an empty report
 * with the app's warning and sends a written one (/feedback/poa/add/).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScenicPoaDetailScreenTest {

    private static String rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            out.append(Trip2Screens.texts(adapter.getGroupView(i, false, null, list)));
        }
        return out.toString();
    }

    @Test
    public void showsTheScenicPoaAndRefusesAnEmptyErrorReport() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(host, "9201", new TripDetail.PoaData(), false);
        TimelinePoaModel poa = new TimelinePoaModel();
        poa.pid = 3001;
        poa.poaNo = 1;
        poa.doaNo = 1;
        unit.poalist.add(poa);
        unit.mDoaNo = 1;
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit = unit;
        model.title = "卢浮宫";
        TripPoaDetailActivityV2.launch(host, model);

        final TripPoaDetailActivityV2 page = Robolectric.buildActivity(TripPoaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> rows((ExpandableListView) page.findViewById(R.id.elvScenery)).contains("18:00"));
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.elvScenery);
        String shown = rows(list);
        assertTrue(shown, shown.contains("蒙娜丽莎"));
        assertTrue(shown, shown.contains("09:00-18:00"));

        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).findViewById(R.id.tvModifyErrorInfo).performClick();
        final ModifyPoaErrorActivity report = Robolectric.buildActivity(ModifyPoaErrorActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.btnConfirmCommit).performClick();
        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.etDescriptionError)).setText("开放时间已改为9:30");
        report.findViewById(R.id.btnConfirmCommit).performClick();
        Trip2Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
