package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.android.dorletix.trip.TripServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The progress screen of a trip loads its stages from the stand-in server (/route/detail/) and
 * shows the latest one on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TripProgressScreenTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        // the screens talk to the stand-in server only
        TripServer.start();
    }

    @Test
    public void showsTheLatestStageOfTheTrip() throws Exception {
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.id = "8201";
        item.tripId = "9101";
        item.days = "4";
        item.startDate = "2027年01月10日";
        item.stage = new TripFlowListItemInfo.StageEntity();
        item.stage.currentStep = 3;
        item.stage.totalStep = 5;
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.flowId = "8201";
        model.frowWhich = 1;
        model.detailInfo = item;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripProgressDetailActvity.class)
                .putExtra("flowdetail", model);

        TripProgressDetailActvity activity = Robolectric.buildActivity(TripProgressDetailActvity.class, intent).setup().get();
        TextView latest = (TextView) activity.findViewById(R.id.tvLastest);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !"行程已确认，祝旅途愉快".equals(String.valueOf(latest.getText()))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals("行程已确认，祝旅途愉快", String.valueOf(latest.getText()));
    }
}
