/*
 * Exercises ShareHelper's share board through Robolectric's alert dialog shadow. Each test opens
 * the board, takes its list from the latest dialog, and clicks an entry by index. The first test
 * supplies its own board listener and share listener and records the platform that reaches the
 * error callback. The second uses the helper's own board and reads the toast it shows.
 */
package com.dorletix.android.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareHelperTest {

    private static ListView openBoard() {
        // The board is the most recently shown alert dialog, and its list holds one entry per
        // platform.
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return board.getListView();
    }

    private static void pick(ListView list, int index) {
        // Clicks through the list view with the entry's view, position and id, then idles the main
        // looper so that work posted by the click runs before the assertions.
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedPlatformReachesTheShareCall() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<SHARE_MEDIA> shared = new ArrayList<SHARE_MEDIA>();
        // The content has a title, a description, no image and a target URL.
        final ShareHelper helper = ShareHelper.of(activity).setContentWithImageUrl("Title", "Desc", null, "http://127.0.0.1/t");
        helper.openShareBoard(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                helper.shareTo(media, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Only errors are recorded; result and cancel add nothing, so any other
                        // outcome leaves shared empty.
                        shared.add(platform);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                });
            }
        });
        ListView list = openBoard();
        // The board has four platforms; entry 1 carries the expected label and, as the last
        // assertion shows, maps to the platform that reaches the share call.
        assertEquals(4, list.getCount());
        assertEquals("微信朋友圈", list.getItemAtPosition(1));
        pick(list, 1);
        // nothing is sent anywhere in this build, so the share ends in an error for the platform picked
        assertEquals(1, shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(0));
    }

    @Test
    public void shareBoardOfTheHelperItselfSharesAndReportsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes 0 as the icon resource; share() opens the board and handles the pick itself.
        ShareHelper.of(activity).setContentWithIconRes("Title", "Desc", 0, "http://127.0.0.1/t").share();
        pick(openBoard(), 2);
        // The share picked from entry 2 fails, and the helper reports this with the expected toast
        // text.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
