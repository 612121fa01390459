package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.a.a_2;
import com.nhaarman.listviewanimations.a.a.c;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletixBase.AppResources;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paged list. currentPage is the last requested page and is rolled back by one on failure, never
 * below 1.
 */
public abstract class BasePullToRefreshListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, LoadStateFragment.RetryListener {

    protected static final int DEFAULT_PAGE_SIZE = 20;
    private static final int ANIMATION_DURATION_MS = 300;
    protected static final int MODE_REFRESH = 1;
    protected static final int MODE_LOAD_MORE = 2;

    protected BaseListAdapter<T> adapter;
    protected PullToRefreshListView listView;
    protected AtomicBoolean loading = new AtomicBoolean(false); // 标识是否正在加载数据
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Starts at -1, so the first onResume triggers the first-page load.
     */
    protected AtomicInteger currentPage = new AtomicInteger(-1); // 当前已经加载的页码
    protected LoadStateView loadStateHelper = null;
    private a_2 animationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset here because onDestroy sets it. onDataLoaded drops results while it is true.
        destroyed.set(false);
        // Only the first resume loads data. Later resumes keep the list as it is.
        if (currentPage.get() < 1) {
            currentPage.set(1);
            refresh();
        }
    }

    protected void initLoadState() {
        // The child fragment manager needs the fragment attached. When it is not, the previous
        // helper is kept.
        if (isAdded()) {
            this.loadStateHelper = (LoadStateView) LoadStateFragment.show(this, this.getChildFragmentManager(), AppResources.id.loadStateContainer);
        }
    }

    /**
     * Dismisses the load-state overlay rather than showing one.
     */
    protected void showLoading() {
        if (loadStateHelper != null) {
            loadStateHelper.dismiss(getActivity());
        }
    }

    protected void showLoadError(String text) {
        onLoadFailed(text, 0);
    }

    protected void onLoadFailed(String text, int errorCode) { // 数据加载失败
        // Rolls back the failed page, e.g. page 3 becomes 2. Page 1 stays 1 because 0 is clamped
        // up.
        currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        initLoadState();
        loadStateHelper.showLoadFailed(text,errorCode);
    }

    protected void showEmptyState() {
        currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        initLoadState();
        loadStateHelper.showNetworkError();

    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.fragment_pull_to_refresh;
    }

    @Override
    protected void initView(View view) {

        listView = (PullToRefreshListView) ViewUtils.findView(view, AppResources.id.lvContent);
        listView.setOnRefreshListener(this);

        adapter = createAdapter();
        if (animationAdapter != null) {
            final c scaleInAnimationAdapter = new c(adapter);
            scaleInAnimationAdapter.a((AbsListView) listView.getRefreshableView());
            assert scaleInAnimationAdapter.e() != null;
            scaleInAnimationAdapter.e().c(ANIMATION_DURATION_MS);
            listView.setAdapter(scaleInAnimationAdapter);
        } else {
            listView.setAdapter(adapter);
        }
    }

    protected void onFirstPageEmpty() {
    }

    protected void readArguments() {
    }

    protected void onFirstLoad() {
    }

    public void loadPage(int page) {
        onPageRequested(page);
    }

    public void onNetworkError() {
        // The empty state is shown only when page 1 failed with nothing listed. Otherwise the page
        // is just rolled back and the existing items stay.
        if (currentPage.get() == 1 && adapter != null && adapter.getCount() == 0) {
            showEmptyState();
        } else {
            currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        }
        ToastUtil.showToast(AppResources.string.msg_no_network);
        // Refresh completion runs on the list's UI thread after 300 ms.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 300);
    }

    public void showContent() {
        loadStateHelper.showNoNetwork();
    }

    protected void onDataLoaded(ArrayList<T> items) {
        if (destroyed.get()) {
            return;
        }
        // Page 1 replaces the items and enables pull-up loading. Later pages are appended.
        if (currentPage.get() == 1) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            onFirstPageLoaded(items);
        } else {
            adapter.appendItems(items);
        }
        listView.onRefreshComplete();
        if (currentPage.get() != 1) {
            // An empty later page turns off pull-up, so no further pages are requested. loadData()
            // then runs once more.
            if (items == null || countItems(items) == 0) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                loadData();
                return;
            }
        }
    }

    /**
     * Overridable item count. Null lists are checked before it is called.
     */
    public int countItems(ArrayList<T> items) {
        return items.size();
    }

    protected void onFirstPageLoaded(ArrayList<T> items) {
        if (items != null && items.size() > 0) {
            // The overlay is dismissed only when the list had nothing before. A refresh over
            // existing items leaves it alone.
            if (adapter.getCount() == 0) {
                showLoading();
            }
            adapter.setItems(items);
            Logger2.debug("taylor    onLoadFirstPage");
        } else {
            onFirstPageEmpty();
        }
    }

    /**
     * 请求失败
     */
    public void showLoadError(String text, int errorCode) {
        // Reinstalls the load-state fragment if it was removed. loadStateHelper must be a
        // LoadStateFragment for this cast.
        if (loadStateHelper != null && ((LoadStateFragment) loadStateHelper).isRemoved()) {
            initLoadState();
        }
        loadStateHelper.showLoadError(text, errorCode);
    }

    public void onEmptyResult() {
        onFirstPageEmpty();
    }

    public abstract void loadData();

    public abstract BaseListAdapter<T> createAdapter();

    /**
     * Resets to page 1 before requesting it, so a later pull-up asks for page 2.
     */
    public void refresh() {
        currentPage.set(1);
        loadPage(1);
    }

    /*********************************** PullRefresh related **************************************/
    protected void onPageRequested(int page) {
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
        Logger2.debug("taylor  onPullDownToRefresh!");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    protected void loadNextPage() {
        // The page number is advanced before the request. The failure paths move it back.
        loadPage(currentPage.addAndGet(1));
        Logger2.debug("taylor  onPullUpToRefresh!");
    }
    /*********************************** PullRefresh related **************************************/


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed.set(true);
    }

    @Override
    public void onRetry() {
        loadPage(1);
    }

    protected void setAnimationAdapter(a_2 animationAdapter) {

    }
}
