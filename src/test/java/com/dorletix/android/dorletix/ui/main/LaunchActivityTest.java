/*
 * Starts the app's launcher under Robolectric and checks where it sends the user. From a push on a
 * cold start it goes to home with the pushed link; with notifications off it opens the note only
 * on the first run; with a cached splash it shows the splash before home. Preferences are cleared
 * before every test. start() resolves each test intent against the manifest and returns a built,
 * resumed activity.
 */
package com.dorletix.android.dorletix.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.mine.secondarypage.FavActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/** The launcher: the way in from the icon and from a push on a cold start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @BeforeClass
    public static void localServer() {
        System.setProperty("dorletix.api.host", "http://127.0.0.1:9");
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The notifications test relies on this: its second launch differs from its first only by
        // what the first run stored.
        AppPrefs.getInstance().getPrefs().edit().clear().commit();
    }

    /** Resolves the intent against the manifest, as Android does, and starts the activity found. */
    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // With flags 0, the match uses only the intent's own fields. A null result means no
        // activity in the manifest matches, and the assertion message then names the intent.
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity in the manifest for " + intent, found);
        // The resolved name is set on the intent, so the built activity receives an explicit
        // component, as it would after a real resolution.
        intent.setClassName(app, found.activityInfo.name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(found.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    }

    @Test
    public void aPushOnAColdStartGoesThroughTheLauncherToHomeWithItsLink() throws Exception {
        String link = "dorletix://tripmaster/favorite";
        // The pushed link goes URL-encoded into the pushSchemaUrl parameter; the router starts its
        // activity on the application, which is read back on the next line.
        DeepLinkRouter.getInstance().route(app, "dorletix://tripmaster/logo?pushSchemaUrl=" + URLEncoder.encode(link, "UTF-8"));
        Intent logo = shadowOf(app).getNextStartedActivity();

        Activity launcher = start(logo);

        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The -1 default makes a missing tab extra fail the check instead of passing as a real tab
        // index.
        assertEquals(HomeActivity.TAB_MAIN_PAGE, home.getIntExtra(HomeActivity.TAB_INDEX_EXTRA, -1));
        // The link must arrive decoded, equal to the string as it was before encoding.
        assertEquals(link, home.getStringExtra("pushSchemaUrl"));
        assertTrue(DeepLinkRouter.getInstance().isReady());
        assertTrue(launcher.isFinishing());

        // Built from that intent, home must route the link on its own; the favourite link leads to
        // FavActivity.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(FavActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOffOnTheFirstRunOnlyOpenTheNote() throws Exception {
        // Notifications show as disabled. The first launch opens the note; the second launch, made
        // after that first run, goes straight to home, so the note is shown once.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        Activity first = start(launcherIntent());
        assertEquals(NotificationNoteActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity second = start(launcherIntent());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedSplashShowsBeforeHome() throws Exception {
        // Two splash entries are cached, and only the second has an image address; the launcher
        // must show an ImageView as its first content view without starting anything yet.
        DataCache.get(app).put("splash_data", "{\"splash\":[{\"schema\":\"\",\"imgUrl\":\"\"},"
                + "{\"schema\":\"\",\"imgUrl\":\"http://127.0.0.1:9/splash.png\"}]}");

        Activity launcher = start(launcherIntent());

        ViewGroup content = launcher.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // After two seconds of main-looper time, the splash must be over and home started.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
