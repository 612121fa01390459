/*
 * Runs a paged, pull-to-refresh list of recommendations fetched by POST from url with stored
 * request params. onPageRequested sets the page number and sends the request. The callback saves
 * the result in models and totalCount and posts a handler message whose what is the page.
 * handleMessage clears the loading flag, may add a count header, marks one power item and hands
 * the page to onDataLoaded. An empty first page retries once against the general recommend url,
 * and EventBus events keep favourite state in the adapter's items current.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.RecommendModelCallback;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.PlaceholderEvent;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendAdapter;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RecommendListFragment extends BasePullToRefreshListFragment<NewRecommendModel> {


    /**
     * Url String.
     */
    public static final String URL_KEY = "url";

    /**
     * request param.
     */
    public static final String PARAMS_KEY = "params";

    public RecommendModelV4 recommendData;


    private String url;

    /**
     * request param.
     */
    private RequestParams requestParams;
    private ArrayList<NewRecommendModel> models;
    /**
     * Url from the arguments, kept so url can be restored after the fallback to the general
     * recommend url.
     */
    private String originalUrl;


    /**
     * 总的结果.
     */
    private int totalCount = 0;


    /**
     * Whether to display place holder.
     */
    private boolean showEmptyHeader = false;

    /**
     * The count header currently attached to the list, if any.
     */
    private View emptyHeader;


    /**
     * Whether to display power type.
     */
    private boolean powerMarked = false;

    /**
     * Bound to the looper of the thread that constructs the fragment, so page data is applied
     * there; msg.what carries the page number, e.g. 1 for the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.set(false);

            // If the response had no list, nothing below runs and the page is not passed to
            // onDataLoaded.
            if (models != null) {
                Logger2.log("taylor  list size " + models.size());
                if (models.size() > 0 && null != getActivity()) {
                    EventBus.getDefault().post(new PlaceholderEvent());
                }

                // The count header is added only for page 1 after a fallback set showEmptyHeader.
                // Any earlier header is removed first so at most one is attached, and the flag is
                // cleared so later pages don't add another.
                if (msg.what == 1 && showEmptyHeader && null != getActivity()) {
                    View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_aplan_data,
                            null);
                    ((TextView) header.findViewById(R.id.tv_recommend_num)).setText(String.valueOf(totalCount));
                    if (emptyHeader != null) {
                        ((ListView) listView.getRefreshableView()).removeHeaderView(emptyHeader);
                    }
                    ((ListView) listView.getRefreshableView()).addHeaderView(header);
                    emptyHeader = header;
                    showEmptyHeader = false;
                }

                markPowerType();

                onDataLoaded(models);

            }
        }
    };

    @Override
    public BaseListAdapter createAdapter() {
        return newRecommendAdapter();
    }

    public static RecommendListFragment newInstance(String url, SJBRequestParam params) {
        RecommendListFragment fragment = new RecommendListFragment();

        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putSerializable(PARAMS_KEY, params);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(URL_KEY);
            originalUrl = url;
            requestParams = (RequestParams) bundle.getSerializable(PARAMS_KEY);
        }
    }

    /**
     * Does not fetch; it only turns the adapter's "show more" state back on and redraws.
     */
    @Override
    public void loadData() {
        ((RecommendAdapter) adapter).setShowMore(true);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ((ListView) listView.getRefreshableView()).setDivider(null);
    }

    public RecommendAdapter newRecommendAdapter() {
        return new RecommendAdapter(getActivity());
    }

    /**
     * Copies favourite state from the event onto list entries with the same id. A matching
     * main_pack is updated and ends the whole search; otherwise the entry's branch_packs are
     * scanned and the first matching branch is updated before moving to the next entry. E.g. id
     * "7" found as a branch of entry 0 still lets entry 1 be checked.
     */
    public void onEvent(RecommendEvent event) {
        RecommendModel model = event.recommendModel;
        if (model == null || StringUtils.isBlank(model.id)) {
            return;
        }

        for (NewRecommendModel recommendModel : adapter.getItems()) {
            if (StringUtils.isBlank(recommendModel.main_pack.id) || StringUtils.isBlank(model.id)
                    || !recommendModel.main_pack.id.equals(model.id)) {
                // 再看分支行程是不是要求的(如果行程Id不一致)
                for (RecommendModel branchModel : recommendModel.branch_packs) {
                    if (StringUtils.isBlank(branchModel.id) || StringUtils.isBlank(model.id)
                            || !branchModel.id.equals(model.id)) {
                        continue;
                    } else {
                        // 如果在分支行程中找到, 更新
                        branchModel.isFavourited = model.isFavourited;
                        branchModel.favouriteNumber = model.favouriteNumber;
                    }
                    // Reached only after a match, since mismatches continue; it ends the branch
                    // scan for this entry only.
                    break;

                }
            } else {
                // 如果在主要行程中找到, 更新
                recommendModel.main_pack.isFavourited = model.isFavourited;
                recommendModel.main_pack.favouriteNumber = model.favouriteNumber;
                break;
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理登录成功
     */
    public void onEvent(EventTypes.UserPositionEvent event){
        Logger2.logFormat("%s","onEvent Login success ");
        // After login the favourite flags in the adapter's items are refreshed through
        // FavoriteHelper.
        FavoriteHelper.refreshFavorites(getActivity(), adapter);
    }

    /**
     * Marks at most one item per fragment. The first model whose main pack type equals TYPE_POWER
     * gets type 1, and powerMarked, never reset here, stops later pages from marking another; if
     * page 1 has power items at positions 2 and 5, only position 2 is marked.
     */
    private void markPowerType() {

        if (models.size() > 0 && !powerMarked) {
            for (int i = 0; i < models.size(); i++) {

                NewRecommendModel model = models.get(i);
                if (!powerMarked && RecommendModel.TYPE_POWER.equals(model.main_pack.type)) {
                    model.type = 1;
                    powerMarked = true;
                }
            }
        }
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        // The favourites list never falls back. For other urls, the first empty result switches
        // url to the general recommend url, loads page 1 and asks for the count header; if that
        // also comes back empty, url is restored and a "no matching routes yet" error is shown.
        if (!"/super/favorite/list/".equals(url)) {
            if (url.equals("/super/recommend/")) {
                url = originalUrl;
                showLoadError("暂未找到相关路线", R.drawable.error_no_data);
            } else {
                url = "/super/recommend/";
                loadPage(1);
                showEmptyHeader = true;
            }
        }
    }

    @Override
    protected void onPageRequested(final int page) {
        // Offline, the request is skipped and the current content is shown without an error.
        if (!NetworkUtils.isConnected(getActivity())) {
            showContent();
            return;
        }
        ((RecommendAdapter) adapter).setShowMore(false);
        loading.set(true);
        // The page number goes into the shared requestParams as a string, replacing the previous
        // page's value, e.g. "2" for page 2.
        requestParams.put("pageno", "" + page);
        ApiClient.getInstance().postWithParams(getActivity(), url, requestParams, new RecommendModelCallback() {
            @Override
            public void onRecommendLoaded(RecommendModelV4 recommendModelV4) {
                recommendData = recommendModelV4;

                if (page == 1) {
                    UserInfoRefresher.refresh(getHostContext());
                }
                models = recommendModelV4.list;
                totalCount = recommendModelV4.size;

                handler.sendEmptyMessage(page);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loading.set(false);
                // The error view is shown only while the fragment is attached to an activity that
                // is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onNetworkError();
                }
            }
        });
    }

    @Override
    public boolean shouldLoadOnStart() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
