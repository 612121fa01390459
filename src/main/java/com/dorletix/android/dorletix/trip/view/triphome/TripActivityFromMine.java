/*
 * Hosts the trip flow screen opened from the personal page. start() launches it with an explicit
 * intent, onCreate places TripFlowFragment into tripContainer, initContentView sets the layout and
 * toolbar title, and the toolbar menu opens either the message center or the service phone dialog.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * 从我的页面中进入的行程页面
 */
public class TripActivityFromMine extends BaseActivity {
    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,TripActivityFromMine.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity finishes its setup before the fragment
        // goes into tripContainer.
        TripFlowFragment.show(getSupportFragmentManager(),R.id.tripContainer);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_from_mine);
        setToolbarTitle(R.string.tab_trip);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_common, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_chat:
                MsgCenterActivity.start(this);
                break;
            case R.id.action_phone:
                DialogUtils.callServicePhone(this);
                break;
        }
        // The two handled items still reach super after their action, and any other id goes
        // straight to super.
        return super.onOptionsItemSelected(item);
    }
}
