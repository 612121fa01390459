/*
 * Runs the app's four-tab home screen: a pager that cannot be swiped, driven by four radio
 * buttons, with dot badges on the Trip and Mine tabs. onCreate relies on setupViews having filled
 * the view fields, then restores the checked tab, attaches the adapter and registers for EventBus
 * events, connectivity broadcasts, the IM service and IM chat and unread listeners, which
 * onDestroy undoes. Badges are refreshed on resume, on login and on notification events. Back
 * presses go through a two-press exit, except on the Book page, which gets an event instead.
 */
package com.dorletix.android.dorletix.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.conn.IGprsConnectListener;
import com.dorletix.android.corerest.conn.NetworkStatusChangedReceiver;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.events.NotificationEvent;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.event.GoBookEvent;
import com.dorletix.android.dorletix.event.GoRecomEvent;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.event.TripEvent;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.ui.Book.BookFragment;
import com.dorletix.android.dorletix.ui.Book.CrackShow;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.ui.mytrip.TripFragment;
import com.dorletix.android.dorletix.ui.recommend.RecommendFragment;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.dorletixBase.widget.BadgeView;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.avospush.PushBadgeUtils;
import com.dorletix.im.IMClient;
import com.dorletix.im.db.Dao.DBIMChatDao;
import com.dorletix.im.listeners.IMCreateChatListener;
import com.dorletix.im.listeners.IMNotifyTotalNumListener;
import com.dorletix.im.listeners.listenerManager.IMCreateChatManager;
import com.dorletix.im.listeners.listenerManager.IMTotalUnreadManager;
import com.dorletix.im.service.IMServiceHelper;
import com.dorletix.im.store.IMStateStore;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IMServiceHelper.OnIMServiceListner {
    private ForbidenScrollViewPager vpContainer;
    private MainPagerAdapter mMainPagerAdapter;
    /**
     * Bundle key under which the checked tab index survives activity recreation.
     */
    private static final String BUNDLE_POSITION = "BUNDLE_POSITION";
    private RadioButton rbRecommend, rbBook, rbTrip, rbMine;
    private BadgeView bvMine, bvTrip;
    /**
     * Index in mTabViews of the checked tab, 0 to 3; written by onCheckedChanged, saved in
     * onSaveInstanceState and read back in onCreate.
     */
    private int currentSelected = 0;
    /**
     * Tabs in pager order, so a button's index here equals its page number in MainPagerAdapter.
     */
    private ArrayList<RadioButton> mTabViews;
    private PushBadgeUtils mPush;
    private DBNotifiDao mDBNotifiDao;

    private IMCreateChatListener mIMCreateChatListener;
    private IMNotifyTotalNumListener mIMNotifyTotalNumListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentSelected = savedInstanceState.getInt(BUNDLE_POSITION, 0);

        }
        // Needs mTabViews already built by setupViews; checking the restored tab also runs
        // onCheckedChanged for it.
        mTabViews.get(currentSelected).setChecked(true);

        mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(mMainPagerAdapter);
        // The guard keeps a second register call from being made for this instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }


        //友盟更新
        UmengUpdateAgent.update(this);
        ErrorUtil.report(this.getClass(), "\u8ace\u5572\u9208\u6630\u83aa\uff0c\u6630\u9019\u500b\u534b\u583a");

        mPush = PushBadgeUtils.getInstance(getThisActivity());
        mDBNotifiDao = DBNotifiDao.getInstance(getThisActivity());
        mNetworkStatusChangedReceiver = new NetworkStatusChangedReceiver();
        // The receiver calls promptGPRS through this listener when it reports a mobile-data
        // connection.
        mNetworkStatusChangedReceiver.setIGprsConnectListener(new IGprsConnectListener() {
            @Override
            public void onGRPSConnect() {
               promptGPRS();
            }
        });
        registerReceiver(mNetworkStatusChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //初始化IM服务
        mServiceHelper = new IMServiceHelper();
        // This activity is passed as the listener, so onIMServiceConnected runs once the service
        // is bound.
        mServiceHelper.connect(getApplication().getApplicationContext(), null, -1, this);

        mIMCreateChatListener = new IMCreateChatListener() {
            @Override
            public void notifyCreateChat(long chat_id) {
                // Once the IM state is marked used, a negative id means the uid was not found and
                // any other id opens that chat. Before that, the first id received is only stored
                // and the state is flagged, so no chat screen opens for it.
                if(IMStateStore.getInstance().isUsed()) {
                    if (chat_id < 0) {
                        ToastUtils.showTopToast(getApplicationContext(), "该uid不存在");
                    } else {
                        IMChatActivity.lanuch(MainActivity.this, chat_id);
                    }
                }else{
                    DBIMChatDao.getInstance().foreInsertOrUpdate(chat_id, 0);
                    IMStateStore.getInstance().setUsed(true);
                }
            }
        };
        IMCreateChatManager.getInstance().add(mIMCreateChatListener);
        mIMNotifyTotalNumListener = new IMNotifyTotalNumListener() {
            @Override
            public void flushTotalNum(int total_num) {
                showImBadge(total_num);
            }
        };
        IMTotalUnreadManager.getInstance().add(mIMNotifyTotalNumListener);
    }

    /**
     * Returns the next midnight in GMT+8 as epoch milliseconds. The calendar is cut back to
     * today's 00:00:00.000 in that zone and moved forward a day if now is past it. Example: at
     * 14:00 GMT+8, today's midnight is 14 hours behind, so tomorrow's 00:00 is returned.
     */
    public static long getNextTime() {
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //设置时区(中国)
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        //设置时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long selectTime = calendar.getTimeInMillis();

        // Now only equals midnight on the exact millisecond, so in practice the result is almost
        // always tomorrow's midnight.
        if (systemTime > selectTime) {
            calendar.add(Calendar.DATE, 1);
            selectTime = calendar.getTimeInMillis();
        }

        Date date = new Date(selectTime);
        Logger2.d("%s", "next time is " + date);
        return selectTime;
    }

    /**
     * Shows the mobile-data toast at most once per GMT+8 day. The stored value is the next
     * midnight, and until it passes no toast appears. With no value saved the default 0 is used,
     * so the first call always shows the toast.
     */
    private void promptGPRS() {
        String NEXT_DAY = "next_day_time";
        long saveNextDayTime = AppPrefs.getInstance().getLongOrDefault(NEXT_DAY, 0L);
        long currentTime = System.currentTimeMillis();
        //如果当前时间点大于保存的时间点，则提示用户，否则不会提示用户
        if (currentTime > saveNextDayTime) {
            SJBToastUtil.show(ResourceUtil.getString(R.string.gprs_prompt), Toast.LENGTH_LONG);
            AppPrefs.getInstance().putLong2(NEXT_DAY, getNextTime());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are recomputed on every resume, because unread counts and login state can change
        // while other screens are in front.
        showImBadge(IMClient.getTotalUnreadNum());
        showTripBadge();
    }


    /**
     * 显示IM badge
     */
    private void showImBadge(int im) {
        // The Mine badge needs both a positive unread IM count and a valid login token; zero, a
        // negative count or a logged-out state hides it.
        if (im > 0 && OauthCheckService.getInstance().checkLoginAccessToken(MainActivity.this)) {
            bvMine.show();
        } else {
            bvMine.hide();
        }
    }


    /**
     * 显示tripbadge
     */
    private void showTripBadge() {
        Logger2.e(" ---  %s", "showTripBadge");
        // Logged-out users never see the Trip badge, even if the notification table still holds
        // unread rows.
        if (OauthCheckService.getInstance().checkLoginAccessToken(MainActivity.this)) {
            int tripNoti = mDBNotifiDao.getNotReadCount();
            if (tripNoti > 0) {
                bvTrip.show();
            } else {
                bvTrip.hide();
            }
        } else {
            bvTrip.hide();
        }
    }

    @Override
    protected void setupViews() {
        vpContainer = v(R.id.vpContainer);
        // Paging is only done through the tabs; with all four pages kept offscreen, switching tabs
        // reuses fragments instead of rebuilding them.
        vpContainer.setExpenseOnTouch(true);
        vpContainer.setOffscreenPageLimit(4);
        vpContainer.setForbidenScroll(true);

        rbRecommend = v(R.id.rbRecommend);
        rbBook = v(R.id.rbBook);
        rbTrip = v(R.id.rbTrip);
        rbMine = v(R.id.rbMine);
        mTabViews = new ArrayList<RadioButton>();
        mTabViews.add(rbRecommend);
        mTabViews.add(rbBook);
        mTabViews.add(rbTrip);
        mTabViews.add(rbMine);
        rbRecommend.setOnCheckedChangeListener(this);
        rbBook.setOnCheckedChangeListener(this);
        rbTrip.setOnCheckedChangeListener(this);
        rbMine.setOnCheckedChangeListener(this);

        // Each badge is attached to its tab button, so it is drawn over that button.
        bvMine = new BadgeView(this, rbMine);
        bvTrip = new BadgeView(this, rbTrip);
        initBadgeView(bvTrip);
        initBadgeView(bvMine);
    }

    /***
     * 设置badgeView属性
     */
    private void initBadgeView(BadgeView _badgeView) {
        // A single space as text makes the badge a small dot with no count.
        _badgeView.setText(" ");//设置消息体内容
        _badgeView.setBadgeMargin(ResourceUtil.getDimen(R.dimen.dot_horizontal_padding), ResourceUtil.getDimen(R.dimen.dot_vertical_padding)); //水平和竖直方向的间距
        _badgeView.setTextColor(Color.WHITE); //文本颜色
        _badgeView.setTextSize(8);
        _badgeView.setBadgePosition(2);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each button sends both an unchecked and a checked call; only checked calls do work.
        int id = buttonView.getId();
        if (isChecked) {
            // Recorded before anything else so onSaveInstanceState saves the tab that was just
            // picked.
            currentSelected = mTabViews.indexOf(buttonView);
            // Clears every button, the new one included, so exactly one is checked again after the
            // setChecked(true) at the end.
            unCheckAll();
            if (id == R.id.rbRecommend) {
                // The page index and the analytics call are chosen by view id; Trip and Mine also
                // log whether the user is logged in.
                vpContainer.setCurrentItem(0);
                //统计  首页推荐
                AnalysisUtilsNew.onGlobalBottomRecommand(getThisActivity());
            } else if (id == R.id.rbBook) {
                vpContainer.setCurrentItem(1);
                AnalysisUtilsNew.onGlobalDestination(getThisActivity());
            } else if (id == R.id.rbTrip) {
                vpContainer.setCurrentItem(2);
                //统计底部tab的 trip详细页  登录后
                if (LoginInfo.checkLoginState(getThisActivity())) {
                    AnalysisUtilsNew.onGlobalBottomTripLogin(getThisActivity());
                } else {
                    //统计底部tab的 trip详细页  未登录
                    AnalysisUtilsNew.onGlobalBottomTripUnLogin(getThisActivity());
                }
            } else if (id == R.id.rbMine) {
                vpContainer.setCurrentItem(3);
                //统计底部tab的 我的  登录后
                if (LoginInfo.checkLoginState(getThisActivity())) {
                    AnalysisUtilsNew.onGlobalBottomMineLogin(getThisActivity());
                } else {
                    //统计底部tab的 我的  未登录
                    AnalysisUtilsNew.onGlobalBottomMineUnLogin(getThisActivity());
                }
            }
            buttonView.setChecked(true);
        }
    }

    /**
     * Used by onCheckedChanged, since the four buttons are handled as one group here and not by
     * the layout.
     */
    private void unCheckAll() {
        rbRecommend.setChecked(false);
        rbBook.setChecked(false);
        rbTrip.setChecked(false);
        rbMine.setChecked(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_POSITION, currentSelected);
    }

    /**
     * Starts MainActivity from any context with a plain intent that has no extras or flags.
     */
    public static void lanuch(Context _context) {
        Intent mIntent = new Intent();
        mIntent.setClass(_context, MainActivity.class);
        _context.startActivity(mIntent);
    }

    /**
     * Maps each page index to its fragment; the order must match mTabViews and the setCurrentItem
     * indexes in onCheckedChanged.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // An index outside 0 to 3 returns null; getCount keeps the pager within that range.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = RecommendFragment.getInstance();
                    break;
                case 1:
                    fragment = BookFragment.getInstance();
                    break;
                case 2:
                    fragment = TripFragment.newInstance();
                    break;
                case 3:
                    fragment = new MineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }



    @Override
    protected void onPause() {
        CrackShow.getInstance().remove();
        super.onPause();
    }

    /**
     * Trip notifications can change the unread count, so the Trip badge is recomputed.
     */
    public void onEvent(NotificationEvent.MerchEvent _numEvent) {
        showTripBadge();
    }

    public void onEvent(LoginEvent.LoginSuccess _loginSuccess) {
        showImBadge(IMClient.getTotalUnreadNum());
        showTripBadge();
    }

    /**
     * 网络状态接收器
     */
    NetworkStatusChangedReceiver mNetworkStatusChangedReceiver;
    /**
     * When no animation is wanted, the pager jumps to page 0 first; checking the button then runs
     * onCheckedChanged, which selects the same page.
     */
    public void onEvent(GoRecomEvent _event) {
        if (!_event.isSmooth)
            vpContainer.setCurrentItem(0, false);
        rbRecommend.setChecked(true);
    }

    public void onEvent(GoBookEvent _event) {
        rbBook.setChecked(true);
    }

    /**
     * 收到该事件时走退出流程
     */
    public void onEvent(LoginEvent.BookKeyNoBackEvent event) {
        exit();
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the Book page back is not consumed here; a BookKeyBackEvent is posted and exit runs
        // only if a BookKeyNoBackEvent comes back. Other pages go straight to exit, and keys other
        // than back go to the base class.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当前是book界面
            if (1 == vpContainer.getCurrentItem()) {
                EventBus.getDefault().post(new LoginEvent.BookKeyBackEvent());
                flag = false;
            } else {
                exit();
                return false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * True during the 2000 ms after a first back press; mHandler clears it.
     */
    boolean isExit;

    /**
     * Its only message is the delayed one sent by exit, and receiving it re-arms the two-press
     * check.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * A first call shows a toast and opens a 2000 ms window; a second call inside it closes the
     * app through SJBApplication.exit. If the window runs out, the next press starts over.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            SJBApplication mSJBApplication = (SJBApplication) getApplication();
            mSJBApplication.exit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 18 that returns RESULT_OK tells listeners to delete a trip.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new TripEvent.DeleteTripEvent());
        }
        super.onActivityResult(requestCode, resultCode, data);
        // SSO授权回调
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Share login results come back through this activity, so they are passed on to the SSO
        // handler registered for the request code; other codes have none and are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
	protected void onDestroy() {
        super.onDestroy();
        // These undo the receiver, EventBus, chat-listener and unread-listener registrations made in onCreate.
        unregisterReceiver(mNetworkStatusChangedReceiver);
        EventBus.getDefault().unregister(this);
        IMCreateChatManager.getInstance().remove(mIMCreateChatListener);
        IMTotalUnreadManager.getInstance().remove(mIMNotifyTotalNumListener);
		System.gc();
	}

    private IMServiceHelper mServiceHelper = null;
    @Override
    public void onIMServiceConnected() {
        // The IM client logs in only if the app already has a logged-in user.
        boolean islogin = LoginInfo.checkLoginState(this);
        Logger2.e("islogin   %s",islogin);
        if (LoginInfo.checkLoginState(this)) {
            IMClient.getInstance().login();
        }
    }

    @Override
    public void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver) {

    }
}
