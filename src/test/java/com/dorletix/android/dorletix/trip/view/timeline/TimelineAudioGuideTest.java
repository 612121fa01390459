package com.dorletix.android.dorletix.trip.view.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

/**
 * Audio guide: a POA's audio, tapped on the timeline of a trip that paid for it, plays in the timeline's player bar
 * under its name; the player reads it from the app's local proxy (port 8888), which passes on the stand-in's file.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineAudioGuideTest {

    private static String address(DataSource source) {
        try {
            Field address = DataSource.class.getDeclaredField("dataSource");
            address.setAccessible(true);
            return (String) address.get(source);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPoasAudioPlaysInThePlayerBar() throws Exception {
        // the address the app gives the media player (the player itself reads nothing here)
        final String[] given = new String[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            given[0] = address(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "竹林小径"));
        AppStandIn.tap(PoaScreens.row(timeline, "竹林小径").findViewById(R.id.non_traffic_button_2));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = ((TimeLineDetailFragment) timeline.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.audiaPlayer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("竹林小径", String.valueOf(((TextView) bar.findViewById(R.id.tvTitle)).getText()));

        // what the media player reads from the address it was given: the proxy's, of the POA's audio
        AppStandIn.waitFor("the player's address", () -> given[0] != null);
        URL url = new URL(given[0]);
        assertEquals(8888, url.getPort());
        Socket media = new Socket(url.getHost(), url.getPort());
        media.setSoTimeout(10000);
        media.getOutputStream().write(("GET " + url.getFile() + " HTTP/1.1\r\nHost: " + url.getAuthority() + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        FutureTask<byte[]> heard = new FutureTask<>(() -> media.getInputStream().readAllBytes());
        new Thread(heard).start();
        AppStandIn.waitFor("the audio through the proxy", heard::isDone);
        media.close();

        byte[] audio = Files.readAllBytes(new File(StandInHost.dataDir(), "files/502-voice.mp3").toPath());
        byte[] got = heard.get();
        assertTrue(new String(got, StandardCharsets.ISO_8859_1), got.length > audio.length);
        assertArrayEquals(audio, Arrays.copyOfRange(got, got.length - audio.length, got.length));
    }
}
