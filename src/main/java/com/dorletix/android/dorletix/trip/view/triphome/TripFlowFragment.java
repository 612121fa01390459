/*
 * Shows trip lists in tabs: a ViewPager fed by TripFlowFragmentAdapter through the child fragment
 * manager, linked to a fixed, filling TabLayout. show adds the fragment under a tag built from the
 * current user id, so a fragment already added for that user is reused. create always adds a fresh
 * untagged one. During setup the pager opens the tab stored in UserInfo and writes that index to
 * AppPrefs, and StatusHolder events can switch the page afterwards.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.StatusHolder;
import com.dorletix.android.dorletix.trip.view.adapter.TripFlowFragmentAdapter;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 瀑布流行程单
 */
public class TripFlowFragment extends BaseFragment {

    /**
     * Appended to the user id to form the tag, so each user gets a separate fragment within a
     * given FragmentManager.
     */
    private static final String FRAGMENT_TAG = "TripFlowFragment";

    private TabLayout tabLayout;
    ForbidenScrollViewPager viewPager;
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trip_flow;
    }

    public static TripFlowFragment show(FragmentManager fragmentManager, int container) {
        // The class lock only serializes concurrent calls to show; it does not affect when the
        // FragmentManager runs the commits.
        synchronized(TripFlowFragment.class) {
            String tag = UserHelper.getUid(AppContext.getContext()) + FRAGMENT_TAG;

            TripFlowFragment tripFlowFragment = (TripFlowFragment) fragmentManager.findFragmentByTag(tag);
            // Whether found or new, the fragment is placed with replace, which removes whatever
            // the container held; commitAllowingStateLoss lets this run even after state has been
            // saved.
            if(tripFlowFragment == null) {
                tripFlowFragment = new TripFlowFragment();
                fragmentManager.beginTransaction().replace(container, tripFlowFragment, tag).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(container, tripFlowFragment, tag).commitAllowingStateLoss();
            }

            return tripFlowFragment;
        }
    }
    /**
     * Builds a new untagged fragment on each call, so show cannot later find it by tag.
     */
    public static TripFlowFragment create(FragmentManager fragmentManager, int container) {

        TripFlowFragment tripFlowFragment = new TripFlowFragment();

        fragmentManager.beginTransaction().replace(container, tripFlowFragment).commitAllowingStateLoss();


        return tripFlowFragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        tabLayout = (TabLayout) findViewCompat(view, R.id.tabTopBar);
        viewPager = (ForbidenScrollViewPager) findViewCompat(view, R.id.flowPagers);

        viewPager.setExpenseOnTouch(false);
        viewPager.setForbidenScroll(false);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The TabLayout's first child is taken as the tab strip, a LinearLayout, so that a
        // separator is drawn only between neighbouring tabs, with 5 pixels of padding.
        LinearLayout slidingTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        slidingTabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.selling_point_seperater));
        slidingTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        slidingTabStrip.setDividerPadding(5);

        TripFlowFragmentAdapter tripFlowFragmentAdapter = new TripFlowFragmentAdapter(getChildFragmentManager());//注意要使用内部fragment
        viewPager.setAdapter(tripFlowFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        // Opens the tab saved in UserInfo and writes the same index back to AppPrefs under
        // current_flow_tab.
        int lastUserFlowTab = UserInfo.getCurrentFlowTab();
        viewPager.setCurrentItem(lastUserFlowTab);
        AppPrefs.getInstance().putInteger("current_flow_tab", Integer.valueOf(lastUserFlowTab));
    }
    /**
     * Receives StatusHolder events through the event bus enabled above; getStatus is used directly
     * as the page index.
     */
    public void onEvent(StatusHolder status) {
        int newItem = status.getStatus();
        // 外部请求切换到具体的页面
        if(viewPager != null && viewPager.getCurrentItem() != newItem) {
            viewPager.setCurrentItem(newItem);
        }
    }

}
