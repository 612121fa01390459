/*
 * Shows the self-drive tips fragment once per trip before the timeline, and afterwards as an
 * ordinary page. A per-trip preference flag decides the mode. On the first visit the title has no
 * back icon and back presses are ignored, so the only way out is confirm, which stores the flag
 * and opens TimelineActivity. The flag also goes to the fragment in its arguments.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

/**
 * 描述：自驾tips
 */
public class TimelineDriverTipsActivity extends ScreenShortBaseActivity implements TimelineTipsContentFragment.ContentActionListener {

    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private TimelineTipsDriverFragment driverTipsFragment;
    private TimeLineIntentModel intentModel;
    private boolean tipsShown;

    /**
     * The model goes under the key timeline, which initView reads back; initView reads its tripId,
     * so it must not be null.
     */
    public static void start(Context context, TimeLineIntentModel model) {
        Intent intent = new Intent();
        intent.setClass(context, TimelineDriverTipsActivity.class);
        intent.putExtra("timeline", model);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        intentModel = getIntent().getParcelableExtra("timeline");
        // The key is tag_driver_tips plus the trip id, so each trip is tracked on its own; a
        // missing entry means the tips were not shown yet.
        tipsShown = AppPrefs.getInstance().getBooleanOrDefault("tag_driver_tips" + intentModel.tripId, false);
        if (!tipsShown) {
            setTitleWithoutBack("自驾提示");
            hideBackIcon();
        }else {
            setTitleWithBack("自驾提示");
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        driverTipsFragment = new TimelineTipsDriverFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("tag_driver_tips", tipsShown);
        driverTipsFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container, driverTipsFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();

        //禁止 DrawerLayout 背景变灰
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_timiline_important_tips);
    }

    @Override
    public void openMenu() {
    }

    @Override
    public void confirm() {
        // The flag is written and the timeline opened only on the first confirm; later confirms
        // just close the screen.
        finish();
        if (!tipsShown) {
            AppPrefs.getInstance().putBoolean2("tag_driver_tips" + intentModel.tripId, true);
            TimelineActivity.launch(this, intentModel);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first visit back does nothing, which leaves confirm as the only exit.
        if (tipsShown) {
            super.onBackPressed();
        }
    }
}
