/*
 * Each test starts a TripServer and opens TripVoucherListActivity from the serving page.
 * tapVoucher waits for rows in lv_voucher, taps the one showing the given text and returns the
 * intent the application recorded. Because Robolectric only records started activities, the tests
 * build the target activity from that intent themselves. They then compare the file it downloaded
 * or saved byte for byte with served, which reads the same file from StandInHost.dataDir(). One
 * test instead recreates the list activity and counts its voucher fragments.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.view.timeline.CplanTimelineVoucherFragment;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip's vouchers, opened from the serving trip's grid: the list from the stand-in server
 * (/trip/product/); a tapped PDF voucher is downloaded from the stand-in and shown, a tapped image
 * voucher is shown and a copy saved for sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherScreensTest {

    /**
     * The server is kept so expected URLs can be built from its baseUrl().
     */
    private ApiStubServer server;
    private TripVoucherListActivity list;

    @Before
    public void setUp() throws Exception {
        server = TripServer.start();
        list = PoaScreens.fromServingPage(R.string.flow_feature_products, TripVoucherListActivity.class);
    }

    /** Taps the voucher row that shows the text and gives the screen it started. */
    private Intent tapVoucher(String text) throws Exception {
        final ListView rows = (ListView) list.findViewById(R.id.lv_voucher);
        AppStandIn.waitFor("the trip's vouchers", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        PoaScreens.tap(rows, text);
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, and it
        // returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static byte[] served(String name) throws Exception {
        // Files under dataDir()/files are the ones the server exposes under /files/, so the names
        // match the URL paths.
        return Files.readAllBytes(new File(StandInHost.dataDir(), "files/" + name).toPath());
    }

    @Test
    public void aTappedPdfVoucherIsDownloadedFromTheStandInAndShown() throws Exception {
        Intent next = tapVoucher("京都酒店");
        assertEquals(VoucherPDFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/9101-hotel.pdf", next.getStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS).get(0));

        VoucherPDFActivity activity = Robolectric.buildActivity(VoucherPDFActivity.class, next).setup().get();
        final com.github.barteksc.pdfviewer.PDFView pdf = (com.github.barteksc.pdfviewer.PDFView) activity.findViewById(R.id.pdfView);
        // The PDF view only gets a file once the download ends, so the byte check has to wait for
        // it.
        AppStandIn.waitFor("the voucher's file", () -> pdf.getFile() != null);
        assertArrayEquals(served("9101-hotel.pdf"), Files.readAllBytes(pdf.getFile().toPath()));
    }

    @Test
    public void theListTurnedWithTheDeviceIsShownOnce() throws Exception {
        // A separate controller is built from the list's own intent so recreate() can run a
        // configuration change on it.
        ActivityController<TripVoucherListActivity> turned = Robolectric.buildActivity(TripVoucherListActivity.class, list.getIntent()).setup();
        // recreate() saves state, destroys the activity and restores it, which brings back
        // fragments restored from state alongside any that onCreate adds again.
        turned.recreate();
        int lists = 0;
        for (Fragment fragment : turned.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof CplanTimelineVoucherFragment ? 1 : 0;
        }
        // Exactly one CplanTimelineVoucherFragment must remain; two would mean the list was added
        // again on top of the restored one.
        assertEquals(1, lists);
    }

    @Test
    public void aTappedImageVoucherIsShownAndACopyIsSavedForSharing() throws Exception {
        Intent next = tapVoucher("关西周游券");
        final String url = server.baseUrl() + "/files/9101-pass.png";
        assertEquals(url, next.getStringExtra(VoucherImageWebActivity.EXTRA_URL));

        final VoucherImageWebActivity activity = Robolectric.buildActivity(VoucherImageWebActivity.class, next).setup().get();
        // The shadow records the last URL passed to loadUrl, which shows the image page was loaded
        // directly from the server.
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // the copy the share actions send
        final java.lang.reflect.Field saved = VoucherImageWebActivity.class.getDeclaredField("savedFilePath");
        // savedFilePath is private, so reflection with setAccessible is needed to read it.
        saved.setAccessible(true);
        AppStandIn.waitFor("the saved copy", () -> saved.get(activity) != null);
        assertArrayEquals(served("9101-pass.png"), Files.readAllBytes(new File((String) saved.get(activity)).toPath()));
    }

    /** A part left by an earlier download of the same voucher that broke off is not kept. */
    @Test
    public void anEarlierBrokenOffDownloadLeavesNothingInTheSavedCopy() throws Exception {
        String url = server.baseUrl() + "/files/9101-pass.png";
        // The partial file is named from FileNameUtils.md5Short of the URL plus ".png" in the
        // cache directory, with ".tmp" appended.
        File part = new File(CacheDirUtil.getFile(RuntimeEnvironment.getApplication(), FileNameUtils.md5Short(url) + ".png") + ".tmp");
        // Its contents differ from the served image, so if the part were kept, the byte comparison
        // below would fail.
        Files.write(part.toPath(), "an earlier part".getBytes("UTF-8"));

        final VoucherImageWebActivity activity = Robolectric.buildActivity(VoucherImageWebActivity.class, tapVoucher("关西周游券")).setup().get();
        final java.lang.reflect.Field saved = VoucherImageWebActivity.class.getDeclaredField("savedFilePath");
        saved.setAccessible(true);
        AppStandIn.waitFor("the saved copy", () -> saved.get(activity) != null);
        // Equality with the served bytes shows none of the earlier part ended up in the saved
        // copy.
        assertArrayEquals(served("9101-pass.png"), Files.readAllBytes(new File((String) saved.get(activity)).toPath()));
    }
}
