/*
 * Hosts two child fragments under a radio tab bar: the trip timeline and the order page. The tab
 * bar stays hidden until an order URL is known, either restored from saved state or reported by
 * the timeline through onHaveOrder. Picking a tab adds that child the first time, with tag "1" or
 * "2", and afterwards hides the current child and shows the chosen one. addWhich records the open
 * tab and is saved with tid, title and the order URL. The root view is cached and detached from
 * its parent in onDestroyView so it can be returned again.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 行程概览相关页面宿主
 */
public class CplanTimeLineParentFragment extends BaseFragment  implements CompoundButton.OnCheckedChangeListener,CPlanTimeLineFragment.OnHaveOrder {
    private RadioGroup rbGroupTop;
    private RadioButton rbOrderMerch, rbTimeLine;
    private CPlanTimeMerchTabFragment fragmentMerch;
    private CPlanTimeLineFragment fragmentTimeLine;
    private Fragment currFragment;
    private View fragmentView;
    /**
     * 1 means the timeline tab and 2 the order tab; the timeline is the default.
     */
    private int addWhich = 1;
    private static final String FLAG = "saveAddWhich";
    private static final String SAVEURL = "save_state_url";

    public static final String EXTRA_TID = "extra_info CPlanMainActivity_tid";
    public static final String EXTRA_TITLE = "extra_info CPlanMainActivity_title";
    public static final String TRIPINFO = "trip_info";
    private String title;
    private int tid;

    /**
     * Filled from saved state, from onHaveOrder, or from the timeline when the order tab is first
     * opened.
     */
    String orderUrl;//订单详情地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the values come from newInstance's arguments; after recreation they
        // come from onSaveInstanceState.
        if (savedInstanceState == null) {
            tid = getArguments().getInt(EXTRA_TID);
            title = getArguments().getString(EXTRA_TITLE);
        } else {
            tid = savedInstanceState.getInt(EXTRA_TID);
            title = savedInstanceState.getString(EXTRA_TITLE);
            orderUrl = savedInstanceState.getString(SAVEURL);
            addWhich = savedInstanceState.getInt(FLAG, 1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is returned unchanged when the view is created again.
        if (fragmentView == null) {
            View conventView = inflater.inflate(R.layout.cplan_guide_trip_route, null);
            fragmentView = conventView;
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbOrderMerch = ViewUtils.findView(view, R.id.rbOrderMerch);
        rbTimeLine = ViewUtils.findView(view, R.id.rbTimeLine);
        rbGroupTop = ViewUtils.findView(view, R.id.rgTop);
        // Hidden until an order URL is known; see the end of this method and onHaveOrder.
        rbGroupTop.setVisibility(View.GONE);
        if (savedInstanceState != null) {
            // Child fragments are restored by the child fragment manager; pick them up, link the
            // timeline's order callback again and check the saved tab before the listeners are
            // set so nothing is added twice.
            fragmentTimeLine = (CPlanTimeLineFragment) getChildFragmentManager().findFragmentByTag("1");
            fragmentMerch = (CPlanTimeMerchTabFragment) getChildFragmentManager().findFragmentByTag("2");
            if (fragmentTimeLine != null) {
                fragmentTimeLine.setOnHaveOrder(this);
            }
            currFragment = addWhich == 1 ? fragmentTimeLine : fragmentMerch;
            if (addWhich == 1) {
                rbTimeLine.setChecked(true);
            } else {
                rbOrderMerch.setChecked(true);
            }
        }
        rbOrderMerch.setOnCheckedChangeListener(this);
        rbTimeLine.setOnCheckedChangeListener(this);
        // On a fresh start the check happens after the listeners are set, so onCheckedChanged
        // fires and adds the first child.
        if (savedInstanceState == null) {
            if (addWhich == 1) {
                rbTimeLine.setChecked(true);
            } else {
                rbOrderMerch.setChecked(true);
            }
        }
        // A restored order URL makes the tabs visible straight away.
        if (!TextUtils.isEmpty(orderUrl)) {
            rbGroupTop.setVisibility(View.VISIBLE);
        }
    }

    public CplanTimeLineParentFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Unchecking also calls this listener; the isChecked test keeps only the newly selected
        // tab.
        if (id == R.id.rbTimeLine && isChecked) {
            showTimeLine();
            addWhich = 1;
        } else if (id == R.id.rbOrderMerch && isChecked) {
            showMerch();
            addWhich = 2;
        }
    }

    private void showMerch() {
        if (TextUtils.isEmpty(orderUrl)) {
            // Relies on fragmentTimeLine existing; the order tab is only reachable once the tab
            // bar is visible.
            orderUrl = fragmentTimeLine.getOrderUrl();
        }
        if (fragmentMerch == null) {
            fragmentMerch = CPlanTimeMerchTabFragment.getInstance(orderUrl);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // isAdded separates the first display, which adds the child with the tag looked up on
        // restore, from later switches, which hide and show.
        if (currFragment != null && fragmentMerch.isAdded()) {
            ft.hide(currFragment).show(fragmentMerch).commit();
        } else {
            ft.add(R.id.framentContain, fragmentMerch, "2").commit();
        }
        currFragment = fragmentMerch;
        // Opening the order tab is logged to analytics with the current user name.
        AnalysisUtilsNew.onMineTripProduct(getActivity(), LoginInfo.getUserName(getActivity()));
    }

    /**
     * 显示顶部的RadioButtonTab
     */
    public void showRbGroup() {
        rbGroupTop.setVisibility(View.VISIBLE);
    }

    private void showTimeLine() {
        if (fragmentTimeLine == null) {
            // This fragment is passed as the OnHaveOrder listener, so the timeline can report the
            // order URL.
            fragmentTimeLine = CPlanTimeLineFragment.newInstance(tid, title, this);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (currFragment != null && fragmentTimeLine.isAdded()) {
            ft.hide(currFragment).show(fragmentTimeLine).commit();
        } else {
            // Tag "1" is the tag onViewCreated uses to find the timeline after recreation.
            ft.add(R.id.framentContain, fragmentTimeLine, "1").commit();
        }
        currFragment = fragmentTimeLine;
    }


    public static Fragment newInstance(final String _title, final int _tid) {
        Fragment f = new CplanTimeLineParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TID, _tid);
        bundle.putString(EXTRA_TITLE, _title);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FLAG, addWhich);
        outState.putInt(EXTRA_TID, tid);
        outState.putString(EXTRA_TITLE, title);
        outState.putString(SAVEURL, orderUrl);
    }

    @Override
    public void onHaveOrder(String url) {
        // Stores the URL for showMerch and onSaveInstanceState before revealing the tabs.
        orderUrl = url;
        showRbGroup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached root from its old parent; otherwise returning it from onCreateView
        // and adding it again would throw, because a view can have only one parent.
        if (fragmentView != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
    }
}
