package com.dorletix.android.dorletix.trip.offline;

import android.widget.LinearLayout;

import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The offline packs of a trip, opened from the serving trip's grid, as the stand-in server lists
 * and serves them (/tripoffline/info/, /files/): the trip's data and its voice pack are downloaded
 * and checked against the md5 the server gave, up to the step that needs the native key (not in
 * this build); then each kind is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerScreenTest {

    private OfflineManagerActivity activity;
    private LinearLayout tasks;

    @Before
    public void setUp() throws Exception {
        // the packs belong to the signed-in user
        activity = PoaScreens.fromServingPage(R.string.flow_feature_offline, OfflineManagerActivity.class);
        tasks = (LinearLayout) activity.findViewById(R.id.ll_task_list);
        AppStandIn.waitFor("the trip's packs", () -> child(DownLoadItemControl.class) != null);
    }

    private <T> T child(Class<T> type) {
        for (int i = 0; i < tasks.getChildCount(); i++) {
            if (type.isInstance(tasks.getChildAt(i))) {
                return type.cast(tasks.getChildAt(i));
            }
        }
        return null;
    }

    private static String md5(String file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(StandInHost.dataDir(), "files/" + file).toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void listsTheTripDataWithItsSizeAndTheVoicePack() {
        DownLoadItemTrip trip = child(DownLoadItemTrip.class);
        assertNotNull("the trip's pack row", trip);
        // the timeline pack (150 bytes) and the voucher pack (152 bytes), not yet downloaded
        assertEquals("行程数据", String.valueOf(trip.titleView.getText()));
        assertEquals("0.3KB", String.valueOf(trip.fileSizeView.getText()));
        assertEquals("未下载", String.valueOf(trip.failHintView.getText()));
        assertNotNull("the voice pack's row", child(DownLoadItemVoice.class));
    }

    @Test
    public void downloadsChecksAndBooksEachPackThenStopsAtTheMissingKeyAndClearsBothKinds() throws Exception {
        final DownLoadItemTrip trip = child(DownLoadItemTrip.class);
        AppStandIn.tap(trip.controlImage);
        AppStandIn.waitFor("the trip's data downloaded",
                () -> OfflineInfoDao.getInstance().findByTidAndType("9101", 3).current_state == 3
                        && OfflineInfoDao.getInstance().findByTidAndType("9101", 5).current_state == 3);
        assertEquals("下载失败，请尝试重新下载", String.valueOf(trip.failHintView.getText()));
        AppStandIn.tap(child(DownLoadItemVoice.class).controlImage);
        AppStandIn.waitFor("the voice pack downloaded",
                () -> OfflineInfoDao.getInstance().findByTidAndType("9101", 4).current_state == 3);

        // each pack came whole, with the md5 of the served file; the step after the md5 check
        // needs the native key, which this build has not, so each ends as failed
        String[][] packs = {{"5", "9101-timeline.zip"}, {"3", "9101-vouchers.zip"}, {"4", "9101-voice.zip"}};
        for (String[] pack : packs) {
            OfflineInfo info = OfflineInfoDao.getInstance().findByTidAndType("9101", Integer.parseInt(pack[0]));
            assertEquals(pack[1], 100, info.downLoad_progress);
            assertEquals(pack[1], md5(pack[1]), info.md5);
        }

        AppStandIn.tap(child(DownLoadItemControl.class).downloadAllView);
        AppStandIn.waitFor("the trip's data cleared", () -> ShadowToast.showedToast("清除行程数据成功"));
        assertEquals("未下载", String.valueOf(trip.failHintView.getText()));
        assertEquals(-1, OfflineInfoDao.getInstance().findByTidAndType("9101", 5).current_state);
        // a second tap within a second counts as a double tap
        Thread.sleep(1100);
        AppStandIn.tap(child(DownLoadItemControl.class).clearAllView);
        AppStandIn.waitFor("the voice pack cleared", () -> ShadowToast.showedToast("清除语音导览成功"));
        assertEquals(-1, OfflineInfoDao.getInstance().findByTidAndType("9101", 4).current_state);
    }
}
