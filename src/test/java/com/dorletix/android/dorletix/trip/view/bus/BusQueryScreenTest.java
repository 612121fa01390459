package com.dorletix.android.dorletix.trip.view.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.Trip2Screens;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bus query: after the user accepts the notice, the screen takes its search page from the
 * stand-in's settings (/config/tuple_value/) and opens it for the route's start and end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusQueryScreenTest {

    @Test
    public void opensTheSearchPageForTheRoute() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BusQueryActivity.start(host, "Musée du Louvre", "Tour Eiffel");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final BusQueryActivity page = Robolectric.buildActivity(BusQueryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final WebView web = (WebView) page.findViewById(R.id.pvBusQuery);
        Trip2Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/bus/search?from=Mus%C3%A9e%20du%20Louvre&to=Tour%20Eiffel",
                shadowOf(web).getLastLoadedUrl());
    }
}
