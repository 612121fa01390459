/*
 * Shows a trip's timeline screen: a top TabLayout bound to a ViewPager of trip pages, plus a
 * scrollable strip of day tabs built from the loaded trip. Trip data is requested through
 * IntentModelLoader in onStart or on reload. It arrives as a TripDetailResult over EventBus, is
 * kept in the static tripData, is persisted in AppPrefs, and then drives the day tabs. Day-tab
 * selections go out as TabLayoutClickEvent, and MapTimeLineChoiceEvent moves the selection back,
 * so the two stay in step. The screen also runs a trip-version check, a quick-action popup,
 * sharing and an email-binding prompt, and it exposes the static trip and intent model through
 * static getters.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.helper.VisitorPrefs;
import com.dorletix.android.libshijiebang.widgets.quickAction.HorizontalQuickActionView;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionView;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.controller.b.PositionHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripDetailResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TimelineRightTopCellEnum;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.adapter.TripDetailFragmentAdapter;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment;
import com.dorletix.android.dorletix.trip.view.triphome.TipFragment;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MinePrivateTripActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程详情: 时间线(二级页面)  Timeline <br/>
 * 入参: TimeLineIntentModel
 */
public class TimelineActivity extends ScreenShortBaseActivity implements View.OnClickListener,
    QuickActionView.ActionListener {

    public static final int TAB_ALL = 0;
    /**
     * AppPrefs key for the last loaded trip. onEventMainThread writes the trip here on every load
     * that carries data, and restoreState reads it back when the static tripData is null after
     * recreation.
     */
    public static final String TIME_LINE_DATA_KEY = "timeLineData";

    /**
     * Static, so it is shared by every instance. It is cleared on a fresh launch and in onDestroy,
     * and exposed through getTripData().
     */
    public static TripDetail.DataClass tripData = null; //行程对象
    /*行程详情*/
    private static final String KEY_IS_ANIMATED = "isAnimated";
    /**
     * Bundle keys for the top-tab index, the day-tab index and the day-click flag;
     * onSaveInstanceState writes them and restoreState reads them back.
     */
    private static final String KEY_TAB_INDICATOR_SELECT = "tabIndicatorSelect";
    private static final String KEY_TAB_DAY_INDICATOR_SELECT = "tabDayIndicatorSelect";
    private static final String KEY_IS_TAB_DAY_CLICK = "isTabDayClick";
    private static final int TAB_OVERVIEW = 1;
    /**
     * Top-tab index at which setupDayTabs hides the day strip; updateFirstTabTitle likewise hides
     * it for every top tab other than 0 and 1.
     */
    private static final int TAB_DEPARTURE = 2;

    private String[] mTabTitles;
    private TripDetailFragmentAdapter mAdapter;

    /**
     * Static as well, and exposed through getIntentModel().
     */
    private static TimeLineIntentModel intentModel;
    /**
     * Per-instance copy of the intent model, taken in restoreState. onStart copies it back into
     * the shared static field, because another TimelineActivity created meanwhile would have
     * overwritten that field with its own model.
     */
    private TimeLineIntentModel ownIntentModel;
    private boolean isDemo = false;
    //top
    private View mBackButton;
    /**
     * Kept so onDestroy can unregister it from ConnectionStateManager; it is assigned only in the
     * non-demo branch of initTabs.
     */
    private ConnectionListener connectionListener;
    private View mHelpButton;
    private View mShareButton;
    /**
     * Created only in the non-demo, non-experienced branch of initTabs. That is the same branch
     * that shows the help button, the only view whose click opens this popup.
     */
    private HorizontalQuickActionView mQuickActionPopup;
    private TextView unreadMsgView;

    private ForbidenScrollViewPager tripViewPager;
    private TabLayout tabIndicator;
    /**
     * Top tabs: selecting one moves the pager, turns its RadioButton white and checked, and
     * reshapes the day strip for that page; an unselected tab goes back to the dark text colour.
     * Reselecting runs the same selection code, so the pager and day strip are applied again.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedTabIndex = tab.getPosition();
            tripViewPager.setCurrentItem(selectedTabIndex);
            View customView = tab.getCustomView();
            RadioButton tv = (RadioButton) customView.findViewById(R.id.tvTopTitle);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setChecked(true);
            //设置总览，全览Tab可见或不可见的状态
            if (dayTabLayout.getTabCount() > 0) {
                updateFirstTabTitle(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            RadioButton tv = (RadioButton) tab.getCustomView().findViewById(R.id.tvTopTitle);
            tv.setTextColor(getResources().getColor(R.color.black_333));
            tv.setChecked(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    /*** Day Tabs *****/
    private TabLayout dayTabLayout;
    //标记是否点击日期Tab
    private boolean isTabDayClicked = false;

    /**
     * Number of days in the loaded trip, set by addDayTabs. It equals the full tab count with the
     * return tab included, so updateFirstTabTitle compares it with the live count to tell whether
     * the return tab is present.
     */
    private int dayTabCount = 0;
    /**
     * Selected top-tab and day-tab positions, saved in onSaveInstanceState and used to reselect
     * the tabs after recreation.
     */
    private int selectedTabIndex = 0;
    private int selectedDayTabIndex = 0;
    /**
     * Day tabs: each selection or reselection highlights the tab and posts a TabLayoutClickEvent
     * with the tab's tag and the current click flag, then sets the flag to true. As a result, only
     * the first event after onEvent has reset the flag carries false.
     */
    private TabLayout.OnTabSelectedListener dayTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            highlightTab(tab);

            // The tag is the Integer position set when the tab was built; it is unboxed to int
            // here.
            int position = (int) tab.getTag();
            TabLayoutClickEvent event = new TabLayoutClickEvent(position,
                isTabDayClicked);
            EventBus.getDefault().post(event);
            isTabDayClicked = true;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View selectedCustomView = tab.getCustomView();
            TextView tvTitle = (TextView) selectedCustomView.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(getResources().getColor(R.color.trans_gray_bg));
            selectedCustomView.findViewById(R.id.vBottom).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            highlightTab(tab);
            int position = (int) tab.getTag();

            TabLayoutClickEvent event = new TabLayoutClickEvent(position, isTabDayClicked);
            EventBus.getDefault().post(event);
            isTabDayClicked = true;
        }
    };

    /**
     * Turns the title orange, shows the bottom bar and records the position so it is saved with
     * the instance state; the matching un-highlight is in dayTabListener.onTabUnselected.
     */
    private void highlightTab(TabLayout.Tab tab) {
        selectedDayTabIndex = tab.getPosition();
        View selectedCustomView = tab.getCustomView();
        TextView tvTitle = (TextView) selectedCustomView.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(getResources().getColor(R.color.orange));
        selectedCustomView.findViewById(R.id.vBottom).setVisibility(View.VISIBLE);
    }

    /**第一个tab标题*/
    private void updateFirstTabTitle(int currentPager) {
        // Page 0 shows every day, with the first tab titled "出发" and a return tab at the end. Page
        // 1 titles the first tab "概览" and drops the return tab, and any other page hides the
        // strip. Example for a four-day trip: dayTabCount is 4, and on page 1 the count is 4, so
        // the return tab is removed, leaving 3. Back on page 0 the count is 3, and since 4 equals
        // 3 + 1, the return tab is added again.
        if (currentPager == 0) {
            dayTabLayout.setVisibility(View.VISIBLE);
            if (dayTabLayout.getTabCount() > 0) {
                TabLayout.Tab tab = dayTabLayout.getTabAt(0);
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setText("出发");
                // Adding only when exactly one tab is missing keeps repeated selections of page 0
                // from appending more return tabs.
                if (dayTabCount == dayTabLayout.getTabCount() + 1) {
                    addReturnTab();
                }
            }
        } else if(currentPager == 1) {
            dayTabLayout.setVisibility(View.VISIBLE);
            if (dayTabLayout.getTabCount() > 0) {
                TabLayout.Tab tab = dayTabLayout.getTabAt(0);
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setText("概览");
                // The equality check keeps repeated selections of page 1 from removing a second
                // tab.
                if (dayTabCount == dayTabLayout.getTabCount()) {
                    removeLastTab();
                }
            }
        } else {
            dayTabLayout.setVisibility(View.GONE);
        }
    }

    /**订阅时间轴选择，同步全览和时间轴*/
    public void onEvent(MapTimeLineChoiceEvent event) {
        // Called when the map timeline picks a position. Clearing the flag first makes the
        // TabLayoutClickEvent posted by the resulting selection carry false, which marks it as
        // coming from this sync rather than from a tap.
        isTabDayClicked = false;
        // Positions past the strip are clamped to its last tab: with 3 tabs, position 5 selects
        // index 2. Selecting a tab that is already selected goes through onTabReselected, which
        // posts the event too.
        dayTabLayout.getTabAt(event.getPosition() < dayTabLayout.getTabCount() ? event.getPosition() :
                dayTabLayout.getTabCount() - 1).select();

    }
    /**
     * The important-tips screen opens instead when four conditions all hold: the trip has no demo
     * info, it is not domestic, its "firstEnterTimeline" flag is unset, and the caller is not
     * MinePrivateTripActivity. In every other case this activity starts with the model under the
     * "timeline" extra that restoreState reads.
     */
    public static void launch(Context context, TimeLineIntentModel intentModel) {
        boolean b = AppPrefs.getInstance().getBooleanOrDefault("firstEnterTimeline" + intentModel
                .tripId, false);
        if (intentModel.demoInfo == null && !TripUtils.isDomesticTrip(intentModel.tripId) && !b && !(context instanceof MinePrivateTripActivity)) {
            TimelineImportantTipsActivity.start(context, intentModel);
        } else {
            Intent intent = new Intent(context, TimelineActivity.class);
            intent.putExtra("timeline", intentModel);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restoreState runs before the layout and tabs are built because initUserInfo and initTabs
        // read the static intentModel it sets.
        restoreState(savedInstanceState);
        initLayout();

        initStatusBar();
        // The title bar gets a top margin equal to the status-bar height so it starts below the
        // status bar. Its layout params must be LinearLayout params for the cast to succeed.
        RelativeLayout tabTop = (RelativeLayout) findViewById(R.id.llTitleBar);
        int statusBarHeight = getActivity().getStatusBarHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabTop.getLayoutParams();
        params.topMargin = statusBarHeight;
        tabTop.setLayoutParams(params);
        setStatusBarColor(R.color.white);
        initUserInfo();
        initTabs();

    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen re-checks the trip version, so a newer server version is
        // offered when the user comes back.
        try {
            checkTripVersion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查行程版本，有更新时提示
     */
    private void checkTripVersion() throws JSONException {
        // Skips the check when no trip has loaded yet, when the trip is in offline mode, or when
        // the "sp_is_tour" flag in AppPrefs is off.
        if (tripData == null) {
            return;
        }
        if (OfflineManager.getInstance().isTripOfflineMode(tripData.tid)) {
            //离线模式
            return;
        }
        boolean isSp = AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false);
        if (isSp) {
            ApiClient.getInstance()
                .getTripVersion(this, tripData.tid, new BaseApiHandler() {
                    @Override
                    protected void onJsonSuccess(JSONObject rspData) throws JSONException {
                        super.onJsonSuccess(rspData);
                        // The response can arrive after the activity has gone, and in that case no
                        // dialog is shown.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // The org.json getString call throws JSONException when "trip_version" is
                        // absent, and an empty value is ignored. Any other value that differs from
                        // the loaded trip's version opens the update dialog.
                        String version = rspData.getString("trip_version");
                        if (TextUtils.isEmpty(version)) {
                            return;
                        }
                        if (!version.equals(tripData.trip_version)) {
                            showUpdateDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }
                });
        }
    }

    private AlertDialog updateDialog;

    /**
     * 提示行程已更新
     */
    private void showUpdateDialog() {
        // Only one update dialog is kept on screen; repeated checks while it is showing do
        // nothing. Confirming the dialog reloads the trip.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        } else {
            updateDialog = DialogUtils.showOkDialog(getActivity(), "行程有所更新", "点击查看最新结果吧！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reloadTrip();
                }
            });
        }
    }

    private KProgressHUD tripProgressHud;
    public void reloadTrip (){
        // The HUD is built once and reused; onEventMainThread dismisses it when the reload's
        // TripDetailResult arrives.
        if(tripProgressHud == null){
            tripProgressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        }
        tripProgressHud.show();
        IntentModelLoader.loadModel(getActivity(), intentModel);
    }

    private static void setTripData(TripDetail.DataClass newData) {
        // A null result leaves the current trip untouched, so a load without data does not wipe
        // it. Otherwise the data is replaced only when equals reports a difference.
        if (newData == null) {
            return;
        }
        if (!newData.equals(tripData)) {
            tripData = newData;
        }
    }

    public static TripDetail.DataClass getTripData() {
        return tripData;
    }

    public static TimeLineIntentModel getIntentModel() {
        return intentModel;
    }

    /**
     * 处理屏幕旋转时候的数据,不是屏幕旋转,直接传递了intent
     */
    private void restoreState(Bundle outState) {
        // A non-null bundle means the activity is being recreated. The model and tab state come
        // from the bundle, and if the static trip has been lost, the copy persisted in AppPrefs is
        // used before the day tabs are rebuilt.
        if (outState != null) {
            intentModel = outState.getParcelable("timeline");
            selectedTabIndex = outState.getInt(KEY_TAB_INDICATOR_SELECT);
            selectedDayTabIndex = outState.getInt(KEY_TAB_DAY_INDICATOR_SELECT);
            isTabDayClicked = outState.getBoolean(KEY_IS_TAB_DAY_CLICK);
            if(tripData == null ){
                tripData = AppPrefs.getInstance().getObjectOfClass(TIME_LINE_DATA_KEY, TripDetail.DataClass.class);
            }
            setupDayTabs();
        } else {
            // A fresh launch takes the model from the intent and clears any trip left by a
            // previous screen, so onStart loads this trip.
            intentModel = getIntent().getParcelableExtra("timeline");
            tripData = null;//清空
        }
        ownIntentModel = intentModel;

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_trip_detail);
    }

    private String userName;

    private void initUserInfo() {
        // Records this trip's id in AppPrefs under "currentTripId" on every creation.
        AppPrefs.getInstance().putString2("currentTripId", intentModel.tripId);
        if (intentModel.demoInfo != null) {
            isDemo = true;
        } else {
            isDemo = false;
        }
        if (isDemo) {
            // Demo trips take the first visible user's nick. If that list is missing or empty, the
            // exception is swallowed and userName stays null, and that null is what the tracking
            // calls then receive.
            try {
                userName = intentModel.demoInfo.visible_users.get(0).nick;
            } catch (Exception e) {
            }
        } else {
            userName = UserHelper.getUserName2(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IS_ANIMATED, true);
        // Saved under the same "timeline" key that launch uses for the intent extra, so
        // restoreState reads the model the same way in both cases.
        outState.putParcelable("timeline", intentModel);
        outState.putInt(KEY_TAB_INDICATOR_SELECT, selectedTabIndex);
        outState.putInt(KEY_TAB_DAY_INDICATOR_SELECT, selectedDayTabIndex);
        outState.putBoolean(KEY_IS_TAB_DAY_CLICK, isTabDayClicked);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the shared static model from this instance's copy, then loads the trip when
        // none is in memory. After a fresh launch that is always the case, because restoreState
        // cleared it.
        intentModel = ownIntentModel;
        if (tripData == null) {
            IntentModelLoader.loadModel(getActivity(), intentModel);

        }
    }

    @Override
    protected void initViews() {
        mBackButton = findView(R.id.cplan_guide_top_back);
        mHelpButton = findView(R.id.cplan_guide_top_help);
        unreadMsgView = (TextView) findView(R.id.tvUnreadMsg);
        tripViewPager = (ForbidenScrollViewPager) findView(R.id.vpTripDetail);
        tripViewPager.setForbidenScroll(true);
        mShareButton = findView(R.id.tvShare);
        tabIndicator = (TabLayout) findView(R.id.tabIndicator);

        mBackButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);

        dayTabLayout = (TabLayout) findViewById(R.id.tb_all_map_tab);
        // Scrollable mode, because the number of day tabs depends on how many days the trip has.
        dayTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**设置子页面*/
    private void initTabs() {
        // Demo and experienced trips get the shorter title array and no help button or unread
        // badge. Only the other branch registers the connection listener and builds the
        // quick-action popup.
        if (intentModel.demoInfo != null || intentModel.experiencedTripModel != null) {
            mHelpButton.setVisibility(View.GONE);
            unreadMsgView.setVisibility(View.GONE);
            mTabTitles = getResources().getStringArray(R.array.timeline_without_product_tab_title);

        } else {
            mTabTitles = getResources().getStringArray(R.array.timeline_tab_title);
            // The badge shows the IM unread count plus the message-centre unread count. The
            // listener below recomputes the same sum on every connection change and also pushes it
            // to the popup badge.
            BadgeUtils.setBadgeCount(unreadMsgView, IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount());

            ConnectionStateManager.getInstance().addListener(connectionListener = new ConnectionListener() {
                @Override
                public void onChanged() {
                    int count = IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount();
                    BadgeUtils.setBadgeCount(unreadMsgView, IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount());
                    showMsgBadge(count);
                }
            });

            mHelpButton.setVisibility(View.VISIBLE);
            mHelpButton.setOnClickListener(this);

            mQuickActionPopup = new HorizontalQuickActionView(this);
            mQuickActionPopup.setDirection(QuickActionView.Direction.BOTTOM);
            initQuickActions();
        }
        mAdapter = new TripDetailFragmentAdapter(getSupportFragmentManager(), this, mTabTitles, intentModel);
        tripViewPager.setAdapter(mAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with two
        // or three top tabs no trip page is dropped when switching.
        tripViewPager.setOffscreenPageLimit(3);
        setupTabs(mTabTitles);

        checkBindEmail();
    }

    /**设置顶部tab title导航，子页面，Mapline和结束页*/
    private void setupTabs(String[] titles) {
        // setupWithViewPager creates one tab per adapter page. The indicator line is hidden by
        // setting its height to 0, because the custom views carry the selected look.
        tabIndicator.setupWithViewPager(tripViewPager);
        tabIndicator.setTabMode(TabLayout.MODE_FIXED);
        tabIndicator.setSelectedTabIndicatorHeight(0);
        // Posted so it runs after the tabs exist. Custom views are set before the listener is
        // added because tabListener reads the RadioButton from each tab's custom view. Selecting
        // selectedTabIndex afterwards fires the listener and moves the pager, including after
        // recreation.
        tabIndicator.post(new Runnable() {
            @Override
            public void run() {
                customizeTabViews();
                //添加tab监听
                tabIndicator.addOnTabSelectedListener(tabListener);
                //设置默认tab
                tabIndicator.getTabAt(selectedTabIndex).select();
            }
        });
    }

    /**
     * 设置tab标签(Mapline,结束页)
     */
    private void customizeTabViews() {
        // The first tab gets the left-edge background and the last tab the right-edge one; with
        // three titles, the middle tab gets the centre background. Any title count other than 2 is
        // handled as three titles.
        TabLayout.Tab tab0 = tabIndicator.getTabAt(0);
        tab0.setCustomView(R.layout.tab_item_timeline);
        RadioButton tv0 = (RadioButton) tab0.getCustomView().findViewById(R.id.tvTopTitle);
        tv0.setBackgroundResource(R.drawable.tab_timeline_progress_left_selector);
        tv0.setText(mTabTitles[0]);
        tv0.setTextColor(getResources().getColor(R.color.black_333));

        if (mTabTitles.length == 2) {
            TabLayout.Tab tab1 = tabIndicator.getTabAt(1);
            tab1.setCustomView(R.layout.tab_item_timeline);
            RadioButton tv1 = (RadioButton) tab1.getCustomView().findViewById(R.id.tvTopTitle);
            tv1.setBackgroundResource(R.drawable.tab_timeline_progress_right_selector);
            tv1.setText(mTabTitles[1]);
            tv1.setTextColor(getResources().getColor(R.color.black_333));
        } else {
            TabLayout.Tab tab1 = tabIndicator.getTabAt(1);
            tab1.setCustomView(R.layout.tab_item_timeline);
            RadioButton tv1 = (RadioButton) tab1.getCustomView().findViewById(R.id.tvTopTitle);
            tv1.setBackgroundResource(R.drawable.tab_timeline_progress_center_selector);
            tv1.setText(mTabTitles[1]);
            tv1.setTextColor(getResources().getColor(R.color.black_333));
            TabLayout.Tab tab2 = tabIndicator.getTabAt(2);
            tab2.setCustomView(R.layout.tab_item_timeline);
            RadioButton tv2 = (RadioButton) tab2.getCustomView().findViewById(R.id.tvTopTitle);
            tv2.setBackgroundResource(R.drawable.tab_timeline_progress_right_selector);
            tv2.setText(mTabTitles[2]);
            tv2.setTextColor(getResources().getColor(R.color.black_333));
        }
    }

    /**
     * 从 IntentModelLoader 加载数据*
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(TripDetailResult eventOnTripLoaded) {
        // Status codes 0, 7 and 8 carry a trip: it is stored, persisted and used to rebuild the
        // day tabs, and the holder position is set to 1. Codes 1 and 6 hide the day strip with
        // position 2, and code 3 does the same with position 3. Other codes leave the holder as
        // constructed, and the holder is posted for every result.
        PositionHolder holder = new PositionHolder();
        switch (eventOnTripLoaded.resultStatus) {
            case 0:
            case 7:
            case 8:
                setTripData(eventOnTripLoaded.tripData);
                // Persists tripData after setTripData, so a result without data writes the
                // previously loaded trip again.
                AppPrefs.getInstance().putObject(TIME_LINE_DATA_KEY, tripData);
                holder.position = 1;
                //设置Tab
                setupDayTabs();
                break;
            case 1:
            case 6:
                dayTabLayout.setVisibility(View.GONE);
                holder.position = 2;
                break;
            case 3:
                holder.position = 3;
                dayTabLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Dismisses the reload HUD whatever the status, so a failed reload does not leave the
        // spinner up.
        if (tripProgressHud != null && tripProgressHud.isShowing()) {
            tripProgressHud.dismiss();
        }
        EventBus.getDefault().post(holder);
    }

    private void checkBindEmail() {
        showBindEmailDialog();
    }

    private void showDemoTip() {
        // show tip when entering demo first time, only once
        if (VisitorPrefs.isTripDemoShown(this) && isDemo) {
            TipFragment.newInstance(new TipFragment
                .TipContent(R.drawable.popup_icon_trip_sample, R.string.tip_trip_demo, R.string
                .home_demo_trips)).show(getSupportFragmentManager(), "tag");
            VisitorPrefs.setTripDemoShown(this, false);
        }
    }

    private void showBindEmailDialog() {
        // The count lives in VisitorPrefs and is captured when the dialog is built. Closing adds 1
        // and a successful bind adds 2. Starting from 0, one close gives 1 and the prompt returns
        // next time, while a second close gives 2 and it stops. A bind from 0 or 1 gives at least
        // 2, which also stops it.
        final int bindCount = VisitorPrefs.getBindEmailCount(this);
        // ask to bind an email for fellow-mode trips until bound or dismissed twice
        if (TripUtils.isFellowMode(intentModel.tripId) && !UserInfo.getUserInfo().isBindEmail()
            && bindCount < 2) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bind_email, null);
            final EditText emailInput = (EditText) contentView.findViewById(R.id.edtInput);
            final Button commit = (Button) contentView.findViewById(R.id.commit);
            ImageButton close = (ImageButton) contentView.findViewById(R.id.close);
            final Dialog dialog = DialogUtils.createContentDialog(this, contentView);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mail = emailInput.getText().toString();
                    // An address that fails EmailUtils.isEmail only shows a toast and keeps the
                    // dialog open. A valid address is sent and the dialog closes at once, without
                    // waiting for the response. On failure, the error is shown as a toast and the
                    // count is unchanged, so the prompt returns on the next creation.
                    if (EmailUtils.isEmail(mail)) {
                        ApiClient.getInstance().setEmail(TimelineActivity.this, mail, new
                            BaseApiHandler() {
                                @Override
                                protected void onNoDataSuccess() {
                                    super.onNoDataSuccess();
                                    Logger2.debug("devuser   bind mail sucess");
                                    VisitorPrefs.setBindEmailCount(TimelineActivity.this,
                                        bindCount + 2);
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    ToastUtils.showToast(error.toString(), 1);
                                    Logger2.debug("devuser   bind mail onFailure" + error.toString());
                                }
                            });
                        dialog.dismiss();
                        Logger2.debug("devuser  bind mail.......");
                    } else {
                        ToastUtils.showShortToast("非法邮箱格式");
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    VisitorPrefs.setBindEmailCount(TimelineActivity.this, bindCount + 1);
                }
            });
            dialog.show();
        }
    }

    private void initQuickActions() {
        TimelineRightTopCellEnum[] actions = TimelineRightTopCellEnum
            .values();
        // Adds one popup item per TimelineRightTopCellEnum constant in declaration order, with the
        // flag true only for the last one; onActionSelected relies on this order for its indices.
        for (int i = 0; i < actions.length; i++) {
            mQuickActionPopup.addItem(actions[i].getmActionItem(), i ==
                actions.length - 1);
        }
        mQuickActionPopup.setActionListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cplan_guide_top_back) {
            finish();//pop out timeline
        } else if (i == R.id.cplan_guide_top_help) {
            showQuickActions(v);
        } else if (i == R.id.tvShare) {
            share();
        }
    }

    private void share() {
        final String title;
        final String detail;

        // Sharing happens only for experienced trips that have a shareUrl; otherwise the click
        // does nothing. An empty title falls back to the app name and an empty detail falls back
        // to the title, so when both are empty, both texts are the app name.
        if (intentModel.experiencedTripModel != null) {
            final CommonTripModel commonTripModel = intentModel.experiencedTripModel;
            if (TextUtils.isEmpty(commonTripModel.shareTitle)) {
                title = ResourceUtil.getString2(R.string.app_name);
            } else {
                title = commonTripModel.shareTitle;
            }
            if (TextUtils.isEmpty(commonTripModel.shareDetail)) {
                detail = title;
            } else {
                detail = commonTripModel.shareDetail;
            }

            if (commonTripModel.shareUrl != null) {
                // The share content is built only when a platform is picked on the share board,
                // and it is then shared to that platform.
                ShareHelper.of(getActivity()).openShareBoard(new ShareBoardlistener() {
                    @Override
                    public void onclick(com.umeng.socialize.shareboard.SnsPlatform config, SHARE_MEDIA snsPlatform) {
                        ShareHelper.of(getActivity()).setContentWithImageUrl(title, detail, commonTripModel.shareImage,
                            commonTripModel.shareUrl).shareTo(snsPlatform);
                    }
                });
            }
        }
    }

    private void showQuickActions(View v) {
        // Refreshes the popup badge with the current unread sum before showing, because the
        // connection listener updates it only on connection changes.
        showMsgBadge(IMManager.getUnreadCount() + MsgCenterActivity.getLoginUnreadCount());
        mQuickActionPopup.show(v);
        if (isDemo) {
            EventTracker.trackWinModelTripToolBtn(this);
        } else {
            EventTracker.trackWinMineTripToolBtn(this, userName);
        }
        mQuickActionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showMsgBadge(int cnt) {
        // A positive count is passed with 2 as the first argument; zero or a negative count passes
        // -1 for both arguments.
        if (cnt > 0) {
            mQuickActionPopup.updateBadge(2, cnt);
        } else {
            mQuickActionPopup.updateBadge(-1, -1);
        }
    }

    @Override
    public void onActionSelected(int index, View view) {
        // Indices follow the order in which initQuickActions added the items; indices other than
        // 0, 1 and 2 are ignored.
        switch (index) {
            case 0:
                MsgCenterActivity.start(this, 0);
                break;
            case 1:
                TimelineImportantTipsActivity.start(TimelineActivity.this, intentModel);
                break;
            case 2:
                DialogUtils.callServicePhone(this);
                break;
        }
    }

    private void askQuestion() {
        if (isDemo) {
            EventTracker.trackWinModelAsk(this);
        } else {
            EventTracker.trackWinMineAsk(this, userName);
        }
        AskQuestionActivity.start(this, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("onActivityResult >>>---> reqcode =%d,resultCOde = %b",requestCode,resultCode== Activity.RESULT_OK);
        // askQuestion runs only for request code 61696 with RESULT_OK; every other result is only
        // logged.
        if (requestCode == 61696 && resultCode == Activity.RESULT_OK) {
            askQuestion();
        }
    }

    /** 处理Mapline部分按键事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go first to the MapTimeLineFragment of the selected top tab. The default
        // handling runs only when that fragment does not consume the key or another kind of
        // fragment is selected.
        boolean isKeyHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment current = mAdapter.getItem(tabIndicator.getSelectedTabPosition());
            if (current instanceof MapTimeLineFragment) {
                MapTimeLineFragment ft = (MapTimeLineFragment) current;
                isKeyHandled = ft.handleKeyEvent(keyCode, event);
            }
        }
        if (isKeyHandled) {
            return isKeyHandled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared static trip makes any later onStart find no data and load again. The
        // connection listener added in initTabs is unregistered here as well.
        tripData = null;
        ConnectionStateManager.getInstance().removeListener(connectionListener);
    }

    /*** Day Tabs */
    private void setupDayTabs() {
        // Requires loaded trip data, since getTripData() is dereferenced directly. A trip with no
        // days leaves the strip untouched.
        int total = getTripData().doas.size();
        if (total > 0) {
            // Hidden on the departure top tab to match updateFirstTabTitle, which hides the strip
            // for pages beyond 1.
            if (selectedTabIndex == TAB_DEPARTURE) {
                dayTabLayout.setVisibility(View.GONE);
            } else {
                dayTabLayout.setVisibility(View.VISIBLE);
            }
            addDayTabs(total);
            // On the first build, the listener is attached only after this selection, so restoring
            // the saved day posts no TabLayoutClickEvent and highlightTab must be called directly.
            // The saved index must be below the number of tabs.
            dayTabLayout.getTabAt(selectedDayTabIndex).select();
            highlightTab(dayTabLayout.getTabAt(selectedDayTabIndex));
            dayTabLayout.addOnTabSelectedListener(dayTabListener);
        }
    }

    /**
     * 添加Day tab *
     */
    private void addDayTabs(int total) {
        // Rebuilds the strip from scratch: total - 1 day tabs tagged 0 to total - 2, then the
        // return tab, giving total tabs. For a total of 4, the tabs are "出发", D1, D2 and the
        // return tab tagged 3.
        dayTabCount = total;
        dayTabLayout.removeAllTabs();
        for (int i = 0; i < total - 1; i++) {
            View view = createDayTabView(i);
            TabLayout.Tab tab = dayTabLayout.newTab().setCustomView(view);
            tab.setTag(i);
            dayTabLayout.addTab(tab);
        }
        addReturnTab();
    }


    /**
     * 添加返程Tab
     */
    private void addReturnTab() {
        // Uses the same item layout as the day tabs, styled like the first tab at 17sp with a
        // bottom margin of 10 pixels.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_dish, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("返程");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        params.bottomMargin = 10;
        tvTitle.setLayoutParams(params);
        tvTitle.setTextColor(getResources().getColor(R.color.trans_gray_bg));
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setGravity(Gravity.CENTER);
        TabLayout.Tab tab = dayTabLayout.newTab().setCustomView(view);
        // Tagged with its position, which is the tab count before it is added, so dayTabListener
        // reports it like any other day.
        tab.setTag(dayTabLayout.getTabCount());
        dayTabLayout.addTab(tab);
    }

    /**
     * 移除返程Tab
     */
    private void removeLastTab() {
        // If the return tab is selected, the previous tab is selected first so that a day stays
        // selected after removal, and the return tab's tag is cleared. With only one tab, it is
        // removed without moving the selection.
        if (dayTabLayout.getTabCount() > 1) {
            if (dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 1).isSelected()) {
                dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 2).select();
                dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 1).setTag(null);
            }
        }
        dayTabLayout.removeTabAt(dayTabLayout.getTabCount() - 1);
    }

    private View createDayTabView(int index) {
        // Index 0 is titled "出发" at 17sp with a bottom margin to match the return tab. Every other
        // index is "D" plus the index, in the asset font at 13sp, so index 2 reads D2.
        String day = "D" + index;
        if (index == 0) {
            day = "出发";
        }
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_dish, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        if (!"出发".equals(day)) {
            tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/time_subfont.ttf"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvTitle.setTextColor(getResources().getColor(R.color.orange));
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            params.bottomMargin = 10;
            tvTitle.setLayoutParams(params);
        }
        tvTitle.setTextColor(getResources().getColor(R.color.trans_gray_bg));
        tvTitle.setText(day);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setGravity(Gravity.CENTER);
        return view;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
