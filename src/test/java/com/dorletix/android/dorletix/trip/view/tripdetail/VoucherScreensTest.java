package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip's vouchers: the list from the stand-in server (/trip/product/), a PDF voucher downloaded
 * and shown, an image voucher opened. The voucher files come from a file server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VoucherScreensTest {

    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
            .getBytes(StandardCharsets.US_ASCII);
    private static final byte[] JPG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};

    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        TripServer.start();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            boolean pdf = ex.getRequestURI().getPath().endsWith(".pdf");
            byte[] body = pdf ? PDF : JPG;
            ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "image/jpeg");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/vouchers/" + name;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheVouchersOfATripAndATapOpensThePdf() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripVoucherListActivity.class)
                .putExtra("TripVoucherListActivity tid", "9101");
        final TripVoucherListActivity activity = Robolectric.buildActivity(TripVoucherListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_voucher);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        View hotelRow = findText(list, "京都站前酒店");
        assertNotNull("the hotel of day 1 is listed", hotelRow);
        assertNotNull("the other orders are listed", findText(list, "关西周游券"));

        ((View) findText(list, "京都酒店").getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoucherPDFActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/vouchers/9101-hotel.pdf",
                next.getStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS).get(0));
    }

    @Test
    public void aPdfVoucherIsDownloadedAndShown() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(fileUrl("9101-hotel.pdf"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherPDFActivity.class)
                .putStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS, urls);
        VoucherPDFActivity activity = Robolectric.buildActivity(VoucherPDFActivity.class, intent).setup().get();
        final com.github.barteksc.pdfviewer.PDFView pdf = (com.github.barteksc.pdfviewer.PDFView) activity.findViewById(R.id.pdfView);
        waitFor(() -> pdf.getFile() != null);

        assertNotNull("the downloaded voucher is shown", pdf.getFile());
        assertTrue(pdf.getFile().getName().endsWith(".pdf"));
        assertEquals(PDF.length, pdf.getFile().length());
    }

    @Test
    public void anImageVoucherOpensAndIsSavedForSharing() throws Exception {
        final String url = fileUrl("9101-pass.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherImageWebActivity.class)
                .putExtra(VoucherImageWebActivity.EXTRA_URL, url);
        final VoucherImageWebActivity activity = Robolectric.buildActivity(VoucherImageWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        final java.lang.reflect.Field saved = VoucherImageWebActivity.class.getDeclaredField("savedFilePath");
        saved.setAccessible(true);
        waitFor(() -> saved.get(activity) != null);
        assertEquals(JPG.length, new java.io.File((String) saved.get(activity)).length());
    }
}
