/*
 * Serves the three VisaFragmentV2 pages of the visa detail pager from a list filled in the
 * constructor, so getItem returns a kept instance rather than a new one. instantiateItem writes
 * back whichever fragment the FragmentManager actually attached, which can be a restored instance.
 * Later getItem calls then reach the live page.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class VisaDetailAdapterV2 extends FragmentPagerAdapter {

    List<Fragment> fragments=new ArrayList<>();
    public VisaDetailAdapterV2(FragmentManager fm) {
        super(fm);
        fragments.add(new VisaFragmentV2());
        fragments.add(new VisaFragmentV2());
        fragments.add(new VisaFragmentV2());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
