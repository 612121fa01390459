/*
 * Paged, pull-to-refresh list of the user's private trips; tapping a row opens that trip's
 * timeline. newInstance packs a url and request params into arguments, which readArguments
 * unpacks. onPageRequested fetches through ApiClient, and the success callback stores the trips
 * and sends a message to messageHandler. The handler posts a PrivateTripsFoundEvent for a
 * non-empty page and then passes the list to onDataLoaded. The nested SpecialTripAdapter draws
 * each trip and adds a closing row while its selectable flag is on. loadData sets that flag, and a
 * page-1 request clears it.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.PrivateTripCallback;
import com.dorletix.android.libshijiebang.pojo.MinePrivateTripMode;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.PrivateTripsFoundEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MinePrivateTripFragment extends BasePullToRefreshListFragment<MinePrivateTripMode> implements AdapterView.OnItemClickListener {

    /**
     * Argument keys shared by newInstance and readArguments.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_PARAMS = "params";

    private String url;
    /**
     * Starts as an empty param set; readArguments replaces it whenever arguments are present.
     */
    private RequestParams requestParams = new SJBRequestParam();
    /**
     * Latest page from the server; each successful request overwrites it.
     */
    private ArrayList<MinePrivateTripMode> trips;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.set(false);
            // Nothing happens if no data arrived or the fragment is detached.
            if (trips == null || getActivity() == null) return;
            Logger2.debug("%s", " list size " + trips.size());
            // The found event goes out for any page with at least one trip, before the list is
            // updated.
            if (trips.size() > 0) {
                EventBus.getDefault().post(new PrivateTripsFoundEvent());
            }
            onDataLoaded(trips);
        }
    };

    @Override
    public BaseListAdapter createAdapter() {
        return createPrivateTripAdapter();
    }


    /**
     * Creates a new instance of this fragment for the given url.
     *
     * @return A new instance of fragment MinePrivateTripFragment.
     */

    public static MinePrivateTripFragment newInstance(String url, SJBRequestParam requestParams) {
        MinePrivateTripFragment f = new MinePrivateTripFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        // The params travel as a Serializable, and readArguments casts them back to RequestParams.
        bundle.putSerializable(ARG_PARAMS, requestParams);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Creates a new instance of this fragment without arguments.
     *
     * @return A new instance of fragment MinePrivateTripFragment.
     */

    public static MinePrivateTripFragment newEmptyInstance() {
        // Has no arguments, so url stays null and requestParams keeps its empty default.
        MinePrivateTripFragment f = new MinePrivateTripFragment();
        return f;
    }

    @Override
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            // 固定使用私密行程列表地址
            url = "/trip/private/list2/";
            requestParams = (RequestParams) args.getSerializable(ARG_PARAMS);
        }
    }

    @Override
    public void loadData() {
        ((SpecialTripAdapter) adapter).setSelectable(true);
        adapter.notifyDataSetChanged();
        Logger2.debug("on load no more data .......adapter.....");
    }

    public void onEvent(EventTypes.UserPositionEvent event) {
        Logger2.debug("%s", "onEvent Login success ");
        // The event's contents are not used; favorite state is refreshed across the adapter.
        FavoriteHelper.refreshFavorites(getActivity(), adapter);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Taps on rows go to this fragment's onItemClick.
        listView.setOnItemClickListener(this);
        ((ListView) listView.getRefreshableView()).setDivider(null);
        // 只允许下拉刷新
        if (requestParams.toString().contains("supers")) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadData();
        }
    }

    public SpecialTripAdapter createPrivateTripAdapter() {
        return new SpecialTripAdapter(getActivity());
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        // The empty state is shown for every url except the favorite-list one.
        if (!"/super/favorite/list/".equals(url)) {
            showEmptyState();
        }
    }

    @Override
    protected void onPageRequested(final int page) {

        // When offline, the request is skipped and showContent is called instead; the loading flag
        // is never set.
        if (!NetworkUtils.isConnected(getHostActivity())) {
            showContent();
            return;
        }

        // Starting again at page 1 hides the closing row until loadData turns it back on.
        if (1 == page) {
            ((SpecialTripAdapter) adapter).setSelectable(false);
        }
        loading.set(true);
        requestParams.put("page", "" + page);
        ApiClient.getInstance().getPrivateTripList2(getHostActivity(), new PrivateTripCallback() {
            @Override
            public void onTripsLoaded(ArrayList<MinePrivateTripMode> stories) {
                trips = stories;
                // The message's what field is always 0 here, whatever the page.
                messageHandler.sendEmptyMessage(0);
            }

            @Override
            public void onErrorMessage(String message) {
                Logger2.error("Failed request: %s", message);
                loading.set(false);
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    // The empty state is shown only while the host activity is alive and not
                    // finishing.
                    showEmptyState();
                }
            }
        });
    }

    @Override
    public boolean enablePaging() {
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        refreshList();
    }

    @Override

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The refreshable ListView counts one header row ahead of the data, so position - 1 gives
        // the adapter index. For example, tapping the first trip gives position 1 and item 0.
        MinePrivateTripMode model = adapter.getItem(position - 1);
        TimeLineIntentModel bean = new TimeLineIntentModel();
        // Only the id, title and author come from the trip; the other timeline fields are set to
        // fixed values.
        bean.tripId = String.valueOf(model.tid);
        bean.tripTitle = model.title;
        bean.demoInfo = null;
        bean.orderUrl = null;
        bean.hasStart = false;
        bean.doyenNick = model.author;
        TimelineActivity.launch(getHostActivity(), bean);
    }

    /**
     * The private trips: cover, title and author a row. Once the last page is in (selectable),
     * a closing "no more" row follows the trips; it takes no taps.
     */
    public static class SpecialTripAdapter extends BaseListAdapter<MinePrivateTripMode> {

        /**
         * When true and at least one trip exists, one extra closing row is counted after the
         * trips.
         */
        private boolean selectable;

        public SpecialTripAdapter(Context context) {
            super(context);
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // For example, 5 trips with selectable on gives 6 rows. With 0 trips the count stays
            // 0, so an empty list never shows the closing row.
            return selectable && count > 0 ? count + 1 : count;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep trip rows and the closing row in separate recycling pools, which
            // getView relies on when it reuses convertView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the real items is the closing row; with 5 trips, position 5 is
            // type 1.
            return position < super.getCount() ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled row by row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // The closing row reports itself as disabled, so it does not respond to taps.
            return position < super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (getItemViewType(position) == 1) {
                // A recycled closing row carries no data, so it is returned unchanged.
                return convertView != null ? convertView : inflater.inflate(R.layout.app_item_no_more, parent, false);
            }
            // Because the view types are kept apart, convertView here can only be a trip row.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.app_item_private_trip, parent, false);
            MinePrivateTripMode trip = getItem(position);
            ((TextView) view.findViewById(R.id.app_private_trip_title)).setText(trip.title);
            ((TextView) view.findViewById(R.id.app_private_trip_author)).setText(trip.author);
            // The cover image is loaded asynchronously by ImageLoader into the row's cover view.
            ImageLoader.getInstance().loadCover(parent.getContext(), trip.image,
                    (ImageView) view.findViewById(R.id.app_private_trip_cover));
            return view;
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
