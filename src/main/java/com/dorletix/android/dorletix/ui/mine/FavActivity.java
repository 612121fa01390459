/*
 * Shows the user's wish list by hosting RecommendListFragment, built for the
 * "/super/favorite/list/" path with an empty SJBRequestParam. When a FavEvent.NoFavEvent arrives
 * on the default EventBus, the list is swapped for MineFavNoneFragment. Registration in onCreate
 * is paired with unregistration in onDestroy, so events reach the activity only while it exists.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FavEvent;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class FavActivity extends BaseActivity {
    
    public static void launch(Activity _context){
        ActivityLauncher.startActivity(_context, FavActivity.class, new Bundle());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_fav);
        setupActionbarWithUp("我的心愿单");
        // The list fragment is added only on a fresh start; after recreation the FragmentManager
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transcaction = manager.beginTransaction();
            RecommendListFragment recommendListFragment = RecommendListFragment
                    .newInstance("/super/favorite/list/", new SJBRequestParam());
            transcaction.add(R.id.rlContanier, recommendListFragment);
            transcaction.commit();
        }
    }
    
    public void onEvent(FavEvent.NoFavEvent event){
        // Replaces whatever occupies rlContanier. commitAllowingStateLoss lets the swap run even
        // if the event lands after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlContanier, MineFavNoneFragment.newInstance()).commitAllowingStateLoss();
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
