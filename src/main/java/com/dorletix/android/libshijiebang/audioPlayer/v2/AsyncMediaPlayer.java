/*
 * Wraps an Android MediaPlayer so that callers on any thread can start, play, pause and stop a
 * stream without blocking. Each control method appends a PlayerCommand to a shared queue under its
 * lock and records the requested state. A PlayThread drains the queue one command at a time,
 * creating, preparing, starting or releasing the MediaPlayer. MediaPlayer callbacks and a
 * ProgressUpdater polling every 100 ms become messages on a MessageHandler, which forwards them to
 * the PlayerListener. startPlayback must come first: play, pause, stop and seekTo have nothing to
 * act on until a player exists.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.dorletix.android.common.utils.Logger2;

import java.util.LinkedList;

/**
 * SJBAsyncMediaPlayer.
 */
public class AsyncMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
    /**
     * Values kept in state. It records the last requested action and is set when a command is
     * queued, not when the PlayThread carries it out; onPrepared is the one place that moves
     * STARTING on to PLAYING.
     */
    private static final int STATE_STARTING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_SEEKING = 5;
    /**
     * Command codes kept in PlayerCommand.code; the PlayThread also handles 3 (pause), 4 (stop)
     * and 5 (seek to position) as bare numbers.
     */
    public final static int TYPE_START = 1;
    public final static int TYPE_PLAY = 2;

    public final static String TAG = "f";

    private static final String WAKE_LOCK_TAG = TAG;

    /**
     * Methods are called only from MessageHandler, so they run on that handler's thread and never
     * on the PlayThread; progress is in milliseconds and buffering in percent.
     */
    public interface PlayerListener {
        void onProgress(int progress);//播放进度更新

        void onPrepared2();

        void onBuffering(int percent);

        void onError2();

        void onCompletion2();
    }

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Stored by setStreamType, but startVideo uses the stream type carried in the command instead.
     */
    private int streamType = AudioManager.STREAM_RING;

    private PlayThread playThread;
    /**
     * Its monitor also guards writes to state and playThread, so queuing a command and changing
     * state happen together.
     */
    private final LinkedList<PlayerCommand> commandQueue
            = new LinkedList<PlayerCommand>();
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private ProgressUpdater progressUpdater;
    private MessageHandler eventHandler;
    private PlayerListener listener;
    /**
     * Starts as STOPPED, so a stop before any start queues nothing.
     */
    private int state = STATE_STOPPED;
    /**
     * Duration in milliseconds from getDuration; 0 until a player has been prepared.
     */
    private int videoLength;
    private boolean looping = false;
    private Context context;

    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that built this AsyncMediaPlayer.
     */
    class MessageHandler extends Handler {
        public static final int MSG_ERROR = 1;
        public static final int MSG_COMPLETION = 2;
        public static final int MSG_BUFFERING = 3;
        public static final int MSG_PROGRESS = 4;
        public static final int MSG_PREPARED = 5;

        @Override
        public void handleMessage(Message msg) {
            int progress;
            switch (msg.what) {
                case MSG_PREPARED:
                    if (listener != null) {
                        listener.onPrepared2();
                    }
                    break;
                case MSG_PROGRESS:
                    progress = msg.arg1;
                    if (listener != null) {
                        listener.onProgress(progress);
                        // Drops progress messages still queued so the listener sees only one of
                        // them; if three 100 ms updates piled up, the oldest is handled and the
                        // other two are discarded.
                        removeMessages(MSG_PROGRESS);
                    }
                    break;
                case MSG_BUFFERING:
                    progress = msg.arg1;
                    if (listener != null) {
                        listener.onBuffering(progress);
                    }
                    break;
                case MSG_COMPLETION:
                    if (listener != null) {
                        listener.onCompletion2();
                    }
                    break;
                case MSG_ERROR:
                    if (listener != null) {
                        listener.onError2();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Create a SJBAsyncMediaPlayer.
     */
    public AsyncMediaPlayer(Context ctx) {
        Logger2.error("trip_tag SJBAsyncMediaPlayer  constructor");
        context = ctx;
        // The constructor must run on a thread with a Looper, such as the main thread, or the
        // Handler constructor throws.
        eventHandler = new MessageHandler();
    }

    /**
     * Play an set the stream.
     */
    private void startVideo(PlayerCommand cmd) {
        // Runs on the PlayThread. The new player is built first; any previous one is reset and
        // released before the swap. prepare is synchronous, so the thread blocks until the source
        // is ready, and onPrepared is then called directly to start playback. Any failure, such as
        // an unreadable path, goes to onError with -1, -1.
        Logger2.debug("startVideo");
        MediaPlayer tmpPlayer = new MediaPlayer();
        tmpPlayer.setOnBufferingUpdateListener(this);
        tmpPlayer.setOnCompletionListener(this);
        tmpPlayer.setOnErrorListener(this);
        tmpPlayer.setOnPreparedListener(this);
        tmpPlayer.setOnSeekCompleteListener(this);
        tmpPlayer.setAudioStreamType(cmd.streamType);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = tmpPlayer;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(cmd.path);
            mediaPlayer.prepare();
            onPrepared(mediaPlayer);
        } catch (Exception e) {
            Logger2.error(e, "startVideo [" + cmd.path + "] error");
            onError(tmpPlayer, -1, -1);
        }
    }

    /**
     * The ctx and looping arguments are stored in the command, but startVideo reads only path and
     * streamType.
     */
    public void startPlayback(Context ctx, String path, boolean looping, int streamType) {
        Logger2.debug("start-----------------");
        PlayerCommand cmd = new PlayerCommand();
        cmd.code = TYPE_START;
        cmd.context = ctx;
        cmd.path = path;
        cmd.looping = looping;
        cmd.streamType = streamType;
        synchronized (commandQueue) {
            enqueueCommand(cmd);
            state = STATE_STARTING;
        }
    }

    /**
     * The broadcast is sent on the caller's thread before queuing. State becomes PLAYING at once,
     * even if no player exists yet.
     */
    public void play() {
        Logger2.debug("play------------------");
        PlayerCommand cmd = new PlayerCommand();
        cmd.code = TYPE_PLAY;
        //暂停音乐播放
        sendPauseBroadcast();
        synchronized (commandQueue) {
            enqueueCommand(cmd);
            state = STATE_PLAYING;
        }
    }

    /*
    通知系统暂停播放音乐
     */
    private void sendPauseBroadcast() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    /*
   暂停播放
    */
    public void pause() {
        // Code 3 pauses only a player that is currently playing, and then releases the locks.
        Logger2.debug("pause-----------------");
        PlayerCommand cmd = new PlayerCommand();
        cmd.code = 3;
        synchronized (commandQueue) {
            enqueueCommand(cmd);
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        Logger2.debug("stop");
        synchronized (commandQueue) {
            // Clearing first discards any start, play or pause still waiting, so the stop is
            // handled next rather than after them.
            commandQueue.clear();
            if (state != STATE_STOPPED) {
                PlayerCommand cmd = new PlayerCommand();
                cmd.code = 4;
                enqueueCommand(cmd);
                state = STATE_STOPPED;
            }
        }
    }

    /**
     * Acts on the player directly on the caller's thread instead of queuing; with no player it
     * does nothing. onSeekComplete then restarts progress polling after one second.
     */
    public void seekTo(int time) {
        Logger2.debug("seekTo------------------");
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(time);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
            }
        }
    }

    /**
     * Reposts itself every 100 ms while it is not cancelled and both the player and the listener
     * exist; once any check fails, the chain ends until scheduleProgressUpdate starts a new one.
     */
    private final class ProgressUpdater implements Runnable {

        /**
         * Set by cancel; a run already posted then does nothing and does not repost.
         */
        private boolean cancelled = false;

        @Override
        public void run() {
            // Holding the instance lock keeps this read from overlapping the stop command, which
            // releases and nulls the player under the same lock.
            synchronized (AsyncMediaPlayer.this) {
                if (mediaPlayer != null && listener != null && !cancelled) {
                    try {
                        int progress = mediaPlayer.getCurrentPosition();
                        eventHandler.obtainMessage(MessageHandler.MSG_PROGRESS, progress, 0).sendToTarget();
                        eventHandler.postDelayed(this, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
                    }
                }
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Cancels the current updater before making a new one, so only one chain keeps polling. A
     * delay of 0 posts at once, as after prepare; 1000 waits one second, as after a seek.
     */
    private void scheduleProgressUpdate(int delay) {
        stopProgressUpdate();
        progressUpdater = new ProgressUpdater();
        if (delay > 0) {
            eventHandler.postDelayed(progressUpdater, delay);
        } else {
            eventHandler.post(progressUpdater);
        }
    }

    private void stopProgressUpdate() {
        if (progressUpdater != null) {
            progressUpdater.cancel();
        }
    }

    public PlayerListener getListener() {
        return listener;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Drops a command whose code equals the last queued one, so two quick pause calls queue one
     * pause, while play then pause keeps both. A second TYPE_START with another path is also
     * dropped while the first is still last. Callers hold the commandQueue lock, which keeps the
     * playThread check consistent with the thread clearing it as it exits.
     */
    private void enqueueCommand(PlayerCommand cmd) {
        if (!commandQueue.isEmpty()) {
            PlayerCommand lastCommand = commandQueue.getLast();
            if (cmd.code == lastCommand.code
                    ) {
                return;
            }
        }

        commandQueue.add(cmd);
        if (playThread == null) {
            playThread = new PlayThread();
            playThread.setPriority(Thread.MAX_PRIORITY);
            playThread.start();
        }
    }

    /**
     * Throws while a PlayThread is running or once the wake lock exists, so it can run only once,
     * while no command is being processed. Without it both lock fields stay null, and acquireLocks
     * and releaseLocks do nothing.
     */
    public void initLocks(Context ctx) {
        if (wakeLock != null || playThread != null) {
            throw new RuntimeException("assertion failed mWakeLock=" + wakeLock +
                    " mThread=" + playThread);
        }
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
        WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, WAKE_LOCK_TAG);
    }

    /**
     * The isHeld checks matter because these locks are reference-counted by default: every extra
     * acquire would need its own release.
     */
    private void acquireLocks() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    private void releaseLocks() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Called by startVideo on the PlayThread. It moves STARTING to PLAYING only if no pause or
     * stop has changed state meanwhile. A duration of 0 is reported as MSG_ERROR instead of
     * MSG_PREPARED; otherwise progress polling starts at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.debug("onPrepared");
        try {
            this.mediaPlayer.start();
            synchronized (commandQueue) {
                if (state == STATE_STARTING) {
                    state = STATE_PLAYING;
                }
            }
            acquireLocks();
            videoLength = mp.getDuration();
            Logger2.debug("onPrepared videoLength = " + videoLength);
        } catch (Exception e) {
            e.printStackTrace();
            eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
            return;
        }
        if (videoLength == 0) {
            eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
            return;
        }
        eventHandler.sendEmptyMessage(MessageHandler.MSG_PREPARED);
        scheduleProgressUpdate(0);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.error("onError what=" + what + " , extra=" + extra);
        eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
        return true;
    }

    /**
     * State is left as it is, so isPlaying still returns true after playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger2.debug("onCompletion");
        eventHandler.sendEmptyMessage(MessageHandler.MSG_COMPLETION);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        eventHandler.obtainMessage(
                MessageHandler.MSG_BUFFERING, percent, 0).sendToTarget();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger2.debug("onInfo what=" + what + ", extra=" + extra);
        return true;
    }

    public int getVideoLength() {
        return videoLength;
    }

    /**
     * Reads the player on the caller's thread; returns 0 before any start and after stop has
     * released the player.
     */
    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Reflects the requested state, not MediaPlayer.isPlaying.
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Only toggles progress polling: true cancels it, and false restarts it after 1000 ms. The
     * flag is never passed to the MediaPlayer.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (looping) {
            stopProgressUpdate();
        } else {
            scheduleProgressUpdate(1000);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        setLooping(false);
    }

    /**
     * Only the fields the chosen code reads need to be set: path and streamType for TYPE_START,
     * position for code 5.
     */
    private static final class PlayerCommand {
        int code;
        Context context;
        String path;
        boolean looping;
        int streamType;
        int position;

        @Override
        public String toString() {
            return "{ code=" + code + " looping=" + looping + " stream=" + streamType +
                    " path=" + path + " }";
        }
    }

    /**
     * Takes one command at a time and releases the queue lock before acting, so callers are not
     * blocked during a slow prepare. When the queue is empty, it clears playThread under the lock
     * and exits. A command added at the same moment is either taken here or finds playThread null
     * and starts a new thread.
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            while (true) {
                PlayerCommand cmd = null;
                Logger2.debug("playThread running mCmdQueue.size = " + commandQueue.size());
                synchronized (commandQueue) {
                    if (!commandQueue.isEmpty()) {
                        cmd = commandQueue.removeFirst();
                    } else {
                        playThread = null;
                    }
                }

                if (cmd == null) {
                    break;
                }
                Logger2.debug("playThread running cmd.code " + cmd.code);
                switch (cmd.code) {
                    case TYPE_START:
                        startVideo(cmd);
                        break;
                    case TYPE_PLAY:
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            try {
                                mediaPlayer.start();
                                mediaPlayer.setScreenOnWhilePlaying(false);
                                acquireLocks();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                eventHandler.sendEmptyMessage(MessageHandler.MSG_ERROR);
                            }
                        }
                        break;
                    case 3:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.setScreenOnWhilePlaying(false);
                            mediaPlayer.pause();
                            releaseLocks();
                        }
                        break;
                    case 4:
                        // Listeners are detached before reset, so a released player cannot post
                        // late callbacks. Nulling mediaPlayer makes later play, pause and seekTo
                        // skip it.
                        stopProgressUpdate();
                        synchronized (AsyncMediaPlayer.this) {
                            if (mediaPlayer != null) {
                                mediaPlayer.setScreenOnWhilePlaying(false);
                                mediaPlayer.setOnBufferingUpdateListener(null);
                                mediaPlayer.setOnCompletionListener(null);
                                mediaPlayer.setOnErrorListener(null);
                                mediaPlayer.setOnPreparedListener(null);
                                mediaPlayer.setOnSeekCompleteListener(null);
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                releaseLocks();
                                mediaPlayer = null;
                            }
                        }
                        break;
                    case 5:
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(cmd.position);
                            Logger2.debug("SEEK progress=" + mediaPlayer.getCurrentPosition() + " position = " + cmd.position + "--" + mediaPlayer);
                        }
                        break;
                    default:
                        break;
                }
                synchronized (commandQueue) {
                    if (commandQueue.size() == 0) {
                        playThread = null;
                        break;
                    }
                }
            }
        }
    }
}
