/*
 * Hosts a ViewPager whose pages are child fragments built from a TimeLineIntentModel, with an
 * AbsPagerIndicator supplied from outside through setIndicator. The indicator has to be set before
 * the view is created, since setupViewPager binds it to the pager and the adapter takes its page
 * count from it. The model arrives through newInstance arguments and is carried across recreation
 * in onSaveInstanceState under the same "timeline" key. The root view is inflated once and cached,
 * so later onCreateView calls return the same view, and onDestroyView detaches it so it can be
 * attached again. Page 0 is a detail timeline; page 1 is chosen from a stored per-trip flag.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletixBase.widget.AbsPagerIndicator;
import com.dorletix.android.ui.template.base.BaseFragment;

public class CplanTimeLineParentFragment extends BaseFragment {

    private static final String SAVE_STATE_URL_KEY = "save_state_url";
    private static final String SAVE_ADD_WHICH_KEY = "saveAddWhich";
    private int addWhich = 0;
    private View rootView;
    private AbsPagerIndicator indicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private TimeLineIntentModel intentModel;

    /**
     * The empty public constructor is needed so the framework can recreate the fragment; data goes
     * through newInstance arguments instead.
     */
    public CplanTimeLineParentFragment() {
    }

    public static CplanTimeLineParentFragment newInstance(TimeLineIntentModel model) {
        CplanTimeLineParentFragment fragment = new CplanTimeLineParentFragment();
        Bundle args = new Bundle();
        args.putParcelable("timeline", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the model comes from the arguments; on recreation it comes from the
        // copy written by onSaveInstanceState.
        if (savedInstanceState == null) {
            intentModel = getArguments().getParcelable("timeline");
        } else {
            intentModel = savedInstanceState.getParcelable("timeline");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per instance, so a later onCreateView returns the same
        // view with its pager already set up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cplan_guide_trip_route, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is set up on first creation and on an instance restored from saved state, which
        // has no pager yet. The cached view handed out again keeps its pager.
        if (savedInstanceState == null || viewPager == null) {
            setupViewPager(view);
        }
    }

    /**
     * 加载ViewPager
     *
     * @param fragmentView
     */
    private void setupViewPager(View fragmentView) {
        viewPager = (ViewPager) ViewUtils.findView(fragmentView, R.id.vpFragmentContain);
        // The child fragment manager ties the page fragments' lifecycle to this fragment instead
        // of the activity.
        FragmentManager fgMan = getChildFragmentManager();
        pagerAdapter = new TabPagerAdapter(fgMan);
        viewPager.setAdapter(pagerAdapter);
        // Throws if setIndicator has not been called yet; 0 makes the first tab the selected one.
        indicator.setViewPager(viewPager, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_ADD_WHICH_KEY, addWhich);
        // Saved under the same "timeline" key that onCreate reads back on recreation.
        outState.putParcelable("timeline", intentModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The cached root must be removed from its old container, because adding a view that
            // still has a parent throws IllegalStateException on the next attach.
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(viewPager!= null){
            // Clearing the pager reference means a later setupViewPager call builds a fresh
            // adapter.
            viewPager.removeAllViews();
            viewPager = null;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position exists yet in the
     * child manager, so the choice for page 1 is made once per creation.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TimeLineDetailFragment.newInstance(intentModel);
                    break;
                case 1:
                    // For tripId 42 the key is "tag_ProductOfflineFlag42" in the preferences file
                    // named "tag_ProductOfflineFlag"; a stored true selects the voucher page, and
                    // a missing key defaults to false and selects the merch tab with the order
                    // URL.
                    String key = "tag_ProductOfflineFlag" + intentModel.tripId;
                    boolean productOfflined = PrefsManager.getInstance(getHostContext(), "tag_ProductOfflineFlag").getBoolean(key, false);
                    if (productOfflined)
                        fragment = CplanTimelineVoucherFragment.newInstance(intentModel.tripId, true);
                    else fragment = CPlanTimeMerchTabFragment.newInstance(intentModel.orderUrl);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is taken from the indicator, so the indicator's tabCount decides how
            // many positions getItem is asked for.
            return indicator.tabCount;
        }
    }

    /**
     * Must be called before onViewCreated, because both setupViewPager and getCount dereference
     * this field.
     */
    public void setIndicator(AbsPagerIndicator indicator) {
        this.indicator = indicator;
    }

}
