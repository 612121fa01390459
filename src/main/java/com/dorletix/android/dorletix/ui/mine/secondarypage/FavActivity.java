/*
 * Hosts the favourites screen: on a fresh start it places a FavTripListFragment in the rlContanier
 * container. When a FavEvent.NoFavEvent arrives through the default EventBus, it swaps that
 * container's content for a MineFavNoneFragment. The activity stays registered with the bus from
 * onCreate until onDestroy, so the swap to the empty page can happen at any point while it lives.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FavEvent;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class FavActivity extends BaseActivity {
	
	/**
	 * Starts this activity through ActivityLauncher with an empty Bundle, so the screen receives
	 * no extras.
	 */
	public static void launch(Activity context) {
        ActivityLauncher.start(context, FavActivity.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fav);
        setTitleText("我的收藏");
        // Adds the list only on a fresh start; after recreation the fragment manager restores the
        // fragment already in the container, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rlContanier, FavTripListFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * 收藏列表清空后显示空页面
     */
    public void onEvent(FavEvent.NoFavEvent event) {
    	 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
         // Uses replace rather than add, so the list fragment is removed and only the empty page
         // remains in the container.
         transaction.replace(R.id.rlContanier, MineFavNoneFragment.newInstance());
         transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops delivering events to the finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
