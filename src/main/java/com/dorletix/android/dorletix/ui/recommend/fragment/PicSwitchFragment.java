/*
 * Shows a paged carousel of RecommendModel items, one PicFragment per page, with selection dots
 * and optional automatic scrolling. A list passed to getInstance(list) travels in the arguments
 * Bundle, is read back in onCreate and bound in onActivityCreated. Binding goes through
 * setAdapter, which uses the pager and dots that findViews looks up, so the view must exist first.
 * Callers set IOnViewFinish and setAutoScroll before the view is built, because findViews fires
 * the callback and the auto-scroll flag is read only while binding; startPicSwitch and
 * stopPicSwitch control the loop afterwards.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.util.RecommendUtil;
import com.dorletix.android.dorletixBase.widget.AutoScrollViewPager;
import com.dorletix.android.dorletixBase.widget.SelectionDots;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class PicSwitchFragment extends BaseFragment {

    private Activity activity;
    private AutoScrollViewPager viewPager;
    private SelectionDots vPDots;
    /**
     * Starts empty; onCreate replaces it with the argument list, which is null if the Bundle holds
     * no entry under Tag.
     */
    private ArrayList<RecommendModel> list = new ArrayList<RecommendModel>();
    /**
     * Also the Bundle key under which getInstance stores the list.
     */
    private static final String Tag = "PicSwitchFragment";
    /**
     * Read only inside loadData, so setting it after binding has no effect until startPicSwitch is
     * called.
     */
    private boolean mIsAutoScroll;

    public void setOnViewFinish(IOnViewFinish _IOnViewFinish){
        mIOnViewFinish = _IOnViewFinish;
    }

    /**
     * Invoked at the end of findViews, so only a callback set before the view is created gets
     * notified.
     */
    IOnViewFinish mIOnViewFinish;
    public interface IOnViewFinish{
        void onFinish();
    }

    public static PicSwitchFragment getInstance(ArrayList<RecommendModel> list) {
        PicSwitchFragment fragment = new PicSwitchFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(Tag, list);
        fragment.setArguments(args);
        return fragment;
    }



    public View getViewPager() {
        return viewPager;
    }

    /**
     * Without arguments the list stays empty, and nothing is shown until setAdapter is called with
     * data.
     */
    public static PicSwitchFragment getInstance() {
        PicSwitchFragment fragment = new PicSwitchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            list = args.getParcelableArrayList(Tag);
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.pic_switch_fragment;
    }

    @Override
    protected void setupViews(View view) {

        findViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setAdapter ignores an empty list, so the pager gets an adapter only when there is at
        // least one item.
        if (list != null) {
            setAdapter(list);
        }
    }

    private void findViews(View view) {
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.vp);
        vPDots = (SelectionDots) view.findViewById(R.id.selectionDots);

        // Replaces the root's params with LinearLayout params, then setBigImageViewSize overwrites
        // their width and height with the screen width and three quarters of it, e.g. 1080 wide
        // gives 810 high.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RecommendUtil.setBigImageViewSize(view);
        Logger2.d("%s", " mIOnViewFinish " + (mIOnViewFinish == null) );
        if (mIOnViewFinish != null){
            mIOnViewFinish.onFinish();
        }


    }

    public void setAdapter(ArrayList<RecommendModel> list) {
        // A null or empty list does nothing, so any adapter set earlier stays in place.
        if (list == null || list.size() == 0) {

        } else {
            loadData(list);
        }
    }

    private void loadData(ArrayList<RecommendModel> list) {
        if (list == null) {
            Logger2.e("%s", "list is null ");
        } else {
            Logger2.d("%s", "list size " + list.size());
            // The dots are set up only when CollectionUtil.isListMoreOne accepts the list;
            // otherwise they keep whatever state they had.
            if (CollectionUtil.isListMoreOne(list)) {
                vPDots.setDotNum(list.size());
                vPDots.setSelection(0);
            }

            // The anonymous adapter reads the list parameter, not the field, so pages and count
            // follow the list passed to this call.
            viewPager.setFragmentAdapter(getChildFragmentManager(), new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return PicFragment.newInstance(list.get(position));
                }

                @Override
                public int getCount() {
                    return list.size();
                }
            });
            // Keeps the selected dot in step with the visible page.
            viewPager.setOnPageChangeListener(new MyPageChangeListener());

            if (mIsAutoScroll) {
                viewPager.startAutoLoop();
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void startPicSwitch() {
        Logger2.d("%s", "start PicSwitch");
        if (viewPager != null) {
            viewPager.startAutoLoop();
        }
    }

    public void stopPicSwitch() {

        Logger2.d("%s", "stop PicSwitch");
        if (viewPager != null) {
            viewPager.stopAutoLoop();
        }

    }

    /**
     * Needs findViews to have run, since viewPager is used without a null check; the value is
     * passed straight to the pager's setInterval.
     */
    public void setSwitchSecnod( int _secnod ){

        viewPager.setInterval( _secnod );

    }

    public void setAutoScroll(boolean _autoScroll){
        mIsAutoScroll = _autoScroll;
    }
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page index and dot index line up because the dot count was set to the list size.
            vPDots.setSelection(position);
            Logger2.i("%s", "onPageSelected " + position);
        }

    }


}
