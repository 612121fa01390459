/*
 * Drives the details screens end to end against the stub server: it signs in by code, opens the
 * Mine tab, edits the nick and then the email through ChangeNickActivity, and signs in again to
 * check that both were kept. signInWithCode, details and edit each build a screen from the Intent
 * the previous screen queued, so they must run in this order on live screens. save waits either
 * for the expected toast or for the edit screen to finish, so each step sees the server's answer
 * before the next one starts. Every screen opened through MineScreens is closed at the end.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginWithPhoneFragment;
import com.dorletix.android.dorletix.ui.setting.ChangeNickActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user (signed in with a code) renames themselves and sets an email from Mine → their
 * details: an empty nick, another user's nick and a bad email are refused; the new ones are kept
 * by the stand-in, so the next sign-in brings them back.
 */
@RunWith(RobolectricTestRunner.class)
public class NickAndEmailTest {

    /**
     * Both sign-ins use this one number, so the second sign-in brings back the user whose nick and
     * email were changed.
     */
    private static final String MOBILE = "13900000018";

    private static void signInWithCode(final ApiStubServer server) throws Exception {
        final LoginActivity login = MineScreens.open(LoginActivity.class, null);
        login.findViewById(R.id.tv_change_login_type).performClick();
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginWithPhoneFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.et_phone)).setText(MOBILE);
        // This is the code already recorded for the number, if there is one. The wait below needs
        // a different code, or the second sign-in could type the first sign-in's old code before
        // the new one arrives.
        final String earlier = server.sentCode(MOBILE);
        page.findViewById(R.id.btn_count_down).performClick();
        AppStandIn.waitFor("the code sent", () -> server.sentCode(MOBILE) != null && !server.sentCode(MOBILE).equals(earlier));
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(server.sentCode(MOBILE));
        page.findViewById(R.id.btnLogin).performClick();
        // Finishing is the sign of success here, so the Mine tab opened next sees a signed-in
        // user.
        AppStandIn.waitFor("the sign-in screen closed", login::isFinishing);
    }

    /** The edit screen the tapped row of the details opens. */
    private static ChangeNickActivity edit(PersonalDetailActivity details, int row) {
        details.findViewById(row).performClick();
        // The row click only queues an Intent on the details screen's shadow. The edit screen is
        // built from that Intent here, and MineScreens keeps it so that closeAll shuts it.
        return MineScreens.open(ChangeNickActivity.class, shadowOf(details).getNextStartedActivity());
    }

    private static void save(ChangeNickActivity screen, String text, String toast) throws Exception {
        // The toasts are cleared first, so a toast left from an earlier save cannot satisfy this
        // wait at once.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_inputnick)).setText(text);
        AppStandIn.tap(screen.findViewById(R.id.menuSave));
        // A null toast means the input should be accepted, and acceptance shows as the edit screen
        // finishing.
        if (toast != null) {
            AppStandIn.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        } else {
            AppStandIn.waitFor("the saved " + text, screen::isFinishing);
        }
    }

    private static PersonalDetailActivity details(HomeActivity home) {
        // Tapping the name on the signed-in Mine page queues the details screen, which is built
        // the same way as in edit.
        MineScreens.mine(home).findViewById(R.id.tv_username).performClick();
        return MineScreens.open(PersonalDetailActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aNickAndAnEmailAreCheckedAndKept() throws Exception {
        ApiStubServer server = AppStandIn.ensure();
        signInWithCode(server);
        HomeActivity home = MineScreens.mineTab();
        PersonalDetailActivity details = details(home);

        ChangeNickActivity nick = edit(details, R.id.rl_setting_changenick);
        // One edit screen takes all three nicks: the two refused saves leave it open, and the
        // accepted one finishes it.
        save(nick, "", "用户名不能为空");
        save(nick, "linxiao", "用户名已被使用");
        save(nick, "maple", null);
        // The name label is read from the home screen's Mine page, which shows that the rename
        // reached it without the page being reopened.
        assertEquals("maple", ((TextView) MineScreens.mine(home).findViewById(R.id.tv_username)).getText().toString());

        ChangeNickActivity email = edit(details, R.id.rl_user_mail);
        save(email, "maple@", "邮箱无效，格式错误");
        save(email, "maple@example.com", null);

        // A second sign-in and a new Mine tab show that the new nick and email come back from the
        // server.
        signInWithCode(server);
        PersonalDetailActivity again = details(MineScreens.mineTab());
        assertEquals("maple", ((TextView) again.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(AppStandIn.shows(again.findViewById(R.id.view_setting), "maple@example.com"));
        MineScreens.closeAll();
    }
}
