/*
 * Base for a screen whose pages sit in a ViewPager and are switched by radio buttons in a bottom
 * bar. initView collects the bar's RadioButton children and listens to them. onActivityCreated
 * builds the subclass's adapter and checks the saved tab, or the first one. Checking a tab moves
 * the pager, and a page change checks its tab, so both stay in step through selectedItemPosition,
 * which is kept in the saved instance state.
 */
package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.dorletixBase.R;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewPagerAndRadioGroupFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener {

    private static final String KEY_SELECTED_ITEM_POSITION = "selectedItemPosition";
    protected int itemCount;
    protected ForbidenScrollViewPager viewPager;
    protected LinearLayout bottomTabs;

    private AbstractPagerAdapter<?> pagerAdapter;
    private ArrayList<RadioButton> tabButtons;
    private int selectedItemPosition;

    public abstract AbstractPagerAdapter createAdapter(Fragment fragment);
    public abstract int getViewPagerId();
    public abstract int getTabLayoutId();
    public abstract int getTabCount();


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bottomTabs = (LinearLayout) rootView.findViewById(R.id.llBottomTabs);
        this.viewPager = (ForbidenScrollViewPager) rootView.findViewById(R.id.vpContainer);

        tabButtons = new ArrayList<>();
        // Only direct children that are RadioButtons count as tabs, in child order. With a divider
        // view between two buttons, tab index 1 is the second radio button, not child 1.
        for (int i = 0; i < bottomTabs.getChildCount(); i++) {
            final View tab = bottomTabs.getChildAt(i);
            if (tab instanceof RadioButton) {
                RadioButton rb = (RadioButton) tab;
                this.tabButtons.add(rb);
                rb.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after initView has filled tabButtons, because its getCount
        // reads that list's size.
        pagerAdapter = createAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Restores the position written by onSaveInstanceState. A fresh start selects tab 0.
        if (null != savedInstanceState) {
            selectedItemPosition = savedInstanceState.getInt(KEY_SELECTED_ITEM_POSITION);
        } else {
            selectedItemPosition = 0;
        }

        selectItem(selectedItemPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedItemPosition = position;
        // Checking the tab fires onCheckedChanged, which calls setCurrentItem on the page already
        // shown. Calling setChecked(true) again on a checked button fires no listener, because
        // CompoundButton only notifies on a change, so the cycle ends there.
        selectItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_ITEM_POSITION, selectedItemPosition);
    }

    protected void selectItem(int position) {
        // Positions outside the tab list are ignored. With 3 tabs, position 3 or -1 does nothing.
        if (CollectionUtil.isNotEmpty(this.tabButtons) && position < this.tabButtons.size() && position >= 0) {
            final RadioButton rb = tabButtons.get(position);
            rb.setChecked(true);
        }
    }

    protected boolean isTabEnabled(int position) {
        return true;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {

        // The cast holds because initView attaches this listener only to RadioButtons.
        final RadioButton childButton = (RadioButton) compoundButton;
        // 某个tab被选中
        if (isChecked) {
            // The buttons are kept exclusive by hand: every other tab is unchecked and recoloured.
            // Unchecking fires this method with isChecked false, which does nothing.
            for (int i=0; i<tabButtons.size(); i++) {
                final RadioButton btn = tabButtons.get(i);
                if (btn == childButton) {
                    btn.setChecked(true);
                    // colorId 0 selects the default pair from getTabColor: light_blue when
                    // checked, gray otherwise.
                    btn.setTextColor(getTabColor(0, true));
                    viewPager.setCurrentItem(i);
                } else {
                    btn.setChecked(false);
                    btn.setTextColor(getTabColor(0, false));
                }
            }
        }
    }

    /**
     * 获取某一个tab上的颜色
     * 如果colorId为0 则返回默认的颜色
     */
    protected int getTabColor(int colorId,boolean isChecked){

        if (colorId == 0){
            if (isChecked) {
                return this.getResources().getColor(R.color.light_blue);
            }else{
                return this.getResources().getColor(R.color.gray);
            }
        }else{
            // A non-zero id is resolved as given, with the same colour whether checked or not.
            return this.getResources().getColor(colorId);
        }
    }

    /**
     * A non-static inner class, so getCount reads the outer fragment's tab list, and getView() in
     * addItem and clearItems is the outer fragment's root view.
     */
    public abstract class AbstractPagerAdapter<T> extends FragmentPagerAdapter {

        protected List<T> items = new ArrayList<>();

        public AbstractPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the number of tabs, not the size of items.
            return AbstractViewPagerAndRadioGroupFragment.this.tabButtons.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the fragment the pager currently shows. It stays null until the first
            // setPrimaryItem call.
            this.currentFragment = (Fragment) object;
        }

        private Fragment currentFragment;

        public Fragment getCurrentFragment() {
            return this.currentFragment;
        }

        public void addItem(final T item) {
            // The list change and notifyDataSetChanged run together later on the root view's
            // thread, not before this method returns.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    items.add(item);
                    notifyDataSetChanged();
                }
            });
        }

        public void clearItems() {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    items.clear();
                    notifyDataSetChanged();
                }
            });
        }

    }

    public AbstractPagerAdapter<?> getPagerAdapter() {
        return pagerAdapter;
    }

    protected int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Sets only the field: no tab is checked and the pager does not move. The value is saved on
     * the next onSaveInstanceState.
     */
    protected void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
}
