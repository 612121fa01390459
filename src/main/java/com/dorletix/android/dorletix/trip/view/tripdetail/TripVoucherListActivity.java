/*
 * Hosts a CplanTimelineVoucherFragment for the trip id passed to start, under a travel product
 * list title, with a menu whose items open the service phone dialog or the message center.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.view.timeline.CplanTimelineVoucherFragment;
import com.dorletix.android.dorletix.utils.DialogUtils;

/**
 * Description:产品清单
 */
public class TripVoucherListActivity extends ScreenShortBaseActivity {

  /**
   * Extra key shared by start and initViews.
   */
  private static final String tripIdExtraKey = "TripVoucherListActivity tid";
  String tripId;

  public static void start(Context context, String tripId) {
    Intent intent = new Intent();
    intent.putExtra(tripIdExtraKey, tripId);
    intent.setClass(context, TripVoucherListActivity.class);
    context.startActivity(intent);
  }

  @Override protected void setContentLayout() {
    setContentView(R.layout.cplan_voucher_list_activity);
  }

  @Override protected void initViews() {
    super.initViews();
    tripId = getIntent().getStringExtra(tripIdExtraKey);
    setTitleText("旅行产品清单");
    // The fragment is added only when the container is empty, so a recreated activity keeps the
    // restored fragment instead of stacking a second one.
    if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, CplanTimelineVoucherFragment.newInstance(tripId, false))
          .commit();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main_common, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_phone: DialogUtils.callServicePhone(this); break;
      case R.id.action_chat: MsgCenterActivity.start(this); break;
    }
    // Both handled items still fall through to the superclass.
    return super.onOptionsItemSelected(item);
  }
}
