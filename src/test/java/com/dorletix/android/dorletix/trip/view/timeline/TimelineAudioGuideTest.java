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

import java.io.File;
import java.net.Socket;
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

    @Test
    public void aPoasAudioPlaysInThePlayerBar() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "竹林小径"));
        AppStandIn.tap(PoaScreens.row(timeline, "竹林小径").findViewById(R.id.non_traffic_button_2));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = ((TimeLineDetailFragment) timeline.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.audiaPlayer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("竹林小径", String.valueOf(((TextView) bar.findViewById(R.id.tvTitle)).getText()));

        // what the media player reads from the proxy's url of the POA's audio
        Socket media = new Socket("127.0.0.1", 8888);
        media.setSoTimeout(10000);
        media.getOutputStream().write("GET /files/502-voice.mp3 HTTP/1.1\r\nHost: 127.0.0.1:8888\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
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
