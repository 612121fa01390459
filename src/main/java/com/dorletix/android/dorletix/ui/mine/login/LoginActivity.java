/*
 * Login screen with a ViewPager of login pages plus WeChat and Weibo sign-in buttons, opened with
 * the push_in_down/hold transition. Login results arrive as EventBus events. A logged-in user with
 * a phone number makes the screen launch any pending target class, any push link and the wish
 * page, and then finish. A user without a phone number gets BindPhoneActivity instead. finish()
 * sets the activity result and opens the schema extra passed by the caller. The static
 * pendingTargetClass carries a target from startLoginThenOpen to the login outcome. Closing while
 * logged in without a stored mobile number logs the account out first.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.MinePagerAdapter;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class LoginActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding a link that finish() opens after a successful login: a value starting
     * with "http" goes to HelperH5Activity, one starting with "dorletix" goes to DeepLinkRouter,
     * and anything else is ignored.
     */
    public static final String PERSONAL_ITEM_SCHEMA_EXTRA = "personal_item_schema";

    public static class LoginResultCodes {
        public static final int RESULT_CODE = 0xf100;
    }

    /**
     * Static, so one value is shared by all instances. It is set by startLoginThenOpen, launched
     * and cleared in onEvent(UserPositionEvent), and cleared in finish() when nobody is logged in.
     * A second startLoginThenOpen call before login replaces the first target.
     */
    private static Class pendingTargetClass;

    ForbidenScrollViewPager viewPager;
    /**
     * Page index saved by the login/register click so dismissPopup can return to it when leaving
     * page 1.
     */
    private int previousPage;

    TextView loginOrRegText;
    ImageView closeButton;

    private TextView agreementText;

    View thirdPartyLoginLayout;

    /**
     * Read from the "push_schema" extra only when "from_push" is true, and handed to
     * DeepLinkRouter once after login.
     */
    private String pushSchema;
    /** This page, told to the deep-link router as the source of a link opened after login. */
    private final String pageTag = "login";
    /**
     * Reset after the push link is handled so a later UserPositionEvent does not open it a second
     * time.
     */
    private boolean fromPush = false;
    private String personalItemSchema;

    /**
     * Starts the screen with no result expected; its enter transition pairs with the
     * hold/push_out_down transition applied in finish().
     */
    public static void startLogin(Context context) {
        ActivityLauncher.startActivity(context, LoginActivity.class);
        getActivity(context).overridePendingTransition(R.anim.push_in_down, R.anim.hold);
    }

    /* 已登录则直接打开目标页面，否则登录成功后再打开 */
    public static void startLoginThenOpen(Context context, Class targetClass) {
        // When the user is already logged in, no login screen opens and pendingTargetClass is left
        // as it was.
        if (UserHelper.isLoggedIn(context)) {
            ActivityLauncher.startActivity(context, targetClass);
        } else {
            pendingTargetClass = targetClass;
            startLogin(context);
        }
    }

    /**
     * Same launch as startLogin but for a result. The result defaults to RESULT_CANCELED in
     * onCreate, and finish() changes it to RESULT_OK when a user is logged in.
     */
    public static void startLoginForResult(Activity context, int requestCode) {
        ActivityLauncher.startActivityForResult(context, LoginActivity.class, requestCode);
        context.overridePendingTransition(R.anim.push_in_down, R.anim.hold);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default result, kept unless a later step such as finish() with a logged-in user replaces
        // it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        if (intent != null) {
            fromPush = intent.getBooleanExtra("from_push", false);
            if (fromPush) {
                pushSchema = intent.getStringExtra("push_schema");
            }
        }
        // Read on every launch, not only push launches; finish() acts on it.
        personalItemSchema = intent.getStringExtra(PERSONAL_ITEM_SCHEMA_EXTRA);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initWindow();
        setContentView(R.layout.activity_login);

        loginOrRegText = (TextView) findViewById(R.id.tv_login_or_reg);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        thirdPartyLoginLayout = findViewById(R.id.ll_login_third_login);
        View weixin_login = findViewById(R.id.weixin_login);

        agreementText = (TextView) findView(R.id.tvAgreement);
        // Highlights the agreement part of the sentence; a click anywhere on the text opens the
        // policy page through onClick.
        agreementText.setText(TripUtils.highlightText(getActivity(), "登录或注册代表同意用户协议、隐私政策", "用户协议、隐私政策"));
        agreementText.setOnClickListener(this);

        // The WeChat button is hidden when WeChat is not installed, though its click listener is
        // still attached below.
        if (CommonUtils.isWeixinInstalled(getActivity())) {
            weixin_login.setVisibility(View.VISIBLE);
        } else {
            weixin_login.setVisibility(View.GONE);
        }

        weixin_login.setOnClickListener(this);
        findViewById(R.id.sina_login).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        loginOrRegText.setOnClickListener(this);

        viewPager = (ForbidenScrollViewPager) findViewById(R.id.fsv_container);
        viewPager.setExpenseOnTouch(true);
        viewPager.setForbidenScroll(true);
        MinePagerAdapter adapter = new MinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Page 0 is the start page. Page 1 is the login/register page that onClick opens and
        // dismissPopup leaves. Page 2 is reached through PositionEvent position 2.
        viewPager.setCurrentItem(0, false);

        // Starts in the compact layout; the login/register click later switches the pager to fill
        // the remaining space.
        openMenu();

    }

    /**
     * Compact pager layout: full screen width, a fixed 350 dp height and weight 0, so the
     * LinearLayout does not stretch it. The login/register branch of onClick undoes this with
     * height 0 and weight 1, and dismissPopup and PositionEvent restore it.
     */
    private void openMenu() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = com.dorletix.android.common.utils.DensityUtils.getScreenWidth((Context) this);
        params.height = DensityUtils.dp2px(this, 350f);
        params.weight = 0;
        viewPager.setLayoutParams(params);
    }

    /**
     * Handles a login result and does nothing unless UserHelper reports a logged-in user. With no
     * mobile number the screen stays open and BindPhoneActivity starts. With one, the pending
     * target, the push link and the wish page are started in that order, then finish() runs, which
     * may also open personalItemSchema.
     */
    public void onEvent(EventTypes.UserPositionEvent event) {
        if (isLoggedIn()) {
            SoftKeyboardHelper.hideSoftInput(this, loginOrRegText);
            CommonUtils.hideKeyboard(this);
            UserInfo user = event.user;
            if (TextUtils.isEmpty(user.mobile)) {
                BindPhoneActivity.start(getActivity());
            } else {
                if (pendingTargetClass != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, pendingTargetClass);
                    startActivity(intent);
                    // Cleared after launch so a later login does not reopen the same static
                    // target.
                    pendingTargetClass = null;
                }
                if (fromPush) {
                    // Router state is set before handlePushSchema so the link opens with this page
                    // recorded as its source.
                    DeepLinkRouter.getInstance().setFromPush(fromPush);
                    DeepLinkRouter.getInstance().setSourcePage(pageTag);
                    DeepLinkRouter.getInstance().handlePushSchema(this, pushSchema);
                    fromPush = false;
                }

                // showWish equal to 1 opens the wish page; any other value skips it.
                if(user.showWish==1){
                    MyDesiredTripActivity.start(this, false);
                }
                finish();
            }
        }
    }


    /**
     * Position 1 shows page 0 and position 2 shows page 2; any other position keeps the current
     * page. The compact layout from openMenu is applied in every case.
     */
    public void onEvent(EventTypes.PositionEvent positionEvent) {
        openMenu();
        if (positionEvent.position == 1) {
            viewPager.setCurrentItem(0, false);
        } else if (positionEvent.position == 2) {
            viewPager.setCurrentItem(2, false);
        }

    }


    public void onEvent(EventTypes.DismissEvent dismissEvent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!imm.isActive())//输入法未激活时切换软键盘
        {

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    private boolean isLoggedIn() {
        return UserHelper.isLoggedIn(getActivity());
    }

    /**
     * Runs on every close path, including the delayed close in recycleBitmaps and the close at the
     * end of onEvent. When logged in, the result becomes RESULT_OK and personalItemSchema is
     * opened. When not, pendingTargetClass is dropped so a later login elsewhere does not open it.
     */
    @Override
    public void finish() {
        if (UserHelper.isLoggedIn(getActivity())) {
            setResult(RESULT_OK);
            if (!TextUtils.isEmpty(personalItemSchema)) {
                if (personalItemSchema.startsWith("http")) {
                    HelperH5Activity.openUrl(getActivity(), personalItemSchema);
                } else if (personalItemSchema.startsWith("dorletix")) {
                    DeepLinkRouter.getInstance().openSchema(getActivity(), personalItemSchema);
                }
            }
        } else {
            pendingTargetClass = null;
        }

        super.finish();
        // Exit transition is applied right after super.finish, mirroring the push_in_down/hold
        // pair used at launch.
        overridePendingTransition(R.anim.hold, R.anim.push_out_down);

    }

    /**
     * Forwards every result to UMShareAPI, which needs it to complete the WeChat or Weibo
     * authorization that ThirdPartyLogin.authorizeThirdParty starts from this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return false;
    }

    /**
     * Back never finishes the screen directly; like the close button, it goes through
     * dismissPopup.
     */
    @Override
    public void onBackPressed() {
        dismissPopup();
    }

    /**
     * On page 1 it returns to previousPage and restores the login text, the third-party row, the
     * close icon and the compact layout, leaving the screen open. On any other page it closes the
     * screen through recycleBitmaps and posts a ReloadEvent.
     */
    private void dismissPopup() {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(previousPage, false);
            loginOrRegText.setVisibility(View.VISIBLE);
            thirdPartyLoginLayout.setVisibility(View.VISIBLE);
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.mine_close_icon));
            openMenu();
        } else {
            CommonUtils.hideKeyboard(this);
            recycleBitmaps();
            EventBus.getDefault().post(new EventTypes.ReloadEvent());
        }
    }

    /**
     * Closes the screen. For a logged-in user with no stored mobile number, LogoutManager.logout
     * runs first. The logged-in path waits 500 ms under the loading dialog before finish(), while
     * the logged-out path finishes at once.
     */
    private void recycleBitmaps() {
        if (UserHelper.isLoggedIn(getActivity())) {
            LoadingDialog.INSTANCE.show(getActivity());
            //未绑定手机号的账户退出登录
            if (TextUtils.isEmpty(UserInfo.getMobile())) {
                LogoutManager.logout(getActivity());
            }
            // Unregistering here keeps the UserPositionEvent that LogoutManager posts after
            // clearing user data from reaching this closing screen's onEvent.
            EventBus.getDefault().unregister(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    LoadingDialog.INSTANCE.dismiss();
                }
            }, 500);
        } else {
            EventBus.getDefault().unregister(this);
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules a dismiss of the shared loading dialog 3 seconds later. A dialog
        // left showing by a login or authorization flow is therefore closed even if no callback
        // dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.INSTANCE.dismiss();
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_or_reg:
                // Remember the current page so back or close can return to it.
                previousPage = viewPager.getCurrentItem();
                viewPager.setCurrentItem(1, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.width = com.dorletix.android.common.utils.DensityUtils.getScreenWidth((Context) this);
                // Height 0 with weight 1 makes the pager fill the LinearLayout's remaining space;
                // openMenu reverses this.
                params.height = 0;
                params.weight = 1;
                viewPager.setLayoutParams(params);
                // The close icon becomes a back icon while page 1 is shown, and dismissPopup puts
                // the close icon back.
                closeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back));
                loginOrRegText.setVisibility(View.GONE);
                thirdPartyLoginLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_close:
                dismissPopup();
                break;
            case R.id.tvAgreement:
                HelperH5Activity.openUrl(getActivity(), "https://www.travelapp.example/topic/mobile/policy/");
                break;
            case R.id.weixin_login:
                // false asks for a login with the platform account rather than binding it to the
                // current account.
                ThirdPartyLogin.authorizeThirdParty(getActivity(), SHARE_MEDIA.WEIXIN, false);
                break;
            case R.id.sina_login:
                ThirdPartyLogin.authorizeThirdParty(getActivity(), SHARE_MEDIA.SINA, false);
                break;

        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
