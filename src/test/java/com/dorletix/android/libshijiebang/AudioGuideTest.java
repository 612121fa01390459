/*
 * Plays guide audio through PlayerWrapper, with a local server holding the audio bytes and a free
 * port handed to PlayerWrapper for its proxy. playerBar builds the fixture: the server, the port,
 * a ShadowMediaPlayer entry registered at the proxy's address of the path, an Activity and the
 * inflated player bar. The tests then call playOrPause with the server's url and wait for playback
 * or listener events. readFromProxy talks to the proxy over a raw socket to see what it serves,
 * and the cache directory is checked for the copy it kept. There is no setUp or tearDown: each
 * test stops its own server.
 */
package com.dorletix.android.libshijiebang;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.libshijiebang.audioPlayer.v2.OnAudioStateListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guide's audio in the player bar of a trip screen: the media player is pointed at the local
 * proxy, which fetches the audio from its server and keeps a copy; the bar shows it playing.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest {

    /**
     * Set by playerBar for each test; port is the proxy's port, which readFromProxy connects to.
     */
    private ApiClientTest.LocalServer server;
    private int port;
    private Activity screen;
    private View bar;

    @Test
    public void theGuideIsFetchedThroughTheLocalProxyAndPlays() throws Exception {
        PlayerWrapper player = playerBar("ID3 guide audio", "/audio/guide.mp3");
        String url = server.baseUrl() + "/audio/guide.mp3";

        player.playOrPause(url);
        awaitPlaying(player);
        ImageView button = (ImageView) bar.findViewById(R.id.playBtn);
        // While playing, the play button shows the stop drawable, checked by the resource id it
        // was created from.
        assertEquals(R.drawable.trip_timeline_voice_play_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The proxy is read while the server is still running; server.stop() comes only
        // afterwards.
        String heard = readFromProxy("/audio/guide.mp3");
        server.stop();

        // server.path holds the path of the request the server received.
        assertEquals("/audio/guide.mp3", server.path);
        // endsWith, because the proxy's response starts with its status line and headers before
        // the audio.
        assertTrue(heard, heard.endsWith("ID3 guide audio"));
        // The kept copy sits in the activity's cache directory under FileNameUtils.fromUrl of the
        // server's url, not of the proxy's.
        File kept = new File(screen.getCacheDir(), FileNameUtils.fromUrl(url));
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).endsWith("ID3 guide audio"));
    }

    @Test
    public void aPartlyKeptGuideIsAnsweredFromItsStatusLine() throws Exception {
        StringBuilder audio = new StringBuilder("ID3");
        // The guide is "ID3" followed by 12-character " guide audio" chunks until it reaches 20000
        // characters: 3 + 12 × 1667 = 20007, all ASCII, so 20007 bytes.
        while (audio.length() < 20000) {
            audio.append(" guide audio");
        }
        PlayerWrapper player = playerBar(audio.toString(), "/audio/long-guide.mp3");
        String url = server.baseUrl() + "/audio/long-guide.mp3";
        // an earlier play kept the first 16000 bytes
        Files.write(new File(screen.getCacheDir(), FileNameUtils.fromUrl(url)).toPath(),
                audio.substring(0, 16000).getBytes(StandardCharsets.UTF_8));

        // With 16000 of the 20007 bytes already in the cache, playback still has to reach the
        // playing state.
        player.playOrPause(url);
        awaitPlaying(player);
        String heard = readFromProxy("/audio/long-guide.mp3");
        server.stop();

        // On failure the message shows the first 40 characters of the response; a 200 status shows
        // the whole body is sent even though part of it was kept.
        assertTrue(heard.substring(0, Math.min(40, heard.length())), heard.startsWith("HTTP/1.1 200"));
        // The full audio must follow the headers, so the bytes already kept and the remaining
        // bytes arrive joined.
        assertTrue(heard.endsWith(audio.toString()));
    }

    @Test
    public void aResumedGuideIsReportedPlayingAgain() throws Exception {
        PlayerWrapper player = playerBar("ID3 guide audio", "/audio/guide.mp3");
        String url = server.baseUrl() + "/audio/guide.mp3";
        // Listener calls recorded in order, so the last two entries show what pause and resume
        // reported.
        final List<String> states = new ArrayList<>();
        player.setOnAudioState(new OnAudioStateListener() {
            @Override
            public void onStartPlay(String audioUrl) {
                states.add("start");
            }

            @Override
            public void onStopPlay(String audioUrl) {
                states.add("stop");
            }
        });

        player.playOrPause(url);
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each check advances the main looper by 200 ms, so callbacks posted there,
                // including onStartPlay, get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return states.contains("start");
            }
        });
        player.playOrPause(url); // pause
        player.playOrPause(url); // resume

        // Pausing must report stop, and resuming must report start again.
        assertEquals("stop", states.get(states.size() - 2));
        assertEquals("start", states.get(states.size() - 1));
        // The player is stopped before its server goes away.
        player.stopPlayer();
        server.stop();
    }

    /**
     * A screen's player bar with its proxy on a free port; the server answers the path with the
     * audio, and the media player knows the audio at the proxy's local address of the path.
     */
    private PlayerWrapper playerBar(String audio, String path) throws Exception {
        server = new ApiClientTest.LocalServer();
        server.answer = audio;
        // Binding to port 0 makes the system pick an unused port; the socket is closed so
        // PlayerWrapper can bind its proxy there.
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        // The shadow media player only plays sources it has media info for: a 65000 ms duration
        // with no preparation delay, at the proxy's address of the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + path),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent; the bar is handed straight to PlayerWrapper.
        bar = LayoutInflater.from(screen).inflate(R.layout.cplan_audio_play, null);
        return new PlayerWrapper(screen, bar, port);
    }

    private static void awaitPlaying(final PlayerWrapper player) throws Exception {
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
    }

    /** What the media player reads from the proxy's local address of the path. */
    private String readFromProxy(String path) throws Exception {
        Socket media = new Socket("127.0.0.1", port);
        // A 10-second read timeout, so a proxy that never answers fails the test instead of
        // hanging it.
        media.setSoTimeout(10000);
        OutputStream request = media.getOutputStream();
        // A minimal HTTP/1.1 GET; the blank line ends the headers.
        request.write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        request.flush();
        String heard = readAll(media.getInputStream());
        media.close();
        return heard;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until end of stream, so it returns only when the proxy closes the connection.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
