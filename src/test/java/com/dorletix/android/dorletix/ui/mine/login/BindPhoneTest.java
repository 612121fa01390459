/*
 * Signs in by name and password as a user with no phone, follows the Intent the login screen
 * queues to the bind screen, and checks two bind paths against the stub server. In the first, a
 * free number enables the send button, the code recorded by the server is typed in, and binding
 * closes the screen and leaves the phone in UserInfo. In the second, the screen is paused and
 * resumed before a taken number is typed, and exactly one toast must follow. Each test destroys
 * its own controllers.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.widget.EditText;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user with no phone who signs in is sent to bind one, and binds it with the code the stand-in sends; the screen closes
 * and the user keeps the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void aCodeBindsTheNewPhone() throws Exception {
        final ApiStubServer server = AppStandIn.ensure();
        ActivityController<LoginActivity> signIn = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = signIn.get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText("nomad");
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText("nomad2024");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the Intent in the queue, so it can be checked next and then taken by
        // getNextStartedActivity to build the bind screen.
        AppStandIn.waitFor("the bind screen opened", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        final BindPhoneActivity screen = bind.get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000005");
        // The send button is enabled only once the number is found free, and the wait covers that
        // check before the click.
        AppStandIn.waitFor("sending allowed for a free phone", () -> screen.findViewById(R.id.btn_count_down_bind_phone).isEnabled());
        screen.findViewById(R.id.btn_count_down_bind_phone).performClick();
        AppStandIn.waitFor("the code sent", () -> server.sentCode("13800000005") != null);
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(server.sentCode("13800000005"));
        screen.findViewById(R.id.btn_bind_phone).performClick();
        AppStandIn.waitFor("the screen closed", screen::isFinishing);
        // After the screen closes, UserInfo holds the newly bound phone.
        assertEquals("13800000005", UserInfo.getMobile());
        bind.pause().stop().destroy();
        signIn.pause().stop().destroy();
    }

    @Test
    public void aTakenPhoneIsToldOnceAfterComingBack() throws Exception {
        AppStandIn.ensure();
        ActivityController<LoginActivity> signIn = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = signIn.get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText("nomad");
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText("nomad2024");
        login.findViewById(R.id.btnLogin).performClick();
        AppStandIn.waitFor("the bind screen opened", () -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // The screen is paused and resumed before typing. The single toast asserted below shows
        // that coming back to the screen does not make the taken-phone check answer twice.
        bind.pause().resume();
        ShadowToast.reset();
        ((EditText) bind.get().findViewById(R.id.et_phone)).setText("13800000004");
        AppStandIn.waitFor("the phone told taken", () -> ShadowToast.shownToastCount() > 0);
        // The sleep and the idle give a possible second, later toast time to arrive, so a
        // duplicate cannot land after the count is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        bind.pause().stop().destroy();
        // Leaving the bind screen without a phone starts a sign-out. The test waits until
        // AuthChecker stops refreshing, so that work does not run into the next test.
        AppStandIn.waitFor("signed out on leaving without a phone", () -> !AuthChecker.getInstance().isRefreshing());
        signIn.pause().stop().destroy();
    }
}
