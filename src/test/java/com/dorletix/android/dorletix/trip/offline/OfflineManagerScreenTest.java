package com.dorletix.android.dorletix.trip.offline;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline packs of a trip: listed from the stand-in server (/tripoffline/info/), downloaded
 * and md5-checked up to the step that needs the native key (not in this build), then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerScreenTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        TripServer.start();
        // the packs belong to the signed-in user
        com.dorletix.android.corerest.pojo.UserInfo.saveUid("1001");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static <T> T child(LinearLayout list, Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        return null;
    }

    private OfflineManagerActivity open() {
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = "9101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineManagerActivity.class).putExtra("timeline", model);
        return Robolectric.buildActivity(OfflineManagerActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTripPacksWithTheirSize() throws Exception {
        OfflineManagerActivity activity = open();
        final LinearLayout tasks = (LinearLayout) activity.findViewById(R.id.ll_task_list);
        waitFor(() -> child(tasks, DownLoadItemControl.class) != null);

        DownLoadItemTrip trip = child(tasks, DownLoadItemTrip.class);
        assertNotNull("the trip's pack row", trip);
        // the timeline pack (20 KB) and the voucher pack (10 KB) of the trip, not yet downloaded
        assertEquals("行程数据", String.valueOf(trip.titleView.getText()));
        assertEquals("30KB", String.valueOf(trip.fileSizeView.getText()));
        assertEquals("未下载", String.valueOf(trip.failHintView.getText()));
    }

    @Test
    public void downloadChecksThePackThenStopsAtTheMissingKeyAndClearRemovesIt() throws Exception {
        // the packs' files are served from 127.0.0.1 (the stand-in for the pack host)
        final byte[] pack = new byte[4096];
        new java.util.Random(7).nextBytes(pack);
        final String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(pack)));
        final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            asked.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Length", String.valueOf(pack.length));
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, pack.length);
                ex.getResponseBody().write(pack);
            }
            ex.close();
        });
        files.start();
        try {
            OfflineSync.updateTrip("9101", null);
            waitFor(() -> OfflineInfoDao.getInstance().findByTid("9101") != null);
            for (com.dorletix.android.dorletix.trip.model.OfflineInfo info : OfflineInfoDao.getInstance().findByTid("9101")) {
                info.url = "http://127.0.0.1:" + files.getAddress().getPort() + "/offline/9101-" + info.data_type + ".zip";
                info.md5 = md5;
                OfflineInfoDao.getInstance().updateInfo(info);
            }

            OfflineManagerActivity activity = open();
            final LinearLayout tasks = (LinearLayout) activity.findViewById(R.id.ll_task_list);
            waitFor(() -> child(tasks, DownLoadItemTrip.class) != null);
            final DownLoadItemTrip trip = child(tasks, DownLoadItemTrip.class);
            trip.controlImage.performClick();
            waitFor(() -> OfflineInfoDao.getInstance().findByTidAndType("9101", 5).current_state == 3);
            assertEquals("下载失败，请尝试重新下载", String.valueOf(trip.failHintView.getText()));

            // both packs were fetched; the step after the md5 check needs the native key, which
            // this build has not, so the download ends as failed
            assertEquals("[HEAD /offline/9101-3.zip, GET /offline/9101-3.zip, HEAD /offline/9101-5.zip, GET /offline/9101-5.zip]",
                    asked.toString());

            child(tasks, DownLoadItemControl.class).downloadAllView.performClick();
            waitFor(() -> ShadowToast.showedToast("清除行程数据成功"));
            assertTrue(ShadowToast.showedToast("清除行程数据成功"));
            assertEquals("未下载", String.valueOf(trip.failHintView.getText()));
            assertEquals(-1, OfflineInfoDao.getInstance().findByTidAndType("9101", 5).current_state);
        } finally {
            files.stop(0);
        }
    }
}
