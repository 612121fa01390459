/*
 * Hosts a filterable recommendation list. A top bar has three entries: sort, line combination and
 * more search. Sort opens a drop-down popup; the other two open a panel in a right-side drawer,
 * and each confirmed choice rebuilds the list fragment. The filter lives in two shared objects,
 * selectedParams and filterParams. Both are passed to RequestParamFactory.buildRecommendParams
 * each time the list or a result count is requested. initData applies the launch extras before the
 * first list load and fetches the three option lists asynchronously. Closing the drawer or the
 * popup calls refreshFilterTexts, which recolours the bar from lineCombineText and
 * moreSearchValue.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.callback.NameValueCallback;
import com.dorletix.android.libshijiebang.callback.SelectMoreCallback;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListWhiteAdapter;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.dorletix.android.dorletix.ui.recommend.view.SelectLineCombineLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    /**
     * Extra keys written by start and read back in initData.
     */
    public static final String EXTRA_LOCATION_NAME = "locationName";
    public static final String EXTRA_THEME_NAME = "theme_name";

    public static final String EXTRA_LOCATION_ID = "locationId";
    /**
     * Each bar entry has a gray and an orange arrow: orange while its panel is open or a choice is
     * active, gray otherwise.
     */
    private Drawable sortArrowGray, sortArrowOrange;
    private Drawable destinationArrowGray, destinationArrowOrange;
    private Drawable moreSearchArrowGray, moreSearchArrowOrange;
    private TextView sortNoteView, destinationTopView, moreSearchTopView;
    private LinearLayout lineSelectTopLayout;
    private PopupWindow sortPopup = null;
    private View sortPopupView = null;
    private SelectLineCombineLayout lineCombineLayout = null;
    private SelectMoreLayout moreLayout = null;
    /**
     * lineItems stays null until getGroup succeeds. moreItems starts empty and is refilled by
     * loadMoreItems. onClick treats a null or empty list as "not loaded yet".
     */
    private List<SelectMoreItemModel> lineItems;
    private List<SelectMoreItemModel> moreItems = new ArrayList<>();
    /**
     * Index within a meta model's types whose value equals the launch theme. It is read only when
     * a new SelectMoreLayout is built.
     */
    private int moreSelectedIndex = 0;
    private List<NameValueBean> sortItems;
    private String locationId;
    private String theme;
    /**
     * selectedParams holds location, theme, branch and sortType. filterParams holds extra query
     * keys such as "locations" and "theme". Both feed every list and count request.
     */
    private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel();
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * A non-empty value means a choice is active in that bar entry; refreshFilterTexts uses this
     * to decide colour and arrow.
     */
    private String lineCombineText;
    private String moreSearchValue;

    private FragmentManager fragmentManager;
    private RecommendListFragment recommendFragment;
    public static final String RECOMMEND_FRAGMENT_TAG = "RecommendListFragment";
    private DrawerLayout drawerLayout;
    private FrameLayout slideContainer;
    /**
     * Packs the three values into extras. If the location id is absent, initData later falls back
     * to "0".
     */
    public static void start(Context context, String locationID, String locationName, String
            theme) {
        Bundle arg = new Bundle();

        arg.putString(EXTRA_LOCATION_ID, locationID);
        arg.putString(EXTRA_LOCATION_NAME, locationName);
        arg.putString(EXTRA_THEME_NAME, theme);
        ActivityLauncher.startActivity(context, SelectActivity.class, arg);
    }

    @Override
    protected void initViews() {
        // The layout is set before super.initViews and before every findView call below, so the
        // lookups run against this layout.
        setContentView(R.layout.fragment_order);
        super.initViews();

        sortArrowGray = getResources().getDrawable(R.drawable.ic_sort_arrow_gray);
        sortArrowOrange = getResources().getDrawable(R.drawable.ic_sort_arrow_orange);
        destinationArrowGray = getResources().getDrawable(R.drawable.ic_destination_arrow_gray);
        destinationArrowOrange = getResources().getDrawable(R.drawable.ic_destination_arrow_orange);
        moreSearchArrowGray = getResources().getDrawable(R.drawable.ic_more_search_top_gray);
        moreSearchArrowOrange = getResources().getDrawable(R.drawable.ic_more_search_top_orange);
        findView(R.id.rl_sort).setOnClickListener(this);
        findView(R.id.rl_top_destination).setOnClickListener(this);
        findView(R.id.rl_more_select).setOnClickListener(this);
        sortNoteView = findView(R.id.tv_sort_note);
        destinationTopView = findView(R.id.tv_destination_top);
        moreSearchTopView = findView(R.id.tv_more_search_top);
        lineSelectTopLayout = findView(R.id.line_select_top);
        drawerLayout = findView(R.id.select_dl);
        // The drawer can close by confirm, cancel or swipe, and each path recolours the bar here.
        // This undoes the orange state that onClick applied when the drawer opened.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            //当侧边栏关闭的时候
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                refreshFilterTexts();
            }
        });
        // slideContainer must be found before initToolbar, which resizes it. initData runs last,
        // after every view reference is set.
        slideContainer = findView(R.id.select_slide_list);
        initToolbar();
        initScreenShot();
        initData();
    }


    private TextView unreadNumView;
    private ConnectionListener connectionListener;


    private void initToolbar() {
        //toolbar上面的取消按钮
        findView(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //toolbar右边的去分享
        findView(R.id.tvGoShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        //toolbar右边的消息按钮
        findView(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(getActivity());
            }
        });
        unreadNumView = (TextView) findView(R.id.tv_bar_unreadnum);
        // The badge sums the IM unread count with either the logged-in or the guest message-center
        // count, depending on the auth state.
        if (AuthChecker.getInstance().isLoggedIn(getActivity())) {
            BadgeUtils.setBadgeCount(unreadNumView, IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadNumView, IMManager.getUnreadCount() + MsgCenterActivity.getGuestUnreadCount());
        }
        //信息监听
        connectionListener = new ConnectionListener() {
            @Override
            public void onChanged() {
                if (AuthChecker.getInstance().isLoggedIn(getActivity())) {
                    BadgeUtils.setBadgeCount(unreadNumView, IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadNumView, IMManager.getUnreadCount() + MsgCenterActivity.getGuestUnreadCount());
                }

            }
        };
        ConnectionStateManager.getInstance().addListener(connectionListener);

        //侧滑栏的宽度设置
        int width = (int) (DensityUtils.getScreenWidth((Context) getActivity()) * 0.85f);
        DrawerLayout.LayoutParams startParams = (DrawerLayout.LayoutParams) slideContainer.getLayoutParams();
        startParams.width = width;
        slideContainer.setLayoutParams(startParams);
    }

    /**
     * Extras are applied only when present; otherwise locationId stays null and is passed as such
     * to getGroup. applyFilter must run before loadRecommendList so the first request already
     * carries the location and theme. loadMoreItems also reads selectedParams.location.
     */
    void initData() {
        Bundle arg = getIntent().getExtras();

        if (arg != null) {
            locationId = arg.getString(EXTRA_LOCATION_ID, "0");
            // This local theme shadows the field; applyFilter stores it into this.theme.
            String theme = arg.getString(EXTRA_THEME_NAME);
            applyFilter(locationId, theme);
        }
        //加载推荐列表
        loadRecommendList();
        //加载线路组合子项
        loadLineItems();
        //加载下拉菜单子项
        loadMoreItems();
        //加载排序子项
        loadSortItems();
    }

    /**
     * 分享弹出
     */
    private void share() {
        // recommendData is read from the current fragment. While it is null, nothing is shared.
        RecommendModelV4 recommendModelV4 = recommendFragment.recommendData;
        if (recommendModelV4 != null) {
            ShareHelper.of(getActivity()).setContentWithImageUrl(recommendModelV4.shareTitle,
                    recommendModelV4.shareContent,
                    recommendModelV4.shareImg,
                    recommendModelV4.shareUrl).share();
        }
    }

    /**
     * 加载推荐列表
     */
    private void loadRecommendList() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Each call builds a new fragment from the current selectedParams and filterParams and
        // replaces the container content. Every reload is added to the back stack.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        recommendFragment = RecommendListFragment.newInstance("/super/search/v4/", RequestParamFactory.buildRecommendParams(selectedParams, filterParams));
        fragmentManager.beginTransaction().replace(R.id.flContainer, recommendFragment,
                RECOMMEND_FRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * 设置初始的地点和主题筛选条件
     */
    public void applyFilter(String location, String theme) {
        // A null location or theme leaves the earlier selectedParams and filterParams values in
        // place. The theme field is overwritten in every case, null included.
        if (location != null) {
            selectedParams.location = location;
            filterParams.put("locations", location);
        }
        if (theme != null) {
            selectedParams.theme = theme;
            filterParams.put("theme", theme);
        }
        this.theme = theme;
    }

    /**
     * 加载线路组合子项
     */
    private void loadLineItems() {
        // The JSON array is parsed with Gson into a fresh list that replaces lineItems. On failure
        // lineItems is left unchanged, so the next tap on the bar entry tries again.
        ApiClient.getInstance().getGroup(getActivity(), locationId, new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray response) throws
                    com.google.gson.JsonSyntaxException, org.json.JSONException {
                super.onJsonSuccess(response);
                Type typeList = new TypeToken<List<SelectMoreItemModel>>() {
                }.getType();
                lineItems = GsonProvider.getInstance().getGson().fromJson(response.toString(),
                        typeList);
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                super.onFailure(throwable, message);
            }
        });

    }

    /**
     * 下拉菜单
     */
    private void loadMoreItems() {
        // Dropping the panel means the next showMoreLayout builds a new SelectMoreLayout from the
        // refreshed moreItems.
        moreLayout = null;
        ApiClient.getInstance().getMeta(getActivity(), selectedParams.location, selectedParams.branch, new SelectMoreCallback() {
            @Override
            public void onItemsLoaded(List<SelectMoreItemModel> items) {
                super.onItemsLoaded(items);
                // Only models with a non-empty types list are kept. For each type whose value
                // equals the launch theme, its index, label and value are recorded. If several
                // match, the last match wins.
                moreItems.clear();
                for (SelectMoreItemModel model : items) {
                    if (model.types != null && model.types.size() > 0) {
                        moreItems.add(model);
                        //设置默认数据
                        for (int i = 0; i < model.types.size(); i++) {
                            if (!TextUtils.isEmpty(theme) && theme.equals(model.types.get(i).value)) {
                                moreSelectedIndex = i;
                                moreSearchValue = theme;
                                setTextColorState(moreSearchTopView, model.types.get(i).name, true);
                                refreshFilterTexts();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                super.onFailure(throwable, message);
            }
        });
    }

    /**
     * 排序子项
     */
    private void loadSortItems() {
        // sortItems is replaced wholesale and stays null until the first success.
        ApiClient.getInstance().getSortConditions(getActivity(), new NameValueCallback() {
            @Override
            public void onNameValuesLoaded(List<NameValueBean> items) {
                super.onNameValuesLoaded(items);
                sortItems = items;
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                super.onFailure(throwable, message);
            }
        });
    }

    /**
     * 展示线路组合
     */
    private void showLineCombineLayout() {
        // The panel is built once and reused until onCancel clears it. setData receives lineItems
        // as they are at construction time.
        if (lineCombineLayout == null) {
            lineCombineLayout = new SelectLineCombineLayout(getActivity());
            lineCombineLayout.setData(lineItems, locationId);
            lineCombineLayout.setOnConfirmListener(new SelectLineCombineLayout.ConfirmListener() {
                @Override
                public void onSelectionChanged(Map<String, String> params, String note, Button toastView) {
                    // Cancels any count request still in flight, so a slower earlier reply cannot
                    // overwrite the count for the newest selection.
                    HttpSingleton.INSTANCE.get().cancelRequest(ApiPaths.API_HOST + "/super/search/count/");
                    lineCombineText = note;
                    String locations = "";
                    //选中属性
                    if (params.get("locations") != null) {
                        locations = params.get("locations");
                    }
                    //选中当前city为源
                    if (selectedParams.location != null) {
                        // The current location always comes first. For example, location "12" with
                        // picked "5,7" gives "12,5,7", and "12" with nothing picked gives "12".
                        // With no current location, only the picked value or "" is used.
                        locations = selectedParams.location + (!TextUtils.isEmpty(locations) ? "," + locations : "");
                    } else if (locations == null) {
                        locations = "";
                    }

                    // filterParams is updated here, before confirm. Any later list load therefore
                    // uses this preview selection, and the merged "locations" overwrites the one
                    // copied in by putAll.
                    filterParams.putAll(params);
                    filterParams.put("locations", locations);
                    //查询个数，并返回数据
                    SJBRequestParam sjbRequestParam = RequestParamFactory.buildRecommendParams(selectedParams, filterParams);
                    ApiClient.getInstance().getSearchCount(getActivity(), sjbRequestParam, new BaseApiHandler() {
                        @Override
                        protected void onJsonSuccess(JSONObject data) throws org.json.JSONException {
                            // A positive totalNum is appended to the button label in parentheses,
                            // e.g. 12 gives 确定(12). Zero leaves the plain label.
                            int count = data.getInt("totalNum");
                            if(count>0){
                                toastView.setText("确定(" + count+")");
                            }else{
                                toastView.setText("确定");
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            super.onFailure(throwable, message);
                            toastView.setText("确定");
                        }
                    });
                }

                @Override
                public void onConfirm(Map<String, String> params, String note) {
                    // Closing the drawer also fires onDrawerClosed, so the bar is refreshed twice
                    // on confirm.
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    lineCombineText = note;
                    String locations = "";
                    if (params.get("locations") != null) {
                        locations = params.get("locations");
                    }
                    if (selectedParams.location != null) {
                        locations = selectedParams.location + (!TextUtils.isEmpty(locations) ? "," + locations : "");
                    } else if (locations == null) {
                        locations = "";
                    }
                    filterParams.putAll(params);
                    filterParams.put("locations", locations);
                    refreshFilterTexts();
                    //重新加载推荐列表
                    loadRecommendList();
                }

                @Override
                public void onCancel() {
                    // Clearing the field makes the next open build a fresh panel. resetLineCombine
                    // removes the line keys from filterParams before the list reloads.
                    lineCombineLayout = null;
                    resetLineCombine();
                    destinationTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            destinationArrowGray, null);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    //重新加载推荐列表
                    loadRecommendList();
                }
            });
        }
        initSlideView(lineCombineLayout);
    }

    /**
     * 下拉搜索
     */
    private void showMoreLayout() {
        // Built once and reused until onCancel. moreSelectedIndex only takes effect here, at
        // construction.
        if (moreLayout == null) {
            moreLayout = new SelectMoreLayout(getActivity());
            moreLayout.setData(moreItems, moreSelectedIndex);
            moreLayout.setOnConfirmListener(new SelectMoreLayout.ConfirmListener() {
                @Override
                public void onSelectionChanged(Map<String, String> params, String note, Button toastView) {
                    HttpSingleton.INSTANCE.get().cancelRequest(ApiPaths.API_HOST + "/super/search/count/");
                    moreSearchValue = note;
                    // The picked params are merged straight in; unlike the line panel, no location
                    // merging is done.
                    filterParams.putAll(params);
                    //查询个数，并返回数据
                    SJBRequestParam sjbRequestParam = RequestParamFactory.buildRecommendParams(selectedParams, filterParams);
                    ApiClient.getInstance().getSearchCount(getActivity(), sjbRequestParam, new BaseApiHandler() {
                        @Override
                        protected void onJsonSuccess(JSONObject data) throws org.json.JSONException {
                            int count = data.getInt("totalNum");
                            if(count>0){
                                toastView.setText("确定(" + count+")");
                            }else{
                                toastView.setText("确定");
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String message) {
                            super.onFailure(throwable, message);
                            toastView.setText("确定");
                        }
                    });
                }

                @Override
                public void onConfirm(Map<String, String> params, String note) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    moreSearchValue = note;
                    filterParams.putAll(params);
                    refreshFilterTexts();
                    //重新加载推荐列表
                    loadRecommendList();
                }

                @Override
                public void onCancel() {
                    // resetMoreSearch clears filterParams entirely, which also drops the
                    // line-combination "locations" and the launch theme entry.
                    moreLayout = null;
                    resetMoreSearch();
                    moreSearchTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            moreSearchArrowGray, null);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    //重新加载推荐列表
                    loadRecommendList();
                }
            });
        }
        initSlideView(moreLayout);
    }

    /**
     * 刷新筛选栏的显示状态
     */
    private void refreshFilterTexts() {
        // When a more-search value is active, the value itself becomes the entry's label;
        // otherwise the default string resource is shown.
        if (!TextUtils.isEmpty(moreSearchValue)) {
            setTextColorState(moreSearchTopView, moreSearchValue, true);
            moreSearchTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    moreSearchArrowOrange, null);
        } else {
            setTextColorState(moreSearchTopView, getResources().getString(R.string.more_search_note)
                    , false);
            moreSearchTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    moreSearchArrowGray, null);
        }
        if (!TextUtils.isEmpty(lineCombineText)) {
            // lineCombineText only flags a pick ("notnull"), so the bar keeps its own label.
            setTextColorState(destinationTopView, "线路组合", true);
            destinationTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    destinationArrowOrange, null);
        } else {
            setTextColorState(destinationTopView, "线路组合", false);
            destinationTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    destinationArrowGray, null);
        }
    }

    /**
     * 显示选择器
     */
    private void showSortPopup() {
        // The popup view and its adapter are created on the first open only. The adapter gets
        // sortItems as they were then, with position 0 preselected.
        if (sortPopupView == null) {
            sortPopupView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .layout_select_sorttype, null);
            final ListView listView = (ListView) sortPopupView.findViewById(R.id.lv_sort_type);
            final CityListWhiteAdapter adapter = new CityListWhiteAdapter(getActivity(), true);
            adapter.setCities(sortItems);
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                        long l) {
                    // position indexes sortItems, the same list handed to the adapter.
                    NameValueBean bean = sortItems.get(position);
                    // The sort choice goes into selectedParams, not filterParams, so the
                    // filterParams resets do not undo it.
                    selectedParams.sortType = bean.value;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    setTextColorState(sortNoteView, bean.name, true);
                    sortNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            sortArrowOrange, null);
                    // Dismissing fires the popup's dismiss listener (refreshFilterTexts). That
                    // method never touches sortNoteView, so the sort label keeps its orange state.
                    sortPopup.dismiss();
                    //重新加载推荐列表
                    loadRecommendList();
                }
            });
        }
        initPopuWindow(sortPopupView);
    }

    /**
     * 在侧滑栏中显示视图
     */
    public void initSlideView(View slideView) {
        // The container holds one panel at a time; whichever panel was shown before is removed.
        slideContainer.removeAllViews();
        slideContainer.addView(slideView);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 初始化弹窗
     */
    public void initPopuWindow(View contentView) {
        // Popup settings and the dismiss listener are applied once. Later calls only swap the
        // content view and recompute the size.
        if (sortPopup == null) {
            sortPopup = new PopupWindow();
            sortPopup.setOutsideTouchable(true);
            sortPopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
            sortPopup.update();
            sortPopup.setTouchable(true);
            sortPopup.setFocusable(true);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    refreshFilterTexts();
                }
            });
            contentView.setFocusableInTouchMode(true);
        }
        sortPopup.setContentView(contentView);
        sortPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The height runs from the top of the filter bar to the bottom of the screen. For example,
        // a 1920 px screen with the bar top at 300 gives 1620.
        int[] location = new int[2];
        lineSelectTopLayout.getLocationOnScreen(location);
        int height = DensityUtils.getScreenHeight((Context) getActivity()) - location[1];
        sortPopup.setHeight(height);
        sortPopup.showAsDropDown(lineSelectTopLayout);
    }

    /**
     * 清除搜索条件
     */
    private void resetMoreSearch() {
        // Clears each item's selectValue so that a rebuilt panel starts with nothing picked.
        if (moreItems != null) {
            for (int i = 0; i < moreItems.size(); i++) {
                moreItems.get(i).selectValue = null;
            }
        }
        setTextColorState(moreSearchTopView, getResources().getString(R.string.more_search_note), false);
        moreSearchValue = null;
        refreshFilterTexts();
        // filterParams is cleared after the bar refresh and before the caller reloads the list, so
        // that load has no extra filters.
        filterParams.clear();
    }


    /**
     * 重置搜寻条件
     */
    private void resetLineCombine() {
        // Clears each line item's selectValue so that a rebuilt panel shows no picks.
        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                lineItems.get(i).selectValue = null;
            }
        }
        setTextColorState(destinationTopView, "线路组合", false);
        lineCombineText = null;
        // The picked lines leave the filter; the list falls back to selectedParams' location and
        // branch.
        filterParams.remove("locations");
        filterParams.remove("branch");
        refreshFilterTexts();
    }

    /**
     * 设置颜色
     */
    private void setTextColorState(TextView txv, String note, boolean isSelected) {
        // The view shows the note, and its text colour follows the selected state.
        txv.setText(note);
        txv.setTextColor(isSelected ? getResources().getColor(R.color
                .list_item_text_pressed_bg) : getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {
        // Each bar entry follows the same pattern. With no network, a toast is shown. With options
        // loaded, the entry is highlighted and its panel opened. Otherwise the options are fetched
        // again and nothing opens on this tap.
        int id = view.getId();
        if (id == R.id.rl_sort) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (sortItems != null && sortItems.size() > 0) {
                    sortNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            sortArrowOrange, null);
                    sortNoteView.setTextColor(getResources().getColor(R.color
                            .list_item_text_pressed_bg));
                    showSortPopup();
                } else {
                    loadSortItems();
                }
            } else {
                ToastUtil.showToast("无法连接网络，请稍后重试");
            }
        } else if (id == R.id.rl_top_destination) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (lineItems != null && lineItems.size() > 0) {
                    destinationTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            destinationArrowOrange, null);
                    destinationTopView.setTextColor(getResources().getColor(R.color
                            .list_item_text_pressed_bg));
                    showLineCombineLayout();
                } else {
                    loadLineItems();
                }
            } else {
                ToastUtil.showToast("无法连接网络，请稍后重试");
            }
        } else if (id == R.id.rl_more_select) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (moreItems != null && moreItems.size() > 0) {
                    moreSearchTopView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            moreSearchArrowOrange, null);
                    moreSearchTopView.setTextColor(getResources().getColor(R.color
                            .list_item_text_pressed_bg));
                    showMoreLayout();
                } else {
                    loadMoreItems();
                }
            } else {
                ToastUtil.showToast("无法连接网络，请稍后重试");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the badge listener added in initToolbar; the reference is nulled so this
        // runs at most once.
        if (connectionListener != null) {
            ConnectionStateManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false, so the fragments stacked
        // by loadRecommendList are not popped one by one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
