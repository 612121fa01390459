/*
 * Owns one MediaPlayer and an HttpGetProxy and drives a URL through them. playUrl hands the URL to
 * the proxy, and getUrl, registered as the proxy's address listener, resets the player and
 * prepares it asynchronously; onPrepared then starts playback and notifies the
 * MediaChangeListener. While playing, a self-reposting runnable posts a message every 500 ms, and
 * the progress handler forwards position and duration to the listener. stop releases and nulls the
 * MediaPlayer, so getUrl builds a fresh one on the next request. The flags isSetUrl, isCreate,
 * close and isPause carry state between these steps and are read by the wrapping view class.
 */
package com.dorletix.android.libshijiebang.audioPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorletix.android.common.utils.Logger2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能描述：播放器外包层,完成对媒体播放的封装、更新状态等操作
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, HttpGetProxy.OnAddressListener, HttpGetProxy.OnLoadDataListener {

    public MediaPlayer mediaPlayer;
    private HttpGetProxy proxy;
    private MediaChangeListener mChangeListener;
    private boolean isCreate = false;
    private boolean isStartTimer = false;
    private boolean isStartPlay;
    /**
     * True from playUrl until start or stop; the wrapper ignores new URLs during that time.
     */
    private boolean isSetUrl;
    /**
     * Starts true, so proxy data callbacks don't start playback until start has run once.
     */
    private AtomicBoolean isPause = new AtomicBoolean(true);

    /**
     * 标记播放器是否已经关闭
     */
    private boolean close = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the Player. It reports only after start has set isStartPlay and once the duration is
     * known.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer != null && proxy != null && isStartPlay) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && mChangeListener != null) {
                    mChangeListener.onProgerss(position, duration);
                }
            }
        }
    };

    Handler handler = null;
    ProgerssRunnable runnable = null;
    private Context context;

    /**
     * A failure creating the MediaPlayer is logged and leaves mediaPlayer null; the timer and
     * proxy are still set up.
     */
    public Player(Context context, int port) {
        this.context = context;
        try {
            getNewPlayer();
        } catch (Exception e) {
            Logger2.e("mediaPlayer = %s ", "error", e);
        }
        initTimerHandler();
        proxy = new HttpGetProxy(port);
        proxy.setOnAddressListener(this);
        proxy.setOnLoadDataListener(this);
    }

    private void initTimerHandler() {
        handler = new Handler();
        runnable = new ProgerssRunnable(true);
    }

    /**
     * Reposts itself every 500 ms while isSend holds and a player exists. Clearing isSend or
     * nulling the player ends the loop after the current run.
     */
    class ProgerssRunnable implements Runnable {
        boolean isSend = true;

        public ProgerssRunnable(boolean isSend) {
            this.isSend = isSend;
        }

        public boolean isSend() {
            return isSend;
        }

        public void setSend(boolean isSend) {
            this.isSend = isSend;
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer != null) {
                        handleProgress.sendEmptyMessage(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (isSend) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    }

    /**
     * Re-arms the loop and posts the first tick immediately.
     */
    private void startTimer() {
        runnable.setSend(true);
        handler.post(runnable);
        Logger2.e("%s", "startTimer");
    }

    /**
     * Only stops reposting; a tick already queued still runs once.
     */
    private void cancelTimer() {
        runnable.setSend(false);
    }

    public void startProxy() {
        try {
            proxy.startProxy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getNewPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // 获取缓冲更新
        if (mChangeListener != null) {
            mChangeListener.onBufferUpdateProgress(bufferingProgress);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer = %s", "onCompletion");
    }

    /**
     * Playback starts as soon as preparation ends, before the listener hears of it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.start();
        if (mChangeListener != null) {
            mChangeListener.OnPrepared();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        isPause.set(true);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // Looping is on, so the track repeats. Clearing isSetUrl here lets the wrapper accept a
        // new URL once audio is playing.
        isPause.set(false);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        isStartPlay = true;
        isSetUrl = false;
        startTimer();
        Logger2.e("start******** %s", "start");
    }

    /**
     * 开始播放媒体
     * @param mediaUrl 媒体地址
     */
    public void playUrl(String mediaUrl) {
        // The address to play comes back later through getUrl; close is cleared so that delivery
        // is not ignored.
        proxy.getLocalURL(context, mediaUrl);
        isSetUrl = true;
        close = false;
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Flags the proxy to stop and releases the MediaPlayer. After this, mediaPlayer is null
        // until getUrl recreates it.
        if (proxy != null && !proxy.isStop()) {
            proxy.setStop(true);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            cancelTimer();
            isCreate = false;
            mediaPlayer = null;
        }
        isStartPlay = false;
        isSetUrl = false;
        // Set so any address delivered after stopping is ignored by getUrl.
        close = true;
    }

    public MediaChangeListener getmChangeListener() {
        return mChangeListener;
    }

    public void setmChangeListener(MediaChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * 媒体播放变化回调
     */
    public interface MediaChangeListener {

        /**
         * 播放进度变化时的通知方法
         * @param progress 当前播放进度
         * @param duration 当前媒体总长
         */
        void onProgerss(int progress, int duration);

        /**
         * 缓冲进度变化回调更新通知
         * @param bufferingProgress 当前缓冲进度
         */
        void onBufferUpdateProgress(int bufferingProgress);

        /**
         * 播放器准备完成时回调
         */
        void OnPrepared();
    }

    /**
     * When not closed, it starts the proxy and recreates the MediaPlayer if stop released it. It
     * then resets the player to idle so setDataSource is allowed, and prepares asynchronously,
     * which ends in onPrepared.
     */
    @Override
    public void getUrl(String url) {
        Logger2.e("getUrl -->url = %s", url);
        try {
            if (!close) {
                proxy.startProxy();
                if (mediaPlayer == null) {
                    getNewPlayer();
                }
                // Cleared so progress ticks stay silent until onPrepared calls start.
                isStartPlay = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // Reached only if no call above threw; on an exception the error is printed and
                // isCreate keeps its previous value.
                isCreate = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Data-loaded callback from the proxy: resumes playback unless the player was paused or never
     * started.
     */
    @Override
    public void onLoadDate() {
        if (!isPause.get()) {
            start();
        }
    }

    public boolean isSetUrl() {
        return isSetUrl;
    }

    public void setSetUrl(boolean isSetUrl) {
        this.isSetUrl = isSetUrl;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
