/*
 * Runs media playback in a bound Android service that wraps SJBAsyncMediaPlayer. Clients bind,
 * receive a MediaPlayerBinder, set one PlayerActionListener and drive start, play, pause and seek
 * through it. The player's callbacks come back to the service, which forwards them to that
 * listener. Phone call state and the PLAY and PAUSE broadcasts also pause and resume through the
 * binder. The shared manualPaused flag decides whether the end of a call or a buffering catch-up
 * may resume playback. onCreate sets up the player, the call listener and the receiver, and
 * onDestroy removes them.
 */
package com.dorletix.android.dorletixBase.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;

import android.os.Binder;

public class MediaPlayerService extends Service implements SJBAsyncMediaPlayer.PlayerListener {
    public static final int NUM_PER_PAGE = 50;
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_EXTERNAL = 2;
    /**
     * Play mode codes; playMedia passes only PLAY_MODE_IN_TURN to the player.
     */
    private static final int PLAY_MODE_ALL_LOOP = 1;
    private static final int PLAY_MODE_SIGLE_LOOP = 2;
    private static final int PLAY_MODE_IN_TURN = 3;
    private static final int PLAY_MODE_SIGLE_ONCE = 4;
    private static final int PLAY_MODE_RANDOM = 5;
    /**
     * Starts as 3, the value of PLAY_MODE_IN_TURN.
     */
    private int mPlayMode = 3;
    private SJBAsyncMediaPlayer mediaPlayer;
    private Context context;
    /**
     * Set in onPrepared; it stays 0 until then, and onBufferingUpdate ignores updates while it is
     * 0.
     */
    private int mediaTotalLength;
    /**
     * Latest position from onPlayProgress; it must share mediaTotalLength's unit for the
     * percentage in onBufferingUpdate.
     */
    private int mCurrentProgress;
    /**
     * Set by every binder pause, including one caused by a call, and cleared by binder play; it
     * blocks the automatic resume in onBufferingUpdate.
     */
    private boolean manualPaused = false;
    private MediaPlayerBinder mBinder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private String url;

    private PlayerActionListener mPlayerActionListener;
    private MobileStateListener mMobileStateListener;

