/*
 * Shows a landing screen for a signed-out user: a header with a sample trip that opens a timeline,
 * category tabs, and a recycler list of trip packs. onViewCreated sends a request through
 * IntentModelLoader, and the UnloginTripResult comes back as an event. handleTrips then prepends
 * an aggregate tab holding every category's packs, builds one tab per category, and fills the list
 * from the aggregate. Tab changes add or remove packs in the list the adapter was built with, and
 * the title-bar buttons lead to a dialog or the login screen.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.config.FeatureSwitch;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.adapter.HotLineAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TripUnloginFragment extends BaseFragment implements View.OnClickListener, LoadStateFragment
		.RetryListener {
	/**
	 * The tag under which obtainFragment finds an existing instance in the fragment manager.
	 */
	private static final String TAG = "TripNologinFragment";
	private TextView tripTitle;
	private ImageView headerBg;
	private TabLayout tabLayout;
	private LinearLayoutManager layoutManager;
	private XRecyclerView recyclerView;
	private LoadStateView loadState;
	private HotLineAdapter adapter;
	private TripUnloginInfo info;
	private List<CommonTripModel> displayedPacks;
	private TripUnloginInfo.SampleTripEntity sampleTrip;

	/**
	 * Looks up an existing instance by tag and creates one with empty arguments if there is none;
	 * either way it is placed into the container. commitAllowingStateLoss lets the transaction run
	 * even after state has been saved, at the cost of it being lost on restore.
	 */
	public static TripUnloginFragment obtainFragment(FragmentManager fm, int containerId) {
		synchronized (TripUnloginFragment.class) {
			TripUnloginFragment fragment = (TripUnloginFragment) fm.findFragmentByTag(TAG);
			if (fragment == null) {
				fragment = new TripUnloginFragment();
				fragment.setArguments(new Bundle());
				fm.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
			} else {
				fm.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
			}
			return fragment;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_trip_unlogin;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request is sent once the view exists, so the result handler can rely on the views
		// and loadState set up in initView.
		requestTripData();
	}

	private void requestTripData() {
		UnloginIntentModel intentModel = new UnloginIntentModel();
		IntentModelLoader.loadModel(getActivity(), intentModel);
	}


	@Override
	protected void initView(View view) {
		setupTitleBar(view);
		recyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
		// The recycler is used only as a static list, with both pull-refresh and load-more
		// disabled.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		initHeader();
		initLoadState();
	}

	private void setupTitleBar(View view) {
		LinearLayout customTitleBar = (LinearLayout) view.findViewById(R.id.llTitleBar);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTitleBar.
				getLayoutParams();
		// The top margin equals the status bar height, so the custom title bar sits below the
		// status bar; this requires the host activity to be a BaseActivity.
		layoutParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
		customTitleBar.setLayoutParams(layoutParams);
		view.findViewById(R.id.toolbar_left).setOnClickListener(this);
		view.findViewById(R.id.toolbar_login).setOnClickListener(this);
	}

	private void initHeader() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_trip_unlogin_header_v2, null);
		tripTitle = findView(header, R.id.tvTripTitle);
		headerBg = findView(header, R.id.ivHeaderBg);
		tabLayout = findView(header, R.id.tlTrips);
		/**
		 * 如果控件平分使用一个适当的值作为其各自的宽度，以填充所有的标签使用一个空间量
		 * */
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		findView(header, R.id.rlToTimeLine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTimeline();
			}
		});
		// The header scrolls as part of the recycler content instead of staying fixed above it.
		recyclerView.addHeaderView(header);
	}

	/**
	 * sample trip click, open timeline
	 */

	private void openTimeline() {
		AnalysisReporter.report(501);
		if (sampleTrip != null) {
			TimeLineIntentModel intent = TimeLineIntentModel.getModel(sampleTrip);
			TimelineActivity.launch(getActivity(), intent);
		} else if (NetworkUtils.isNetworkAvailable(getSafeContext())) {
			ToastUtils.showShortToast("正在加载数据，请稍等……");
			requestTripData();
		} else {
			ToastUtils.showShortToast("无法连接网络，请稍后重试");
		}
	}

	public void onEvent(UnloginTripResult result) {
		// Statuses 0 and 7 dismiss the overlay and build the screen; 1 and 3 show network states;
		// any other status changes nothing.
		switch (result.resultStatus) {
			case 0:
			case 7:
				loadState.dismissView(recyclerView, getSafeContext());
				handleTrips(result);
				break;
			case 1:
				loadState.showNetworkError();
				break;
			case 3:
				loadState.showNoNetwork();
				break;
		}
	}

	private void handleTrips(UnloginTripResult result) {
		if (tabLayout != null) {
			// Existing tabs are cleared so a repeated result does not add a second set.
			tabLayout.removeAllTabs();
		}
		final List<TripUnloginInfo.TripsEntity> trips = result.unloginInfo.trips;
		if (trips != null) {
			// The aggregate entry collects every category's packs. Example: categories A with 2
			// packs and B with 3 give "全部" (All) with 5 packs.
			TripUnloginInfo.TripsEntity tripsEntity = new TripUnloginInfo.TripsEntity();
			tripsEntity.packs = new ArrayList<>();
			int tripsSize = trips.size();
			for (int i = 0; i < tripsSize; i++) {
				tripsEntity.packs.addAll(trips.get(i).packs);
			}
			tripsEntity.name = "全部";
			// trips is the same list object, so after this insert index 0 is the aggregate and tab
			// i matches trips.get(i): [All, A, B] gives three tabs.
			result.unloginInfo.trips.add(0, tripsEntity);
			int size = trips.size();
			for (int i = 0; i < size; i++) {
				tabLayout.addTab(tabLayout.newTab().setText(trips.get(i).name));
			}
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tabLayout.getSelectedTabPosition();
				List<CommonTripModel> packs = trips.get(position).packs;
				// Selection appends the selected tab's packs to displayedPacks and then asks the
				// adapter to redraw.
				displayedPacks.addAll(packs);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Unselection removes packs matching the position that getSelectedTabPosition
				// reports at that moment, without a redraw.
				int position = tabLayout.getSelectedTabPosition();
				List<CommonTripModel> packs = trips.get(position).packs;
				displayedPacks.removeAll(packs);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});
		// info must be set before showTripList, which reads info.trips.
		info = result.unloginInfo;
		sampleTrip = result.unloginInfo.getSampleTrip();
		if (trips != null) {
			// The list is built whenever trips exist.
			showTripList();
		}
		if (sampleTrip != null) {
			// The header title and background image are set only when the sample trip lists at
			// least one visible user.
			if (sampleTrip.getVisible_users() != null && sampleTrip.visible_users.size() >
					0) {
				tripTitle.setText(sampleTrip.title);
				ImageLoader.getInstance().displayImage(getContext(), sampleTrip.image,
						headerBg);
			}
		}
	}

	public void showTripList() {
		// The list starts from index 0, the aggregate tab's packs, and the tab listener later
		// edits this same displayedPacks list.
		displayedPacks = new ArrayList<>();
		displayedPacks.addAll(info.trips.get(0).packs);
		adapter = new HotLineAdapter(displayedPacks);
		recyclerView.setAdapter(adapter);
		recyclerView.setRefreshing(true);
	}


	protected void initLoadState() {
		// The overlay is attached as a child fragment in flContainer and is used to show network
		// errors or is dismissed on success.
		loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override
	public boolean isRetryable() {
		return true;
	}

	@Override
	public void onRetry() {
		requestTripData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_left:
				// The left button shows its confirmation dialog only when the feature switch is
				// on; otherwise the tap does nothing.
				if (FeatureSwitch.isEnabled(getActivity())) {
					DialogUtils.showPassportConfirmDialog(getSafeContext());
				}
				break;
			case R.id.toolbar_login:
				LoginActivity.startLogin(getContext());
				break;
			default:
				break;
		}
	}
}
