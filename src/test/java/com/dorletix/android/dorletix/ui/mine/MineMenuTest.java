/*
 * Taps entries of the Mine tab by their text and checks which activity each one starts, first
 * signed out and then after AppStandIn.signIn. tap() gets home from MineScreens.mineTab(), taps
 * the entry with PoaScreens.tap, and returns the next intent home started. MineScreens.closeAll()
 * runs at the end of the test.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Intent;

import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.sns.doa.MineDoashareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine menu of the stand-in (data/start.json): its web entry asks a signed-out user to sign
 * in and opens its page for a signed-in one; 我的旅行故事 opens the user's shared trips.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    /**
     * Each call gets home afresh from MineScreens.mineTab(); the result is null if the tap started
     * nothing.
     */
    private static Intent tap(String entry) throws Exception {
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), entry);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theWebEntryAndTheStoriesOpenTheirScreens() throws Exception {
        AppStandIn.ensure();
        // Signed out, this entry must lead to LoginActivity instead of its page.
        assertEquals(LoginActivity.class.getName(), tap("我的交易").getComponent().getClassName());

        AppStandIn.signIn("linxiao", "travel123");
        // After sign-in, the same entry must open HelperH5Activity with its page address in the
        // TAG_URL_KEY extra.
        Intent web = tap("我的交易");
        assertEquals(HelperH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://s.travel.example/order/userorder/", web.getStringExtra(HelperH5Activity.TAG_URL_KEY));
        assertEquals(MineDoashareActivity.class.getName(), tap("我的旅行故事").getComponent().getClassName());
        MineScreens.closeAll();
    }
}
