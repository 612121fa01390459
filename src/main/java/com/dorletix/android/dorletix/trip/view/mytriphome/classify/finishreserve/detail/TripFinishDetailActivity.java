package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;

/**
 * Detail page of a finished trip ("more" on a finished row): the same header sections and
 * articles as the reserve detail page, read from the same extras.
 */
public class TripFinishDetailActivity extends TripReserveDetailActivity {

    public static void launch(Context context, TripFlowListItemInfo item, TripRoute.AssistMessage assistMessage) {
        Intent intent = new Intent(context, TripFinishDetailActivity.class);
        intent.putExtra("detail_info", (Parcelable) item);
        intent.putExtra("message", assistMessage);
        context.startActivity(intent);
    }
}
