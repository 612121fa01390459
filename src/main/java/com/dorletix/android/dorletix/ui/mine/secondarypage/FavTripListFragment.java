/*
 * Paged, pull-to-refresh list of favorited routes, fetched from "/super/favorite/list/" with a
 * page value put into a request-param object created in onCreate. The success callback stores the
 * page in recommendList, and a Handler message then delivers it to onDataLoaded. Two event
 * handlers keep rows current. A RecommendEvent copies favorite state and count onto the row with
 * the same id. A UserPositionEvent makes FavoriteHelper refresh favorites across the adapter.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.ui.mine.adapter.RecommendAdapter;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

public class FavTripListFragment extends BasePullToRefreshListFragment<RecommendModel> {

    /**
     * Latest page from the server; each successful request overwrites it.
     */
    private ArrayList<RecommendModel> recommendList;
    /**
     * Created in onCreate and read in initView, so onCreate has to run first. Every page request
     * puts its page number into this same object.
     */
    private RequestParams requestParams;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.set(false);
            // Nothing happens if no data arrived or the fragment is detached.
            if (recommendList == null || getActivity() == null) return;
            onDataLoaded(recommendList);
        }
    };

    @Override
    public BaseListAdapter createAdapter() {
        return createTripAdapter();
    }


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment FavTripListFragment.
     */

    public static FavTripListFragment newInstance() {
        FavTripListFragment f = new FavTripListFragment();
        return f;
    }


    @Override
    public void loadData() {
        ((RecommendAdapter) adapter).setHasMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestParams = new SJBRequestParam();
    }

    /**
     * Event:收藏状态同步
     *
     * @param event 收藏事件
     */
    public void onEvent(RecommendEvent event) {
        RecommendModel model = event.recommendModel;
        // Events with no model, or with a blank model id, are ignored.
        if (model == null || StringUtils.isBlank(model.id)) return;
        for (RecommendModel recommendModel : adapter.getItems()) {
            if (StringUtils.isBlank(recommendModel.id) || StringUtils.isBlank(model.id)) continue;
            // Only the first row with a matching id is updated before the loop breaks. Any later
            // duplicates keep their old favorite state.
            if (recommendModel.id.equals(model.id)) {
                recommendModel.isFavourited = model.isFavourited;
                recommendModel.favouriteNumber = model.favouriteNumber;
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }


    public void onEvent(EventTypes.UserPositionEvent event) {
        Logger2.debug("%s", "onEvent Login success ");
        // The event's contents are not used; every row's favorite state is refreshed through
        // FavoriteHelper.
        FavoriteHelper.refreshFavorites(getActivity(), adapter);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ((ListView) listView.getRefreshableView()).setDivider(null);
        // 只允许下拉刷新
        if (requestParams.toString().contains("supers")) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadData();
        }
    }

    public RecommendAdapter createTripAdapter() {
        return new RecommendAdapter(getActivity());
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        showLoadError("没有收藏线路", R.drawable.no_fav);
    }

    @Override
    protected void onPageRequested(final int page) {
        // Starting again at page 1 turns hasMore off before the fetch.
        if (1 == page) {
            ((RecommendAdapter) adapter).setHasMore(false);
        }
        loading.set(true);
        // The page is sent as a string; for example, page 3 becomes "3".
        requestParams.put("page", "" + page);
        ApiClient.getInstance().getTyped(getActivity(), JsonAPlanRecommendModel.class,
                "/super/favorite/list/", requestParams, new ResultCallback<JsonAPlanRecommendModel>() {
                    @Override
                    public void onDataSuccess(JsonAPlanRecommendModel model) {
                        recommendList = model.data;
                        // The page number is sent as the message's what field, which handleMessage
                        // ignores.
                        messageHandler.sendEmptyMessage(page);
                    }

                    @Override
                    public void onDataError(ResultModel resultModel) {
                        Logger2.error("Failed request: %s", resultModel);
                        loading.set(false);
                        // The empty state is shown only while the host activity is alive and not
                        // finishing.
                        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                            showEmptyState();
                        }

                    }

                    @Override
                    public void handleErrorCode(int errorCode) {
                        // The base handling runs first; onNetworkError is then called only if the
                        // host activity is still alive.
                        super.handleErrorCode(errorCode);
                        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                            onNetworkError();
                        }
                    }
                });
    }

    @Override
    public boolean enablePaging() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
