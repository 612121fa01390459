/*
 * Shows a pull-to-refresh list of recommendation groups, each a main pack with branch packs,
 * loaded page by page from the url and request params given to newInstance. readArguments restores
 * both from the arguments bundle. loadPage writes the page number into the shared params before
 * each request, and a RecommendLoadCallback receives the result. onEvent copies favourite state
 * from a RecommendEvent into any loaded item with the same id and redraws the list. If the params
 * text contains "supers", the list refreshes from the top only and starts with its footer set to
 * no more data.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.net.RequestManager;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.NewJsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendAdapter;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

public class RecommendListNewFragment extends BasePullToRefreshListFragment<NewRecommendModel> {
    public static final String PARAMS_ARG = "params";
    public static final String URL_ARG = "url";
    String url;
    private RequestParams params;
    Handler handler=new RecommendHandler(this);

    @Override
    public BaseListAdapter getListAdapter() {
        return createAdapter();
    }


    /**
     * Puts url and params into the arguments bundle so Android can restore them when it recreates
     * the fragment; readArguments reads them back under the same two keys.
     */
    public static RecommendListNewFragment newInstance(String url, SJBRequestParam params) {
        RecommendListNewFragment fragment = new RecommendListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, url);
        bundle.putSerializable(PARAMS_ARG, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL_ARG);
            params = (RequestParams) args.getSerializable(PARAMS_ARG);
        }
    }

    ArrayList<NewRecommendModel> models;
    /**
     * Marks the adapter footer as finished and redraws; loadPage clears this flag again before
     * each request.
     */
    @Override
    public void showNoMoreData(){
        ((RecommendAdapter)adapter).setNoMoreData(true);
        adapter.notifyDataSetChanged();
        Logger2.debug("morgan  on load no more data .......adapter.....");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        ((ListView)pullToRefresh.getRefreshableView()).setDivider(null);
        // supers 请求只允许下拉刷新，不加载更多
        if(params.toString().contains("supers")){
            // Pull-from-start turns off the pull-up gesture, and showNoMoreData puts the footer in
            // its end state from the start.
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            showNoMoreData();
        }
    }

    public RecommendAdapter createAdapter() {
        return new RecommendAdapter(getActivity());
    }

    public void onEvent(RecommendEvent event) {
        RecommendModel model = event.recommendModel;
        if (model == null || StringUtils.isEmpty(model.id)) {
            return;
        }
        // An item matches by its main pack id or, failing that, by one of its branch pack ids. A
        // main-pack match ends the whole scan, while a branch match only ends the scan of that
        // item's branches.
        for (NewRecommendModel newM : adapter.getItems()) {
            if (!StringUtils.isEmpty(newM.main_pack.id)&&!StringUtils.isEmpty(model.id)&&newM.main_pack.id.equals(model.id)) {
                // Both spellings of the favourite flag get the same value, so code reading either
                // one sees the update.
                newM.main_pack.isFavourited = model.isFavourited;
                newM.main_pack.isFavorited = model.isFavourited;
                newM.main_pack.favouriteNumber = model.favouriteNumber;
                break;
            }else{
                for (RecommendModel itemModel:newM.branch_packs){
                    if (!StringUtils.isEmpty(itemModel.id)&&!StringUtils.isEmpty(model.id)&&itemModel.id.equals(model.id)) {
                        itemModel.isFavourited = model.isFavourited;
                        itemModel.isFavorited = model.isFavourited;
                        itemModel.favouriteNumber = model.favouriteNumber;
                        break;
                    }
                }

            }
        }
        // Redraws once after the scan, whether or not any item matched.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // The favourites list shows only the base empty state; every other url also shows the
        // no-data error text and image.
        if (!"/super/favorite/list/".equals(url)) {
            showError(ResourceUtil.getString(R.string.error_no_data), R.drawable.error_no_data);
        }
    }

    @Override
    protected void loadPage(int page) {
        ((RecommendAdapter)adapter).setNoMoreData(false);
        isLoading.set(true);
        // The same params object is written each time, so the new page number replaces the old
        // one; e.g. loadPage(3) sends pageno=3 along with the other fields passed to newInstance.
        params.put("pageno", "" + page);
        // The callback receives this fragment and the page number that was requested.
        RequestManager.getInstance().request(getActivity(), NewJsonAPlanRecommendModel.class, url, params,
                true, new RecommendLoadCallback(RecommendListNewFragment.this,page));
    }

}
