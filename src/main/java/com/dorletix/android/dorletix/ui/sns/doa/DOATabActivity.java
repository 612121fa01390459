/*
 * Hosts a tabbed screen where a fixed, fill-width TabLayout sits above a ForbidenScrollViewPager
 * whose pages come from DoaShareFragmentPagerAdapter. setupWithViewPager links the two, so tapping
 * a tab turns the page and swiping a page selects the tab. Two static helpers launch the screen,
 * and one of them also adds an int extra named msgType.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.DoaShareFragmentPagerAdapter;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;

public class DOATabActivity extends ScreenShortBaseActivity {


    private TabLayout tabLayout ;
    private DoaShareFragmentPagerAdapter pagerAdapter;
    ForbidenScrollViewPager viewPager;

    public static void start(Context context){
        Intent i = new Intent();
        i.setClass(context, DOATabActivity.class);
        context.startActivity(i);
    }
    public static void startWithMsgType(Context context, int msgType){
        Intent i = new Intent();
        i.setClass(context, DOATabActivity.class);
        i.putExtra("msgType", msgType);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的分享");
    }

    @Override
    protected void setContentLayout() {
        // Inflates the layout that initViews searches for flowPagers and tabTopBar, so those ids
        // must exist in it.
        setContentView(R.layout.fragment_trip_flow);
    }

    @Override
    protected void initViews() {
        viewPager = (ForbidenScrollViewPager) findView(R.id.flowPagers);
        tabLayout = (TabLayout) findView(R.id.tabTopBar);
        // GRAVITY_FILL with MODE_FIXED shares the full width equally among the tabs instead of
        // letting them scroll.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // the tab strip is the first child of the TabLayout
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        // Draws the separator drawable only between tabs (SHOW_DIVIDER_MIDDLE), inset 5 pixels at
        // each end.
        linearLayout.setDividerDrawable(getResources().getDrawable(com.dorletix.android.dorletix.R.drawable.selling_point_seperater));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(5);
        viewPager.setExpenseOnTouch(false);
        viewPager.setForbidenScroll(false);
        // The adapter gets the support fragment manager, so its pages are fragments owned by this
        // activity.
        pagerAdapter = new DoaShareFragmentPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must run after setAdapter, because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


}
