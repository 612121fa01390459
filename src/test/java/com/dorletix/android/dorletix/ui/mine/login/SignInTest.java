/*
 * Signs in with a code on the login screen's code page, then builds the home screen, selects the
 * Mine tab, and checks the signed-in name and layout once the server's menu appears. It then opens
 * settings from the Intent the home screen queued and confirms sign-out through the first row of
 * the dialog tagged TelPhoneDialog. The same Mine view must then show the signed-out label and
 * layout. The two private helpers are lookups: fragment finds a support fragment by its class, and
 * shows searches a view tree for exact text.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginWithPhoneFragment;
import com.dorletix.android.dorletix.ui.setting.SettingActivity;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with a code sent by the stand-in: the sign-in screen closes and the Mine tab shows
 * the signed-in user and the stand-in's menu; signing out from the settings screen brings Mine back to signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Returns the first matching fragment in the support FragmentManager. If there is none, it
     * throws an AssertionError naming the class, so a missing page fails here rather than as a
     * null pointer later.
     */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Searches the view tree depth first and returns true as soon as a TextView's whole text
     * equals the given text. Partial matches do not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCodeSignInShowsTheUserOnMineAndSignOutClearsIt() throws Exception {
        final ApiStubServer server = AppStandIn.ensure();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_change_login_type).performClick();
        ShadowLooper.idleMainLooper();
        View page = fragment(login, LoginWithPhoneFragment.class).getView();

        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        // This is the code already recorded for the number, so the wait below accepts only a newly
        // sent code.
        final String earlier = server.sentCode("13800000002");
        page.findViewById(R.id.btn_count_down).performClick();
        AppStandIn.waitFor("the code sent", () -> server.sentCode("13800000002") != null && !server.sentCode("13800000002").equals(earlier));
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(server.sentCode("13800000002"));
        page.findViewById(R.id.btnLogin).performClick();
        AppStandIn.waitFor("the sign-in screen closed", login::isFinishing);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vpHome)).setCurrentItem(HomeActivity.TAB_MINE);
        ShadowLooper.idleMainLooper();
        // The Mine view is taken once and checked again after sign-out, so the test sees the live
        // page update itself.
        final View mine = fragment(home, MineFragment.class).getView();
        // the menu of the stand-in
        AppStandIn.waitFor("the menu", () -> shows(mine, "用户反馈"));
        assertEquals("wanderer", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        // rlHasLogin is the signed-in layout; llNoLogin is checked at the end for the signed-out
        // one.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlHasLogin).getVisibility());

        mine.findViewById(R.id.tvGoSetting).performClick();
        final SettingActivity settings = (SettingActivity) Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Button signOut = settings.findViewById(R.id.btnLogOut);
        assertEquals("退出登录", signOut.getText().toString());
        signOut.performClick();
        ShadowLooper.idleMainLooper();
        // The sign-out button opens a confirmation dialog fragment, which is found by its tag
        // after idling.
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog");
        ListView choices = confirm.getDialog().findViewById(R.id.dialog_listview);
        // Clicking the first row confirms sign-out, and the settings screen finishes once that is
        // done.
        choices.performItemClick(choices, 0, 0);
        AppStandIn.waitFor("the settings closed", settings::isFinishing);

        // These are read from the same Mine view taken before sign-out.
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llNoLogin).getVisibility());
    }
}
