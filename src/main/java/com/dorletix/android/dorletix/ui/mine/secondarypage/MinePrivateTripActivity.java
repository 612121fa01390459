/*
 * Sets the layout and toolbar title and leaves the trip list itself to the fragment it adds. The
 * static start method launches the screen through ActivityLauncher with an empty Bundle.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;

import de.greenrobot.event.EventBus;

/**
 * Hosts a MinePrivateTripFragment in rlContanier. The fragment is added when there is no saved state.
 */
public class MinePrivateTripActivity extends ScreenShortBaseActivity {
    public static void start(Activity activity) {
        ActivityLauncher.startActivity(activity, MinePrivateTripActivity.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        setToolbarTitle("私密行程");
        // After recreation, the fragment manager restores the existing fragment itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.rlContanier, MinePrivateTripFragment.newInstance("/trip/private/list2/", new SJBRequestParam()));
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
