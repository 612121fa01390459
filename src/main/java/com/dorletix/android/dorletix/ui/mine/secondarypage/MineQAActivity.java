/*
 * Sets a layout and title and, only on a fresh start, puts a TripQuestonsFragment created with
 * newInstance(true) into ll_qacontent. The static start method launches the screen with a plain
 * explicit Intent.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

public class MineQAActivity extends ScreenShortBaseActivity {


    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, MineQAActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineqa);
        setToolbarTitle("我的问答");
        // After recreation, the fragment manager restores the existing fragment, so it is only
        // added when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_qacontent, TripQuestonsFragment.newInstance(true)).commit();
        }

    }

}
