/*
 * Shows favorites as tabs: a TabLayout in fixed, fill mode is bound to a ViewPager whose pages
 * come from FavPagerAdapter. Two static starters launch the screen; startWithMsgType also puts an
 * int extra under "msgType". initViews builds the whole tab and pager setup.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.FavPagerAdapter;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;

public class FavTabActivity extends ScreenShortBaseActivity {

    private TabLayout tabLayout;
    private FavPagerAdapter pagerAdapter;
    ForbidenScrollViewPager viewPager;

    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, FavTabActivity.class);
        context.startActivity(i);
    }

    public static void startWithMsgType(Context context, int msgType) {
        Intent i = new Intent();
        i.setClass(context, FavTabActivity.class);
        i.putExtra("msgType", msgType);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的收藏");
    }

    @Override
    protected void initContentView() {
        // The layout must contain tabTopBar and flowPagers, because initViews looks up both.
        setContentView(R.layout.fragment_trip_flow);
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.tabTopBar);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The TabLayout's first child is its internal strip of tab views. Setting a divider on
        // that strip draws a separator between neighbouring tabs, inset 5 px at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.selling_point_seperater));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(5);

        viewPager = (ForbidenScrollViewPager) findView(R.id.flowPagers);
        viewPager.setExpenseOnTouch(false);
        viewPager.setForbidenScroll(false);
        pagerAdapter = new FavPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter so the tabs are built from FavPagerAdapter's pages and stay
        // in step with page swipes.
        tabLayout.setupWithViewPager(viewPager);
    }
}
