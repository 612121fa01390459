package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

/**
 * Hosts the assistant message list under a toolbar with an IM unread badge.
 */
public class TripAssistActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private TextView tvUnreadNum;

    /**
     * Starts with no extras. The fragment type is fixed to ASSIST_TYPE_MESSAGE in initViews.
     */
    public static void start20(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TripAssistActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.acitivity_assist);
    }

    @Override
    protected void initViews() {

        initTitleBar();
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);

        tvUnreadNum = (TextView) findViewById(R.id.tv_bar_unreadnum);
        // The badge uses one count when logged in and another when logged out. The listener below
        // repeats this rule, so both places must change together.
        if (AuthChecker.getInstance().isLoggedIn(this))
            BadgeUtils.setBadgeCount(tvUnreadNum, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        else
            BadgeUtils.setBadgeCount(tvUnreadNum, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());

        // Recomputes the badge on every connection state change, so it follows login and logout
        // while this screen is open.
        ConnectionStateManager.getInstance().addListener(new ConnectionListener() {
            @Override
            public void onStateChanged() {
                if (AuthChecker.getInstance().isLoggedIn(TripAssistActivity.this))
                    BadgeUtils.setBadgeCount(tvUnreadNum, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                else
                    BadgeUtils.setBadgeCount(tvUnreadNum, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
            }
        });

        MessageAssistFragment fragment = MessageAssistFragment.newInstance(MessageAssistFragment.ASSIST_TYPE_MESSAGE);
        // commitAllowingStateLoss lets the add go through even after state was saved. In that case
        // the add can be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commitAllowingStateLoss();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(this);
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
