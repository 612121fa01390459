/*
 * Pager for the user's trip lists, split into three service-state tabs. Each tab is a
 * TripMineListFragment that receives its own tab index 0, 1 or 2.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.trip.view.triphome.TripMineListFragment;

/**
 * 行程状态的列表
 */
public class TripFlowFragmentAdapter extends FragmentPagerAdapter{
    /**
     * The tab order here has to match the index each list fragment is given. getCount follows this
     * array's length.
     */
    public String[] titles = {"服务中","服务完成","服务中止"};
    public TripFlowFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        TripMineListFragment fragment;
        switch(position){

            case 0:
            case 1:
            case 2:
                fragment = TripMineListFragment.newInstance(position);
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // An index past the array gives an empty title rather than an exception.
        return position >=titles.length?"":titles[position];
    }
}
