/*
 * Runs the app's five-tab home screen. initViews builds the fragment list, binds it through
 * TabPageAdapter to the ViewPager and TabLayout, and registers with HomeTabManager as its
 * tab-select listener; onTabPicked then styles the tabs, logs analytics and moves the pager.
 * onCreate picks the starting tab, handles push and reminder prompts, registers IM listeners and
 * posts a batch of startup tasks to run three seconds later on a main-looper Handler that
 * onDestroy clears. onResume registers a connectivity receiver that onPause removes, then
 * refreshes badges and checks for offline-package and app updates. EventBus onEvent handlers
 * switch tabs and react to login, logout and session flags, and AppPrefs timestamps throttle
 * repeated prompts.
 */
package com.dorletix.android.dorletix.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorletix.android.common.flag.Flag;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.event.TokenAuthorFailureEvent;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.handler.TouringHandler;
import com.dorletix.android.corerest.pojo.Agreement;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dialog.AgreementDialogImpl;
import com.dorletix.android.libshijiebang.UserSession;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.analytics.AppUpdater;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.analytics.PageTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.ContinentCacheCallback;
import com.dorletix.android.libshijiebang.callback.RecommendCacheCallback;
import com.dorletix.android.libshijiebang.callback.UnfinishedOrderCallback;
import com.dorletix.android.libshijiebang.pojo.UnFinishOrder;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.choice.TripCategoriesFragment;
import com.dorletix.android.dorletix.conn.NetworkChangeListener;
import com.dorletix.android.dorletix.conn.NetworkStatusChangedReceiver;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.event.TripWishEvent;
import com.dorletix.android.dorletix.minihelper.view.HelperFragment;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgDialogActivity;
import com.dorletix.android.dorletix.trip.controller.b.StatusHolder;
import com.dorletix.android.dorletix.trip.offline.OfflineCallback;
import com.dorletix.android.dorletix.trip.offline.OfflineSync;
import com.dorletix.android.dorletix.trip.view.triphome.TripFragment;
import com.dorletix.android.dorletix.ui.h5.H5Fragment;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.adapter.TabPageAdapter;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.ui.mine.login.LogoutManager;
import com.dorletix.android.dorletix.ui.sns.share.TripShareUploader;
import com.dorletix.android.dorletix.utils.AppConfig;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.net.QuickMessagesCallback;
import com.dorletix.im.pojo.SJBQuickMessage;
import com.dorletix.libpassportreader.TessDataInstaller;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TAB_ constants double as pager positions: initFragments adds pages in the same order, so
 * each constant is both the value sent in TAB_INDEX_EXTRA and the index passed to
 * ViewPager.setCurrentItem.
 */
