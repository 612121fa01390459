/*
 * Switches the login screen to its code page, finds that page's view among the support fragments,
 * and checks two refusals. An empty phone is caught in the app before anything is sent. A code the
 * stub server did not send gets the server's error toast, and the screen stays open.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginWithPhoneFragment;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The code sign-in page: an empty phone or code gets the app's own warning and nothing is sent; a
 * wrong code gets the server's message and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeSignInRulesTest {

    @Test
    public void emptyFieldsAreWarnedAndAWrongCodeGetsTheServersMessage() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_change_login_type).performClick();
        // Idling lets the switch to the code page run, so its fragment view exists before it is
        // searched for.
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginWithPhoneFragment) {
                page = f.getView();
            }
        }
        EditText phone = page.findViewById(R.id.et_phone);
        EditText code = page.findViewById(R.id.et_verify_code);

        phone.setText("");
        code.setText("123456");
        page.findViewById(R.id.btnLogin).performClick();
        // Only an idle is needed, not a wait, because this warning comes without any server call.
        ShadowLooper.idleMainLooper();
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000002");
        page.findViewById(R.id.btn_count_down).performClick();
        AppStandIn.waitFor("the code sent", () -> server.sentCode("13800000002") != null);
        // The wrong code is chosen to differ from the one sent: if the server sent 000000 the test
        // uses 111111, and otherwise it uses 000000.
        String wrong = "000000".equals(server.sentCode("13800000002")) ? "111111" : "000000";
        code.setText(wrong);
        page.findViewById(R.id.btnLogin).performClick();
        AppStandIn.waitFor("the server's answer", () -> "验证码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A screen that is not finishing shows that the wrong code did not sign the user in.
        assertFalse(login.isFinishing());
    }
}
