/*
 * Backs a two-page pager: page 0 is the favourite-trip list and page 1 the favourite-topic list,
 * each titled from a string resource. getItem creates a new fragment instance on every call.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.secondarypage.FavThemeListFragment;
import com.dorletix.android.dorletix.ui.mine.secondarypage.FavTripListFragment;

/**
 * The two pages of the favourites screen: favourite trips, then favourite topics.
 */
public class FavPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FavPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the topics page. getCount limits positions to 0 and 1.
        return position == 0 ? FavTripListFragment.newInstance() : FavThemeListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position mapping as getItem, so each title matches its page.
        return context.getString(position == 0 ? R.string.app_fav_trips : R.string.app_fav_themes);
    }
}
