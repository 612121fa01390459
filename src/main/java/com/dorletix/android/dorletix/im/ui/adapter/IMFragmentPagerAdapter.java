/*
 * Backs the IM pager with a fixed set of pages and builds each fragment through its newInstance
 * factory whenever FragmentPagerAdapter asks for a position it has not created yet.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.im.ui.fragment.IMChatFragment;
import com.dorletix.android.dorletix.im.ui.fragment.IMContactFragment;
import com.dorletix.android.dorletix.im.ui.fragment.IMQunFragment;

/**
 * IMFragment 的三页：聊天、联系人、群组（与 rg_im 的三个按钮同序）。
 */
public class IMFragmentPagerAdapter extends FragmentPagerAdapter {

    public IMFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 falls through to the chat page, so getItem never returns
        // null.
        switch (position) {
            case 1:
                return IMContactFragment.newInstance();
            case 2:
                return IMQunFragment.newInstance();
            case 0:
            default:
                return IMChatFragment.newInstance(true);
        }
    }

    @Override
    public int getCount() {
        // Must agree with the cases in getItem; FragmentPagerAdapter only asks for positions 0 to
        // count minus 1, here 0, 1 and 2.
        return 3;
    }
}
