package com.dorletix.android.dorletix.ui.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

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
 * shown (rows are tapped by their text with PoaScreens.tap). The screens opened here are closed by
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
}
