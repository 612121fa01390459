/*
 * Shows a paged pull-to-refresh list of RecommendModel items through a MineFavAdapter, with the
 * request URL and parameters taken from the arguments set by newInstance. Each loadPage call
 * writes the page number into the shared requestParams and sends a request through ChatIdResolver,
 * passing a FavListCallback that carries the fragment and the page. While the fragment exists it
 * listens on the default EventBus. A RecommendEvent updates the favourite state of the matching
 * row, and a LoginSuccessEvent refreshes the whole list through RecommendListRefresher.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.net.ChatIdResolver;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.event.login.LoginSuccessEvent;
import com.dorletix.android.dorletix.ui.recommend.helper.RecommendListRefresher;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MineFavListFragment extends BasePullToRefreshListFragment<RecommendModel> {
    
    /**
     * Argument keys that newInstance uses to store the URL and request parameters and that
     * readArguments uses to read them back.
     */
    public static final String KEY_URL = "url";

    public static final String KEY_PARAMS = "params";

    /**
     * Endpoint path for every page request; showEmpty also compares it against a fixed path to
     * choose the empty-state view.
     */
    String requestUrl;
    
    /**
     * Shared by all page requests; loadPage overwrites its "page" entry each time, so it holds
     * only the latest page number.
     */
    private RequestParams requestParams;

    @Override
    public BaseListAdapter getAdapter() {
        // Builds a new adapter on each call instead of returning a cached one.
        return createAdapter();
    }
    
    public static MineFavListFragment newInstance(String url, SJBRequestParam params) {
        MineFavListFragment fragment = new MineFavListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        // The parameters are stored as a Serializable so they travel with the fragment's
        // arguments.
        args.putSerializable(KEY_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected void readArguments() {
        Bundle args = getArguments();
        // With no arguments, both fields keep their null defaults.
        if (args != null) {
            requestUrl = args.getString(KEY_URL);
            requestParams = (RequestParams) args.getSerializable(KEY_PARAMS);
        }
    }
   
    @Override
    public void loadNoMoreData() {
        ((MineFavAdapter)adapter).setNoMoreData(true);
        // Sets the footer flag on the MineFavAdapter that createAdapter supplies, then notifies
        // the adapter so the list redraws.
        adapter.notifyDataSetChanged();
        Logger2.d("taylor  on load no more data .......adapter.....");
    }

    private boolean isSuperListUrl() {
        // Calls equals on the literals, so a null requestUrl gives false instead of throwing.
        return "/super/list/".equals(requestUrl) || "/super/search/c/".equals(requestUrl);
    }

    Handler handler = new FavListHandler(this);
    ArrayList<RecommendModel> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RecommendEvent event) {
        RecommendModel rm = event.recommendModel;
        if (rm != null) {
            // 更新被操作的成员
            if (StringUtils.isEmpty(rm.id)) {
                // An item with no id can't be matched to a row, so the event is ignored.
                return;
            }
           
            // Linear search by id that stops at the first match, so if rows share an id only the
            // first is updated. For example, an event with id "42" and isFavourited true copies
            // that flag and the count into row "42", then one notifyDataSetChanged redraws the
            // list.
            for (RecommendModel recommendModel : adapter.getList()) {
                if (!StringUtils.isEmpty(recommendModel.id) && !StringUtils.isEmpty(rm.id)) {
                    if (recommendModel.id.equals(rm.id)) {
                        recommendModel.isFavourited = rm.isFavourited;
                        recommendModel.favouriteNumber = rm.favouriteNumber;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * 登录成功回调
     */
    public void onEvent(LoginSuccessEvent event) {
        Logger2.d("%s", "onEvent Login success ");
        // Favourite state can differ once a user is logged in, so the list is refreshed through
        // the adapter.
        RecommendListRefresher.refresh(getActivity(), adapter);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        
        ListView listView = (ListView) pullToRefresh.getRefreshableView();
        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
        // When the parameter text contains "supers", only pull-from-start is allowed and the
        // footer is marked as having no more data, so the list never pages past its first load.
        if (requestParams.toString().contains("supers")) {
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadNoMoreData();
        }
       
    }

    public MineFavAdapter createAdapter() {
        return new MineFavAdapter(getActivity());
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        // The favourite-list path keeps just the base empty view; any other URL also shows the
        // no-data error text and image.
        if(!"/super/favorite/list/".equals(requestUrl)){
            showErrorView(ResourceUtil.getString(R.string.error_no_data), R.drawable.error_no_data);
        }
    }

    @Override
    protected void loadPage(int page) {
        // Page 1 is a fresh load, so any no-more-data flag left from an earlier end of list is
        // cleared.
        if (1 == page) {
            ((MineFavAdapter)adapter).setNoMoreData(false);
        }
        // Raised before the request is sent; FavListCallback receives this fragment and the page
        // number to handle the result.
        loading.set(true);
        // Stores the page as a string, so page 3 is sent as "3".
        requestParams.put("page", "" + page);
        ChatIdResolver.getInstance().request(getActivity(), JsonAPlanRecommendModel.class, requestUrl, requestParams, new FavListCallback(this, page));
    }
  
}
