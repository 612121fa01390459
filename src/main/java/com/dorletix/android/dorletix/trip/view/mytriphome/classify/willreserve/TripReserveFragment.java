/*
 * Shows the list of trips still in consultation. When that list is empty, it shows a no-data view
 * with a sample-trip card instead. Reloads go through openTripCreate, which asks IntentModelLoader
 * for the user's route model and for the logged-out sample-trip model. The onEvent handlers then
 * bind a TripRouteResult into the list and adapter, and bind an UnloginTripResult into the sample
 * card. Other EventBus events update the adapter or remove a deleted trip from flowItems and the
 * database. lastUserId, saved in onPause and compared in onResume, triggers a reload whenever
 * login state or user changes. initLoadState must run first, since it creates the load-state view
 * and the card's views that later calls use.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.event.TripDataChangedEvent;
import com.dorletix.android.dorletix.event.VoidEvent;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowItemHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TripReserveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        TripReserveListAdapter.EmptyListListener, LoadStateFragment.RetryListener {
    /**
     * The argument key holding the flow index. Index 0 enables countdown pause and resume. Indexes
     * 0 and 2 set the adapter's final flag.
     */
    public static final String ARG_FLOW_INDEX = "flow_index";

    public PullToRefreshListView pullToRefreshListView;
    private LoadStateView loadStateHelper = null;

    private int flowIndex ;
    private List<TripFlowListItemInfo> flowItems;

    private Context context;
    private TripReserveListAdapter adapter;
    /**
     * Null until the first onPause. If the user is logged in, the first onResume therefore always
     * reloads.
     */
    private String lastUserId = null;

    FrameLayout containerLayout;
    LinearLayout topContainer;
    RelativeLayout sampleTripLayout;
    private TextView titleView;
    private ImageView headerImage;
    private TripUnloginInfo.SampleTripEntity sampleTrip;

    /**
     * Stores the index in the fragment arguments, so onCreate can read it back when the framework
     * re-creates the fragment.
     */
    public static TripReserveFragment newInstance(int flowIndex) {
        TripReserveFragment tripFragment = new TripReserveFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FLOW_INDEX, flowIndex);
        tripFragment.setArguments(args);
        return tripFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowIndex = getArguments().getInt(ARG_FLOW_INDEX);
    }

    @Override
    protected void initView(View rootView) {
        containerLayout = (FrameLayout) rootView.findViewById(R.id.flContainer);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lvContent);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Builds the load-state fragment inside flContainer, which sits over the list. Toggling
        // flContainer's visibility switches between the list and the empty or error states.
        initLoadState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flowIndex == 0 && adapter != null) {
            adapter.resumeCountdown();
        }
        String id = UserHelper.getUid(getActivity());
        // Reloads when the saved and current ids differ and either one is non-blank. Examples:
        // null to "abc" reloads, "abc" to null reloads, and null to "" does not.
        if ((!StringUtils.isBlank(lastUserId) && !lastUserId.equals(id)) ||
                (!StringUtils.isBlank(id) && !id.equals(lastUserId))) {  //用户登录退出状态改变时，刷新数据
            openTripCreate();
        }
    }

    /**
     * Requests both the user's route data and the logged-out sample-trip data. Pull-to-refresh,
     * retry and user changes all go through this method.
     */
    private void openTripCreate() {
        MyRouteModel mModel = new MyRouteModel();
        IntentModelLoader.loadModel(getContext(), mModel);
        openRouteList();
    }

    public void onEventMainThread(VoidEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(TripDataChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a trip removed elsewhere. The item leaves the in-memory list first so the UI updates
     * at once, and the empty state shows when the last item goes.
     */
    public void onEventMainThread(final TripFlowItemHolder holder) {
        if (flowItems != null && flowItems.contains(holder.item)) {
            if (flowItems.size() >= 1) {
                flowItems.remove(holder.item);
                adapter.notifyDataSetChanged();
                if(flowItems.size() <= 0)
                {
                    onEmpty();
                }
            }
            // The database delete runs on AsyncTask's serial executor, off the main thread.
            // Successive deletes run one at a time in order.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TripDao dao = TripDao.getInstance(getContext());
                    if (dao != null) {
                        dao.deleteTripFlowItem(holder.item.id);
                    }
                }
            });

            UserInfoRefresher.refresh(getContext());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openRouteList() {
        IntentModelLoader.loadModel(getActivity(), new UnloginIntentModel());
    }

    public void onEvent(UnloginTripResult result) {
        // Status 0 and status 7 both count as data to show, the same statuses bindRoute accepts in
        // the TripRouteResult handler.
        if(result.resultStatus == 0 || result.resultStatus == 7){
            sampleTrip = result.unloginInfo.getSampleTrip();

            // The sample card keeps its current title and image when the sample has no visible
            // users.
            if(sampleTrip == null || sampleTrip.getVisible_users() ==  null ||
                    sampleTrip.visible_users.size() <= 0){
                return;
            }
            titleView.setText(sampleTrip.title);
            ImageLoader.getInstance().displayRoundedImage(getContext(),sampleTrip.image,headerImage,
                    DensityUtils.dpToPx(getContext(),10));
        }
    }

    /**
     * If the sample trip has not loaded yet, this starts a reload and shows a waiting toast.
     * Without a network connection it only shows a toast.
     */
    private void openTimeline(){
        AnalysisReporter.report(501);
        if(sampleTrip != null){
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.launch(getActivity(),model);
        }else {
            if(NetworkUtils.isNetworkAvailable(getSafeContext())) {
                ToastUtils.showShortToast("正在加载数据，请稍等……");
                openTripCreate();
            }else {
                ToastUtils.showShortToast("无法连接网络，请稍后重试");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the user id while leaving, so onResume can detect a login or logout that
        // happened on another screen.
        lastUserId = UserHelper.getUid(getSafeContext());
        if (flowIndex == 0 && adapter != null) {
            adapter.pauseCountdown();
        }
    }

    @Override
    public void onEmpty() {
        showEmptyState();
    }

    /**
     * Skips the message once onDestroy has cleared loadStateHelper. flContainer is still made
     * visible.
     */
    private void showEmptyState() {
        containerLayout.setVisibility(View.VISIBLE);
        if (loadStateHelper != null) {
            loadStateHelper.showLoadError(TripUtils.getNoDataDescription(context, flowIndex),
                    TripUtils.getNoDataIconRes());
        }
    }

    @Override
    public void onRetry() {
        openTripCreate();
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    protected void initLoadState(boolean isLoading) {
        // Must run before bindRoute, updateTopLayout or the UnloginTripResult handler, because
        // titleView, headerImage, topContainer and sampleTripLayout are assigned here.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(),R.id.flContainer);

        View sampleView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_trip_no_data_v2,null);
        topContainer = (LinearLayout) findView(sampleView,R.id.llTopContainer);
        sampleTripLayout = (RelativeLayout) findView(sampleView,R.id.rlSampleTrip);

        ImageView mImageView = (ImageView) findView(sampleView, R.id.iv_custom_no_data);
        TextView mTextView = (TextView) findView(sampleView, R.id.tv_custom_no_data);
        Button mButton = (Button) findView(sampleView,R.id.btn_custom_no_data);
        mImageView.setImageResource(TripUtils.getNoDataIconRes());
        mTextView.setText("暂无行程~");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button only posts PickTripEvent. Whatever handles that event
                // decides what happens next.
                EventBus.getDefault().post(new PickTripEvent());
            }
        });
        titleView = (TextView) findView(sampleView,R.id.tvTripTitle);
        headerImage = (ImageView) findView(sampleView,R.id.ivHeaderBg);
        View mToTimeLine = findView(sampleView,R.id.rlToTimeLine);
        mToTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeline();
            }
        });
        loadStateHelper.setCustomView(sampleView);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up does the same full reload as pull-down, although the mode set in initView only
        // allows pulling from the start.
        openTripCreate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        openTripCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadStateHelper = null;
    }

    public void bindRoute(TripRoute route) {
        if (route == null) {
            return;
        }
        List<TripFlowListItemInfo> routes = route.getConsulting();
        // An empty consulting list shows the empty state, not an empty list.
        if(routes == null || routes.size() == 0){
            containerLayout.setVisibility(View.VISIBLE);
            showEmptyState();
        } else {
            // Holds the TripFinishFragment class lock while swapping flowItems and the adapter.
            // Any other code using that lock is excluded during the swap.
            synchronized (TripFinishFragment.class) {
                containerLayout.setVisibility(View.GONE);
                flowItems = routes;
                // A new adapter is built on each bind. The last argument is true for flow indexes
                // 0 and 2.
                adapter = new TripReserveListAdapter(pullToRefreshListView, flowItems,
                        route.getMessage(), flowIndex == 0 || flowIndex == 2);
                adapter.setEmptyListener(this);
                pullToRefreshListView.setAdapter(adapter);
            }
        }
        // The sample-trip card shows only when consulting, serving and finished are all null or
        // empty. Trips in any other list collapse the card, even when this tab's consulting list
        // is empty.
        if((route.getConsulting() != null && route.getConsulting().size() > 0)
                || (route.getServing() != null && route.getServing().size() > 0)
                || (route.getFinished() != null && route.getFinished().size() > 0)){
            updateTopLayout(false);
        }else {
            updateTopLayout(true);
        }
    }

    /**
     * Status 0 or 7 binds the route, 1 or 2 shows a network error, and 3 shows no-network. Any
     * other status changes nothing.
     */
    public void onEvent(TripRouteResult result) {
        switch (result.getResultStatus()) {
            case 0:
            case 7:
                bindRoute(result.getRoute());
                break;
            case 1:
            case 2:
                if (loadStateHelper != null) {
                    loadStateHelper.showNetworkError();
                }
                break;
            case 3:
                if (loadStateHelper != null) {
                    loadStateHelper.showNoNetwork();
                }
                break;
        }
        // Whatever the status, the pull-to-refresh spinner is stopped after 500 ms, so a failed
        // load does not leave it spinning.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Showing gives the top container a fixed 250 dp height with weight 0 and a background. Hiding
     * sets height 0 and weight 1, so the container fills the remaining space with no background.
     */
    private void updateTopLayout(boolean isShow){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        if(isShow){
            sampleTripLayout.setVisibility(View.VISIBLE);
            lp.height = DensityUtils.dpToPx(getContext(),250);
            lp.weight = 0;
            topContainer.setBackgroundResource(R.drawable.bg_conner_white);
        }else {
            sampleTripLayout.setVisibility(View.GONE);
            lp.height = 0;
            lp.weight = 1;
            topContainer.setBackground(null);
        }
        topContainer.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    /** This fragment has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
