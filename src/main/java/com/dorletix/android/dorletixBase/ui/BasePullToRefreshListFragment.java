/*
 * Base for a paged list with pull-down refresh and pull-up loading. currentPage holds the page
 * being or last loaded: refresh and retry set it to 1, pull-up adds one, and failures step it
 * back, never below 1. A subclass fetches a page in onRequest and hands the result to onDataLoaded
 * or a failure method. onDataLoaded fills or extends the adapter and turns pull-up off once a
 * later page comes back short. Many methods only forward to another name so that any of them can
 * be overridden, ending in an empty hook or a default. A LoadStateView child fragment shows
 * loading, error and empty states.
 */
package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletixBase.R;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePullToRefreshListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, LoadStateFragment.RetryListener {

    protected static final int DEFAULT_PAGE_SIZE = 20;
    private static final int ANIMATION_DURATION_MS = 300;
    protected static final int MODE_REFRESH = 1;
    protected static final int MODE_LOAD_MORE = 2;

    protected BaseListAdapter<T> adapter;
    protected PullToRefreshListView listView;
    /**
     * loading and isLoading refer to the same AtomicBoolean object, so a change through either
     * name is seen through both.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false); // 标识是否正在加载数据
    protected AtomicBoolean isLoading = loading;
    protected PullToRefreshListView pullToRefresh; // = listView
    protected BaseListAdapter<T> mAdapter; // = adapter
    /**
     * Set in onDestroy and cleared in onResume. onDataLoaded drops any result that arrives while
     * it is set.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * -1 means nothing has been requested yet. onResume treats any value below 1 as not started.
     */
    protected AtomicInteger currentPage = new AtomicInteger(-1); // 当前已经加载的页码
    protected LoadStateView loadStateHelper = null;
    private AnimationAdapter animationAdapter;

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
        destroyed.set(false);
        // The first resume sees -1, sets 1 and loads page 1. A later resume with page 3 loaded
        // does nothing.
        if (currentPage.get() < 1 && shouldLoadOnStart()) {
            currentPage.set(1);
            refresh();
        }
    }

    protected void initLoadState() {
        // When the fragment is not added, the helper keeps its previous value, which may be null.
        if (isAdded()) {
            this.loadStateHelper = (LoadStateView) LoadStateFragment.show(this, this.getChildFragmentManager(), R.id.loadStateContainer);
        }
    }

    protected void showLoading() {
        if (loadStateHelper != null) {
            // Dismisses the load-state view so the list itself is visible.
            loadStateHelper.dismiss(getActivity());
        }
    }

    protected void showLoadError(String text) {
        onLoadFailed(text, 0);
    }

    protected void onLoadFailed(String text, int errorCode) { // 数据加载失败
        // A failed page 3 leaves currentPage at 2, so the next pull-up asks for page 3 again. A
        // failed page 1 drops to 0 and is clamped back to 1.
        currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        initLoadState();
        loadStateHelper.showLoadFailed(text,errorCode);
    }

    protected void showEmptyState() {
        // Steps the page back exactly as onLoadFailed does, then shows the network-error state on
        // a freshly shown load-state fragment.
        currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        initLoadState();
        loadStateHelper.showNetworkError();

    }

    // Layout hook names the subclasses override: getLayoutResId -> getLayoutId -> getRootViewId.
    @Override
    protected int getLayoutResId() { return getLayoutId(); }
    protected int getLayoutId() { return getRootViewId(); }
    protected int getRootViewId() {
        return R.layout.fragment_pull_to_refresh;
    }

    // View hook names the subclasses override: initView -> initViews -> setupViews -> onViewCreated.
    @Override
    protected void initView(View view) { initViews(view); }
    protected void initViews(View view) { setupViews(view); }
    /**
     * This one-argument onViewCreated is a separate overload, not the framework's two-argument
     * onViewCreated above.
     */
    protected void setupViews(View view) { onViewCreated(view); }

    protected void onViewCreated(View view) {

        listView = (PullToRefreshListView) ViewUtils.findView(view, R.id.lvContent);
        pullToRefresh = listView;
        // Both pull directions reach this fragment through OnRefreshListener2.
        listView.setOnRefreshListener(this);

        // The default adapter chain returns null unless a subclass overrides one of its names.
        adapter = createAdapter();
        mAdapter = adapter;
        // When an animation adapter is set, the list gets a ScaleInAnimationAdapter wrapping
        // adapter with a 300 ms duration. Either way, the adapter field keeps the unwrapped
        // adapter, which the data methods call.
        if (animationAdapter != null) {
            final ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
            scaleInAnimationAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
            assert scaleInAnimationAdapter.getViewAnimator() != null;
            scaleInAnimationAdapter.getViewAnimator().setAnimationDurationMillis(ANIMATION_DURATION_MS);
            listView.setAdapter(scaleInAnimationAdapter);
        } else {
            listView.setAdapter(adapter);
        }
    }

    // Empty first page, under the names the subclasses override.
    protected void onFirstPageEmpty() { onLoadEmpty(); }
    protected void onLoadEmpty() { showEmpty(); }
    protected void showEmpty() { showNoData(); }
    /**
     * Empty default, reached when page 1 comes back null or empty.
     */
    protected void showNoData() {
    }

    protected void readArguments() { getIntentData(); }
    protected void getIntentData() {
    }

    protected void onFirstLoad() {
    }

    protected void loadPage(int page) {
        onPageRequested(page);
    }

    public void loadNoNet() { onNetworkError(); }

    public void onNetworkError() {
        // An empty first page shows the full network-error state. Otherwise the counter only steps
        // back and existing rows stay: currentPage 4 becomes 3.
        if (currentPage.get() == 1 && adapter != null && adapter.getCount() == 0) {
            showEmptyState();
        } else {
            currentPage.set(Math.max(1, currentPage.decrementAndGet()));
        }
        ToastUtil.showToast(R.string.msg_no_network);
        // The pull indicator is ended 300 ms later through the list's message queue.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 300);
    }

    public void showContent() {
        // Shows the load-state view's no-network state. loadStateHelper must already be set.
        loadStateHelper.showNoNetwork();
    }

    protected void dealGetedData(ArrayList<T> items) { onDataLoaded(items); }

    protected void onDataLoaded(ArrayList<T> items) {
        if (destroyed.get()) {
            return;
        }
        if (currentPage.get() == 1) {
            // Pull-up is switched on only once page 1 succeeds, and only when isLoadMoreEnabled is
            // true, which the default chain returns, giving mode BOTH.
            listView.setMode(isLoadMoreEnabled() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            onFirstPageLoaded(items);
        } else {
            // Later pages are added after the existing rows rather than replacing them.
            adapter.appendItems(items);
        }
        // Ends the pull indicator for either direction before the short-page check.
        listView.onRefreshComplete();
        if (currentPage.get() != 1) {
            // A short later page (fewer than DEFAULT_PAGE_SIZE items) is the last one: pull-up is
            // turned off, so no further pages are requested, and loadData() runs once more.
            if (items == null || countItems(items) < DEFAULT_PAGE_SIZE) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                loadData();
                return;
            }
        }
    }

    public int countItems(ArrayList<T> items) { return getDataListSize(items); }
    public int getDataListSize(ArrayList<T> items) {
        // items must not be null.
        return items.size();
    }

    protected void onFirstPageLoaded(ArrayList<T> items) {
        if (items != null && items.size() > 0) {
            // The load-state view is dismissed only when the list was empty, i.e. on the first
            // fill. A refresh over existing rows leaves it, and setItems then replaces the rows.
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
        // A finished load-state fragment is replaced by a new one before the error is shown. The
        // cast requires the helper to be a LoadStateFragment.
        if (loadStateHelper != null && ((LoadStateFragment) loadStateHelper).isFinished()) {
            initLoadState();
        }
        loadStateHelper.showLoadError(text, errorCode);
    }

    public void onEmptyResult() {
        onFirstPageEmpty();
    }

    // No more pages, under the names the subclasses override.
    public void loadData() { loadNoMoreData(); }
    public void loadNoMoreData() { showNoMoreData(); }
    public void showNoMoreData() {
    }

    // The list's adapter, under the names the subclasses override.
    public BaseListAdapter<T> createAdapter() { return getListViewAdapter(); }
    public BaseListAdapter<T> getListViewAdapter() { return getListAdapter(); }
    public BaseListAdapter<T> getListAdapter() { return getAdapter(); }
    /**
     * onDataLoaded and onFirstPageLoaded call into this adapter, so a subclass overrides one of
     * these four names to return a real one.
     */
    public BaseListAdapter<T> getAdapter() {
        return null;
    }

    // Whether pages after the first are loaded (pull-up) and whether the first loads on start.
    public boolean isLoadMoreEnabled() { return enablePaging(); }
    public boolean enablePaging() { return isPullToRefreshEnabled(); }
    public boolean isPullToRefreshEnabled() {
        return true;
    }
    public boolean shouldLoadOnStart() {
        return true;
    }

    public void refresh() {
        // Page 1 is set before the request, so onDataLoaded sees 1 and replaces the rows rather
        // than appending.
        currentPage.set(1);
        loadPage(1);
    }
    public void refreshList() { refresh(); }
    public void reload() { refresh(); }
    public void onRefresh() { refresh(); }

    /*********************************** PullRefresh related **************************************/
    protected void onPageRequested(int page) { onRequest(page); }
    /**
     * Empty hook where a subclass starts fetching the page. The result returns through
     * onDataLoaded or the failure methods.
     */
    protected void onRequest(int page) {
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { onRefresh(refreshView); }
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
        Logger2.debug("taylor  onPullDownToRefresh!");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    protected void loadNextPage() {
        // With page 2 loaded, addAndGet gives 3 and page 3 is requested. A failure steps it back
        // to 2.
        loadPage(currentPage.addAndGet(1));
        Logger2.debug("taylor  onPullUpToRefresh!");
    }
    /*********************************** PullRefresh related **************************************/


    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, late results are ignored until the next onResume.
        destroyed.set(true);
    }

    @Override
    public void onRetry() { onReload(); }
    protected void onReload() {
        // A retry from the load-state view restarts at page 1, the same as refresh.
        currentPage.set(1);
        loadPage(1);
    }

    protected void setListViewAnimation(AnimationAdapter animationAdapter) { setAnimationAdapter(animationAdapter); }
    protected void setAnimationAdapter(AnimationAdapter animationAdapter) {

    }
}
