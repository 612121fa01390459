/*
 * Supplies the fragments for the trip detail tabs: the timeline at 0, the map timeline at 1, and
 * at 2 either a voucher list or a merchandise tab. The choice at 2 depends on a stored per-trip
 * flag. The tab count and titles come from the titles array given by the caller, and each tab's
 * fragment is built from the same TimeLineIntentModel.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanTimeMerchTabFragment;
import com.dorletix.android.dorletix.trip.view.timeline.CplanTimelineVoucherFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineDetailFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 行程详情页各tab对应的adapter
 */
public class TripDetailFragmentAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final String[] titles;
    private final TimeLineIntentModel intentModel;

    public TripDetailFragmentAdapter(FragmentManager fm, Context context, String[] titles, TimeLineIntentModel intentModel) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.intentModel = intentModel;
        Logger2.log("timeline  TimeLineDetailFragment TripDetailFragmentAdapter");
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position yet. Choices made here, including the stored flag read, therefore take
        // effect only when the tab is first created.
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = TimeLineDetailFragment.newInstance(intentModel);
                break;
            case 1:
                fragment = MapTimeLineFragment.newInstance(intentModel);
                break;
            case 2:
                // The flag lives in the preference file "tag_ProductOfflineFlag" under a key
                // suffixed with the trip id; for example, trip "88" reads
                // "tag_ProductOfflineFlag88". A missing key reads false and selects the
                // merchandise tab with the order URL.
                String key = "tag_ProductOfflineFlag" + intentModel.tripId;
                PrefsManager productOfflineFlagPreference = PrefsManager.getInstance(context, "tag_ProductOfflineFlag");
                boolean productOfflineFlag = productOfflineFlagPreference.getBoolean(key, false);
                if (productOfflineFlag) {
                    fragment = CplanTimelineVoucherFragment.newInstance(intentModel.tripId, false);
                } else {
                    fragment = CPlanTimeMerchTabFragment.newInstance(intentModel.orderUrl);
                }
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
