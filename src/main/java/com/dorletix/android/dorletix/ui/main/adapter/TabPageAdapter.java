/*
 * Supplies a ViewPager with pages taken by index from a caller-provided list of fragments, with
 * the page count equal to the list size.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so the caller's list decides what each page shows.
     */
    private List<Fragment> fragments;

    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
