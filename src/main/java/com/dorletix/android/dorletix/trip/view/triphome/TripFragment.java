/*
 * Chooses what the trip tab shows from the login state. Signed-out users get TripUnloginFragment
 * and signed-in users get TripFlowFragmentV2, both placed into R.id.container through the child
 * fragment manager. The check runs once the view is created and again on each UserPositionEvent
 * from the event bus. currentFragment records what was placed, and its type is checked before
 * anything is placed again.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowFragmentV2;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 行程主页--根据用户的登录状态来设置不一样的内容
 * 1.未登录--TripUnloginFragment
 * 2.已登录--行程流
 */

public class TripFragment extends BaseFragment {
    private boolean loggedIn = false;
    private BaseFragment currentFragment;


    public static TripFragment newInstance() {
        TripFragment tripFragment = new TripFragment();
        return tripFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because the child goes into R.id.container inside this
        // fragment's layout.
        checkLogin();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trip;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * 判断是否已经登陆--切换--未登录和行程流
     */
    private void checkLogin() {
        // Re-reads the login state on each call, so a later event sees the latest value.
        loggedIn = AuthChecker.getInstance().isLoggedIn(getActivity());
        Logger2.log("checkAndSwitch");
        switchFragment();
    }

    /**
     * 根据登陆状态来切换对应的页面
     */
    private void switchFragment() {
        Logger2.log("%s", "switchFragment");
        if (!loggedIn) {
            // When signed out, a child is placed only if none is recorded yet or the recorded one
            // is of a different type.
            if (currentFragment == null || !(currentFragment instanceof TripUnloginFragment)) {
                currentFragment = TripUnloginFragment.obtainFragment(getChildFragmentManager(), R.id.container);
            }

        } else {
            if (currentFragment == null || !(currentFragment instanceof TripMineListFragment)) {
                currentFragment = TripFlowFragmentV2.showInContainer(getChildFragmentManager(), R.id.container);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            Logger2.logWithTag("tab", "dont register tab0fragment because it is hidden");
            return;
        }
    }


    /**
     * Re-reads the login state; if it has changed since the last check, switchFragment places the
     * other child.
     */
    public void onEvent(EventTypes.UserPositionEvent event) {/*登录*/
        checkLogin();
    }


}
