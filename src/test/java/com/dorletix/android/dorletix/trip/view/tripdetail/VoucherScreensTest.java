package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.stubserver.ApiStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip's vouchers: the list from the stand-in server (/trip/product/); a tapped PDF voucher is
 * downloaded from the stand-in and shown, a tapped image voucher is shown and a copy saved for
 * sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VoucherScreensTest {

    private ApiStubServer server;
    private TripVoucherListActivity list;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        server = TripServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripVoucherListActivity.class)
                .putExtra("TripVoucherListActivity tid", "9101");
        list = Robolectric.buildActivity(TripVoucherListActivity.class, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** The name line of the voucher row that shows the text. */
    private static View findVoucher(View v, String text) {
        if (v.getId() == R.id.tv_ticket_title && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findVoucher(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the voucher row that shows the text and gives the screen it started. */
    private Intent tapVoucher(String text) throws Exception {
        final ListView rows = (ListView) list.findViewById(R.id.lv_voucher);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        ((View) findVoucher(rows, text).getParent()).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File(StandInHost.dataDir(), "files/" + name).toPath());
    }

    @Test
    public void aTappedPdfVoucherIsDownloadedFromTheStandInAndShown() throws Exception {
        Intent next = tapVoucher("京都酒店");
        assertEquals(VoucherPDFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/9101-hotel.pdf", next.getStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS).get(0));

        VoucherPDFActivity activity = Robolectric.buildActivity(VoucherPDFActivity.class, next).setup().get();
        final com.github.barteksc.pdfviewer.PDFView pdf = (com.github.barteksc.pdfviewer.PDFView) activity.findViewById(R.id.pdfView);
        waitFor(() -> pdf.getFile() != null);
        assertArrayEquals(served("9101-hotel.pdf"), Files.readAllBytes(pdf.getFile().toPath()));
    }

    @Test
    public void aTappedImageVoucherIsShownAndACopyIsSavedForSharing() throws Exception {
        Intent next = tapVoucher("关西周游券");
        final String url = server.baseUrl() + "/files/9101-pass.png";
        assertEquals(url, next.getStringExtra(VoucherImageWebActivity.EXTRA_URL));

        final VoucherImageWebActivity activity = Robolectric.buildActivity(VoucherImageWebActivity.class, next).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // the copy the share actions send
        final java.lang.reflect.Field saved = VoucherImageWebActivity.class.getDeclaredField("savedFilePath");
        saved.setAccessible(true);
        waitFor(() -> saved.get(activity) != null);
        assertArrayEquals(served("9101-pass.png"), Files.readAllBytes(new File((String) saved.get(activity)).toPath()));
    }
}
