/*
 * Drives HomeActivity under Robolectric through four tests: one follows the launcher's started
 * intent into home, checks its five tabs and their fragment types, taps the first-start poster and
 * rebuilds home to see the poster stay hidden; the others press back twice, inspect connection
 * listeners after home is destroyed, and decline then accept the privacy agreement. Each test
 * clears the shared preferences first, so every one starts as a first run. Each builds its
 * activities with setup(), so they are created, started and resumed before any view is read.
 */
package com.dorletix.android.dorletix.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dialog.AgreementDialogImpl;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.choice.TripCategoriesFragment;
import com.dorletix.android.dorletix.minihelper.view.HelperFragment;
import com.dorletix.android.dorletix.trip.view.triphome.TripFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.mine.MineFragment;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** The app started from its launcher reaches the home screen and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The version of the privacy agreement in the stand-in's data/start.json. */
    private static final String AGREEMENT_VERSION = "2";

    /**
     * Runs once before any test, so the property is already set whenever the code under test reads
     * it.
     */
    @BeforeClass
    public static void localServer() {
        System.setProperty("dorletix.api.host", "http://127.0.0.1:9");
    }

    @Test
    public void theLauncherOpensHomeWithItsFiveTabs() throws Exception {
        AppStandIn.ensure();
        Application app = RuntimeEnvironment.getApplication();
        // Nothing stored by an earlier test, such as the agreed version or a once-a-day mark,
        // carries over into this run.
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
        // The class is loaded from the launch intent's component, so the test follows whichever
        // activity the manifest declares as the launcher rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherType = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(launcherType, launch).setup().get();
        // The intent the launcher started is passed on to home unchanged, so home sees the same
        // extras a real start would give it.
        Intent home = shadowOf(launcher).getNextStartedActivity();

        // The controller is kept so that this first home can be paused, stopped and destroyed
        // before the second one is built.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = first.get();

        TabLayout tabs = activity.findViewById(R.id.tabHome);
        ViewPager pager = activity.findViewById(R.id.vpHome);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pages.getCount());
        // Each TAB_ constant indexes both the adapter and the tab strip, so the constants must
        // follow the adapter's page order.
        assertTrue(pages.getItem(HomeActivity.TAB_MAIN_PAGE) instanceof MainPageFragment);
        assertTrue(pages.getItem(HomeActivity.TAB_CHOICE) instanceof TripCategoriesFragment);
        assertTrue(pages.getItem(HomeActivity.TAB_ADVISOR) instanceof HelperFragment);
        assertTrue(pages.getItem(HomeActivity.TAB_TRIP) instanceof TripFragment);
        assertTrue(pages.getItem(HomeActivity.TAB_MINE) instanceof MineFragment);
        assertEquals(HomeActivity.TAB_MAIN_PAGE, pager.getCurrentItem());
        // The selected state is read from the tab's custom view, so this line also requires that
        // the tab has a custom view.
        assertTrue(tabs.getTabAt(HomeActivity.TAB_MAIN_PAGE).getCustomView().isSelected());

        // the activity window's poster shows at the first start; tapped, it opens its link and shows no more
        AppStandIn.waitFor("the poster", () -> poster() != null);
        AppStandIn.tap(poster().findViewById(R.id.llNewContent));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("Madeira", link.getStringExtra(SelectActivity.EXTRA_LOCATION_NAME));
        // home is left, then started on another day (the once-a-day mark cleared): the tapped poster does not show
        first.pause().stop().destroy();
        // Only the keys with the once-a-day prefix are removed and every other key stays, so a
        // poster that still does not show was kept away by the tap, not by having already been
        // shown today.
        for (String key : AppPrefs.getInstance().getPrefs().getAll().keySet()) {
            if (key.startsWith("sp_new_content_today_showed_")) {
                AppPrefs.getInstance().getPrefs().edit().remove(key).commit();
            }
        }
        // The same intent builds a fresh home, and the poster is looked for only after the main
        // entry view is shown, so the check is not made before the screen was ready.
        View entry = Robolectric.buildActivity(HomeActivity.class, home).setup().get().findViewById(R.id.main_entry_ib);
        AppStandIn.waitFor("the activity window", entry::isShown);
        assertNull(poster());
    }

    /** The activity window's poster while it shows, else null. */
    private static Dialog poster() {
        // Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked; the first
        // showing dialog that holds the poster image is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ivNewContent) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void backTwiceLeaves() {
        // The first back press only shows the toast and keeps home open; the second press, with
        // nothing else in between, finishes it.
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The toast text is compared literally, so any change to the app's string breaks this
        // check.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeLeftByBackTwiceNoLongerFollowsTheConnection() {
        // Listeners registered before this home exists are the baseline; removeAll below leaves
        // only those added while this home lived.
        Set<ConnectionListener> before = ConnectionStateManager.getInstance().getListeners();
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        Set<ConnectionListener> left = ConnectionStateManager.getInstance().getListeners();
        left.removeAll(before);
        for (ConnectionListener listener : left) {
            // Inner and anonymous classes of MainPageFragment have names that begin with its name
            // and a dollar sign. Any such listener left after destroy means the fragment's
            // registration outlived home; the class name is the failure message.
            assertFalse(listener.getClass().getName(), listener.getClass().getName().startsWith(MainPageFragment.class.getName() + "$"));
        }
    }

    /** On the first start the privacy agreement shows; declining closes home, agreeing stores its version. */
    @Test
    public void theAgreementIsAskedUntilAgreed() throws Exception {
        AppStandIn.ensure();
        AppPrefs.getInstance().getPrefs().edit().clear().commit();

        // With no stored version, home shows the agreement; pressing cancel must finish home.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        agreement(first).getDialog().findViewById(com.dorletix.android.common.R.id.dialog_cancel).performClick();
        assertTrue(first.isFinishing());

        // The second home is expected to ask again, because the decline above did not count as
        // agreement.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        agreement(second).getDialog().findViewById(com.dorletix.android.common.R.id.dialog_ok).performClick();
        assertFalse(second.isFinishing());
        // The empty default makes a missing key fail the comparison rather than match.
        assertEquals(AGREEMENT_VERSION, AppPrefs.getInstance().getStringOrDefault("sp_aggreement", ""));
    }

    private static AgreementDialogImpl agreement(final HomeActivity home) throws Exception {
        // Polls until a fragment tagged AgreementDialogImpl is in home's support fragment manager;
        // only then is it fetched and cast.
        AppStandIn.waitFor("the agreement", () -> home.getSupportFragmentManager().findFragmentByTag("AgreementDialogImpl") != null);
        return (AgreementDialogImpl) home.getSupportFragmentManager().findFragmentByTag("AgreementDialogImpl");
    }
}
