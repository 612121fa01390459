/*
 * Declares a pager-and-radio-group fragment whose hooks return 0 for the layout id and both button
 * colors, while getRootViewId supplies activity_main. Its adapter uses the child fragment manager
 * and reports four pages, and each page is a new MineFragment whatever its position.
 */
package com.dorletix.android.dorletix.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletixBase.ui.AbstractViewPagerAndRadioGroupFragment;

/**
 * 主界面
 */
public class MainFragment extends AbstractViewPagerAndRadioGroupFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e("onMain ***%s", "MainFragment onCreate");
    }

    @Override
    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    public int checkedRadioButtonColor() {
        return 0;
    }

    @Override
    public int uncheckedRadioButtonColor() {
        return 0;
    }

    @Override
    public AbstractPagerAdapter newPagerAdapter(Fragment fragment) {
        // The pages are nested inside this fragment, so the child fragment manager holds them.
        return new MainPagerAdapter(fragment.getChildFragmentManager());
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_main;
    }

    public class MainPagerAdapter extends AbstractPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is ignored, so each of the four pages gets its own separate MineFragment.
            return new MineFragment();
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
