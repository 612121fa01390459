package com.dorletix.android.dorletix.ui.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the Mine tab's jobs: the home screen on its Mine tab, with the stand-in's menu
 * shown, and a tap on a menu entry or any row by its text. The screens opened here are closed by
 * closeAll, so none stays registered for the next test's events.
 */
public final class MineScreens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private MineScreens() {
    }

    /** The screen of that type, opened with intent (null: none) and kept for closeAll. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    public static void closeAll() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The home screen opened on the Mine tab once its menu (data/start.json) is shown. */
    public static HomeActivity mineTab() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        ((ViewPager) home.findViewById(R.id.vpHome)).setCurrentItem(HomeActivity.TAB_MINE);
        ShadowLooper.idleMainLooper();
        AppStandIn.waitFor("the Mine menu", () -> mine(home) != null && AppStandIn.shows(mine(home), "用户反馈"));
        return home;
    }

    public static View mine(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the row that shows text: the nearest of the text's views that takes a tap. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
