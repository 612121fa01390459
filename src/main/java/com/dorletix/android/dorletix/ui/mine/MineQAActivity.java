/*
 * Opens the user's own Q&A screen: launch() starts this activity from any context, and onCreate
 * inflates the layout, adds an up-navigation action bar titled 我的问答, and puts a
 * TripQuestonsFragment from getInstance(true) into ll_qacontent.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * 我的问答界面
 */

public class MineQAActivity extends BaseActivity {

    public static void launch(Context _context) {
        Intent mIntent = new Intent();
        mIntent.setClass(_context,MineQAActivity.class);
        _context.startActivity(mIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineqa);
        setupActionbarWithUp("我的问答");

        // On recreation the fragment manager restores the existing fragment, so replacing again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // Add the fragment on initial activity setup
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_qacontent,TripQuestonsFragment.getInstance(true)).commit();
        }

    }
}
