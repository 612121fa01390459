/*
 * Supplies a two-page tab set. Page 0 builds a fresh MineDoashareFragment. Every other position
 * builds an H5Fragment that loads ApiUrls.SHARED_HOT_LIST_URL, with false as its second argument.
 * Titles come from the titles array by index, and the FragmentManager passed in holds the pages
 * and their saved state.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorletix.android.libshijiebang.api.ApiUrls;
import com.dorletix.android.dorletix.ui.h5.H5Fragment;
import com.dorletix.android.dorletix.ui.sns.doa.MineDoashareFragment;

public class DoaShareFragmentPagerAdapter extends FragmentStatePagerAdapter
{
	public String[] titles = { "我的旅行故事", "邦客们的旅行故事" };
	private Context context;

	public DoaShareFragmentPagerAdapter(Context context, FragmentManager fm)
	{
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position)
	{
		if (position == 0) {
			return MineDoashareFragment.newInstance();
		} else {
			return H5Fragment.newInstance( ApiUrls.SHARED_HOT_LIST_URL, false);
		}
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		if (position > titles.length) return "";
		return titles[position];
	}

	@Override
	public int getCount()
	{
		// Fixed at 2 to match the two entries in titles and the two branches of getItem, so all
		// three must change together.
		return 2;
	}
}
