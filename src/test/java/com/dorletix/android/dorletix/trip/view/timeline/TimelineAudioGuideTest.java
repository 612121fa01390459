package com.dorletix.android.dorletix.trip.view.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audio guide: a POA's audio, tapped on the timeline of a trip that paid for it, plays in the timeline's player bar under its name. */
@RunWith(RobolectricTestRunner.class)
public class TimelineAudioGuideTest {

    @Test
    public void aPoasAudioPlaysInThePlayerBar() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "竹林小径"));
        AppStandIn.tap(PoaScreens.row(timeline, "竹林小径").findViewById(R.id.non_traffic_button_2));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = ((TimeLineDetailFragment) timeline.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.audiaPlayer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("竹林小径", String.valueOf(((TextView) bar.findViewById(R.id.tvTitle)).getText()));
    }
}
