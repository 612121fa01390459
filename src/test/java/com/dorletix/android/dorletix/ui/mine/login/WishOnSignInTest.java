/*
 * Opens the home screen on its Mine tab, taps the name while signed out, and follows the queued
 * Intent to the login screen. It then signs in by password as a user the stub server marks for a
 * wish. Next it drains every queued Intent and counts those aimed at MyDesiredTripActivity.
 * Exactly one is required, even though several screens react to the sign-in.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in, from the Mine tab, as a user with a travel wish asked of him (the stand-in's
 * showWish): the wish screen opens once, though the home screen and its tabs hear the sign-in too.
 */
@RunWith(RobolectricTestRunner.class)
public class WishOnSignInTest {


    @Test
    public void signingInAsAUserWithAWishOpensTheWishScreenOnce() throws Exception {
        AppStandIn.ensure();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        ((ViewPager) home.findViewById(R.id.vpHome)).setCurrentItem(HomeActivity.TAB_MINE);
        ShadowLooper.idleMainLooper();
        MineFragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        // Started activities are read from the application's shadow rather than one activity's, so
        // an Intent queued by any of the screens or the fragment is caught.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clearing the queue means the next read is the Intent from the tap, and the count below
        // sees only Intents queued from then on.
        app.clearNextStartedActivities();
        mine.getView().findViewById(R.id.tv_username).performClick();
        Intent toLogin = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        final LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText("linxiao");
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText("travel123");
        login.findViewById(R.id.btnLogin).performClick();
        AppStandIn.waitFor("the sign-in screen closed", login::isFinishing);
        // Idling after the login screen finishes lets the reactions to the sign-in run before the
        // queue is drained.
        ShadowLooper.idleMainLooper();

        int wishScreens = 0;
        // Each call removes one Intent from the queue, and the loop ends at null once the queue is
        // empty.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            // Intents with no component are skipped, so reading the class name cannot fail on
            // them.
            if (next.getComponent() != null
                    && MyDesiredTripActivity.class.getName().equals(next.getComponent().getClassName())) {
                wishScreens++;
            }
        }
        assertEquals(1, wishScreens);
        loginScreen.pause().stop().destroy();
        homeScreen.pause().stop().destroy();
    }
}