public class HomeActivity extends ScreenShortBaseActivity
        implements HomeTabManager.TabSelectListener, LoginListener {
    /**
     * 首页
     */
    public static final int TAB_MAIN_PAGE = 0;

    /**
     * 精选
     */
    public static final int TAB_CHOICE = 1;

    /**
     * 顾问
     */
    public static final int TAB_ADVISOR = 2;

    /**
     * 旅行
     */
    public static final int TAB_TRIP = 3;

    /**
     * 个人中心
     */
    public static final int TAB_MINE = 4;

    /**
     * 要选中的tab索引
     */
    public static final String TAB_INDEX_EXTRA = "tab_index";

    public static final String BOTTOM_THEME_EXTRA = "bottomtheme";

    public static final String BOTTOM_THEME_FLAG_EXTRA = "bottomthemeflag";

    /**
     * Preference key for a one-time flag: once bindIMIfNeeded has registered the installation it
     * stores true here, and later launches skip that call.
     */
    public static final String HAS_BIND_WITH_IM_KEY = "hasBindWithIM";


    private static final String BUNDLE_POSITION_KEY = "BUNDLE_POSITION";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View lineView;

    private TabPageAdapter pagerAdapter;
    private MainPageFragment mainPageFragment;
    /**
     * Filled by initFragments in TAB_ order; the PickTripEvent handler relies on position 1
     * holding the TripCategoriesFragment.
     */
    private List<Fragment> fragments;// 底部TAB栏Fragment列表
    private View tipView;
    /**
     * Lets checkAppUpdate run only on the first onResume of this activity instance; later resumes
     * skip the update check.
     */
    private boolean firstResume = true;
    /** Cleared once the push dialog of the starting intent has been shown. */
    private boolean needShowDialog = true;


    /**
     * 推送消息Url，若不为空，则在HomeActivity初始化完成后，自动跳转此页面
     */
    private String pushSchemaUrl;

    /**
     * A new instance is created on every onResume and unregistered in onPause, so each resume and
     * pause pair registers and removes one receiver.
     */
    private NetworkStatusChangedReceiver networkReceiver;
    private LinearLayout unfinishOrderContainer;
    /**
     * Set from the unfinished-order response and opened by the banner's go button; null until such
     * a response arrives.
     */
    private String unfinishOrderUrl;

    /**
     * Created on the main looper in onCreate; scheduleDelayedInit posts to it and onDestroy
     * removes every pending callback, so startup work still waiting at destruction is dropped.
     */
    private Handler handler;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always count as a first press, since now minus 0 far exceeds 2000 ms.
     */
    private long firstTimt = 0;

    /**
     * The tab should be one of the TAB_ constants, because onTabPicked passes it straight to the
     * pager and the tab styling.
     */
    public static void startWithTab(Context context, int tab) {
        Intent starter = new Intent();
        starter.setClass(context, HomeActivity.class);
        starter.putExtra(TAB_INDEX_EXTRA, tab);
        context.startActivity(starter);
    }

    /**
     * Like startWithTab but also carries a schema URL under "pushSchemaUrl", which only onCreate
     * reads and routes through DeepLinkRouter; an existing instance that gets this intent through
     * onNewIntent only switches tabs.
     */
    public static void startWithTabAndUrl(Context context, int tab, String schemaUrl) {
        Intent starter = new Intent();
        starter.setClass(context, HomeActivity.class);
        starter.putExtra(TAB_INDEX_EXTRA, tab);
        starter.putExtra("pushSchemaUrl", schemaUrl);
        context.startActivity(starter);
    }

    /**
     * Shortcut for opening on the main page tab, used by NotificationNoteActivity.
     */
    public static void start40(Context context) {
        startWithTab(context, TAB_MAIN_PAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the starting tab from saved state or the launch intent; onTabPicked already reads
        // viewPager and tabLayout, so the views must be set up by this point.
        selectTabFromBundle(savedInstanceState);
        // CookieSyncManager.createInstance has to run before CookieSyncManager.getInstance is
        // used, so later web content can sync cookies.
        CookieSyncManager.createInstance(getApplicationContext());

        handler = new Handler(getMainLooper());

        handleShowDialogIntent();
        bindIMIfNeeded();
        checkNotificationReminder();

        // Handled by onEvent(Flag) in this class, where true restarts the UserSession; login and
        // logout events later post false to report usage.
        EventBus.getDefault().post(new Flag(true));
        registerImListeners();
        scheduleDelayedInit();
        // A missing or empty value skips routing.
        pushSchemaUrl = getIntent().getStringExtra("pushSchemaUrl");
        if (!TextUtils.isEmpty(pushSchemaUrl)) {
            DeepLinkRouter.getInstance().route(getContext(), pushSchemaUrl);
        }
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_home);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initBackButton();
        tabLayout = (TabLayout) this.findViewById(R.id.tabHome);
        viewPager = (ViewPager) this.findViewById(R.id.vpHome);

        tipView = findViewById(R.id.tip);
        // Tapping the tip hides it and persists that choice through hideTip, so confirm will not
        // show it again.
        tipView.setOnClickListener(this::onTipClicked);

        unfinishOrderContainer = (LinearLayout) findViewById(R.id.llContainerUnFinishOrder);
        // The handler does nothing, but setting a click listener makes the banner clickable, so
        // taps on its background are consumed by the banner itself.
        unfinishOrderContainer.setOnClickListener(HomeActivity::onUnfinishContainerClicked);
        findViewById(R.id.tv_goto_unfinish_order).setOnClickListener(this::onGotoUnfinishOrderClicked);
        findViewById(R.id.iv_cancel_unfinish_order).setOnClickListener(this::onCancelUnfinishOrderClicked);
        // initFragments must run before setupViewPager, which hands the fragments list to the
        // adapter.
        initFragments();
        setupViewPager();
    }

    private void onTipClicked(View view) {
        hideTip();
    }

    private static void onUnfinishContainerClicked(View view) {
    }


    /**
     * Hides the banner, opens the stored order URL, then records today's day of year under the
     * user id so checkUnfinishedOrder skips the request for the rest of that day. Without a user
     * id nothing is recorded. Example: a tap on day 120 stores 120; a check later on day 120
     * returns early, and one on day 121 queries the server again.
     */
    private void onGotoUnfinishOrderClicked(View view) {
        unfinishOrderContainer.setVisibility(View.GONE);
        AnalysisReporter.report(1080);
        HelperH5Activity.openUrl(getContext(), unfinishOrderUrl);

        String uid = UserInfo.getUserInfo().uid;
        if (TextUtils.isEmpty(uid))
            return;
        AppPrefs.getInstance().putInteger(uid + "sp_has_show_unfinish_order", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Same per-day suppression as the go button, without opening the order page.
     */
    private void onCancelUnfinishOrderClicked(View view) {
        unfinishOrderContainer.setVisibility(View.GONE);

        String uid = UserInfo.getUserInfo().uid;
        if (TextUtils.isEmpty(uid))
            return;
        AppPrefs.getInstance().putInteger(uid + "sp_has_show_unfinish_order", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public void onEvent(StatusColorEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that created
        // the activity.
        setIntent(intent);
        // A missing extra or a null intent falls back to the main page tab.
        int tab = intent != null ? intent.getIntExtra(TAB_INDEX_EXTRA, TAB_MAIN_PAGE) : TAB_MAIN_PAGE;
        onTabPicked(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launch intent uses, so selectTabFromBundle restores the
        // visible page after recreation.
        outState.putInt(TAB_INDEX_EXTRA, viewPager.getCurrentItem());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        registerNetworkReceiver();
        HomeTabManager.getInstance().updateBadge();
        MsgCenterActivity.fetchUnreadCount(this);

        if (openMenu() != null) {
            openMenu().refreshPromote();
        }
        checkOfflineUpdate();
        checkAppUpdate();
    }

    @Override
    protected void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception here is ignored.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed startup runnable and any other pending message, so none of them touch
        // the destroyed activity.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Only the login listener is removed; BADGE_CONNECTION_LISTENER is static and stays with
        // the connection manager.
        unregisterImListeners();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so default back handling is not started from
        // here; leaving goes through the double-press check in dismissPopup instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
                // On the main page with the tip visible, a back press only hides the tip, and
                // unlike hideTip it does not persist that.
                if (viewPager.getCurrentItem() == 0 && tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                } else {
                    dismissPopup();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share SDK, so flows it started from this activity
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 两次返回键间隔不超过2秒时退出程序
    private void dismissPopup() {
        // Example: a press at t=10000 ms shows the toast and stores 10000; a press at 11500 is
        // 1500 ms later and exits. A press at 12500 instead would be 2500 ms later, so it shows
        // the toast again and restamps.
        if (System.currentTimeMillis() - firstTimt > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTimt = System.currentTimeMillis();
        } else {
            // Removes the login listener before the application exits.
            unregisterImListeners();
            SJBApplication application = (SJBApplication) this.getApplication();
            if (application != null)
                application.exit();
            return;
        }
    }

    /**
     * Saved state wins over the intent; Bundle.getInt returns 0, the main page, when the key is
     * absent.
     */
    private void selectTabFromBundle(Bundle savedInstanceState) {
        int targetTab;
        if (savedInstanceState != null) {
            targetTab = savedInstanceState.getInt(TAB_INDEX_EXTRA);
        } else {
            targetTab = getIntent().getIntExtra(TAB_INDEX_EXTRA, TAB_MAIN_PAGE);
        }
        onTabPicked(targetTab);
    }

    /**
     * Entry point for every tab change, from HomeTabManager taps, intents, events and the tour
     * check; index must be a valid pager position from 0 to 4.
     */
    @Override
    public void onTabPicked(int index) {
        int currentItem = viewPager.getCurrentItem();
        // Both are true only when the main page is showing and is picked again, which scrolls its
        // list to the top.
        if (currentItem == 0 && currentItem == index) {
            //再次点击底部菜单栏首页时 首页Fragment滚动到顶部
            if (this.openMenu() != null) {
                openMenu().scrollListToTop();
            }
        }
        // The trip tab gets a white status bar; every other tab uses the action bar colour.
        if (index == TAB_TRIP) {
            setStatusBarColorRes(R.color.white);
        } else {
            setStatusBarColorRes(R.color.action_bar_new);
        }

        updateTabSelection(index);

        switch (index) {
            case TAB_MAIN_PAGE:
                EventTracker.trackGlobalBottombarRecommand(getContext());
                break;
            case TAB_CHOICE:
                EventTracker.trackGlobalBottombarDestination(getContext());
                break;
            case TAB_ADVISOR:
                // Besides analytics, the advisor tab calls TestConfig.openH5Test each time it is
                // picked.
                TestConfig.openH5Test(getContext());
                AnalysisReporter.report(1048);
                PageTracker.trackEvent(this, "app_footer_advisor_enter");
                break;
            case TAB_TRIP:
                // Posts a StatusHolder carrying the user's current flow tab only when it differs
                // from the value stored under "current_flow_tab"; this method does not update that
                // stored value.
                if (AppPrefs.getInstance().getInt("current_flow_tab") != UserInfo.getCurrentFlowTab()) {
                    StatusHolder statusHolder = new StatusHolder();
                    statusHolder.setStatus(UserInfo.getCurrentFlowTab());
                    EventBus.getDefault().post(statusHolder);
                }

                if (UserHelper.isLoggedIn(getContext())) {
                    EventTracker.trackGlobalBottombarTripLogin(getContext());
                } else {
                    EventTracker.trackGlobalBottombarTripUnlogin(getContext());
                }
                break;
            case TAB_MINE:
                AnalysisReporter.report(1047);
                if (UserHelper.isLoggedIn(getContext())) {
                    EventTracker.trackGlobalBottombarMineLogin(getContext());
                } else {
                    EventTracker.trackGlobalBottombarMineUnlogin(getContext());
                }
                viewPager.setCurrentItem(TAB_MINE);
                break;
            default:
                break;
        }
        // Runs for every index, including TAB_MINE, which already set the item above.
        viewPager.setCurrentItem(index);
    }

    /**
     * 更新TAB选择样式
     *
     * @param selectIndex 选中的TAB项
     */
    private void updateTabSelection(int selectIndex) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == selectIndex) {
                tabLayout.getTabAt(i).getCustomView().setSelected(true);
            } else {
                tabLayout.getTabAt(i).getCustomView().setSelected(false);
            }
        }
    }


    /**
     * Mobile-data and disconnect changes show a toast; Wi-Fi connections do nothing.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkStatusChangedReceiver(getApplication().getApplicationContext());
        networkReceiver.setListener(new NetworkChangeListener() {

            @Override
            public void onGprsConnected() {
                ToastUtil.showToast(ResourceUtil.getString2(R.string.gprs_prompt), Toast.LENGTH_SHORT);
            }

            @Override
            public void onDisconnected() {
                ToastUtil.showToast(ResourceUtil.getString2(R.string.disconnect_prompt), Toast.LENGTH_SHORT);
            }

            @Override
            public void onWifiConnected() {
            }
        });
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 注册IM相关的监听器
     */
    private void registerImListeners() {
        // Removed again by unregisterImListeners; the static badge listener below is only ever
        // added.
        IMLoginManager.getInstance().addLoginListener(this);//登录监听器
        ConnectionStateManager.getInstance().addListener(BADGE_CONNECTION_LISTENER);
    }

    /** Holds no activity reference, so it stays; the manager's set holds it only once. */
    private static final ConnectionListener BADGE_CONNECTION_LISTENER = new ConnectionListener() {
        @Override
        public void onConnectionChanged() {
            // Each IM connection state change refreshes the tab badges.
            HomeTabManager.getInstance().updateBadge();
        }
    };

    /**
     * The runnable runs on the main thread 3000 ms after onCreate unless onDestroy clears the
     * handler first; its tasks run one after another in the listed order.
     */
    private void scheduleDelayedInit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes the activity itself, which showAgreementDialog later casts to
                // FragmentActivity to show the dialog.
                fetchPrivacyAgreement(HomeActivity.this);//隐私政策更新
                checkTourStatus();//获取旅行状态
                checkUnfinishedOrder();//弹出未完成订单提示条
                fetchQuickMessages();//聊天快捷消息初始化
                checkPassportData();//护照识别数据
                fetchMissingResources();// 查找丢失的缓存文件
                TripShareUploader.init(HomeActivity.this);
                AppConfig.loadConfig(HomeActivity.this.getContext());
                fetchSplashData();
            }
        }, 3000);
    }

    private void checkTourStatus() {
        // Starting the location service depends only on permissions, not on login.
        startLocationServiceIfPermitted();
        if (AuthChecker.getInstance().isLoggedIn(HomeActivity.this)) {
            ApiClient.getInstance().requestTouringStatus(HomeActivity.this, new TouringHandler() {
                @Override
                public void onTouringLoaded(boolean isTour) {
                    super.onTouringLoaded(isTour);
                    // Stores the touring flag for logged-in users; the else branch below stores
                    // false for logged-out ones.
                    AppPrefs.getInstance().putBoolean2("sp_is_tour", isTour);
                    if (isTour) {
                        int sign = UserInfo.getUserInfo().sign;
                        Logger2.debug("initData %s", "userType=" + sign);
                        // Bit 0x10 of sign decides the outcome: with it set the user stays on the
                        // current tab, and without it a touring user is moved to the trip tab.
                        // Example: sign 0x13 masks to 0x10 (16) and stays; sign 0x03 masks to 0
                        // and switches.
                        if ((sign & 0x10) == 16) {
                            Logger2.debug("initData %s", "达人=" + sign);
                        } else if (!isDestroyed()) {
                            onTabPicked(HomeActivity.TAB_TRIP);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String errorResponse) {
                    super.onFailure(error, errorResponse);
                }
            });
        } else {
            AppPrefs.getInstance().putBoolean2("sp_is_tour", false);
        }
    }

    /**
     * 检查用户未完成订单
     */
    private void checkUnfinishedOrder() {
        // Requires a logged-in user id, which also forms the per-user preference key.
        String uid = UserInfo.getUserInfo().uid;
        if (TextUtils.isEmpty(uid))
            return;

        // 判断是否当天已经出现过了通知条
        int aimDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The default -1 can never equal a day of year, which runs from 1 to 366, so a user with
        // no record always gets a request.
        int showDay = AppPrefs.getInstance().getIntOrDefault(uid + "sp_has_show_unfinish_order", -1);
        if (aimDay == showDay)
            return;

        ApiClient.getInstance().requestUnfinishedOrder(HomeActivity.this, new UnfinishedOrderCallback() {
            @Override
            public void onUnfinishedOrder(UnFinishOrder unFinishOrderEntity) {
                super.onUnfinishedOrder(unFinishOrderEntity);
                // The banner appears only for a non-null entity whose unfinished flag is set, and
                // it stays until one of its buttons is tapped.
                if (unFinishOrderEntity != null && unFinishOrderEntity.getUnfinished_order()) {
                    unfinishOrderUrl = unFinishOrderEntity.getGoto_url();//获取到跳转url
                    unfinishOrderContainer.setVisibility(View.VISIBLE);
                    AnalysisReporter.report(1081);
                }
            }
        });
    }

    /**
     * 检查聊天快捷语
     */
    private void fetchQuickMessages() {
        // Stored in milliseconds; 0 is treated as never fetched.
        Long timeInterval = AppPrefs.getInstance().getLong("lastGetQuickMessageTime");

        // 超过3天重新获取
        if (timeInterval == 0 || (System.currentTimeMillis() - timeInterval) > 259200000L) {
            ApiClient.getInstance().requestQuickMessages(HomeActivity.this, new QuickMessagesCallback() {
                @Override
                public void onQuickMessagesLoaded(List<SJBQuickMessage> quickMessageList) {
                    super.onQuickMessagesLoaded(quickMessageList);
                    boolean updateResult = ChatDatabase.getInstance(null).replaceQuickMessages(quickMessageList);
                    Logger2.debug("onSuccess updateResult %s", "updateResult=" + updateResult);
                    AppPrefs.getInstance().putLong2("lastGetQuickMessageTime", System.currentTimeMillis());
                }
            });
        }
    }

    private void checkPassportData() {
        // 判断是否成功复制过文件
        boolean installed = AppPrefs.getInstance().getBoolean("passportDataOk");
        if (installed)
            return;

        // The traineddata file goes into a tessdata folder under the app's internal files
        // directory.
        String tesseractRootPath = getFilesDir().getPath() + "/tessdata";
        if (TessDataInstaller.installTrainedData(this,
                "mrz.traineddata",
                tesseractRootPath)) {
            AppPrefs.getInstance().putBoolean2("passportDataOk", true);
        }
    }

    /**
     * 检查[洲]和[推荐目的地]是否有缓存的文件，没有就重新获取资源。
     */
    private void fetchMissingResources() {
        String cachePath = getFilesDir().getPath();
        File continentLocalCache = new File(cachePath, CommonUtils.getContinentCacheFileName(getContext()));// 检查洲
        // Only existence is checked; a file that is present is not refetched, however old.
        if (!continentLocalCache.exists()) {
            ApiClient.getInstance().requestContinentData(this, new ContinentCacheCallback());
        }

        File recommendCache = new File(cachePath, CommonUtils.getRecommendCacheFileName(getContext()));// 检查推荐目的地
        if (!recommendCache.exists()) {
            ApiClient.getInstance().requestRecommendDestinations(getContext(), new RecommendCacheCallback());
        }
    }

    /**
     * Needs both the intent's "show_dialog" extra and the "show_dialog" preference to be true. The
     * preference is cleared after showing, so the same extra on a later launch shows nothing
     * unless the preference is set to true again.
     */
    private void handleShowDialogIntent() {
        if (!needShowDialog)
            return;

        Intent intent = getIntent();
        if (intent.getBooleanExtra("show_dialog", false) && AppPrefs.getInstance().getBooleanOrDefault("show_dialog", false)) {
            PushDataModel pushDataModel = intent.getParcelableExtra("notification_action_data");

            MsgDialogActivity.start(HomeActivity.this, pushDataModel);
            AppPrefs.getInstance().putBoolean2("show_dialog", false);
            needShowDialog = false;
        }
    }

    private void fetchSplashData() {
        // Caches the raw splash JSON string under "splash_data" in DataCache; a failure is only
        // logged.
        ApiClient.getInstance().requestSplashData(HomeActivity.this, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                DataCache.get(HomeActivity.this.getContext()).put("splash_data", response.toString());
                Logger2.debug("morgan  splash success"+response.toString());
            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
                Logger2.debug("morgan  splash failed"+errorResponse.toString());
            }
        });
    }

    private void bindIMIfNeeded() {
        // Registers once per install: the flag is written right after the call without checking
        // its outcome, while login and logout events call registerInstallation again regardless.
        boolean hasBoundWithIM = AppPrefs.getInstance().getBooleanOrDefault(HAS_BIND_WITH_IM_KEY, false);
        if (!hasBoundWithIM) {
            AccountValidator.registerInstallation(getContext());
            AppPrefs.getInstance().putBoolean2(HAS_BIND_WITH_IM_KEY, true);
        }
    }

    // 通知未开启时，每30天提醒一次
    private void checkNotificationReminder() {
        // 2592000000 ms is 30 x 86400000, thirty days. The time is stamped only when the dialog is
        // shown, so a user who keeps notifications off sees it again 30 days later.
        long lastReminderTime = AppPrefs.getInstance().getLong("lastNotificationTime");
        boolean isNotificationOn = CommonUtils.isNotificationEnabled(getContext());
        long sinceLastReminder = System.currentTimeMillis() - lastReminderTime;
        if (!isNotificationOn && (sinceLastReminder > 2592000000L)) {
            DialogUtils.showOpenSettingsDialog(getContext());
            AppPrefs.getInstance().putLong2("lastNotificationTime", System.currentTimeMillis());
        }
    }

    /**
     * 判断权限，启动定位服务
     */
    private void startLocationServiceIfPermitted() {
        // Only checks existing grants and never asks for them; both coarse and fine location must
        // be granted.
        RxPermissions rxPermissions = new RxPermissions(this);

        boolean hasCoarsePermission = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFinePermission = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasCoarsePermission && hasFinePermission) {
            // startService can throw, for example IllegalStateException when background service
            // starts are not allowed; the error is logged and the check ends there.
            try {
                Intent service = new Intent();
                service.setClass(HomeActivity.this, LocationService.class);
                startService(service);
            } catch (Exception e) {
                Logger2.error("homeActivity startService e = " + e.toString());
            }
        }

    }

    private void setupViewPager() {
        getResources();

        // The adapter takes the list built by initFragments, so that must run first.
        pagerAdapter = new TabPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager builds one tab per adapter page, and HomeTabManager receives those
        // tabs next.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        HomeTabManager.getInstance().init(this, tabLayout).setListener(this).refresh();

        // A limit of 4 with five pages keeps every page alive: from page 0, pages 1 to 4 are all
        // within the limit.
        viewPager.setOffscreenPageLimit(4);
    }


    /**
     * Returns the main page fragment, which is null before initFragments; most callers check for
     * null, but the TripWishEvent handler does not.
     */
    public MainPageFragment openMenu() {
        return mainPageFragment;
    }


    public void setMainPageFragment(MainPageFragment mainPageFragment) {
        this.mainPageFragment = mainPageFragment;
    }


    public void onEvent(TripWishEvent event) {
        // Switches to the main tab before refreshing its list.
        onTabPicked(TAB_MAIN_PAGE);
        openMenu().refreshList();
    }

    private void unregisterImListeners() {
        IMLoginManager.getInstance().removeLoginListener(this);
    }

    public void onEvent(PickTripEvent event) {
        onTabPicked(TAB_CHOICE);
        // Position 1 always holds the TripCategoriesFragment from initFragments, so the cast
        // holds; the tab is switched before the params are applied.
        TripCategoriesFragment tripCategories = (TripCategoriesFragment) fragments.get(1);
        tripCategories.selectCategoryFromParams(event.getParamMap());
    }

    public void confirm() {
        // Shows the tip only while the "isshowtip" flag in the "main" preferences is still true
        // (default true); hideTip sets it false for good.
        boolean isshowtip = PrefsManager.getInstance(this, "main").getBoolean("isshowtip", true);
        if (isshowtip && tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        PrefsManager.getInstance(this, "main").putBoolean("isshowtip", false);
    }

    /**
     * Page order must follow the TAB_ constants; the advisor slot holds a native HelperFragment or
     * an H5Fragment depending on AppConfig at creation time.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        setMainPageFragment(MainPageFragment.newInstance());
        fragments.add(openMenu());
        fragments.add(TripCategoriesFragment.newInstance());
        if (AppConfig.isAdvisorNative(getContext())) {
            fragments.add(new HelperFragment());//顾问
        } else {
            fragments.add(H5Fragment.newDefaultInstance());//顾问
        }
        fragments.add(TripFragment.newInstance()); // 旅行
        fragments.add(new MineFragment());//我的
    }

    // ----------------------- 更新离线包 --------------
    private void checkOfflineUpdate() {
        // Runs on each resume, but only for logged-in users with automatic checking on, and then
        // only when the stored needUpdate flag is set or isUpdateDue reports that ten minutes have
        // passed.
        boolean mNeedUpdate = AppPrefs.getInstance().getBooleanOrDefault("needUpdate", false);
        boolean isAutoCheckOffline = AppPrefs.getInstance().getBooleanOrDefault("offline_auto_check", false);
        if (AuthChecker.getInstance().isLoggedIn(this)) {
            // isUpdateDue is evaluated first, so with auto check on it restamps the time whenever
            // it is due, even if needUpdate alone would have triggered the update.
            if (isAutoCheckOffline && (isUpdateDue() || mNeedUpdate)) {
                OfflineSync.updateAllSilently((OfflineCallback) null);
            }
        }
    }

    // 轮询（定时）检查更新离线包
    private boolean isUpdateDue() {
        long mNextUpdateTime = AppPrefs.getInstance().getLongOrDefault("next_update_time", 0L);
        long currentTime = System.currentTimeMillis();

        // Due when more than 600000 ms (ten minutes) have passed since the stored time, which is
        // then reset to now. Example: with 1000000 stored, now 1500000 is not past 1600000, so
        // false; now 1700000 returns true and stores 1700000.
        if (currentTime > mNextUpdateTime + 600000L) {
            AppPrefs.getInstance().putLong2("next_update_time", currentTime);
            return true;
        } else {
            return false;
        }
    }

    // --------------- 检测app新版本升级 ----------------

    private void checkAppUpdate() {
        if (firstResume) {
            AppUpdater.checkUpdate(getContext(), true);
            firstResume = false;
        }
    }


    // ----------------------- 响应事件回调BUS --------------

    public void onEvent(TokenAuthorFailureEvent event) {
        // A failed token authorization logs the user out.
        LogoutManager.logout(getContext());
        Logger2.debug("jkl________TokenAuthorFailureEvent");
    }

    public void onEvent(EventTypes.UserPositionEvent event) {
        // A non-null user means a login: refresh badges, move to the Mine tab unless event.count
        // already equals TAB_MINE, post Flag(false) and recheck unfinished orders. A null user
        // means a logout, which returns to the main page. Both paths re-register the installation.
        if (event.user != null) {
            HomeTabManager.getInstance().updateBadge();
            if (event.count != TAB_MINE) {
                onTabPicked(TAB_MINE);
            }
            EventBus.getDefault().post(new Flag(false));
            Log.e("apptime", "login success");
            checkUnfinishedOrder();
        } else {
            onTabPicked(0);
            EventBus.getDefault().post(new Flag(false));
            Log.e("apptime", "login out");
        }
        AccountValidator.registerInstallation(getContext());
    }

    public void onEvent(Flag flag) {
        // True, posted from onCreate, restarts the UserSession; false, posted on login and logout,
        // reports usage.
        if (flag.value) {
            UserSession.getInstance().restart();
        } else {
            UserSession.getInstance().reportUsage();
        }
    }

    public void onEvent(EventTypes.ReloadEvent event) {

    }

    @Override
    public boolean isLoginListenerActive() {
        return true;
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailure() {
    }

    private void fetchPrivacyAgreement(Context context) {
        // Fetches the tuple "app_privacy_agreement"; only the JSON path acts, parsing it with Gson
        // into an Agreement for showAgreementDialog, while string and failure responses only run
        // the base handler.
        ApiClient.getInstance().getTupleValue(this, "app_privacy_agreement", new BaseApiHandler() {

            @Override
            protected void onStringSuccess(String response) {
                super.onStringSuccess(response);
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                Agreement agreement = GsonProvider.getInstance().getGson().fromJson(response.toString(), Agreement.class);
                showAgreementDialog(context, agreement);
            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
            }
        });

    }

    private void showAgreementDialog(Context context, Agreement agreement) {
        // The empty default means any non-null server version differs on first run, so the dialog
        // shows. Example: with "" stored and server "2" it shows; after confirm "2" is stored and
        // the dialog stays hidden until the server version changes.
        String agreementVersion = AppPrefs.getInstance().getStringOrDefault("sp_aggreement", "");
        String tempString = agreement.getVersion();
        if (tempString != null && !tempString.equals(agreementVersion)) {
            AgreementDialogImpl agreementDialog = new AgreementDialogImpl();
            Bundle mBundle = new Bundle();
            mBundle.putString("web_site_tag", agreement.getApp_privacy_agreement());
            agreementDialog.setArguments(mBundle);
            agreementDialog.setCallback(new AgreementDialogImpl.AgreementCallback() {
                @Override
                public void cancel() {
                    // Declining closes the home screen.
                    finish();
                }

                @Override
                public void onConfirm() {
                    AppPrefs.getInstance().putString2("sp_aggreement", agreement.getVersion());
                }
            });
            // The response is asynchronous, so the dialog is shown only if the activity is neither
            // destroyed nor finishing; context must be a FragmentActivity for the cast.
            if (context != null) {
                FragmentActivity tempActivity = (FragmentActivity) context;
                if (!tempActivity.isDestroyed() && !tempActivity.isFinishing()) {
                    agreementDialog.show(tempActivity.getSupportFragmentManager(), "AgreementDialogImpl");
                }
            }
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
