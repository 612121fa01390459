/*
 * Builds one BibleCategoryFragment per type up front in the constructor, each given that type's
 * tags, and hands them to the pager by index.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public BibleFragmentPagerAdapter(List<BibleTypesEntity> typeList,FragmentManager fm) {
        super(fm);
        for(BibleTypesEntity type:typeList){
            // Mode 0 makes the category list post TravelGoBibleDetailEvent on taps; the cast needs
            // getTags to return an ArrayList.
            fragments.add(BibleCategoryFragment.newInstance((ArrayList<BibleTagsEntity>)type.getTags(),0));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position) ;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
