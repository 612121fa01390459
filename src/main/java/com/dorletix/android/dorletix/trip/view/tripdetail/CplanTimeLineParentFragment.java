/*
 * Hosts a pager with a timeline page and, only when the order URL is non-empty, a second page
 * built from that URL. A radio group above the pager switches pages, and it is hidden when there
 * is just one page. onCheckedChanged moves the pager and records selectedIndex, which
 * onSaveInstanceState stores and onCreate restores so initTabs can recheck the same tab. Trip id,
 * title and order URL come from the arguments on first creation and from saved state on
 * recreation. The root view is inflated once and kept for the fragment's lifetime; onDestroyView
 * detaches it so it can be returned again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

public class CplanTimeLineParentFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


	/**
	 * Bundle key for selectedIndex: 0 means the timeline tab, 1 the order-merch tab.
	 */
	private static final String SAVE_ADD_WHICH="saveAddWhich";

	private static final String SAVE_STATE_URL="save_state_url";

	private ViewPager viewPager;
	private TimeLinePagerAdapter pagerAdapter;
	private String tripId,tripTitle;
	String orderUrl;
	private RadioGroup topGroup;
	RadioButton orderMerchRadio,timeLineRadio;


	private View rootView;
	private int selectedIndex =0;

	ViewPager.OnPageChangeListener pageChangeListener = new TimeLinePageChangeListener(this);

	/**
	 * Packs the three values under the keys onCreate reads back; a null or empty orderUrl later
	 * yields a single-page pager with the tab bar hidden.
	 */
	public static Fragment newInstance(String tripTitle,String tripId,String orderUrl){
		Fragment fragment = new CplanTimeLineParentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tripId",tripId);
		bundle.putString("tripTitle",tripTitle);
		bundle.putString("orderUrl",orderUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(savedInstanceState==null){			/**首次创建时，从参数中取数据**/
			tripId = getArguments().getString("tripId");
			tripTitle=getArguments().getString("tripTitle");
			orderUrl = getArguments().getString("orderUrl");
		}else{									/**重建时，从保存的状态中取数据**/
			tripId=savedInstanceState.getString("tripId");
			tripTitle=savedInstanceState.getString("tripTitle");
			// orderUrl is read under the same key onSaveInstanceState writes, and a missing index
			// falls back to 0, the timeline tab.
			orderUrl=savedInstanceState.getString("save_state_url");
			selectedIndex=savedInstanceState.getInt(SAVE_ADD_WHICH,0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Inflated only on the first call; later calls return the same view, which onDestroyView
		// has already removed from its old parent.
		if (null==rootView){
			rootView=inflater.inflate(R.layout.cplan_guide_trip_route,null);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// Runs setup on first creation, or after recreation if this instance has no pager yet;
		// otherwise the existing adapter and listeners are kept.
		if(savedInstanceState==null||viewPager==null){
			initViewPager(view);
			initTabs(view);
		}
	}

	private void initViewPager(View view){
		viewPager = ViewUtils.findView(view, R.id.vpFragmentContain);
		// The child manager ties the page fragments to this fragment rather than to the activity.
		FragmentManager manager = getChildFragmentManager();
		/**不需要显示惠淘好物资源 count为1   需要步骤上显示惠淘好物资源 count为2**/
		if (TextUtils.isEmpty(orderUrl)) {
			pagerAdapter = new TimeLinePagerAdapter(manager, 1);
		}else{
			pagerAdapter = new TimeLinePagerAdapter(manager, 2);
		}
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(pagerAdapter);
	}


	private void initTabs(View view){
		orderMerchRadio = ViewUtils.findView(view, R.id.rbOrderMerch);
		timeLineRadio = ViewUtils.findView(view,R.id.rbTimeLine);
		topGroup = ViewUtils.findView(view,R.id.rgTop);

		/*根据是否有惠淘好物 设置是否显示  惠淘好物按钮*/
		if (TextUtils.isEmpty(orderUrl)) {
			topGroup.setVisibility(View.GONE);
		}else{
			topGroup.setVisibility(View.VISIBLE);
		}

		// Listeners are attached before the restored tab is checked, so checking it also calls
		// onCheckedChanged; for example, a restored index of 1 checks orderMerchRadio and the
		// pager moves to page 1.
		orderMerchRadio.setOnCheckedChangeListener(this);
		timeLineRadio.setOnCheckedChangeListener(this);
		if(selectedIndex==0) {
			timeLineRadio.setChecked(true);
		}
		else
			orderMerchRadio.setChecked(true);
		if (!TextUtils.isEmpty(orderUrl)) {
			/** 初始值的时候受需要控制一下是否显示惠淘好物按钮**/
			topGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id  = buttonView.getId();
		if (id==R.id.rbTimeLine&&isChecked) {
			viewPager.setCurrentItem(0);
			selectedIndex=0;
		} else if(id==R.id.rbOrderMerch&&isChecked) {
			viewPager.setCurrentItem(1);
			selectedIndex=1;
		}
	}

	/**保存当前选中的页和行程数据，供重建时恢复**/
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt(SAVE_ADD_WHICH,selectedIndex);
		outState.putString("tripId",tripId);
		outState.putString("tripTitle",tripTitle);
		outState.putString("save_state_url",orderUrl);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the kept root lets the next onCreateView return it into a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}

	/**
	 * The page count is fixed at construction, 1 or 2, depending on whether an order URL exists.
	 */
	private class TimeLinePagerAdapter extends FragmentPagerAdapter{

		private int pageCount;
		public TimeLinePagerAdapter(FragmentManager fm,int pageCount) {
			super(fm);
			this.pageCount = pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment f = null;
			switch (position){
				case 0:
					f = CPlanTimeLineFragment.newInstance(tripId, tripTitle);
					break;
				case 1:
					f = CPlanTimeMerchTabFragment.newInstance(orderUrl);
					break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}




}
