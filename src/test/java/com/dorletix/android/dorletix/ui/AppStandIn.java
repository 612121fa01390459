package com.dorletix.android.dorletix.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import org.robolectric.Robolectric;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.stubserver.ApiStubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the app screens' tests: one stand-in API server (stubs/server) per test JVM, the
 * REST client pointed at it and no one signed in; waitFor idles the main looper until the screen
 * shows an answer; tap taps a view only when it is on the screen.
 */
public final class AppStandIn {

    private static ApiStubServer server;

    private AppStandIn() {
    }

    public static synchronized ApiStubServer ensure() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(0, StandInHost.dataDir());
        }
        // both stacks, maybe still pointed at a server an earlier test class stopped
        StandInHost.pointAt(server);
        signedOut();
        return server;
    }

    /**
     * Each test starts signed out: a token or user left by an earlier test (of another server) is not this server's,
     * nor is a token request whose answer went to its looper.
     */
    public static void signedOut() {
        TokenManager.getInstance().clearToken();
        UserInfo.clear();
        AuthChecker.getInstance().setRefreshing(false);
    }

    /** Signs in with name and password on the sign-in screen, as a user would. */
    public static void signIn(String name, String password) throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText(name);
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText(password);
        tap(login.findViewById(R.id.btnLogin));
        waitFor("the sign-in screen closed", login::isFinishing);
        screen.pause().stop().destroy();
    }

    /** Whether a row of the list's adapter (built as the list would) shows text. */
    public static boolean listShows(ListView list, String text) {
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (shows(a.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first list under v, or null. */
    public static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the view as a user does: after a layout pass, and brought into view by the lists and scroll views it is in,
     * it must be shown on the screen with a size and enabled (a view of 0 px, one off the screen or a disabled one takes no
     * tap).
     */
    public static void tap(View view) {
        assertOnScreen(view);
        if (!view.isEnabled()) {
            fail("not enabled, takes no tap: " + view);
        }
        view.performClick();
    }

    public static void assertOnScreen(View view) {
        // frames drawn (up to a second) while a page slides in: the pagers scroll as they draw
        View root = view.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !onScreen(view); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        if (!onScreen(view)) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            fail("not on the screen to tap: " + view + ", " + view.getWidth() + "x" + view.getHeight() + " at " + at[0]
                    + "," + at[1] + " of " + root.getWidth() + "x" + root.getHeight());
        }
    }

    private static boolean onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    public static void waitFor(String what, Callable<Boolean> shown) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!shown.call()) {
            if (System.currentTimeMillis() > end) {
                fail("not shown: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
