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

    @Test
    public void theGuideIsFetchedThroughTheLocalProxyAndPlays() throws Exception {
        ApiClientTest.LocalServer server = new ApiClientTest.LocalServer();
        server.answer = "ID3 guide audio";
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        String url = server.baseUrl() + "/audio/guide.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/audio/guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = LayoutInflater.from(screen).inflate(R.layout.cplan_audio_play, null);
        final PlayerWrapper player = new PlayerWrapper(screen, bar, port);

        player.playOrPause(url);
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        ImageView button = (ImageView) bar.findViewById(R.id.playBtn);
        assertEquals(R.drawable.trip_timeline_voice_play_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

        // what the media player reads from the local url
        Socket media = new Socket("127.0.0.1", port);
        media.setSoTimeout(10000);
        OutputStream request = media.getOutputStream();
        request.write("GET /audio/guide.mp3 HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        request.flush();
        String heard = readAll(media.getInputStream());
        media.close();
        server.stop();

        assertEquals("/audio/guide.mp3", server.path);
        assertTrue(heard, heard.endsWith("ID3 guide audio"));
        File kept = new File(screen.getCacheDir(), FileNameUtils.fromUrl(url));
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).endsWith("ID3 guide audio"));
    }

    @Test
    public void aPartlyKeptGuideIsAnsweredFromItsStatusLine() throws Exception {
        ApiClientTest.LocalServer server = new ApiClientTest.LocalServer();
        StringBuilder audio = new StringBuilder("ID3");
        while (audio.length() < 20000) {
            audio.append(" guide audio");
        }
        server.answer = audio.toString();
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        String url = server.baseUrl() + "/audio/long-guide.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/audio/long-guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // an earlier play kept the first 16000 bytes
        Files.write(new File(screen.getCacheDir(), FileNameUtils.fromUrl(url)).toPath(),
                audio.substring(0, 16000).getBytes(StandardCharsets.UTF_8));
        View bar = LayoutInflater.from(screen).inflate(R.layout.cplan_audio_play, null);
        final PlayerWrapper player = new PlayerWrapper(screen, bar, port);

        player.playOrPause(url);
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        Socket media = new Socket("127.0.0.1", port);
        media.setSoTimeout(10000);
        OutputStream request = media.getOutputStream();
        request.write("GET /audio/long-guide.mp3 HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        request.flush();
        String heard = readAll(media.getInputStream());
        media.close();
        server.stop();

        assertTrue(heard.substring(0, Math.min(40, heard.length())), heard.startsWith("HTTP/1.1 200"));
        assertTrue(heard.endsWith(audio.toString()));
    }

    @Test
    public void aResumedGuideIsReportedPlayingAgain() throws Exception {
        ApiClientTest.LocalServer server = new ApiClientTest.LocalServer();
        server.answer = "ID3 guide audio";
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        String url = server.baseUrl() + "/audio/guide.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/audio/guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = LayoutInflater.from(screen).inflate(R.layout.cplan_audio_play, null);
        PlayerWrapper player = new PlayerWrapper(screen, bar, port);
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
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return states.contains("start");
            }
        });
        player.playOrPause(url); // pause
        player.playOrPause(url); // resume

        assertEquals("stop", states.get(states.size() - 2));
        assertEquals("start", states.get(states.size() - 1));
        player.stopPlayer();
        server.stop();
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
