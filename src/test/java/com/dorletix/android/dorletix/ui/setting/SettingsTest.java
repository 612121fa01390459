/*
 * Checks the settings activity in four ways. Its two switches keep their state in a new activity,
 * and four rows start their pages or show a toast. Six taps on the title open the debug list for
 * the debug account but not for another one. The update row, reached from the Mine tab, downloads
 * a package and hands it to the installer. Started activities are read from the shadow, and each
 * getNextStartedActivity call takes the next recorded intent.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.debug.DebugListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.googlemap.util.MapSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: its switches are stored, its rows open their pages, and its debug screen
 * opens only for the debug user (data/users.json); from Mine, the update check downloads the
 * stand-in's newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each settings row is a layout holding a switch under the shared id item_switch, so the row
     * is found first.
     */
    private static SwitchCompat switchOf(SettingActivity s, int row) {
        return s.findViewById(row).findViewById(R.id.item_switch);
    }

    @Test
    public void theSwitchesAreStoredAndShownAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The starting states are read rather than assumed, so the test holds whatever was stored
        // before.
        boolean shake = switchOf(settings, R.id.app_setting_shake).isChecked();
        boolean precise = switchOf(settings, R.id.app_setting_position).isChecked();

        AppStandIn.tap(switchOf(settings, R.id.app_setting_shake));
        AppStandIn.tap(switchOf(settings, R.id.app_setting_position));

        // The position switch is what MapSettings reads as high accuracy, so flipping the switch
        // flips that value.
        assertEquals(!precise, MapSettings.isHighAccuracy(settings));
        // A second activity reads the stored values, so each switch must show its flipped state.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!shake, switchOf(again, R.id.app_setting_shake).isChecked());
        assertEquals(!precise, switchOf(again, R.id.app_setting_position).isChecked());
    }

    @Test
    public void theRowsOpenTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        AppStandIn.tap(settings.findViewById(R.id.rl_about_us));
        // The about row starts HelperH5Activity with the page address in an extra under
        // TAG_URL_KEY.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelperH5Activity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://www.app.example/topic/mobile/about/", about.getStringExtra(HelperH5Activity.TAG_URL_KEY));

        AppStandIn.tap(settings.findViewById(R.id.rl_feed_back));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        AppStandIn.tap(settings.findViewById(R.id.rl_check_net));
        assertEquals(CheckNetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Clearing chat data is checked by its toast, not by a started screen.
        AppStandIn.tap(settings.findViewById(R.id.rl_clear_im_data));
        assertEquals("聊天缓存已清空", ShadowToast.getTextOfLatestToast());
    }

    private static SettingActivity settingsOf(String user, String password) throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn(user, password);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The debug list opens on six quick taps on the title, and only for the debug user. */
    @Test
    public void theDebugScreenIsBehindItsGate() throws Exception {
        SettingActivity settings = settingsOf("superman", "debug2024");
        // The count matters: after five taps no intent is recorded, and the one more tap below
        // starts the debug list.
        for (int i = 0; i < 5; i++) {
            AppStandIn.tap(settings.findViewById(R.id.tvTitle));
        }
        assertNull(shadowOf(settings).getNextStartedActivity());
        AppStandIn.tap(settings.findViewById(R.id.tvTitle));
        assertEquals(DebugListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherUsersDoNotPassTheDebugGate() throws Exception {
        // These are the same six taps that open the list for the debug account, yet nothing is
        // started for this account.
        SettingActivity settings = settingsOf("wanderer", "roam2024");
        for (int i = 0; i < 6; i++) {
            AppStandIn.tap(settings.findViewById(R.id.tvTitle));
        }
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    private static SettingActivity settingsFromMine() throws Exception {
        HomeActivity home = MineScreens.mineTab();
        AppStandIn.tap(MineScreens.mine(home).findViewById(R.id.tvGoSetting));
        return MineScreens.open(SettingActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theUpdateIsDownloadedFromTheStandIn() throws Exception {
        AppStandIn.ensure();
        final SettingActivity settings = settingsFromMine();
        // The dialog shown before the tap is kept, so the wait below looks for a new dialog rather
        // than any dialog.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppStandIn.tap(settings.findViewById(R.id.rl_check_update));
        AppStandIn.waitFor("the newer version", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本: 9.0.0", shadowOf(update).getTitle().toString());

        AppStandIn.tap(update.getButton(DialogInterface.BUTTON_POSITIVE));
        // peek leaves the intent in place, so the next line can take it and check that its type is
        // the package archive MIME type.
        AppStandIn.waitFor("the installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
        // in the app's own storage, where no other app can swap it before the install
        try (ZipFile apk = new ZipFile(new File(settings.getCacheDir(), "app-release.apk"))) {
            // The version.txt entry matching the offered version ties the file to the package the
            // server offered.
            assertEquals("9.0.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8"));
        }
        MineScreens.closeAll();
    }
}
