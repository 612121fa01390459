/*
 * Builds one page fragment per entry of tabTypes, choosing the fragment kind from the integer code
 * at that position. The page count is the list size, or 0 when the list is null.
 */
package com.dorletix.android.dorletix.msgcenter.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorletix.android.dorletix.im.ui.fragment.IMChatFragment;
import com.dorletix.android.dorletix.msgcenter.view.MessageFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

public class MsgFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Integer> tabTypes;
    private boolean imEnabled;
    public MsgFragmentPagerAdapter(FragmentManager fm,List<Integer> tabTypes,boolean imEnabled) {
        super(fm);
        this.tabTypes = tabTypes;
        this.imEnabled = imEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Code 0 gives the IM chat fragment with the stored imEnabled flag, code 1 gives
        // MessageFragment.newInstance(2) and code 2 gives newInstance(1); any other code returns
        // null.
        switch (tabTypes.get(position)){
            case 0:
                fragment = IMChatFragment.newInstance(imEnabled);
                break;
            case 1:
                fragment = MessageFragment.newInstance(2);
                break;
            case 2:
                fragment = MessageFragment.newInstance(1);
                break;
        }

        return fragment;
    }


    @Override
    public int getCount() {
        return tabTypes != null ? tabTypes.size() : 0;
    }



}
