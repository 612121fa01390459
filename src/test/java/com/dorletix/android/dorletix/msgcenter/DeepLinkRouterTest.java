/*
 * Routes sample links through the DeepLinkRouter singleton and checks the intent that Robolectric
 * records as started. The application is the context in every test but the http one, which uses a
 * built activity.
 */
package com.dorletix.android.dorletix.msgcenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeepLinkRouter: a dorletix://tripmaster link opens the screen of its handler; a needLogin link
 * while signed out stops at the login screen; an http link opens the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeepLinkRouterTest {

    /**
     * Returns the oldest queued start, or null when routing started nothing.
     */
    private Intent route(String url) {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.getInstance().route(app, url);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageCentreLinkOpensTheTabOfItsMessageType() {
        Intent intent = route("dorletix://tripmaster/msgcenter?msgType=1&needLogin=false");

        assertEquals(MsgCenterActivity.class.getName(), intent.getComponent().getClassName());
        // msgType=1 selects TAB_MESSAGE, passed as the tab index extra.
        assertEquals(MsgCenterActivity.TAB_MESSAGE, intent.getIntExtra(MsgCenterActivity.TAB_INDEX_EXTRA, -1));
        // A start from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void needLoginLinkStopsAtLoginWhenSignedOut() {
        String url = "dorletix://tripmaster/tripwish?needLogin=true";

        Intent intent = route(url);

        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The whole link, needLogin included, rides along as push_schema on the login intent.
        assertEquals(url, intent.getStringExtra("push_schema"));
    }

    @Test
    public void h5LinkOpensTheWebScreenAtItsDecodedTarget() {
        // targetUrl is percent-encoded with lower-case hex, and the web screen must receive it
        // decoded.
        Intent intent = route("dorletix://tripmaster/h5?targetUrl=http%3a%2f%2f127.0.0.1%2fuser%2frights%2f");

        assertEquals(HelperH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/user/rights/", intent.getStringExtra(HelperH5Activity.TAG_URL_KEY));
    }

    @Test
    public void linkWithAQueryRightAfterTheHostOpensNothing() {
        // null means the queue of starts stayed empty after routing.
        assertNull(route("dorletix://tripmaster?msgType=1"));
    }

    @Test
    public void httpLinkOpensTheWebScreenAndNothingElse() {
        // With a built activity as context, the start lands in that activity's shadow; the second
        // pop proves that only one screen was started.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.getInstance().route(screen, "http://127.0.0.1/page");

        assertEquals(HelperH5Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
