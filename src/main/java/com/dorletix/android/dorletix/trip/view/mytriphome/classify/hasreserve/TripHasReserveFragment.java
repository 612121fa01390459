/*
 * Shows the serving trips from route results that arrive through onEvent. Statuses 0 and 7 go to
 * showRoute, and the network statuses go to the load-state view. showRoute keeps the route's
 * serving list, writes the offline flag of its first trip, binds that trip to the header and
 * builds a new adapter over the same list. The item-holder event removes a trip from that list,
 * binds the header to the new first trip, and deletes the row from the database. Pull and retry
 * both call reloadRoute, and its result comes back through onEvent.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripDataChangedEvent;
import com.dorletix.android.dorletix.event.VoidEvent;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowItemHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.ReserveServerHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveListAdapter;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

/**
 * Lists the trips in service of the route (TripRoute.serving): the function grid of the trip in
 * service (ReserveServerHeader, bound to the first serving trip) above the rows of the serving
 * trips. Like the consulting and finished pages, all data reaches it through the event handlers
 * below; a pull reloads the route.
 */
public class TripHasReserveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        TripReserveListAdapter.EmptyListListener, LoadStateFragment.RetryListener {
    public PullToRefreshListView listView;
    FrameLayout container;
    private ReserveServerHeader serverHeader;
    private TripReserveListAdapter adapter;
    /**
     * The same list object the adapter shows, so a removal here also drops the adapter's row. It
     * stays null until the first non-empty route arrives.
     */
    private List<TripFlowListItemInfo> servingTrips;
    /**
     * Set to null in onDestroy, so every use checks for null and a late result skips the
     * load-state update.
     */
    private LoadStateView loadStateHelper = null;
    /**
     * Taken in onAttach and passed to OfflineFlagHelper and TripUtils. OfflineFlagHelper does
     * nothing while it is null.
     */
    private Context context;

    public static TripHasReserveFragment newInstance() {
        return new TripHasReserveFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attached activity serves as the context for the offline flag and the no-data text.
        this.context = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    @Override
    protected void initView(View view) {
        container = (FrameLayout) view.findViewById(R.id.flContainer);
        listView = (PullToRefreshListView) view.findViewById(R.id.lvContent);
        listView.setOnRefreshListener(this);
        // Only pulling from the top refreshes, which is why onPullUpToRefresh is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // These trips have not ended: a disabled offline entry tells when offline opens.
        serverHeader = new ReserveServerHeader(getActivity(), listView, false);
        // Stays hidden until showRoute binds a serving trip.
        serverHeader.setHidden(true);
        // This fragment is the retry listener, so the load-state view's retry ends in reloadRoute.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
    }

    private void reloadRoute() {
        // The result reaches this page only through onEvent(TripRouteResult).
        IntentModelLoader.loadModel(getContext(), new MyRouteModel());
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
     * Removes a deleted trip from this page and from the local database; any other trip only
     * repaints the rows.
     */
    public void onEventMainThread(final TripFlowItemHolder holder) {
        // remove returns false when the item is not in the current serving list, so that case
        // falls through to a plain repaint.
        if (servingTrips != null && servingTrips.remove(holder.item)) {
            if (servingTrips.isEmpty()) {
                onEmpty();
            } else {
                // The header always shows the first remaining trip, so it is rebound after the old
                // first one may have been removed.
                OfflineFlagHelper.apply(context, servingTrips.get(0));
                serverHeader.bind(servingTrips.get(0));
            }
            // The database delete runs off the main thread on the shared serial executor, so
            // deletes run one after another.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TripDao dao = TripDao.getInstance(getContext());
                    if (dao != null) {
                        dao.deleteTripFlowItem(holder.item.id);
                    }
                }
            });
            // Refreshes the user info after a serving trip was removed.
            UserInfoRefresher.refresh(getContext());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(TripRouteResult result) {
        // Statuses 0 and 7 carry a route, 1 and 2 show the network error, and 3 shows no network.
        // Any other status changes nothing except ending the refresh.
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
        // Runs for every status, including results that no pull started, and closes the pull
        // indicator 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * A null route changes nothing. Each route builds a new adapter over its own serving list, so
     * removals from the item-holder event act on that list.
     */
    public void showRoute(TripRoute route) {
        if (route == null) {
            return;
        }
        // Only the serving group is read here; the consulting and finished groups of the same
        // route belong to the other pages.
        List<TripFlowListItemInfo> serving = route.getServing();
        if (serving == null || serving.isEmpty()) {
            // An empty route leaves servingTrips and the adapter as they were, and onEmpty covers
            // them with the no-data view.
            onEmpty();
            return;
        }
        // Hides the load-state container so the list and its header show through.
        container.setVisibility(View.GONE);
        servingTrips = serving;
        // Stores the flag of the first trip, the same trip the header is bound to on the next
        // line.
        OfflineFlagHelper.apply(context, serving.get(0));
        serverHeader.bind(serving.get(0));
        serverHeader.setHidden(false);
        // no quote countdowns for trips in service
        adapter = new TripReserveListAdapter(listView, servingTrips, route.getMessage(), false);
        // The adapter calls onEmpty through this listener when its list runs empty.
        adapter.setEmptyListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onEmpty() {
        // Reached from showRoute, the item-holder event and the adapter's empty listener. Each one
        // hides the header and shows the container.
        serverHeader.setHidden(true);
        container.setVisibility(View.VISIBLE);
        if (loadStateHelper != null) {
            // entry 0 of the no-data texts is the one for trips in progress
            loadStateHelper.showLoadError(TripUtils.getNoDataDescription(context, 0), TripUtils.getNoDataIconRes());
        }
    }

    @Override
    public void onRetry() {
        // Retry and pull-down both reload the route; the fragment keeps no request state of its
        // own.
        reloadRoute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadRoute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadStateHelper = null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
