/*
 * Plays audio that is served through an AudioHttpProxy, using an AsyncMediaPlayer engine. playUrl
 * asks the proxy to prepare a source. When the proxy reports a URL in onUrlReady, the proxy is
 * started and the engine begins playback. Each onLoadData call then plays unless the user has
 * paused. stop drops the engine, so the next play or onUrlReady builds a new one carrying the
 * current listener.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.audioPlayer.AudioHttpProxy;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProxyPlayer implements AudioHttpProxy.ProxyUrlListener, AudioHttpProxy.LoadDataListener {
    public AsyncMediaPlayer engine;
    private boolean ready;
    private boolean playing;
    private boolean loading = false;
    private boolean idle = false;
    /**
     * Starts true, so onLoadData does nothing until play has been called.
     */
    private AtomicBoolean paused = new AtomicBoolean(true);
    private boolean stopRequested = false;
    AsyncMediaPlayer.PlayerListener listener;
    private Context context;
    private AudioHttpProxy player;
    Handler handler = null;
    public ProxyPlayer(Context ctx, int port) {
        Logger2.error("trip_tagProxyPlayer  constructor");
        context = ctx;
        try {
            createEngine();
        } catch (Exception e) {
            Logger2.error(e, "getNewPlayer() failed.");
        }
        // The proxy is created even if engine creation failed; play and onUrlReady create an
        // engine later.
        player = new AudioHttpProxy(port);
        player.setProxyListener(this);
        player.setLoadListener(this);
    }

    public AsyncMediaPlayer.PlayerListener getListener() {
        return listener;
    }

    public void setListener(AsyncMediaPlayer.PlayerListener listener) {
        this.listener = listener;
        if (engine != null) {
            engine.setListener(listener);
        }
    }

    /**
     * Starts the proxy; an IOException is only printed, and onUrlReady still goes on to start the
     * engine.
     */
    public void reset() {
        try {
            player.startProxy();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void createEngine() {
        Logger2.error("trip_tag ProxyPlayer  getNewPlayer");
        engine = new AsyncMediaPlayer(context);
        engine.setStreamType(AudioManager.STREAM_MUSIC);
        // From the constructor the listener is still null; setListener later also passes it on
        // to an engine that already exists.
        engine.setListener(listener);
    }

    public void pause() {
        paused.set(true);
        if (engine != null) {
            engine.pause();
        }
    }

    /**
     * Recreates the engine after a stop. onLoadData calls this on every load while not paused; the
     * engine drops a repeated play while one is still last in its queue.
     */
    public void play() {
        Logger2.debug("%s", " media play ... ");
        paused.set(false);
        if (engine == null) {
            createEngine();
        }
        engine.play();
        playing = true;
        ready = false;
    }

    public long getDuration() {
        if (engine != null) {
            return engine.getVideoLength();
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        if (engine != null) {
            return engine.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Clearing stopRequested lets the later onUrlReady act; ready stays true until play or stop
     * clears it.
     */
    public void playUrl(String url) {
        player.prepareSource(context, url);
        ready = true;
        stopRequested = false;
        Logger2.debug("playUrl = %s", url);
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * loading is cleared only when an engine existed; stopRequested makes any URL reported after
     * this point be ignored.
     */
    public void stop() {
        if (engine != null) {
            engine.stop();
            loading = false;
            engine = null;
        }
        if (player != null && !player.isStopped()) {
            player.setStopped(true);
        }
        playing = false;
        ready = false;
        stopRequested = true;
    }

    /**
     * The looping value true is stored in the engine's command but never read there. Only the
     * three runtime exceptions shown are caught and logged.
     */
    @Override
    public void onUrlReady(String url) {
        Logger2.debug("url=%s", url);
        try {
            if (!stopRequested) {//因为预加载，prepareSource方法是异步加载，可能stop已在之前调用
                reset();
                if (engine == null) {
                    createEngine();
                }
                Logger2.error("getUrl start", url);
                engine.startPlayback(context, url, true, AudioManager.STREAM_MUSIC);
                loading = true;
            }
        } catch (IllegalArgumentException e) {
            Logger2.error(e, "getUrl fail for url: %s", url);
        } catch (SecurityException e) {
            Logger2.error(e, "getUrl fail for url: %s", url);
        } catch (IllegalStateException e) {
            Logger2.error(e, "getUrl fail for url: %s", url);
        }

    }

    @Override
    public void onLoadData() {
        if (!paused.get()) {
                play();
        }
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getStopRequested() {
        return stopRequested;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

}
