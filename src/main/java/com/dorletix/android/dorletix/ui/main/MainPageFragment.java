/*
 * Runs the home feed: a pull-to-refresh list of recommendations led by a search row and a theme
 * row, with an optional country-wish card, scroll ads, a floating promotion entry and a pop-up
 * poster. For page one, onPageRequested starts three requests; when the continent data arrives, it
 * requests recommendation page one, which adds the two nav items and goes through onDataLoaded.
 * Later pages are appended. Picking a theme through loadRecommend replaces every row after the two
 * nav items. PromoteManager fetches the promotion config on its Handler and uses version flags
 * stored in AppPrefs to decide what to show. Scroll callbacks fade the entry, pin the theme row
 * and post status-bar colours, while EventBus handlers keep favourites and the wish card in step.
 */
package com.dorletix.android.dorletix.ui.main;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.api.config.RequestConfig;
import com.dorletix.android.libshijiebang.callback.ContinentThemeCallback;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.MainFloatModelV2;
import com.dorletix.android.libshijiebang.pojo.MainPageScrollAdModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.config.FeatureSwitch;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.RecommendEvent;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.event.ThemeFilterEvent;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.adapter.HomeListAdapter;
import com.dorletix.android.dorletix.ui.main.adapter.TagListAdapter;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.favorite.FavoriteHelper;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.widget.dialog.NewContentPosterDialog;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageFragment extends BasePullToRefreshListFragment<HomeListItemModel> {

    public static MainPageFragment newInstance() {
        return new MainPageFragment();
    }

    /**
     * One PromoteManager per fragment. Its Handler is created with the field, so it runs on the
     * thread that builds the fragment.
     */
    private PromoteManager promoteManager = new PromoteManager();

    /**
     * Routes promotion work through message codes. MSG_FETCH loads the config. MSG_ICON loads the
     * icon into the entry and then queues MSG_SHOW. MSG_HIDE hides the entry. The entry button is
     * only touched from handleMessage.
     */
    class PromoteManager {
        public static final int MSG_SHOW = 0;
        public static final int MSG_HIDE = 1;
        public static final int MSG_FETCH = 2;
        public static final int MSG_ICON = 3;
        /**
         * The no-argument Handler binds to the Looper of the constructing thread. Messages posted
         * from network callbacks therefore run there.
         */
        Handler promoteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case MSG_SHOW:
                        showEntry();
                        break;
                    case MSG_HIDE:
                        hideEntry();
                        break;
                    case MSG_FETCH:
                        fetchPromoteConfig();
                        break;
                    case MSG_ICON:
                        // Needs the entry button from initViews and a floatwin in the latest
                        // floatModel. The handler reads the icon URL from floatModel, not from
                        // msg.obj. MSG_SHOW is queued only after the image load has been started.
                        if (entryButton != null && floatModel.getFloatwin() != null) {
                            ImageLoader.getInstance().loadImage(getContext(), floatModel.getFloatwin().getIcon_url(), entryButton);
                            promoteHandler.sendEmptyMessage(MSG_SHOW);
                        }
                        break;
                }
                Logger2.debug("morgan  promoteHandler!");
            }
        };
        /**
         * Starts true and is set false by any response, success or failure. After that,
         * requestPromote does nothing. Calls made before the first response can still queue extra
         * fetches.
         */
        private boolean canRequest = true;

        /**
         * Parses the response into floatModel, then handles two independent parts. The floatwin
         * decides whether the entry is shown. The popwin decides whether the poster dialog opens,
         * based on version and day flags.
         */
        private void fetchPromoteConfig() {
            ApiClient.getInstance().getActivityWin(getActivity(), new BaseApiHandler() {
                @Override
                protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                    super.onJsonSuccess(jsonObject);
                    canRequest = false;
                    Logger2.info("morgan  Success!" + jsonObject.toString());
                    if (jsonObject != null) {
                        // Each successful response replaces floatModel. The entry's click listener
                        // reads this same field, so a click always uses the latest config.
                        floatModel = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), MainFloatModelV2.class);
                        if (floatModel != null && floatModel.getFloatwin() != null) {
                            // A string comparison: only the exact value "1" shows the entry. Any
                            // other value, including null, schedules a hide.
                            if ("1".equals(floatModel.getFloatwin().getCan_show())) {
                                Message message = Message.obtain();
                                message.what = MSG_ICON;
                                message.obj = floatModel.getFloatwin().getIcon_url();
                                promoteHandler.sendMessage(message);
                            } else {
                                scheduleHideEntry();
                            }
                        }
                        //判断新弹窗广告
                        if (floatModel != null && floatModel.getPopwin() != null) {
                            // The poster is considered only when the popwin has a non-empty image
                            // or schema. Otherwise the stored version and the day flags are left
                            // untouched.
                            if (!TextUtils.isEmpty(floatModel.getPopwin().getImage()) || !TextUtils.isEmpty(floatModel.getPopwin().getSchema())) {
                                final MainFloatModelV2.PopWin popwin = floatModel.getPopwin();
                                long serverVersion = popwin.getVersion();
                                // Read before the next line overwrites the key. This saved local
                                // value is what the server version is compared with.
                                long currentVersion = AppPrefs.getInstance().getLongOrDefault("sp_new_content", 0);
                                final long version = serverVersion;
                                // The server version is stored whatever branch follows, so the
                                // next launch compares against it.
                                AppPrefs.getInstance().putLong("sp_new_content", version);
                                // Day flags use the key "sp_new_content_today_showed_" + version +
                                // "_" + day, which limits each version to one automatic showing
                                // per day.
                                String todayKey = DateUtils.formatNow();
                                //服务器上的版本号比本地记录的大,那么直接弹窗
                                if (serverVersion > currentVersion) {
                                    //记下今天已弹窗过
                                    AppPrefs.getInstance().putBoolean("sp_new_content_today_showed_" + version + "_" + todayKey, true);
                                    // Example: stored 3, server 4. 4 > 3, so version 4 is flagged
                                    // as shown today and the dialog opens at once, whatever the
                                    // click flag says.
                                    showPromoteDialog(popwin.getImage(), version, popwin.getSchema());
                                } else {//当优惠已经点击过之后就不再展示
                                    // Same or older server version: a click flag for the stored
                                    // version, set by either dialog button, blocks the poster for
                                    // good.
                                    if (!AppPrefs.getInstance().getBooleanOrDefault("sp_new_content_clicked_" + currentVersion, false)) {
                                        //今天如果已经弹过一次了,就不再展示
                                        if (!AppPrefs.getInstance().getBooleanOrDefault("sp_new_content_today_showed_" + currentVersion + "_" + todayKey, false)) {
                                            //记下今天已弹窗过
                                            AppPrefs.getInstance().putBoolean("sp_new_content_today_showed_" + currentVersion + "_" + todayKey, true);
                                            // Example: stored 4, server 4, not clicked, first run
                                            // today. The day flag is set and the dialog opens. A
                                            // second fetch on the same day finds the flag and
                                            // skips.
                                            showPromoteDialog(popwin.getImage(), currentVersion, popwin.getSchema());
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    // Failure also blocks further requests, so a failed fetch is not retried
                    // through requestPromote.
                    canRequest = false;
                }
            });
        }

        /**
         * Opens nothing when the fragment has no Context or is not the visible page. The version
         * passed in is the one whose click flag the buttons record.
         */
        private void showPromoteDialog(String image, final long version, final String schema) {
            //没有 Context 或者 用户不在当前页时不弹窗
            if (getContext() == null || !getUserVisibleHint()) {
                return;
            }
            new NewContentPosterDialog(getContext(), image, new NewContentPosterDialog.NewContentPosterListener() {
                @Override
                public void onConfirm() {
                    // Confirm marks this version clicked before routing, so the stored-version
                    // branch never shows it again.
                    AppPrefs.getInstance().putBoolean("sp_new_content_clicked_" + version, true);
                    DeepLinkRouter.getInstance().route(getActivity(), schema);
                }

                @Override
                public void cancel() {
                    // Dismissing records the same click flag as confirming, so both buttons end
                    // the poster for this version.
                    AppPrefs.getInstance().putBoolean("sp_new_content_clicked_" + version, true);
                }
            });
        }

        /**
         * Posts the fetch 10 ms later through the handler instead of calling it directly, keeping
         * the request on the handler's thread.
         */
        public void requestPromote() {
            if (!canRequest) {
                return;
            }
            promoteHandler.sendEmptyMessageDelayed(MSG_FETCH, 10L);
        }

        public void scheduleHideEntry() {
            promoteHandler.sendEmptyMessageDelayed(MSG_HIDE, 10L);
        }
    }

    /**
     * Public entry point for re-checking promotions. It defers to canRequest, so it has no effect
     * once a response has arrived.
     */
    public void refreshPromote() {
        if (promoteManager != null) {
            promoteManager.requestPromote();
        }
    }

    /**
     * Current feed category sent with each recommendation request. Only "all" and "like" allow the
     * country-wish card.
     */
    private String category = "all";
    private AtomicBoolean likeCountryLoaded = new AtomicBoolean(false);
    /**
     * True between the first page arriving and onDestroy. scrollListToTop jumps only while it is
     * set.
     */
    private AtomicBoolean dataLoaded = new AtomicBoolean(false);
    /**
     * Keeps the last wish card built, so a successful wish submission can remove that exact object
     * from the adapter.
     */
    private HomeListItemModel likeCountryItem;
    /**
     * Prefs file and key under which the raw theme JSON is cached, together with its version.
     */
    public static final String propCacheName = "main_prop_cache";
    public static final String themeCacheKey = "main_prop_theme_cache";


    /**
     * Turns on the adapter's loading state and redraws it. onDataLoaded calls this when a page
     * returns fewer than 20 rows.
     */
    @Override
    public void loadData() {
        ((HomeListAdapter) adapter).setShowLoading(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs for page one. It clears the loading state, jumps to adapter position 1, and only then
     * marks the data loaded.
     */
    @Override
    protected void onFirstPageLoaded(ArrayList<HomeListItemModel> dataList) {
        super.onFirstPageLoaded(dataList);
        ((HomeListAdapter) adapter).setShowLoading(false);
        adapter.notifyDataSetChanged();
        scrollToPosition(listView, 1);
        // Must be set before the message below is handled, or the replayed scrollListToTop would
        // skip its jump again.
        dataLoaded.getAndSet(true);
        // Replays a scroll-to-top request that arrived before any data, through pendingScrollTop.
        scrollHandler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    /**
     * Set by every scrollListToTop call. It lets onFirstPageLoaded repeat the jump once data
     * exists.
     */
    private boolean pendingScrollTop = false;
    private static final int MSG_REFRESH_LIST = 0;

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    if (pendingScrollTop) {
                        scrollListToTop();
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors a favourite change into the feed. Only the first row whose id matches is updated,
     * and rows with a blank id are skipped.
     */
    public void onEvent(RecommendEvent favouriteEvent) {
        RecommendModel recommendModel = favouriteEvent.recommendModel;
        if (recommendModel == null || StringUtils.isBlank(recommendModel.id)) {
            return;
        }
        for (HomeListItemModel model : adapter.getItems()) {
            Logger2.debug("%s", "recommendModel id " + model.id + " model id" + recommendModel.id);
            if (!StringUtils.isBlank(model.id) && model.id.equals(recommendModel.id)) {
                model.isFavourited = recommendModel.isFavourited;
                // The count moves by one in the event's direction. Example: an unfavourite on a
                // row showing 0 gives -1, which is clamped back to 0.
                if (model.isFavourited == 1) {
                    model.favouriteNumber++;
                } else {
                    model.favouriteNumber--;
                    if (model.favouriteNumber < 0) {
                        model.favouriteNumber = 0;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Position changes reload favourite flags for the adapter's rows through FavoriteHelper.
     */
    public void onEvent(EventTypes.UserPositionEvent userPositionEvent) {
        FavoriteHelper.refreshFavorites(getActivity(), adapter);
    }

    /**
     * Sends the chosen countries and themes through ApiClient.resetPassword. On success it shows a
     * confirmation, drops the wish card and reloads the feed.
     */
    public void onEvent(ThemeFilterEvent themeFilterEvent) {
        ApiClient.getInstance().resetPassword(getActivity(),
                themeFilterEvent.countries,
                null, themeFilterEvent.themes, new TextResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders header, String body) {
                        // Casts the Context to BaseActivity, so this holds only while the host is
                        // one. Nothing happens once the activity is destroyed.
                        if (getContext() != null && !((BaseActivity) getContext()).isActivityDestroyed()) {
                            // Once set, addLikeCountryItem skips the card for every later first
                            // page in this fragment.
                            wishCommitted = true;
                            new WishCountryCommitDialogFragment()
                                    .show(getChildFragmentManager(),"wishFragment");
                            if (likeCountryItem != null) {
                                // likeCountryItem may never have been inserted when the list was
                                // shorter than the insert index. The removal is still attempted.
                                adapter.removeItem(likeCountryItem);
                            }
                            // Reloads with the current category, so the feed rebuilds without the
                            // card.
                            loadRecommend(category);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseHeaders header, String body, Throwable error) {
                        ToastUtils.showShortToast("提交失败");
                    }

                }
        );
    }


    /**
     * Records the request first. If the first page has not loaded, the jump happens later from
     * scrollHandler.
     */
    public void scrollListToTop() {
        pendingScrollTop = true;
        if (dataLoaded.get()) {
            // Jumps to list position 3 rather than 0.
            listView.getRefreshableView().setSelection(3);
            // Waits 500 ms so the theme row's tag adapter can exist before its default "like" tag
            // is selected. Without an adapter it does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TagListAdapter tagListAdapter = ((HomeListAdapter) adapter).getThemeAdapter();
                    if (null == tagListAdapter) {
                        return;
                    }
                    tagListAdapter.selectDefaultLike();
                }
            }, 500);
        }
    }

    /**
     * First visible position from the previous onScroll call, used to tell scroll direction.
     */
    private int lastFirstVisibleItem;


    public HomeListAdapter createHomeAdapter() {
        return new HomeListAdapter(getActivity());
    }

    @Override
    public BaseListAdapter createAdapter() {
        return createHomeAdapter();
    }

    /**
     * Only the feed list triggers a reload. refresh() comes from the base fragment.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == listView) {
            refresh();
        }
    }

    /**
     * Both the wrapper and its inner ListView may be null before the views exist, so the call then
     * does nothing.
     */
    private void scrollToPosition(PullToRefreshListView listView, int position) {
        if (listView != null) {
            ListView listView1 = listView.getRefreshableView();
            if (listView1 != null) {
                listView1.setSelection(position);
            }
        }
    }

    public void scrollToHead() {
        scrollToPosition(listView, 0);
    }

    /**
     * Increments the shared page counter before loading. onPageRequested then sees a page above 1
     * and requests recommendations directly.
     */
    @Override
    public void loadNextPage() {
        loadPage(currentPage.addAndGet(1));
        Logger2.debug("morgan  onPullUpToRefresh!");

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == listView) {
            loadNextPage();
        }
    }

    /**
     * Counts every row in the list, including nav items and the wish card on page one. The 20-row
     * end-of-data test depends on this count.
     */
    @Override
    public int countItems(ArrayList<HomeListItemModel> dataList) {
        int size = dataList != null ? dataList.size() : 0;
        Logger2.debug("real size " + size);
        return size;
    }

    /**
     * Ignored after the fragment is destroyed. Page one goes through the wish-card insertion and
     * onFirstPageLoaded. Later pages are appended.
     */
    @Override
    protected void onDataLoaded(ArrayList<HomeListItemModel> dataList) {
        if (!destroyed.get()) {
            if (currentPage.get() == 1) {
                // Re-enables pull-up for a fresh first page, since an earlier short page may have
                // set it to start-only.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Index 5 sits after the search item, the theme item and three recommendations.
                addLikeCountryItem(5, dataList);
                onFirstPageLoaded(dataList);
            } else {
                adapter.appendItems(dataList);
            }

            listView.onRefreshComplete();
            if (dataList != null) {
                // Example: a first page with 15 recommendations, 2 nav items and the wish card
                // counts 18. That is below 20, so pull-up is switched off and the loading state is
                // shown.
                if (countItems(dataList) < 20) {
                    // all loaded
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    loadData();
                }
            }

        }
    }

    /**
     * Builds a wish card with view type 5 and inserts it at the given index. Reads continentModel,
     * so continent data must have arrived first.
     */
    private void addLikeCountryItem(int position, ArrayList<HomeListItemModel> dataList) {
        // The card is added only when no wish has been submitted, the continent data enables it,
        // and the category is "all" or "like".
        if (!wishCommitted && continentModel.showLikeCountry == 1 && (category.equals("like") || category.equals("all"))) {
            likeCountryItem = new HomeListItemModel();
            likeCountryItem.viewType = 5;
            likeCountryItem.countries = continentModel.getLikeCountry();
            // With no country list from the server, eight identical entries are created, each with
            // id 1000 and a fixed name.
            if (likeCountryItem.countries == null) {
                likeCountryItem.countries = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    ContinentAndThemeModel.LikeCountryEntity entity = new ContinentAndThemeModel.LikeCountryEntity();
                    entity.id = 1000;
                    entity.name = "美国";
                    likeCountryItem.countries.add(entity);
                }
            }
            // Inserting at an index equal to the size appends. A shorter list gets no card, though
            // likeCountryItem is still reassigned.
            if (dataList.size() >= position) {
                dataList.add(position, likeCountryItem);
            }
        }
    }

    /**
     * Contents of the most recent recommendation response, from either request path.
     */
    private ArrayList<HomeListItemModel> recommendList;

    /**
     * The theme-switch path. It replaces rows from index 2 onward instead of going through
     * onFirstPageLoaded, so dataLoaded and the scroll replay are left unchanged.
     */
    protected void applyRecommendList(ArrayList<HomeListItemModel> list) {
        if (!destroyed.get()) {
            if (currentPage.get() == 1) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // This list has no search or theme placeholders, so index 2 puts the card after
                // two recommendations; the list replaces everything after the two placeholders.
                addLikeCountryItem(2, list);
                adapter.replaceItems(2, list);

            }

            listView.onRefreshComplete();
            // The same end-of-data rule as onDataLoaded, but the count covers only recommendations
            // plus any wish card.
            if (list != null && countItems(list) < 20) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                loadData();
            }

        }
    }

    /**
     * The floating promotion entry. It stays null until initViews, and every handler path checks
     * for that.
     */
    public ImageButton entryButton;
    /** The entry's word, shown and hidden with the entry. */
    private View entryWord;
    /** Set while the entry is hidden by hideEntry, so the scroll listener leaves it hidden. */
    private boolean entryHidden;

    /**
     * Clears entryHidden so the scroll listener may fade the entry in again. entryWord is assumed
     * set whenever entryButton is.
     */
    public void showEntry() {
        if (entryButton != null) {
            entryHidden = false;
            entryButton.setVisibility(View.VISIBLE);
            entryWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets entryHidden so the idle-scroll branch stops bringing the entry back.
     */
    public void hideEntry() {
        if (entryButton != null) {
            entryHidden = true;
            entryButton.setVisibility(View.GONE);
            entryWord.setVisibility(View.GONE);
        }
    }

    private ImageView imIcon;
    private ImageView callIcon;
    private RecyclerView themeRecyclerView;
    private View horizontalLineView;

    /**
     * Binds the promotion entry, the pinned theme row and the feed list, then creates the adapter
     * and the toolbar.
     */
    @Override
    protected void initViews(View view) {
        entryButton = (ImageButton) view.findViewById(R.id.main_entry_ib);
        RecommendUtils.setScaledSize(entryButton, 2);
        entryWord = view.findViewById(R.id.main_entry_word);
        RecommendUtils.setScaledSize(entryWord, 2);
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click priority: a schema goes to the router. Otherwise an internal H5 URL goes
                // to the router and any other URL opens in HelperH5Activity. With no floatModel
                // the click does nothing.
                if (floatModel != null && floatModel.getFloatwin() != null) {
                    AnalysisReporter.report(1061);
                    MainFloatModelV2.FloatWin floatwin = floatModel.getFloatwin();
                    if (!TextUtils.isEmpty(floatwin.getSchema())) {
                        DeepLinkRouter.getInstance().route(getActivity(), floatwin.getSchema());
                    } else {
                        if (!TextUtils.isEmpty(floatwin.getH5_url())) {
                            if (EmailUtils.isInternalLink(floatwin.getH5_url()))
                                DeepLinkRouter.getInstance().route(getActivity(), floatwin.getH5_url());
                            else
                                HelperH5Activity.openShareContent(getActivity(), floatwin.getH5_url(), "", "clearmenu",
                                        floatwin.getIcon_url());
                        }
                    }
                }
            }
        });
        //horizontal list
        themeRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.llContainer);
        container.setBackgroundColor(getResources().getColor(R.color.help_gray_bg));

        horizontalLineView = view.findViewById(R.id.horizontalListLineView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecyclerView.setLayoutManager(linearLayoutManager);
        // The pinned theme row starts hidden. onScroll shows it only after the list moves past
        // item 2.
        themeRecyclerView.setVisibility(View.GONE);
        horizontalLineView.setVisibility(View.GONE);
        //horizontal list

        listView = (PullToRefreshListView) ViewUtils.findView(view, R.id.lvContent);
        listView.setOnRefreshListener(this);
        float toolbarHeight = getResources().getDimension(R.dimen.action_bar_height);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
        int mStatusHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        Log.i("rtn", "barHeight = " + mStatusHeight + "....= " + toolbarHeight + "....= " + DensityUtils.px2dip(getContext(), toolbarHeight));
        // Places the list below the status bar and toolbar. Example: a 72 px status bar plus a 168
        // px toolbar gives a 240 px top margin.
        params.topMargin = (int) (mStatusHeight + toolbarHeight);
        listView.setLayoutParams(params);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the entry fades back in over 200 ms unless hideEntry asked
                // for it to stay hidden.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (entryButton != null && !entryHidden && entryButton.getVisibility() == View.GONE) {
                        entryButton.setVisibility(View.VISIBLE);
                        entryWord.setVisibility(View.VISIBLE);
                        Animation fadeOut = new AlphaAnimation(0, 1);
                        fadeOut.setDuration(200);
                        entryButton.startAnimation(fadeOut);
                    }
                } else {
                    // Any active scroll state hides the visible entry with a 200 ms fade-out.
                    // entryHidden is not touched, so idle brings it back.
                    if (entryButton != null && entryButton.getVisibility() == View.VISIBLE) {
                        entryButton.setVisibility(View.GONE);
                        entryWord.setVisibility(View.GONE);
                        Animation fadeOut = new AlphaAnimation(1, 0);
                        fadeOut.setDuration(200);
                        entryButton.startAnimation(fadeOut);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputes the toolbar look on every scroll callback, before the direction
                // checks.
                updateTitleColor();
                // The row only changes when the first visible position changes direction, so equal
                // positions leave it as it is.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    //scroll up
                    Logger2.error("morgan  up......" + firstVisibleItem + "....." + lastFirstVisibleItem);
                    // Moving past item 2 pins the theme row. The RecyclerView gets the adapter's
                    // tag adapter the first time.
                    if (firstVisibleItem >= 2 && themeRecyclerView != null) {
                        if (themeRecyclerView.getAdapter() == null) {
                            // the theme row builds the tag adapter; the jump at start passes it unbuilt
                            ((HomeListAdapter) adapter).getThemeListView();
                            themeRecyclerView.setAdapter(((HomeListAdapter) adapter).getThemeAdapter());
                        }
                        themeRecyclerView.setVisibility(View.VISIBLE);
                        horizontalLineView.setVisibility(View.VISIBLE);
                    }
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    //scroll down
                    Logger2.error("morgan  down ..." + firstVisibleItem + "....." + lastFirstVisibleItem);
                    // Moving back above item 2 hides the pinned row, since the in-list theme row
                    // is visible again.
                    if (firstVisibleItem < 2 && themeRecyclerView != null) {
                        themeRecyclerView.setVisibility(View.GONE);
                        horizontalLineView.setVisibility(View.GONE);
                    }
                }
                // Updated on every call, including calls that change nothing, so the next
                // comparison uses the latest position.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        // Created after the listeners. The scroll listener and many handlers cast this field to
        // HomeListAdapter.
        adapter = createHomeAdapter();
        listView.setAdapter(adapter);


        initToolbar(view);
    }

    private LinearLayout searchBar;

    /**
     * Maps scroll depth to toolbar icons and a status colour posted on EventBus. Position 0 posts
     * 0, position 1 fades by offset, deeper positions post 255. The return value is always 0.
     */
    public int updateTitleColor() {
        int firstVisibleItem = listView.getRefreshableView().getFirstVisiblePosition();
        View topView = listView.getRefreshableView().getChildAt(0);
        // The top offset of the first child, which is negative once it scrolls up. With no child
        // it counts as 0.
        int topItemY = topView == null ? 0 : topView.getTop();

        if (firstVisibleItem == 0) {
            imIcon.setImageResource(R.drawable.main_im_normal);
            callIcon.setImageResource(R.drawable.main_call_pressed);
            searchBar.setBackgroundResource(R.drawable.bg_corner_search);
            EventBus.getDefault().post(new StatusColorEvent(0));
            return 0;
        } else if (firstVisibleItem == 1) {
            // Example: a top of -150 gives r = 0.5 and rr = 127. A top of -15 gives r = 0.05 and
            // rr = 12. Clamping keeps rr within 0 to 255.
            float r = Math.abs(topItemY) / 300.0f;
            if (r > 1) {
                r = 1;
            }
            if (r < 0) {
                r = 0;
            }
            int rr = (int) (r * 255) + 0;
            if (rr > 255) {
                rr = 255;
            }
            //设置文字
            if (rr < 20) {
                // Below 20 the call icon keeps its pressed image. At 20 or more it switches to the
                // normal image, and the IM icon stays the same.
                imIcon.setImageResource(R.drawable.main_im_normal);
                callIcon.setImageResource(R.drawable.main_call_pressed);
            } else {
                imIcon.setImageResource(R.drawable.main_im_normal);
                callIcon.setImageResource(R.drawable.main_call_normal);
            }

            EventBus.getDefault().post(new StatusColorEvent(rr));
        } else {
            EventBus.getDefault().post(new StatusColorEvent(255f));
        }
        return 0;
    }

    private TextView unreadCountView;
    private ConnectionListener connectionListener;

    /**
     * Pushes the toolbar below the status bar and wires the call, message and search actions. It
     * also registers the listener that onDestroyView removes.
     */
    private void initToolbar(View view) {
        Toolbar toolbar_main = (Toolbar) view.findViewById(R.id.toolbar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar_main.getLayoutParams();
        layoutParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        toolbar_main.setLayoutParams(layoutParams);
        callIcon = (ImageView) view.findViewById(R.id.toolbar_left);
        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service call opens only when FeatureSwitch allows it. Otherwise the tap is
                // ignored.
                if (FeatureSwitch.isEnabled(getActivity())) {
                    DialogUtils.callServicePhone(getHostActivity());
                }
            }
        });

        imIcon = (ImageView) view.findViewById(R.id.iv_bar_im);
        imIcon.setImageResource(R.drawable.main_im_normal);
        view.findViewById(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(getActivity());
            }
        });

        unreadCountView = (TextView) view.findViewById(R.id.tv_bar_unreadnum);
        // The badge value depends on login state: logged-in and guest unread counts come from
        // different MsgCenterActivity getters.
        if (AuthChecker.getInstance().isLoggedIn(getActivity()))
            BadgeUtils.setBadgeCount(unreadCountView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        else BadgeUtils.setBadgeCount(unreadCountView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        // Kept in a field so onDestroyView can unregister the same instance. The badge is
        // recomputed with the same login check on each unread change.
        ConnectionStateManager.getInstance().addListener(connectionListener = new ConnectionListener() {
            @Override
            public void onUnreadChanged() {
                if (AuthChecker.getInstance().isLoggedIn(getActivity()))
                    BadgeUtils.setBadgeCount(unreadCountView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                else
                    BadgeUtils.setBadgeCount(unreadCountView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
            }

        });

        searchBar = (LinearLayout) view.findViewById(R.id.toolbar_search);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(1050);
                SelectSearchActivity.start(getHostActivity());
            }
        });

    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        showEmptyState();
    }


    /** A theme picked in the feed's tag list: the feed reloads for it. */
    public void onValueSelected(String value) {
        loadRecommend(value);
    }

    /**
     * Resets to page 1 with the given category and shows a cancellable spinner while requesting.
     * The result replaces the feed below the nav items through applyRecommendList.
     */
    public void loadRecommend(final String category) {

        // Returns early with no activity or a destroyed one, so neither category nor page changes.
        if (getActivity() == null || ((BaseActivity) getActivity()).isActivityDestroyed()) {
            return;
        }
        this.category = category;
        this.currentPage.set(1);

        final KProgressHUD progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        RequestConfig requestConfig = new RequestConfig.Builder(getActivity())
                .setCacheEnabled(true)
                .build();

        ApiClient.getInstance().requestWithCache(
                getActivity(),
                JsonRecommendModel.class,
                "/assem/search/",
                RequestParamFactory.buildPageThemeParams(1, category),
                requestConfig,
                new ResultCallback<JsonRecommendModel>() {
                    @Override
                    public void onDataSuccess(JsonRecommendModel resultRecommendModel) {
                        // Reads data.contents directly, so the response must carry a data object.
                        recommendList = resultRecommendModel.data.contents;
                        // With null contents the spinner is closed only while the activity is
                        // alive. The following return then leaves the list unchanged.
                        if (recommendList == null && getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
                            progressHud.dismiss();
                        }
                        if (recommendList == null || getActivity() == null) {
                            return;
                        }
                        ArrayList<HomeListItemModel> dataList = new ArrayList<>();
                        dataList.addAll(recommendList);
                        Logger2.debug("morgan mainpage  dataList " + dataList.size());
                        // The new list is applied before the spinner is dismissed.
                        applyRecommendList(dataList);
                        progressHud.dismiss();
                    }

                    @Override
                    public void onDataError(ResultModel resultModel) {
                        Logger2.error("Failed request: %s", resultModel);
                        if (getActivity() == null || ((BaseActivity) getActivity()).isActivityDestroyed()) {
                            return;
                        }
                        // Error paths report through onNetworkError and close the spinner only
                        // while the activity is alive.
                        onNetworkError();
                        progressHud.dismiss();
                    }

                    @Override
                    public void handleErrorCode(int errorCode) {
                        super.handleErrorCode(errorCode);
                        if (getActivity() == null || ((BaseActivity) getActivity()).isActivityDestroyed()) {
                            return;
                        }
                        onNetworkError();
                        progressHud.dismiss();
                    }
                });

    }

    /**
     * Set by loadContinentData. addLikeCountryItem reads its showLikeCountry and country list.
     */
    private ContinentAndThemeModel continentModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recomend_main;
    }

    /**
     * Page 1 fans out to scroll ads, continent data and theme props. The recommendations for page
     * 1 come from the continent callback.
     */
    @Override
    protected void onPageRequested(int page) {
        Logger2.debug("page " + currentPage.get());
        if (currentPage.get() == 1) {
            loadScrollAds();
            loadContinentData();
            loadMainProps();
        } else {
            // Later pages skip the side requests and go straight to recommendations.
            requestRecommendPage(page);
        }

    }

    /**
     * Fetches one page of recommendations for the current category. Page one gets the search and
     * theme items in front and updates the nav themes. Every page ends in onDataLoaded.
     */
    private void requestRecommendPage(int page) {
        RequestConfig requestConfig = new RequestConfig.Builder(getActivity())
                .setCacheEnabled(true)
                .build();
        ApiClient.getInstance().requestWithCache(
                getActivity(),
                JsonRecommendModel.class,
                "/assem/search/",
                RequestParamFactory.buildPageThemeParams(page, category),
                requestConfig,
                new ResultCallback<JsonRecommendModel>() {
                    @Override
                    public void onDataSuccess(JsonRecommendModel resultRecommendModel) {
                        recommendList = resultRecommendModel.data.contents;
                        if (recommendList == null || getActivity() == null) {
                            return;
                        }
                        ArrayList<HomeListItemModel> dataList = new ArrayList<>();
                        // Checks the shared page counter when the response arrives, not the page
                        // argument.
                        if (currentPage.get() == 1) {
                            if (dataList.size() == 0) {
                                HomeListItemModel searchItem = new HomeListItemModel();
                                searchItem.viewType = -2;

                                HomeListItemModel themeItem = new HomeListItemModel();
                                themeItem.viewType = -1;
                                // The search item (view type -2) comes before the theme item (view
                                // type -1). This gives index 2 as the first recommendation, which
                                // applyRecommendList relies on.
                                dataList.add(searchItem);
                                dataList.add(themeItem);
                            }
                            //顶部搜索框和主题列表
                            ((HomeListAdapter) adapter).updateNavItems(resultRecommendModel.data.themes);
                        }
                        dataList.addAll(recommendList);
                        Logger2.debug("morgan mainpage  dataList " + dataList.size());
                        // Error paths only report through onNetworkError, and only while the
                        // activity is alive.
                        onDataLoaded(dataList);
                    }

                    @Override
                    public void onDataError(ResultModel resultModel) {
                        Logger2.error("Failed request: %s", resultModel);
                        if (getActivity() == null || ((BaseActivity) getActivity()).isActivityDestroyed()) {
                            return;
                        }
                        onNetworkError();
                    }

                    @Override
                    public void handleErrorCode(int errorCode) {
                        super.handleErrorCode(errorCode);
                        if (getActivity() == null || ((BaseActivity) getActivity()).isActivityDestroyed()) {
                            return;
                        }
                        onNetworkError();
                    }
                });

    }

    /**
     * Loads the scroll ads from the "protos" array and updates the adapter only when at least one
     * ad is parsed.
     */
    private void loadScrollAds() {
        ApiClient.getInstance().getPromotion(getActivity(), new BaseApiHandler() {

            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                super.onJsonSuccess(jsonObject);
                Logger2.debug("morgan " + jsonObject.toString());
                JSONArray protos = jsonObject.optJSONArray("protos");
                Type mainPageAds = new TypeToken<ArrayList<MainPageScrollAdModel>>() {
                }.getType();
                // Gson needs the TypeToken to keep the element type of the generic ArrayList.
                ArrayList<MainPageScrollAdModel> itemList = GsonProvider.getInstance().getGson().fromJson(protos.toString(), mainPageAds);
                if (itemList != null && itemList.size() > 0) {
                    ((HomeListAdapter) adapter).updateScrollAds(itemList);
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        }, "138");
    }

    /**
     * Sends the cached theme version to the server. Version 0 from the server clears the cache, a
     * newer version replaces it, and anything else keeps the cached copy. The result always
     * reaches HomeTabManager.
     */
    private void loadMainProps() {
        String cacheString = PrefsManager.getInstance(getHostActivity(), propCacheName).getString(themeCacheKey, "");
        // A one-element array lets the callback read the cached value from inside the anonymous
        // class.
        final MainPropThemeMode[] cachedPropMode = new MainPropThemeMode[]{GsonProvider.getInstance().getGson().fromJson(cacheString, MainPropThemeMode.class)};
        long thisVersion = 0;
        if (cachedPropMode[0] != null) {
            thisVersion = cachedPropMode[0].getVersion();
        }
        // When nothing parses from the cache, the request version stays 0.
        final long requestVersion = thisVersion;

        ApiClient.getInstance().getTheme(getHostActivity(), thisVersion, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                MainPropThemeMode mode = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), MainPropThemeMode.class);
                final int serverVersion = mode.getVersion();
                MainPropThemeMode.ContentBean.MenuBean emptyMenu = null;
                // Server version 0 clears the cached JSON and the adapter's theme, and passes a
                // null menu on.
                if (mode.getVersion() == 0) {
                    //为空
                    PrefsManager.getInstance(getHostActivity(), propCacheName).remove(themeCacheKey);
                    ((HomeListAdapter) adapter).setThemeMode((MainPropThemeMode) null);
                } else if (mode.getVersion() > requestVersion) {
                    //用请求到的数据
                    PrefsManager.getInstance(getHostActivity(), propCacheName).putString(themeCacheKey, jsonObject.toString());
                    ((HomeListAdapter) adapter).setThemeMode(mode);
                    // A newer server version stores the raw JSON and uses its menu. Example:
                    // cached 3, server 5 means 5 is cached and shown.
                    emptyMenu = mode.getContent().getMenu();
                } else {
                    //使用当前数据
                    ((HomeListAdapter) adapter).setThemeMode(cachedPropMode[0]);
                    // An equal or lower non-zero version keeps the cached model and its menu.
                    emptyMenu = cachedPropMode[0].getContent().getMenu();
                }
                // Passes the server's version, not the cached one, together with the chosen menu.
                HomeTabManager.getInstance().applyTheme(serverVersion, emptyMenu);

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                ((HomeListAdapter) adapter).setThemeMode((MainPropThemeMode) null);
                // A failed request clears the theme and sends version 0 with no menu.
                HomeTabManager.getInstance().applyTheme(0, null);

            }
        });
    }

    /**
     * Fetches the continent and theme guide. Success stores it, requests the first recommendation
     * page and updates the adapter header. Failure reports a network error.
     */
    private void loadContinentData() {
        ApiClient.getInstance().getGuide(getActivity(), new ContinentThemeCallback() {
            @Override
            public void onThemeLoaded(ContinentAndThemeModel data) {
                super.onThemeLoaded(data);
                likeCountryLoaded.set(true);
                continentModel = data;
                // Requested only after continentModel is set, because the first page's wish-card
                // insertion reads it.
                requestRecommendPage(1);
                ((HomeListAdapter) adapter).updateHomeData(data);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                onNetworkError();
            }
        });
    }

    /**
     * Set after a successful wish submission and never reset in this fragment.
     */
    private boolean wishCommitted;
    /**
     * The latest promotion config from fetchPromoteConfig. It is read by the MSG_ICON handler and
     * the entry's click listener.
     */
    private MainFloatModelV2 floatModel;

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab logs its state and returns. Nothing else happens here in either case.
        if (isHidden()) {
            Logger2.log("tab", "dont resume tab0fragment because it is hidden");
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the unread listener added in initToolbar, so it no longer updates this
        // destroyed view's badge.
        ConnectionStateManager.getInstance().removeListener(connectionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so scrollListToTop does not jump until a new first page loads.
        dataLoaded.getAndSet(false);
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
