/*
 * Runs AppUpdater.checkUpdate against a local HTTP server whose JSON answer each test sets, then
 * reads what Robolectric's shadows recorded: the latest AlertDialog or the latest toast. setUp
 * points the app-wide static holders at the Robolectric application and API_HOST at the server, so
 * the updater's request lands there and server.path records its endpoint. The answer arrives
 * asynchronously, so each test waits on a condition through LocalServer.await before asserting.
 * tearDown stops the server after every test.
 */
package com.dorletix.android.libshijiebang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.libshijiebang.analytics.AppUpdater;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check's answers: a newer version shows its dialog with its notes, an answer without
 * notes means up to date, and a forced one at start-up must be answered. (The download from the
 * stand-in, by taps from the settings screen: ui/setting/SettingsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppUpdaterTest {

    private ApiClientTest.LocalServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Every static application holder is filled before the host and the clients are set, so
        // anything those pieces look up already finds the test's application.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        ToastUtils.appContext = app;
        server = new ApiClientTest.LocalServer();
        // API_HOST is replaced before ApiClient.getInstance() runs, so whatever that call builds
        // from the host sees the local server's address.
        ApiPaths.API_HOST = server.baseUrl();
        ApiClient.getInstance();
        // A new ProdRequestClient for each test, so no client state carries over from an earlier
        // test.
        BaseApi.client = new ProdRequestClient();
        // A plain Activity brought to resumed by setup(); it only serves as the context the
        // updater shows its dialog or toast in.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Hands the condition to LocalServer.await, which the tests use to hold off their assertions
     * until the condition returns true.
     */
    private void await(Callable<Boolean> done) throws Exception {
        ApiClientTest.LocalServer.await(done);
    }

    @Test
    public void aNewerVersionShowsItsDialogWithItsNotes() throws Exception {
        // A newer version with forceUpdate 0 and two notes in content; the url is never fetched
        // here.
        server.answer = "{\"code\":0,\"msg\":\"\",\"data\":{\"title\":\"发现新版本\",\"version\":\"9.0.0\","
                + "\"url\":\"http://127.0.0.1/app.apk\",\"forceUpdate\":0,\"content\":[\"行程页加载更快\",\"修复已知问题\"]}}";

        // false asks for the manual check; startupCheck passes true for the start-up one.
        AppUpdater.checkUpdate(screen, false);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any recorded dialog ends the wait, because Robolectric starts each test with no
                // dialog recorded.
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });

        assertEquals("/setting/appversion/", server.path);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title is built as title, then ": ", then version.
        assertEquals("发现新版本: 9.0.0", shadowOf(dialog).getTitle().toString());
        // Each note is followed by "\n", so two notes give a message ending in a newline.
        assertEquals("行程页加载更快\n修复已知问题\n", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anAnswerWithoutNotesMeansUpToDate() throws Exception {
        // data is an empty object with no version or notes, which the updater answers with a toast
        // rather than a dialog.
        server.answer = "{\"code\":0,\"msg\":\"\",\"data\":{}}";

        AppUpdater.checkUpdate(screen, false);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        // Null holds only because no dialog was shown at any point in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * At start-up a forced update must be answered: back and outside taps don't close it, and it
     * offers "暂不更新" beside "立即更新". A normal one has no second button and back closes it.
     */
    @Test
    public void theStartupCheckOfAForcedUpdateMustBeAnswered() throws Exception {
        // Both cases run in one test, so startupCheck has to tell the second dialog apart from the
        // first.
        AlertDialog forced = startupCheck(1);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("暂不更新", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        AlertDialog normal = startupCheck(0);
        assertTrue(shadowOf(normal).isCancelable());
        // A normal update's dialog still has a negative button, but it is hidden with GONE.
        assertEquals(View.GONE, normal.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Clears the daily marker, sets the answer with the given forceUpdate, runs the start-up check
     * and returns the first dialog shown after the call.
     */
    private AlertDialog startupCheck(int forceUpdate) throws Exception {
        AppPrefs.getInstance().putLong2(AppUpdater.lastCheckKey, 0L); // the start-up check runs once a day
        // Remembered so the wait ends only on a new dialog: null on the first call, the forced
        // dialog on the second.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        server.answer = "{\"code\":0,\"msg\":\"\",\"data\":{\"title\":\"发现新版本\",\"version\":\"9.0.0\","
                + "\"url\":\"http://127.0.0.1/app.apk\",\"forceUpdate\":" + forceUpdate + ",\"content\":[\"修复已知问题\"]}}";
        AppUpdater.checkUpdate(screen, true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A reference comparison: a different dialog object means the check has shown its
                // own.
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
