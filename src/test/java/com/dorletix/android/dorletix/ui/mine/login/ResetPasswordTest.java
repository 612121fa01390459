/*
 * Walks the forgotten-password screen against the stub server. A registered number enables the
 * send button, and the code recorded by the server is typed in. The change button first checks the
 * code, and once the new-password fields show, the same button submits the new password. The test
 * proves the new password by a direct HTTP token request to the server. A second test pauses and
 * resumes the screen before typing an unknown number, and expects exactly one toast.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.widget.EditText;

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

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Resetting a forgotten password: a code is sent to the registered phone, checked, and the new
 * password is what the stand-in then accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void aCodeToTheRegisteredPhoneSetsTheNewPassword() throws Exception {
        final ApiStubServer server = AppStandIn.ensure();
        final FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000004");
        AppStandIn.waitFor("sending allowed for a registered phone", () -> screen.findViewById(R.id.btn_count_down_find_password).isEnabled());
        screen.findViewById(R.id.btn_count_down_find_password).performClick();
        AppStandIn.waitFor("the code sent", () -> server.sentCode("13800000004") != null);
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(server.sentCode("13800000004"));
        // The first press checks the code; the second press below submits the new password.
        screen.findViewById(R.id.btn_change_password).performClick();
        AppStandIn.waitFor("the new password fields", () -> screen.findViewById(R.id.ll_check_password).isShown());

        ((EditText) screen.findViewById(R.id.find_password_new)).setText("Wander2025x");
        ((EditText) screen.findViewById(R.id.find_password_check)).setText("Wander2025x");
        screen.findViewById(R.id.btn_change_password).performClick();
        AppStandIn.waitFor("the screen closed", screen::isFinishing);

        // This asks the server's password grant directly over HTTP with the new password. A reply
        // body containing "code":0 shows that the password is accepted.
        URL url = new URL(server.baseUrl() + "/oauth/token/?grant_type=password&username=13800000004&password=Wander2025x");
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the Scanner return the whole reply body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"code\":0"));
        }
    }

    @Test
    public void anUnknownPhoneIsToldOnceAfterComingBack() throws Exception {
        AppStandIn.ensure();
        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class).setup();
        // The screen is paused and resumed before typing, so the single toast asserted below
        // covers the screen after it comes back.
        controller.pause().resume();
        ShadowToast.reset();
        ((EditText) controller.get().findViewById(R.id.et_phone)).setText("13900000077");
        AppStandIn.waitFor("the phone told unknown", () -> ShadowToast.shownToastCount() > 0);
        // The sleep and the idle give a possible second toast time to arrive, and the count of one
        // would then catch it.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
