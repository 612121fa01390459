/*
 * Builds the personal-center screen: a pull-to-refresh scroll view whose header shows either the
 * signed-in user's avatar, name, UID and level badge, or a login prompt. It adds a
 * PersonalFragment_ that receives the menu JSON fetched from ApiClient. The menu is fetched on
 * every header update, on pull-down and on resume; both callbacks end the refresh spinner.
 * Event-bus events rebuild the header. A connection listener refreshes the unread badge and is
 * unregistered in onDestroyView.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.graphics.Typeface;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.setting.SettingActivity;
import com.dorletix.android.dorletix.utils.CopyUtils;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private CircleImageView avatarView;
    private TextView usernameView;
    private TextView uidView;
    private TextView noLoginText;
    private ImageView vipFlagView;
    private RelativeLayout hasLoginLayout;
    private LinearLayout noLoginLayout;
    private TextView unreadNumView;
    private PullToRefreshScrollView scrollView;
    /**
     * Created and added in initView; fetchMineMenu's success callback passes the menu config to
     * it.
     */
    private PersonalFragment_ personalFragment;
    /**
     * Kept so onDestroyView can remove the same listener instance it registered.
     */
    private ConnectionListener connectionListener;

    @Override
    protected void initView(View root) {
        // The top margin equal to the toolbar height places the scroll view below the toolbar. The
        // cast needs the scroll view's parent to use LinearLayout params.
        int toolbarHeight = ((BaseActivity) getActivity()).getToolbarHeight();
        scrollView = (PullToRefreshScrollView) root.findViewById(R.id.rsvMine);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        params.topMargin = toolbarHeight;
        scrollView.setLayoutParams(params);
        // Only pull-from-start is enabled, which is why onPullUpToRefresh is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);

        vipFlagView = (ImageView) findView(root, R.id.ivShowVipFlag);
        hasLoginLayout = (RelativeLayout) findView(root, R.id.rlHasLogin);
        noLoginLayout = (LinearLayout) findView(root, R.id.llNoLogin);
        noLoginText = (TextView) findView(root, R.id.tvNoLogin);
        avatarView = (CircleImageView) findView(root, R.id.iv_headpic);
        usernameView = (TextView) findView(root, R.id.tv_username);
        uidView = (TextView) findView(root, R.id.tvUid);
        uidView.setOnClickListener(this);

        unreadNumView = (TextView) root.findViewById(R.id.tv_bar_unreadnum);
        findView(root, R.id.tvGoSetting).setOnClickListener(this);
        noLoginText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        root.findViewById(R.id.toolbar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(getActivity());
            }
        });

        updateUserView();
        UserInfoRefresher.refresh(getHostActivity());

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        personalFragment = PersonalFragment_.newInstance();
        ft.add(R.id.fsv_container, personalFragment);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved, at the cost of the add being lost on restore.
        ft.commitAllowingStateLoss();


        // Chooses the signed-in or guest unread count; the listener below repeats the same choice
        // on each connection change.
        if (AuthChecker.getInstance().isLoggedIn(getActivity())) {
            BadgeUtils.setBadgeCount(unreadNumView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadNumView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }
        connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionChanged() {
                if (AuthChecker.getInstance().isLoggedIn(getActivity())) {
                    BadgeUtils.setBadgeCount(unreadNumView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadNumView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        };
        ConnectionStateManager.getInstance().addListener(connectionListener);
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after removal makes a second onDestroyView call do nothing.
        if (connectionListener != null) {
            ConnectionStateManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_header;
    }

    /**
     * Called through the event bus, which is enabled by useEventBus; this handler and the one
     * below both just rebuild the header.
     */
    public void onEvent(EventTypes.UserPositionEvent event) {
        updateUserView();
    }

    public void onEvent(EventTypes.ClearEvent event) {
        updateUserView();
    }

    /**
     * Every call also sends a menu request through fetchMineMenu, so each header rebuild triggers
     * a network fetch.
     */
    private void updateUserView() {
        //初始化菜单
        fetchMineMenu();
        if (UserHelper.isLoggedIn(getHostActivity())) {
            UserInfo userInfo = UserInfo.getUserInfo();
            //加载用户头像
            ImageLoader.getInstance().displayImage
                    (getContext(), userInfo.getmAvatarUrl(), avatarView);
            //显示用户昵称
            usernameView.setText(userInfo.getUserName());
            //显示UId
            uidView.setVisibility(View.VISIBLE);
            uidView.setText(userInfo.userId);
            // The typeface is loaded from assets again on every signed-in rebuild.
            Typeface face = Typeface.createFromAsset(getHostActivity().getAssets(), "fonts/time_subfont.ttf");
            uidView.setTypeface(face);
            //显示用户头像

            hasLoginLayout.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);

            // The three card levels get the plus icon and "vip" gets the plain VIP icon. Any other
            // level, including null, hides the flag.
            if ("blackgoldcard".equals(userInfo.getLevel()) || "goldcard".equals
                    (userInfo.getLevel()) || "platinumcard".equals(userInfo.getLevel())) {
                vipFlagView.setImageResource(R.drawable.icon_vip_plus);
                vipFlagView.setVisibility(View.VISIBLE);
            } else if ("vip".equals(userInfo.getLevel())) {
                vipFlagView.setImageResource(R.drawable.icon_vip_is);
                vipFlagView.setVisibility(View.VISIBLE);
            } else {
                vipFlagView.setImageResource(R.drawable.icon_vip_nomal);
                vipFlagView.setVisibility(View.GONE);
            }
        } else {
            // In the logged-out branch the default avatar and text are set even though the avatar
            // view is then hidden in favour of the no-login layout.
            uidView.setVisibility(View.GONE);
            //显示默认头像
            avatarView.setImageResource(R.drawable.default_avatar);
            // 登录/注册
            usernameView.setText("登录/注册");

            hasLoginLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and username share one case: they open login when signed out and the detail
            // screen when signed in.
            case R.id.iv_headpic://头像
            case R.id.tv_username://用户名
                if (!UserHelper.isLoggedIn(getHostActivity())) {//未登录
                    LoginActivity.startLogin(getHostActivity());
                } else {//已登录
                    PersonalDetailActivity.launchWithTransition(avatarView, getHostActivity());
                }
                break;
            case R.id.tvGoSetting://设置
                SettingActivity.start(avatarView, getHostActivity());
                break;
            case R.id.tvUid: // 拷贝UID
                UserInfo info = UserInfo.getUserInfo();
                // A null user info skips the copy silently.
                if (info != null) {
                    CopyUtils.copyToClipboard(getContext(), info.userId);
                }
                break;
            case R.id.tvNoLogin://登录注册
                LoginActivity.startLogin(getHostActivity());
                break;
        }
    }

    @Override
    public boolean shouldShowHeader() {
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    //【下拉刷新】更新用户信息，更新挂件列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The spinner started by this pull is stopped inside fetchMineMenu's callbacks, on both
        // success and failure.
        UserInfoRefresher.refresh(getHostActivity());
        fetchMineMenu();
    }

    //    【菜单栏】获取挂件菜单栏
    @Override
    public void onResume() {
        super.onResume();

        // The menu is fetched before the hidden check, so it is requested even while the fragment
        // is hidden; the early return has nothing after it to skip.
        fetchMineMenu();

        if (isHidden()) {
            Logger2.debug("tab", "dont resume tab0fragment because it is hidden");
            return;
        }
    }

    /**
     * Both callbacks call onRefreshComplete, so the pull-to-refresh indicator ends whether the
     * request succeeds or fails.
     */
    private void fetchMineMenu() {
        Logger2.info("hwr getMineMenu start ");
        ApiClient.getInstance().getMenus(getHostActivity(),
                new BaseApiHandler() {
                    @Override
                    public void onJsonSuccess(JSONObject response) throws JsonSyntaxException,
                            JSONException {
                        //结束刷新
                        scrollView.onRefreshComplete();
                        // The whole response object is handed over as a JSON string; parsing it is
                        // left to the child fragment.
                        personalFragment.applyMenuConfig(response.toString());
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The base handler's failure handling runs before the spinner is stopped.
                        super.onFailure(error, content);
                        //结束刷新
                        scrollView.onRefreshComplete();
                        Logger2.info("hwr getMineMenu : " + content);
                    }
                });
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
