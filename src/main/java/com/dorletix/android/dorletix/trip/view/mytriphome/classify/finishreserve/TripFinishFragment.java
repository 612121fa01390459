/*
 * Shows the finished-trips tab: a pull-to-refresh list backed by FinishedTripAdapter, plus a
 * load-state fragment in flContainer that shows errors or a custom empty page with a sample-trip
 * card. Data arrives through EventBus instead of return values. initView and reloadRoute ask
 * IntentModelLoader to load models, and results come back as UnloginTripResult and TripRouteResult
 * events handled by the onEvent methods. A TripRouteResult with a usable status builds a fresh
 * adapter from the route's finished list, while other statuses show network states; every route
 * result then ends the refresh spinner. Further events redraw the list or drop a deleted trip from
 * the list and the local database.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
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
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.event.TripDataChangedEvent;
import com.dorletix.android.dorletix.event.VoidEvent;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowItemHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.common.utils.DensityUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class TripFinishFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, LoadStateFragment.RetryListener {
    public static TripFinishFragment newInstance(int pageIndex) {
        return new TripFinishFragment();
    }

    public PullToRefreshListView listView;
    FrameLayout container;
    private FinishedTripAdapter adapter;
    private List<TripFlowListItemInfo> finishedTrips;
    /**
     * Set in onAttach and used to resolve the no-data text in showEmptyState.
     */
    private Context context;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    /**
     * initEmptyView runs before openTripList because onEvent(UnloginTripResult) uses
     * sampleTripLayout without a null check.
     */
    @Override
    protected void initView(View view) {
        container = (FrameLayout) view.findViewById(R.id.flContainer);
        listView = (PullToRefreshListView) view.findViewById(R.id.lvContent);
        listView.setOnRefreshListener(this);
        // Only pulling from the top triggers a refresh; onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initEmptyView();
        openTripList();
    }


    /**
     * Requests the route model through loadModelAsync and the sample-trip model again; this
     * fragment learns the outcome only through events.
     */
    private void reloadRoute() {
        MyRouteModel mIntentModel = new MyRouteModel();
        IntentModelLoader.loadModelAsync(getContext(), mIntentModel);
        openTripList();
    }

    /**
     * Redraws the current rows without reloading any data.
     */
    public void onEventMainThread(VoidEvent emptyEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same redraw-only handling as the VoidEvent handler.
     */
    public void onEventMainThread(TripDataChangedEvent emptyEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * finishedTrips is set only in showRoute right before an adapter is created, so once this
     * check passes, adapter is non-null. An item found in the list is removed, the empty state
     * appears when the list empties, its database row is deleted and user info is refreshed; any
     * other item only triggers a redraw.
     */
    public void onEventMainThread(final TripFlowItemHolder holder) {
        if (finishedTrips == null) {
            return;
        }
        // contains and remove match the holder's item by equals against the fragment's own list.
        if (finishedTrips.contains(holder.item)) {
            if (finishedTrips.size() >= 1) {
                finishedTrips.remove(holder.item);
                adapter.notifyDataSetChanged();
                if (finishedTrips.size() <= 0) {
                    showEmpty();
                }
            }
            // SERIAL_EXECUTOR runs tasks one after another off the main thread, keeping deletions
            // ordered without blocking the UI.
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
        adapter.notifyDataSetChanged();
    }

    private void openTripList() {
        UnloginIntentModel mIntentModel = new UnloginIntentModel();
        IntentModelLoader.loadModel(getActivity(), mIntentModel);
    }


    /**
     * Filled by status 0 or 7 of an UnloginTripResult; while it is null, tapping the sample card
     * reloads data instead of opening a timeline.
     */
    private TripUnloginInfo.SampleTripEntity sampleTrip;

    private TextView sampleTripTitle;
    private ImageView sampleTripImage;
    private RelativeLayout sampleTripLayout;
    private RelativeLayout timelineLayout;


    /**
     * Statuses 0 and 7 show the sample card and keep its entity, setting the title only when the
     * entity lists at least one visible user. Statuses 1 and 3 hide the card; any other status
     * leaves it unchanged.
     */
    public void onEvent(UnloginTripResult result) {
        switch (result.resultStatus) {
            case 0:
            case 7:
                sampleTripLayout.setVisibility(View.VISIBLE);
                // Replaced even when null, which sends later card taps down the reload path in
                // openTimeline.
                sampleTrip = result.unloginInfo.getSampleTrip();
                if (null != sampleTrip && null != sampleTrip.getVisible_users() && sampleTrip.visible_users.size() > 0) {
                    sampleTripTitle.setText(sampleTrip.title);
                }

                break;
            case 1:
            case 3:
                sampleTripLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Reports analytics event 501 on every tap, then opens the sample trip's timeline. With no
     * sample trip yet, it reloads when the network is available and otherwise shows a
     * cannot-connect toast.
     */
    private void openTimeline() {
        AnalysisReporter.report(501);
        if (null != sampleTrip) {
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.launch(getActivity(), model);

        } else {
            if (NetworkUtils.isNetworkAvailable(getSafeContext())) {
                ToastUtils.showShortToast("正在加载数据，请稍等……");
                reloadRoute();
            } else {
                ToastUtils.showShortToast("无法连接网络，请稍后重试");
            }
        }
    }

    private LoadStateView loadStateHelper = null;
    /**
     * A new adapter is created and attached on every call, so each shown route starts with fresh
     * rows.
     */
    private void initAdapter() {
        adapter = new FinishedTripAdapter(getContext());
        listView.setAdapter(adapter);
    }

    public void showEmpty() {
        showEmptyState();
    }

    /**
     * Makes flContainer visible and, while the helper still exists, shows the no-data message for
     * page 1 with the no-data icon.
     */
    private void showEmptyState() {
        container.setVisibility(View.VISIBLE);
        if (loadStateHelper != null) {
            loadStateHelper.showLoadError(TripUtils.getNoDataDescription(context, page), TripUtils.getNoDataIconRes());
        }
    }


    private String pageTitle = null;
    private int page = 1;
    @Override
    public void onRetry() {
        reloadRoute();
    }

    /**
     * Places the load-state fragment in flContainer and gives it a custom empty page: a no-data
     * image and text, a button that posts PickTripEvent, and a sample-trip card that runs
     * openTimeline.
     */
    protected void initEmptyView() {

        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_trip_no_data, null);
        ImageView ivEmpty = findEmptyView(emptyView, R.id.iv_custom_no_data);
        TextView tvEmpty = findEmptyView(emptyView, R.id.tv_custom_no_data);
        Button btnEmpty = findEmptyView(emptyView, R.id.btn_custom_no_data);
        sampleTripLayout = findEmptyView(emptyView, R.id.rlSampleTrip);
        timelineLayout = findEmptyView(emptyView, R.id.rlToTimeLine);
        sampleTripTitle = findEmptyView(emptyView, R.id.tvSampleTripTitle);
        sampleTripImage = findEmptyView(emptyView, R.id.ivSampleTrip);

        // The cast requires the sample image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sampleTripImage.getLayoutParams();
        // The image spans the screen width with a 7:4 shape; on a 1080 px screen the height is
        // 1080*4/7 = 617 after integer division.
        layoutParams.height = DensityUtils.getScreenWidth(getContext()) * 4 / 7;
        layoutParams.width = DensityUtils.getScreenWidth(getContext());
        sampleTripImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayResource(getContext(), R.drawable.icon_bg_sample, sampleTripImage);

        ivEmpty.setImageResource(TripUtils.getNoDataIconRes());
        tvEmpty.setText("暂无服务完成的行程");
        btnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PickTripEvent());
            }
        });

        timelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeline();
            }
        });

        loadStateHelper.setCustomView(emptyView);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

        reloadRoute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so events arriving after destruction skip the load-state calls, each of which
        // checks for null.
        loadStateHelper = null;
    }


    /**
     * Statuses 0 and 7 show the route, 1 and 2 the network-error state, and 3 the no-network
     * state; other statuses change nothing. For every status the refresh animation is then ended.
     */
    public void onEvent(TripRouteResult result) {
        switch (result.getResultStatus()) {
            case 0:
            case 7:
                showRoute(result.getRoute());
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
            default:
                break;
        }


        // Ends the spinner half a second later on the thread that created the Handler; new
        // Handler() requires a Looper on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Does nothing for a null route. A non-empty finished list hides flContainer and passes the
     * list, server timestamp and assist message to a new adapter; an empty or missing list shows
     * the empty state.
     */
    public void showRoute(TripRoute route) {
        if (route == null) {
            return;
        }

        List<TripFlowListItemInfo> finished = route.getFinished();
        if (null != finished && finished.size() != 0) {
            container.setVisibility(View.GONE);
            // The fragment keeps the route's list, while the adapter works on its own deep copy
            // with the placeholder added.
            this.finishedTrips = finished;
            initAdapter();
            long timestamp = route.getCurTimestamp();
            adapter.setItems(finished, timestamp, route.getMessage());
        }
        else {
            container.setVisibility(View.VISIBLE);
            showEmptyState();
        }


    }

    @Override
    public boolean useLoadState() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
