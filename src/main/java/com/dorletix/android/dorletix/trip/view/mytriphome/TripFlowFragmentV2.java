package com.dorletix.android.dorletix.trip.view.mytriphome;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.StatusHolder;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.TripHasReserveFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * The signed-in trip tab: my trips by state, one page per state of the route list, in the order of
 * UserInfo.getCurrentFlowTab() (TripRoute: consulting trips in TripReserveFragment, serving ones in
 * TripHasReserveFragment, finished ones in TripFinishFragment).
 * The pages only react to TripRouteResult (they load the route themselves on pull or retry), so
 * the host loads it when its view is made. Like TripFlowFragment it follows StatusHolder (a page
 * index) and keeps one instance per user.
 */
public class TripFlowFragmentV2 extends BaseFragment {

    private static final String FRAGMENT_TAG = "TripFlowFragmentV2";
    static final String[] TITLES = {"咨询中", "服务中", "已完成"};

    private ViewPager viewPager;

    /**
     * Shows the fragment of the current user in the container; the same user gets the existing
     * fragment back, so calling it again on every login event rebuilds nothing.
     */
    public static TripFlowFragmentV2 showInContainer(FragmentManager fragmentManager, int container) {
        synchronized (TripFlowFragmentV2.class) {
            String tag = UserHelper.getUid(AppContext.getContext()) + FRAGMENT_TAG;
            TripFlowFragmentV2 fragment = (TripFlowFragmentV2) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new TripFlowFragmentV2();
            }
            fragmentManager.beginTransaction().replace(container, fragment, tag).commitAllowingStateLoss();
            return fragment;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trip_fragment_flow_v2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.trip_flow_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.trip_flow_pager);
        viewPager.setAdapter(new FlowPagerAdapter(getChildFragmentManager()));
        // every page is made at once: each takes the route this host loads below
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        tabLayout.setupWithViewPager(viewPager);

        int lastUserFlowTab = UserInfo.getCurrentFlowTab();
        if (lastUserFlowTab >= 0 && lastUserFlowTab < TITLES.length) {
            viewPager.setCurrentItem(lastUserFlowTab);
        }
        AppPrefs.getInstance().putInteger("current_flow_tab", Integer.valueOf(lastUserFlowTab));

        IntentModelLoader.loadModel(getContext(), new MyRouteModel());
    }

    /** Posted by HomeActivity when the stored flow tab changed: switch to that page. */
    public void onEvent(StatusHolder status) {
        int newItem = status.getStatus();
        if (viewPager != null && newItem >= 0 && newItem < TITLES.length && viewPager.getCurrentItem() != newItem) {
            viewPager.setCurrentItem(newItem);
        }
    }

    static class FlowPagerAdapter extends FragmentPagerAdapter {

        FlowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TripReserveFragment.newInstance(position);
            }
            if (position == 1) {
                return TripHasReserveFragment.newInstance();
            }
            return TripFinishFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