    @Override
    public IBinder onBind(Intent arg0) {
        // Created in onCreate, which Android runs before onBind, so clients do not get null.
        return mBinder;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new MediaPlayerBinder();
        context = this;
        mediaPlayer = new SJBAsyncMediaPlayer(context);
        mediaPlayer.setPlayerListener(this);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
        // Incoming or active calls pause playback through the binder; returning to idle resumes it
        // only if the call caused the pause and the player reports paused.
        mMobileStateListener = new MobileStateListener();
        telephonyManager.listen(mMobileStateListener,PhoneStateListener.LISTEN_CALL_STATE); 
        mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioActionModule.PAUSE_ACTION);
        filter.addAction(AudioActionModule.PLAY_ACTION);
        // Paired with the unregisterReceiver call in onDestroy; the receiver field already holds
        // its instance when onCreate runs.
        registerReceiver(mediaServiceReceiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback, then removes the call listener and the receiver added in onCreate, so
        // their callbacks stop reaching the stopped player.
        stopPlayer();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mMobileStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(mediaServiceReceiver);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * 描述：电话状态监听器类（监听 接电话、挂电话）
     */
    class MobileStateListener extends PhoneStateListener {
        /**
         * Records that a call, not the user, caused the pause, so only that pause is undone when
         * the line goes idle.
         */
        private boolean mPausedByCall = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                	if (null != mBinder && mPausedByCall && mBinder.isPaused())
                	{
                		mBinder.play();
                	}
                	mPausedByCall = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                	if (null != mBinder)
                	{
                		// Read before pause(), which sets manualPaused, so a pause the user made
                		// before the call is not undone when the call ends.
                		if (!manualPaused) mPausedByCall = true;
                		mBinder.pause();
                	}
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (null != mBinder)
                    {
                    	if (!manualPaused) mPausedByCall = true;
                    	mBinder.pause();
                    }
                    break;
                default:
                    break;

            }
        }
    }
    public class MediaPlayerBinder extends Binder {

        public void resetPlayer() {

        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            MediaPlayerService.this.url = url;
        }

        /**
         * Plays the given URL; the url field from setUrl is neither read nor changed here.
         */
        public void start(String url) {
            playMedia(url);
            if (mPlayerActionListener != null)
                mPlayerActionListener.onStarted(url);
        }

        public void startEpisode(int index) {

        }

        public String getSeriesId() {
            return null;
        }

        /**
         * Clearing manualPaused lets onBufferingUpdate resume playback after a later buffering
         * stall.
         */
        public void play() {
            manualPaused = false;
            mediaPlayer.play();
            if (mPlayerActionListener != null)
                mPlayerActionListener.onPlayed();
        }
        public void pause() {
            mediaPlayer.pause();
            if (mPlayerActionListener != null)
                mPlayerActionListener.onPaused();
            manualPaused = true;
        }
        public void stop() {
            stopPlayer();
            if (mPlayerActionListener != null)
                mPlayerActionListener.onStoped();
        }
        public void setSeeking() {
            mediaPlayer.setSeeking(true);
        }
        public void seekTo(int msec) {
            mediaPlayer.seekTo(msec);
        }
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }
        public boolean isPaused() {
            return mediaPlayer.isPaused();
        }
        public int getMediaTotalLength() {
            return mediaTotalLength;
        }
        public void setSurfaceHolder(SurfaceHolder sh) {
            mediaPlayer.setSurfaceHolder(sh);
        }

        public PlayerActionListener getPlayerActionListener() {
            return MediaPlayerService.this.mPlayerActionListener;
        }
        public void setPlayerActionListener(PlayerActionListener l) {
            MediaPlayerService.this.mPlayerActionListener = l;
        }
    }
    private void playMedia(String url) {
        Log.e("playMedia", url);
        mediaPlayer.start(context,url,true,PLAY_MODE_IN_TURN);

    }
    /**
     * PAUSE acts only while playing and PLAY only while paused, so a repeated broadcast changes
     * nothing.
     */
    private BroadcastReceiver mediaServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals(AudioActionModule.PAUSE_ACTION)) {
                if (mBinder.isPlaying())
                    mBinder.pause();
            } else if (intentAction.equals(AudioActionModule.PLAY_ACTION)) {
                if (mBinder.isPaused())
                    mBinder.play();
            }
        }
    };
    @Override
    public void onPrepared() {
        // Reads the length once the source is ready, then seeks to getCurrentProgress(), which
        // returns 0, so each prepared item starts from the beginning.
        mediaTotalLength = mediaPlayer.getVideoLength();
        int mediaPosition = getCurrentProgress();
        mediaPlayer.seekTo(mediaPosition);
        if (mPlayerActionListener != null) {
            mediaPlayer.getVideoWidth();
            mediaPlayer.getVideoHeight();
            mPlayerActionListener.onMediaSize(mediaTotalLength);

            if (mPlayerActionListener != null)
                mPlayerActionListener.onPlayed();
        }
    }
    @Override
    public void onCompletion() {

        if (mPlayerActionListener != null)
            mPlayerActionListener.onCompleted();
        // Tells the listener first, then stops the player through setPlayCompeted.
        setPlayCompeted();
    }
    @Override
    public void onBufferingUpdate(int percent) {
        // A zero length means onPrepared has not run yet; skipping that case also avoids division
        // by zero.
        if (mediaTotalLength != 0) {
            // buffered percent minus played percent
            int loading = percent - mCurrentProgress * 100 / mediaTotalLength;
            // Example: total 200000 and progress 50000 give a played share of 25. A buffered
            // percent of 25 gives loading 0, so playback pauses and the listener gets onPaused and
            // onLoading. A percent of 30 gives loading 5, so playback resumes unless the user
            // paused it. At 100 percent this branch never pauses.
            if (percent < 100 && loading == 0) {
                // Pauses the player directly rather than through the binder, so manualPaused stays
                // false and the else branch can resume later.
                mediaPlayer.pause();
                if (mPlayerActionListener != null) {
                    mPlayerActionListener.onPaused();
                    mPlayerActionListener.onLoading();
                }
            } else {
                if (loading >= 1) {
                    if (!mediaPlayer.isPlaying()) {
                        if (!manualPaused) {
                            mediaPlayer.play();
                            if (mPlayerActionListener != null)
                                mPlayerActionListener.onPlayed();
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onError() {
        // Stops the player without telling the listener.
        stopPlayer();
    }
    @Override
    public void onPlayProgress(int progress) {
        // Supplies the played share that onBufferingUpdate compares with the buffered percent.
        mCurrentProgress = progress;
        if (mPlayerActionListener != null)
            mPlayerActionListener.onProgress(mCurrentProgress);

    }
    private void setPlayCompeted() {
        stopPlayer();
    }
    private void stopPlayer() {
        // Also handles a player that onCreate has not yet created.
        if (mediaPlayer != null)
        {
        	mediaPlayer.stop();
        }
    }
    private int getCurrentProgress() {
        return 0;
    }
    public interface NotificationProvider {
        Notification createNotification(Context context);
    }
	/**
	 * Callbacks sent to the single listener set through the binder; onMediaSize receives the total
	 * length, not the frame size.
	 */
	public interface PlayerActionListener {
        void onStarted(String url);
        void onCompleted();
        void onStoped();
        void onProgress(int value);
        void onLoading();
        void onPlayed();
        void onPaused();
        void onMediaSize(int total);
    }
}
