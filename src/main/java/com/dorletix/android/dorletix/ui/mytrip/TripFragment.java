/*
 * Hosts the trip tab: a toolbar plus a child container. The container shows either a not-logged-in
 * fragment or the user's trip list, depending on an OAuth access-token check. The check runs when
 * the view is created and again on each LoginSuccess event from EventBus, which is registered in
 * onCreate and unregistered in onDestroy. switchFragment creates a new child only when the wanted
 * type differs from the current one, and it sets the toolbar menu to match.
 */
package com.dorletix.android.dorletix.ui.mytrip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

public class TripFragment extends BaseFragment {
    private static final String BUNDLE_ISLOG = "isLog";
    private boolean isLogin = false;

    public static TripFragment newInstance() {

        return new TripFragment();
    }

    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkAndSwitch();
    }

    /**
     * This is the last child created. Its type decides whether switchFragment builds a new one, so
     * repeated checks with unchanged login state do nothing.
     */
    private BaseFragment mCurrentFragment;

    /**
     * EventBus calls this after a successful login. It re-runs the check so that the trip list
     * replaces the no-login child.
     */
    public void onEvent(LoginEvent.LoginSuccess _loginSuccess) {
        checkAndSwitch();
    }

    private void checkAndSwitch() {
        isLogin = checkLoginState();
        Logger2.e("%s","checkAndSwitch");
        switchFragment();
    }

    private void switchFragment() {
        Logger2.d("%s", "switchFragment");
        // mToolbar must already be set by setupViews, because both branches touch it.
        if (!isLogin) {
            if (mCurrentFragment == null || !(mCurrentFragment instanceof TripNologinFragment)) {
                // The login menu is inflated only when switching to the no-login child, so it is
                // not added again while that child stays.
                mToolbar.inflateMenu(R.menu.menu_trip_no_login);
                mCurrentFragment = TripNologinFragment.newInstance(getChildFragmentManager(), R.id.container);
            }
        } else {
            if (mCurrentFragment == null || !(mCurrentFragment instanceof TripMineListFragment)) {
                Logger2.d("%s", "TripMineListFragment add ");
                // Clearing the menu removes the login item once the user is logged in.
                mToolbar.getMenu().clear();
                mCurrentFragment = TripMineListFragment.newInstance(getChildFragmentManager(), R.id.container);
            }
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_trip;
    }

    @Override
    protected void setupViews(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab_trip);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem _menuItem) {
                // Only the login item does anything, but returning true marks every item click as
                // handled.
                if (R.id.login == _menuItem.getItemId()) {
                    LoginActivity.startLogin(getActivity());
                }
                return true;
            }
        });
    }

    private boolean checkLoginState() {
        return OauthCheckService.getInstance().checkLoginAccessToken(getActivity());
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
