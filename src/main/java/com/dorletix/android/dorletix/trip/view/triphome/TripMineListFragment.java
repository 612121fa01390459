/*
 * Shows one flow of the user's trips, selected by flowIndex, as a pull-to-refresh list, with an
 * empty view that can show a sample trip. Requests go out through IntentModelLoader, and the
 * results come back as event-bus events. Every instance receives each flow result, so each one
 * keeps only the result whose count matches its own flowIndex. Deletion events remove an item from
 * the shared list, delete its stored copy in the background and switch to the empty view when
 * nothing is left. onPause records the user id, and onResume compares it with the current one to
 * decide whether to reload.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.event.TripDataChangedEvent;
import com.dorletix.android.dorletix.event.VoidEvent;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowListIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowItemHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowPageResult;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.adapter.TripFlowAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.android.common.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TripMineListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		TripFlowAdapter.OnEmptyListener, LoadStateFragment.RetryListener {
	public static final String ARG_FLOW_INDEX = "flow_index";
	FrameLayout contentFrame;
	public PullToRefreshListView listView;
	private List<TripFlowListItemInfo> flowItems;
	private TripFlowAdapter adapter;
	private Context context;
	private int flowIndex;
	private LoadStateView loadState = null;
	private TextView sampleTitle;
	private ImageView sampleImage;
	private RelativeLayout sampleLayout;
	/**
	 * Set only in onPause. While it is null, onResume reloads only if a user is signed in.
	 */
	private String lastUserId = null;
	/**
	 * Filled from the unlogin result. openTimeline uses it to choose between opening the sample
	 * trip and fetching again.
	 */
	private TripUnloginInfo.SampleTripEntity sampleTrip;

	public static TripMineListFragment newInstance(int flowIndex) {
		TripMineListFragment fragment = new TripMineListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_FLOW_INDEX, flowIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_trip_list;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for the no-data description text in initEmptyView
		// and showNoData.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flowIndex = getArguments().getInt(ARG_FLOW_INDEX);
	}

	@Override
	protected void initView(View v) {
		contentFrame = (FrameLayout) v.findViewById(R.id.flContainer);
		listView = (PullToRefreshListView) v.findViewById(R.id.lvContent);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// initEmptyView also creates loadState, so everything that shows a state depends on
		// initView having run.
		initEmptyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// reload when the signed-in user differs from the one seen at the last pause
		String curUserId = UserHelper.getUid(getActivity());
		// Example: signed in as "a" at pause and "b" at resume gives a reload; both ids blank
		// gives none. On the first resume lastUserId is null, so only a signed-in user triggers a
		// load.
		if ((!StringUtils.isBlank(lastUserId) && !lastUserId.equals(curUserId))
				|| (!StringUtils.isBlank(curUserId) && !curUserId.equals(lastUserId))) {
			requestFlowList();
			requestUnloginData();
		}

	}

	private void requestFlowList() {
		FlowListIntentModel flowIntent = new FlowListIntentModel();
		flowIntent.flowType = flowIndex;
		IntentModelLoader.loadModel(getSafeContext(), flowIntent);

	}

	public void onEventMainThread(TripFlowPageResult flowPageResult) {
		// count carries the flow number of the result. Results for other flows are ignored, so
		// sibling fragments do not overwrite each other.
		if (flowPageResult.count != flowIndex) {
			return;
		}
		switch (flowPageResult.getResultStatus()) {
			case 0:
			case 7: {
				// Statuses 0 and 7 take the success path: the overlay is dismissed before the list
				// is rebuilt from the result.
				loadState.dismissView(listView, getSafeContext());
				showFlowList(flowPageResult);
				break;
			}
			case 1:
			case 2:
				// The container frame is made visible again because showFlowList hides it;
				// otherwise the error view would not show.
				listView.onRefreshComplete();
				contentFrame.setVisibility(View.VISIBLE);
				loadState.showNetworkError();
				break;
			case 3:
				listView.onRefreshComplete();
				contentFrame.setVisibility(View.VISIBLE);
				loadState.showNoNetwork();
				break;
			// Statuses 6 and 9 go to the same empty view that the adapter triggers through
			// onEmpty.
			case 6:
			case 9:
				showNoData();
				break;
			default:
				break;
		}
	}

	/**
	 * A VoidEvent only redraws existing rows and does not reload anything.
	 */
	public void onEventMainThread(VoidEvent voidEvent) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	//accept trip changed
	public void onEventMainThread(TripDataChangedEvent event) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除旅程之后更新
	 */
	public void onEventMainThread(final TripFlowItemHolder tripFlowItemHolder) {
		// flowItems stays null until the first successful result. showFlowList sets it together
		// with adapter, so adapter is non-null past this check.
		if (flowItems == null) {
			return;
		}
		if (flowItems.contains(tripFlowItemHolder.item)) {
			if (flowItems.size() >= 1) {
				// The view is updated first. The stored copy is then deleted on AsyncTask's serial
				// executor, so database work stays off the main thread and deletions run one at a
				// time in order.
				flowItems.remove(tripFlowItemHolder.item);
				adapter.notifyDataSetChanged();
				// Removing the last item switches to the no-data view without waiting for a new
				// server response.
				if (flowItems.size() <= 0) {
					onEmpty();
				}
			}
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					TripDao dao = TripDao.getInstance(getContext());
					if (dao != null) {
						dao.deleteTripFlowItem(tripFlowItemHolder.item.id);
					}
				}
			});
			// User info is refreshed only when an item of this flow was actually removed.
			UserInfoRefresher.refresh(getContext());
		}
		// Runs even when the deleted item belongs to another flow, so every instance redraws.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRetry() {
		requestFlowList();
		requestUnloginData();
	}

	protected void initEmptyView() {
		// loadState is created here, and the custom empty view built below becomes its content for
		// the no-data state.
		loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_trip_no_data, null);
		ImageView iv_empty = findView(emptyView, R.id.iv_custom_no_data);
		TextView tv_empty = findView(emptyView, R.id.tv_custom_no_data);
		Button btn_empty = findView(emptyView, R.id.btn_custom_no_data);
		sampleLayout = findView(emptyView, R.id.rlSampleTrip);
		sampleTitle = findView(emptyView, R.id.tvSampleTripTitle);
		sampleImage = findView(emptyView, R.id.ivSampleTrip);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sampleImage.getLayoutParams();
		// The sample image spans the screen width at a 22:75 height ratio; for a 1080 px wide
		// screen the height is 1080*22/75 = 316 px after integer division.
		layoutParams.height = DensityUtils.getScreenWidth(getContext()) * 22 / 75;
		layoutParams.width = DensityUtils.getScreenWidth(getContext());
		sampleImage.setLayoutParams(layoutParams);


		iv_empty.setImageResource(TripUtils.getNoDataIconRes());
		tv_empty.setText(TripUtils.getNoDataDescription(context, flowIndex));
		btn_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty view's button only posts a PickTripEvent; whatever handles it decides
				// what happens next.
				EventBus.getDefault().post(new PickTripEvent());
			}
		});
		sampleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openTimeline();
			}
		});

		loadState.setCustomView(emptyView);
	}

	/**
	 * sample trip click, open timeline
	 */

	private void openTimeline() {
		AnalysisReporter.report(501);
		// If the sample trip has not arrived yet, a network check decides between refetching the
		// flow list with a "loading, please wait" toast and a "cannot connect" toast.
		if (sampleTrip != null) {
			TimeLineIntentModel intent = TimeLineIntentModel.getModel(sampleTrip);
			TimelineActivity.launch(getActivity(), intent);
		} else if (NetworkUtils.isNetworkAvailable(getSafeContext())) {
			ToastUtils.showShortToast("正在加载数据，请稍等……");
			requestFlowList();
		} else {
			ToastUtils.showShortToast("无法连接网络，请稍后重试");
		}
	}

	private void showFlowList(TripFlowPageResult ret) {
		final List<TripFlowListItemInfo> list = ret.items;
		// The list swap and adapter rebuild run under a lock on the class object, which every
		// instance shares.
		synchronized (TripMineListFragment.class) {
			listView.onRefreshComplete();
			contentFrame.setVisibility(View.GONE);
			// The result's list object itself becomes flowItems, so deletions made later through
			// the event handler edit that same list.
			flowItems = list;
			setupAdapter();
		}
	}

	private void setupAdapter() {
		// A new adapter is built for every result. The boolean argument is true only for flows 0
		// and 2.
		adapter = new TripFlowAdapter(listView, flowItems, (flowIndex == 0 || flowIndex == 2));
		adapter.setEmptyListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loadState = null;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestFlowList();
		requestUnloginData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestFlowList();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only flow 0 runs countdowns. They are resumed here and stopped in onPause, so they run
		// only while the fragment is visible.
		if (flowIndex == 0 && adapter != null) {
			adapter.resumeCountdown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The user id saved here is what onResume compares against to detect a change of account.
		lastUserId = UserHelper.getUid(getSafeContext());
		if (flowIndex == 0 && adapter != null) {
			adapter.stopCountdown();
		}
	}

	@Override
	public void onEmpty() {
		showNoData();
	}

	private void showNoData() {
		contentFrame.setVisibility(View.VISIBLE);
		// loadState is cleared in onDestroy, so a late empty callback only makes the container
		// visible.
		if (loadState != null) {
			loadState.showLoadError(TripUtils.getNoDataDescription(context, flowIndex), TripUtils.getNoDataIconRes());
		}
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	private void requestUnloginData() {
		IntentModelLoader.loadModel(getActivity(), new UnloginIntentModel());
	}

	public void onEvent(UnloginTripResult result) {

		switch (result.resultStatus) {
			case 0:
			case 7:
				sampleLayout.setVisibility(View.VISIBLE);
				// The sample layout is shown for statuses 0 and 7 even if the result carries no
				// sample trip; then the title just stays unchanged.
				sampleTrip = result.unloginInfo.getSampleTrip();
				if (sampleTrip != null && sampleTrip.getVisible_users() != null && sampleTrip.visible_users.size() >
						0) {
					String layoutText = sampleTrip.visible_users.get(0).nick;
					// Spaces become a line break plus "--", and the title ends with "--": "Tokyo
					// Kyoto" becomes "Tokyo\n --Kyoto--" before it is placed into the format
					// string along with the first visible user's nick.
					String tripTitle = sampleTrip.title.replace(" ", "\n --") + "--";
					String text = String.format(ResourceUtil.getString2(R.string.
							trip_sample_text_format), layoutText, tripTitle);
					sampleTitle.setText(text);
				}
				break;
			// Statuses 1 and 3 hide the sample entry; other statuses leave its visibility as it
			// was.
			case 1:
			case 3:
				sampleLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean isRetryable() {
		return true;
	}
}
