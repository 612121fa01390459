package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a trip day's pictures: from my shared trips to the day's places, one place's text
 * edited and one of its pictures dropped, then shared; the stand-in keeps what was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTripPicturesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void anEditedPlaceIsShared() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<MineDoashareActivity> shared = Robolectric.buildActivity(MineDoashareActivity.class).setup();
        MineDoashareActivity mine = shared.get();
        final RecyclerView trips = mine.findViewById(R.id.recycler);
        AppStandIn.waitFor("my shared trips", () -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1);
        trips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        trips.layout(0, 0, 1080, 1920);
        trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();

        ActivityController<ShareDOAPOAListActivity> dayScreen = Robolectric.buildActivity(ShareDOAPOAListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        final ShareDOAPOAListActivity day = dayScreen.get();
        final ListView places = day.findViewById(R.id.lvContent);
        AppStandIn.waitFor("the day's places", () -> AppStandIn.listShows(places, "Fish market"));
        View row = places.getAdapter().getView(places.getHeaderViewsCount(), null, places);
        row.findViewById(R.id.tv_share_doa_poa_edit).performClick();

        ShadowActivity.IntentForResult toEdit = shadowOf(day).getNextStartedActivityForResult();
        SharePoaEditActivity edit = Robolectric.buildActivity(SharePoaEditActivity.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_share_poa_edit)).setText("Prawns and brown cheese");
        GridView pictures = edit.findViewById(R.id.grid_poa_pic);
        pictures.getAdapter().getView(2, null, pictures).findViewById(R.id.iv_share_poa_pic_del).performClick();
        edit.findViewById(R.id.tv_share_poa_save).performClick();
        shadowOf(day).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        day.findViewById(R.id.tvShareMy).performClick();
        AppStandIn.waitFor("the share saved", () -> server.savedDoa(9201, 2) != null);
        Map<String, Object> place = (Map<String, Object>) ((List<Object>) server.savedDoa(9201, 2).get("content")).get(0);
        assertEquals("Prawns and brown cheese", place.get("desc"));
        assertEquals("[" + server.baseUrl() + "/files/plain.png?doa=71a]", String.valueOf(place.get("images")));
        ShadowLooper.idleMainLooper();
        dayScreen.pause().stop().destroy();
        shared.pause().stop().destroy();
    }
}
