/*
 * Hosts an inner tab strip and pager for one of the three visa pages; the activity fills it later
 * through one of the three show methods. Each method replaces the inner pager's adapter with one
 * that builds a child fragment per entry, sets the tab titles and selects the first tab. Titles
 * and entries are expected in the same order and with the same count.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletix.widget.CustomTabLayout;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

public class VisaFragmentV2 extends BaseFragment {

    private CustomTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView(View rootView) {
        tabLayout = (CustomTabLayout) findChild(rootView, R.id.tabLayout);
        viewPager = (ViewPager) findChild(rootView, R.id.vpVisa);
        // Links the tab strip to the pager before any adapter exists. The show methods later set
        // the tab titles themselves.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(CustomTabLayout.MODE_SCROLLABLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_progress;
    }


    /**
     * Requires initView to have run, because viewPager and tabLayout are used directly. Child
     * fragments come from the child fragment manager, so this page owns them.
     */
    public void showProgress(List<String> titles, List<TripVisaProgressPersonInfo> infos) {
        final List<TripVisaProgressPersonInfo> progressPersonInfos = infos;
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VisaProgressFragment.newInstance(progressPersonInfos.get(position));
            }

            @Override
            public int getCount() {
                return progressPersonInfos.size();
            }
        });
        tabLayout.setTabTitles(titles);
        // Expects at least one title, since tab 0 is selected right away.
        tabLayout.getTabAt(0).select();
    }

    public void showMaterial(List<String> names, List<TripVisaMaterialPersonInfo> personInfos) {
        final List<TripVisaMaterialPersonInfo> finalInfos = personInfos;
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VisaMaterialFragment.newInstance(finalInfos.get(position));
            }

            @Override
            public int getCount() {
                return finalInfos.size();
            }
        });
        tabLayout.setTabTitles(names);
        tabLayout.getTabAt(0).select();
    }

    public void showInfo(List<String> names, List<TripVisaInfo> visas) {

        // Only this show method checks isAdded. If the fragment is not attached, it logs and
        // leaves the page empty.
        if (isAdded()) {
            final List<TripVisaInfo> finalVisas = visas;
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return VisaInfoFragment.getInstance(finalVisas.get(position));
                }

                @Override
                public int getCount() {
                    return finalVisas.size();
                }
            });
            tabLayout.setTabTitles(names);
            tabLayout.getTabAt(0).select();
        } else {
            Logger2.e("isAdded false");
        }

    }
}
