/*
 * Final success screen of the advisor flow, with two actions that both lead back to HomeActivity.
 * Done reports step 7 and opens the home screen; rewrite sets the static HelperFragment.isRewrite
 * flag to true and opens home at tab index 2. The content view is set directly in onCreate, before
 * the toolbar and buttons are looked up.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.AdvisorStepTracker;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.PhoneUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

public class DialogPromote extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DialogPromote.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must run before findViewById and findView below, since those views come from this
        // layout.
        setContentView(R.layout.fragment_minihelper_success);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab_custombook);
        // Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.menu_main_common);

        // Set an OnMenuItemClickListener to handle menu item clicks
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.action_phone == item.getItemId()) {
                    PhoneUtils.call(DialogPromote.this);
                } else if (R.id.action_chat == item.getItemId()) {
                    MsgCenterActivity.launch(DialogPromote.this);
                }
                // Returns true for every item, so unknown ids are also treated as handled.
                return true;
            }
        });
        TextView done = findView(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this action reports a tracking event; the rewrite action sends none.
                AdvisorStepTracker.trackEvent(DialogPromote.this, "app_sy_advisor_step7");
                HomeActivity.launch(DialogPromote.this);
            }
        });
        TextView reWrite = findView(R.id.reWrite);
        reWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching, so the static flag is already true when the home tab
                // opens.
                HelperFragment.isRewrite = true;
                HomeActivity.launchToTab(DialogPromote.this, 2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
