/*
 * Shows a paged, pull-to-refresh list of recommendation rows fetched from the "/prop/super/group/"
 * endpoint. Grouped response entries are flattened into one list, with rows tagged "item_top" or
 * "item_aplan", before the list is handed to the base class through dealGetedData. The fragment is
 * registered on the default EventBus from onCreate to onDestroy, so a FavEvent updates the
 * favourite state of a matching row and a successful login re-runs favourite handling on the
 * adapter. The size reported to the base class counts only the "item_aplan" rows, and the toolbar
 * menu opens either a call dialog or the book search screen.
 */
package com.dorletix.android.dorletix.ui.recommend;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.Handler.CommonRequestHandler;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.rest.SJBRequestParams;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestConfig;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.FavEvent;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.ui.Book.BookSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendAdapter;
import com.dorletix.android.dorletix.ui.recommend.util.FavUtil;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RecommendFragment
        extends BasePullToRefreshListFragment<RecommendModel> {

    /**
     * Raw top-level list from the latest successful response, before flattening; each onSuccess
     * overwrites it.
     */
    private ArrayList<RecommendModel> list;

    public static RecommendFragment getInstance() {
        RecommendFragment recommendFragment = new RecommendFragment();
        return recommendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so both onEvent methods receive events
        // only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.recommend_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the favourite flag and count from the event model onto the first adapter row whose
     * non-empty id matches. Events with no model or an empty id are ignored, and the list is
     * redrawn even when no row matched.
     */
    public void onEvent(FavEvent _event) {
        RecommendModel model = _event.recommendModel;
        if (model == null || StringUtils.isEmpty(model.id)) {
            return;
        }
        ArrayList<RecommendModel> list = mAdapter.getList();
        for (RecommendModel recommendModel : list) {
            Logger2.d("%s", "recommendModel id " + recommendModel.id + " model id" + model.id);
            if (!StringUtils.isEmpty(recommendModel.id) && recommendModel.id.equals(model.id)) {
                recommendModel.isFavourited = model.isFavourited;
                recommendModel.favouriteNumber = model.favouriteNumber;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(LoginEvent.LoginSuccess _event) {
        FavUtil.handleFavorite(getActivity(), mAdapter);
    }

    @Override
    public RecommendAdapter getListViewAdapter() {
        return new RecommendAdapter(getActivity());
    }

    /**
     * 获取真正的数据list size
     * 
     * @param _list 数据数组
     * @return 真正size
     */
    private int getRealDataSize(ArrayList<RecommendModel> _list) {
        // Rows tagged "item_top" are not counted. For example, a list with 1 top row and 10 item
        // rows gives 10, and a null list gives 0.
        int size = 0;
        if (_list != null) {
            for (RecommendModel model : _list) {
                if ("item_aplan".equals(model.itemType)) {
                    size++;
                }
            }
            Logger2.d("%s", "real size " + size);
        }
        return size;
    }

    /**
     * Reports the item count instead of the raw list size, so header-style top rows never count
     * toward the base class's data size.
     */
    @Override
    public int getDataListSize(ArrayList<RecommendModel> dataList) {
        return getRealDataSize(dataList);
    }

    Toolbar mToolbar;

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab_recommend);
        mToolbar.inflateMenu(R.menu.menu_recommend);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem _menuItem) {
                if (R.id.action_phone == _menuItem.getItemId()) {
                    DialogUtil.telToSJB(getSJBActvity());
                } else if (R.id.action_search == _menuItem.getItemId()) {
                    AnalysisUtilsNew.onRecommandSearchClick(getSJBActvity());// 统计
                                                                             // 推荐
                                                                             // -搜索按钮点击
                    BookSearchActivity.launch(getSJBActvity());

                }
                // Returns true for every menu id, so clicks are consumed even when neither branch
                // matches.
                return true;
            }
        });
        // 取消一开始的动画效果，如果后面想开启，关闭这行代码
        setListViewAnimation(null);
    }

    @Override
    protected void onLoadEmpty() {
        super.onLoadEmpty();
        // An empty load is routed to the failure state, with a no-data message and image.
        onLoadFailed(ResourceUtil.getString(R.string.error_no_data), R.drawable.error_no_data);
    }

    @Override
    protected void onRequest(final int _page) {
        Logger2.d("%s", "page " + currentPage.get());
        // Caching is enabled for this list request.
        RequestConfig config =
                new RequestConfig.Builder(getActivity())
                        .cacheEnabled(true)
                        .build();
        DorletixApiService.getInstance().commonRequest(getActivity(), JsonRecommendModel.class,
                "/prop/super/group/", SJBRequestParams.listCommon(_page),
                config,
                new CommonRequestHandler<JsonRecommendModel>() {
                    @Override
                    public void onSuccess(JsonRecommendModel jsonData) {
                        list = jsonData.data;
                        // When the data is null or the fragment is detached (getActivity returns
                        // null), dealGetedData is not called.
                        if (list != null
                                && getActivity() != null) {
                            ArrayList<RecommendModel> dataList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                RecommendModel model = list.get(i);
                                // An entry of type "item" is a group whose children are unwrapped
                                // in order and tagged "item_aplan"; every other entry stays as a
                                // single "item_top" row. For example, [top, item{a,b}] becomes
                                // [top, a, b], for which getRealDataSize gives 2.
                                if ("item".equals(model.type)) {
                                    ArrayList<RecommendModel> recommendModels = model.data;
                                    for (RecommendModel itemModel : recommendModels) {
                                        itemModel.itemType = "item_aplan";
                                        dataList.add(itemModel);
                                    }
                                } else {
                                    model.itemType = "item_top";
                                    dataList.add(model);
                                }
                            }
                            Logger2.d("%s", "dataList " + dataList.size());
                            dealGetedData(dataList);
                        }
                    }

                    @Override
                    public void onFail(ResultModel resultModel) {
                        Logger2.e("%s", resultModel.toString());
                        // Server failures and network errors both end in the same no-network
                        // state.
                        loadNoNet();
                    }

                    @Override
                    public void onNetError(int _code) {
                        super.onNetError(_code);
                        loadNoNet();
                    }
                });
    }
}
