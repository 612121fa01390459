package com.dorletix.android.dorletix.ui.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen loads the URL it is opened with; the app's own links in the page are routed by
 * the screen (a web page loads in place, /share opens the share board, /closepage closes it).
 * Robolectric runs no page, so the test plays the engine's part: the page finished, a link tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String PAGE = "https://m.travel.example/topic/spring/";

    private HelperH5Activity open() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        HelperH5Activity.openUrl(opener, PAGE);
        return Robolectric.buildActivity(HelperH5Activity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadsItsUrlAndRoutesTheLinksOfThePage() {
        HelperH5Activity screen = open();
        WebView page = screen.findViewById(R.id.wvContent);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        WebViewClient engine = shadowOf(page).getWebViewClient();

        assertTrue(engine.shouldOverrideUrlLoading(page, "https://m.travel.example/topic/summer/"));
        assertEquals("https://m.travel.example/topic/summer/", shadowOf(page).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        assertTrue(engine.shouldOverrideUrlLoading(page, "dorletix://tripmaster/closepage"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkWithAnEncodedAmpersandInItsQueryLoadsAsItIs() {
        HelperH5Activity screen = open();
        WebView page = screen.findViewById(R.id.wvContent);
        WebViewClient engine = shadowOf(page).getWebViewClient();

        String link = "https://m.travel.example/search?q=fish%26chips&city=London";
        assertTrue(engine.shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theShareLinkOpensTheShareBoard() {
        HelperH5Activity screen = open();
        WebView page = screen.findViewById(R.id.wvContent);
        WebViewClient engine = shadowOf(page).getWebViewClient();
        engine.onPageFinished(page, PAGE);

        engine.shouldOverrideUrlLoading(page, "dorletix://tripmaster/share?url=" + PAGE + "&title=Spring&image=&detail=Blossom");
        ListView board = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals(4, board.getCount());
        board.performItemClick(board.getChildAt(2), 2, board.getItemIdAtPosition(2));
        ShadowLooper.idleMainLooper();
        // no share client is part of this build, so the share of the page ends in the app's failure note
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
