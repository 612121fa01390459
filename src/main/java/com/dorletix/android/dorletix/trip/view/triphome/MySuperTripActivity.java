/*
 * Shows the user's trip flow as a standalone screen. start launches it, and onCreate places
 * TripFlowFragmentV2 into the trip container. setLayout supplies the activity_trip_from_mine
 * layout with the trip tab title, and the toolbar menu offers a customer service call and a
 * shortcut to the message center.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.dorletix.utils.DialogUtils;

/**
 * 我的超级行程页
 */
public class MySuperTripActivity extends ScreenShortBaseActivity {
    /**
     * Uses an explicit intent with no extras, so the screen needs no arguments from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MySuperTripActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment goes into R.id.tripContainer, which must already be in the
        // activity_trip_from_mine content view when this transaction runs.
        TripFlowFragmentV2.showInContainer(getSupportFragmentManager(), R.id.tripContainer);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_trip_from_mine);
        setToolbarTitle(R.string.tab_trip);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_phone:
                DialogUtils.callServicePhone(this);
                break;
            case R.id.action_chat:
                MsgCenterActivity.start(this);
                break;
        }
        // Both handled items still fall through to the superclass, so the return value is whatever
        // the base class decides, not a fixed true.
        return super.onOptionsItemSelected(item);
    }

}
