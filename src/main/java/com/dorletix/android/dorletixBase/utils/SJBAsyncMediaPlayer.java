/*
 * Wraps an Android MediaPlayer behind a command queue: start, play, pause and stop each build a
 * Command, queue it under the mCmdQueue lock and record the requested state. A PlayThread, started
 * on demand, works through the queue and runs each command against the player off the caller's
 * thread. MediaPlayer callbacks and a repeating progress runnable post messages to PlayerHandler.
 * PlayerHandler passes them to the registered PlayerListener on the Looper of the thread that
 * built this object. Optional screen and Wi-Fi locks are held while playing and released on pause
 * or stop; setUsesWakeLock must create them before any command is queued.
 */
package com.dorletix.android.dorletixBase.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.LinkedList;

public class SJBAsyncMediaPlayer implements 
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener, 
MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener,
MediaPlayer.OnPreparedListener,
MediaPlayer.OnSeekCompleteListener{
	
	public static final int MEDIA_TYPE_AUDIO = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Command codes, also used as the values of mState; SEEK is only a command code.
	 */
	private static final int START = 1;
	private static final int PLAY = 2;
	private static final int PAUSE = 3;
	private static final int STOP = 4;
	private static final int SEEK = 5;
	private static final String mTag = SJBAsyncMediaPlayer.class.getSimpleName();
	private MediaPlayer mPlayer;
	private Context mContext;
	private PlayerHandler mHandler;
	private int mediaType = MEDIA_TYPE_VIDEO;
	private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWakeWifiLock;
	private SurfaceHolder holder;
	/**
	 * FIFO of pending commands; its monitor also guards mState and mThread, so all three are read
	 * and changed together.
	 */
	private final LinkedList<Command> mCmdQueue = new LinkedList<Command>();
	/**
	 * Worker that is draining the queue, or null when none runs; enqueueLocked starts a new one
	 * when this is null.
	 */
	private PlayThread mThread;
	/**
	 * Holds the last requested command, not the player's real state; isPlaying and isPaused read
	 * only this.
	 */
	private int mState = STOP;
	private int videoLength;
	private int videoHeight;
	private int videoWidth;
	private boolean seeking = false;
	private PlayerListener playerListener;
	private ProgressRunnable progressRunnable;
	public SJBAsyncMediaPlayer(Context context){
		mContext = context;
		mHandler = new PlayerHandler();
	}
	
	/**
	 * Runs on the worker thread. It builds a fresh player, releases any previous one, then
	 * prepares synchronously and starts it. mState moves to PLAY only if it is still START, so a
	 * pause or stop requested during the blocking prepare keeps its state. Any exception goes
	 * through onError, which posts ERROR.
	 */
	private void startVideo(Command cmd){
		Log.i(mTag, "startVideo");
		MediaPlayer player = new MediaPlayer();
		player.setDisplay(holder);
		player.setScreenOnWhilePlaying(holder != null);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		if(mediaType == MEDIA_TYPE_VIDEO){
			player.setScreenOnWhilePlaying(true);
		}
		player.setAudioStreamType(cmd.stream);
		player.setLooping(cmd.looping);
		try {
			// The old player is released before the new one is stored, so at most one native
			// player is held at a time.
			if(mPlayer != null){
				mPlayer.release();
			}
			mPlayer = player;
			player.setDataSource(cmd.path);
			player.prepare();
			player.start();
			synchronized (mCmdQueue) {
				if(mState == START){
					mState = PLAY;
				}
			}
			acquireWakeLock();
		} catch (Exception e) {
			Log.e(TAG, "startVideo ["+ cmd.path + "] error:" + e.toString());
			onError(player, -1, -1);
		}
	}
	
	/**
	 * Sets mState to START rather than PLAY; startVideo promotes it once playback has actually
	 * begun.
	 */
	public void start(Context context,String path, boolean looping, int stream){
		Log.i(mTag, "start-----------------");
		
		Command cmd = new Command();
		cmd.code = START;
		cmd.context = context;
		cmd.path = path;
		cmd.looping = looping;
		cmd.stream = stream;
		synchronized (mCmdQueue) {
			enqueueLocked(cmd);
			mState = START;
		}
		
	}
	
	public void play(){
		Log.i(mTag, "play------------------");
		Command cmd = new Command();
		cmd.code = PLAY;
		// Asks the platform music service to pause, so two audio sources don't play at once.
		stopOthersAudios();
		synchronized (mCmdQueue) {
			enqueueLocked(cmd);
			mState = PLAY;
		}
		
	}
	
	private void stopOthersAudios(){
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);
	}
	
	public void pause(){
		Log.i(mTag, "pause-----------------");
		Command cmd = new Command();
		cmd.code = PAUSE;
		synchronized (mCmdQueue) {
			enqueueLocked(cmd);
			mState = PAUSE;
		}
		
	}

	/**
	 * Drops every pending command first, so a START still waiting in the queue never runs. STOP is
	 * queued only when the state isn't already STOP, which makes a repeated stop a no-op.
	 */
	public void stop() {
		Log.i(mTag, "stop");
		Command cmd = null;
		synchronized (mCmdQueue) {
			mCmdQueue.clear();
			if(mState != STOP){
				cmd = new Command();
				cmd.code = STOP;
				enqueueLocked(cmd);
				mState = STOP;
			}
		}
	}
	
	/**
	 * Seeks immediately on the caller's thread instead of going through the queue; an illegal
	 * player state is reported as ERROR.
	 */
	public void seekTo(int position){
		Log.i(mTag, "seekTo------------------");
		if(mPlayer != null){
			try {
				mPlayer.seekTo(position);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			}
		}
	}
	
	/**
	 * Takes one command at a time under the queue lock. When the queue is empty it clears mThread
	 * before exiting, so the next enqueueLocked call starts a fresh thread rather than relying on
	 * one that is ending.
	 */
	class PlayThread extends Thread {
		@Override
		public void run() {
			
			while(true){
				Log.i(mTag, "playThread running mCmdQueue.size = " + mCmdQueue.size());
				Command cmd = null;
				synchronized (mCmdQueue) {
					if(!mCmdQueue.isEmpty()){
						cmd = mCmdQueue.removeFirst();
					}else{
						mThread = null;
					}
				}
				if(cmd == null){
					break;
				}
				Log.i(mTag, "playThread running cmd.code " + cmd.code);
				switch(cmd.code){
				case START:
					startVideo(cmd);
					break;
				case PLAY:
					if(mPlayer != null){
						try {
							mPlayer.start();
							mPlayer.setScreenOnWhilePlaying(holder != null || mediaType == MEDIA_TYPE_VIDEO);
							acquireWakeLock();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(PlayerHandler.ERROR);
						}
					}
					break;
				case PAUSE:
					// Pause acts only when the player is really playing, so pausing a player that
					// is still preparing or already paused changes nothing.
					if(mPlayer != null && mPlayer.isPlaying()){
						mPlayer.setScreenOnWhilePlaying(false);
						mPlayer.pause();
						releaseWakeLock();
					}
					break;
				case STOP:
					releaseProgressTimer();
					// Locks the outer instance, the same monitor ProgressRunnable holds, so the
					// progress poll can't read a player that is being released. Listeners are
					// detached first so no callback arrives for the released player.
					synchronized (SJBAsyncMediaPlayer.this) {
						if(mPlayer != null){
							mPlayer.setScreenOnWhilePlaying(false);
							mPlayer.setOnBufferingUpdateListener(null);
							mPlayer.setOnCompletionListener(null);
							mPlayer.setOnErrorListener(null);
							mPlayer.setOnPreparedListener(null);
							mPlayer.setOnSeekCompleteListener(null);
							mPlayer.release();
							releaseWakeLock();
							mPlayer = null;
						}
					}
					break;
				case SEEK:
					if(mPlayer != null){
						mPlayer.seekTo(cmd.position);
						int progress = mPlayer.getCurrentPosition();
						Log.i(TAG, "SEEK progress=" + progress + " position = " + cmd.position + "--" + mPlayer);
					}
					break;
				}
				
				// Checked again after each command so the thread exits and clears mThread under
				// the lock once nothing is left.
				synchronized (mCmdQueue) {
					if(mCmdQueue.size() == 0){
						mThread = null;
						break;
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Turns message codes into PlayerListener calls; BUFFER_UPDATE carries the percent in arg1 and
	 * PROGRESS carries the position in milliseconds.
	 */
	class PlayerHandler extends Handler{

		public static final int ERROR = 1;
		public static final int COMPLETION = 2;
		public static final int BUFFER_UPDATE = 3;
		public static final int PROGRESS = 4;
		public static final int PREPARED = 5;
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int progress = 0;
			switch(what){
			case ERROR:
				if(playerListener != null){
					playerListener.onError();
				}
				break;
			case COMPLETION:
				if(playerListener != null){
					playerListener.onCompletion();
				}
				break;
			case BUFFER_UPDATE:
				if(playerListener != null){
					int percent = msg.arg1;
					playerListener.onBufferingUpdate(percent);
				}
				break;
			case PROGRESS:
				if(playerListener != null){
					progress = msg.arg1;
					playerListener.onPlayProgress(progress);
					// Drops any PROGRESS messages still queued after delivering one, so a backlog
					// collapses into the latest position.
					removeMessages(PROGRESS);
				}
				break;
			case PREPARED:
				if(playerListener != null){
					playerListener.onPrepared();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Flags the previous runnable as stopped and posts a new one; a delay of 0 or less posts it at
	 * once. The old runnable sees its flag on its next run and does not repost, which ends its
	 * chain.
	 */
	private void setProgressTimer(int delay){
		releaseProgressTimer();
		progressRunnable = new ProgressRunnable();
		if(delay > 0){
			mHandler.postDelayed(progressRunnable, delay);
		}else{
			mHandler.post(progressRunnable);
		}
	}
	
	private void releaseProgressTimer(){
		if(progressRunnable != null){
			progressRunnable.setStoped();
		}
	}
	
	/**
	 * Polls the position every 100 ms by reposting itself. The chain ends once stopped is set, or
	 * when the player or listener is null. Any failure posts ERROR instead of rescheduling.
	 */
	private final class ProgressRunnable implements Runnable{

		private boolean stoped = false;
		
		@Override
		public void run() {
			synchronized (SJBAsyncMediaPlayer.this) {
				if(mPlayer == null || playerListener == null || stoped){
					return;
				}
				try {
					int progress = mPlayer.getCurrentPosition();
					mHandler.obtainMessage(PlayerHandler.PROGRESS, progress, 0).sendToTarget();
					mHandler.postDelayed(this, 100);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(PlayerHandler.ERROR);
				}
			}
		}

		public void setStoped() {
			this.stoped = true;
		}
	}
	
	public void setSurfaceHolder(SurfaceHolder holder){
		this.holder = holder;
		if(mPlayer != null){
			try {
				mPlayer.setDisplay(holder);
				mPlayer.setScreenOnWhilePlaying(holder != null);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			}
		}
	}
	
	public PlayerListener getPlayerListener() {
		return playerListener;
	}

	public void setPlayerListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * A queued request; path, looping and stream are used by START, and position by SEEK.
	 */
	private static final class Command {
        int code;
        Context context;
        String path;
        boolean looping;
        int stream;
        int position;       

        @Override
        public String toString() {
            return "{ code=" + code + " looping=" + looping + " stream="
                    + stream + " path=" + path + " }";
        }
    }
	
	/**
	 * Caller must hold the mCmdQueue lock. A command with the same code as the last queued one is
	 * dropped: pause, pause queues one PAUSE, while pause, play, pause keeps all three. Starts a
	 * max-priority worker when none is running.
	 */
	private void enqueueLocked(Command cmd) {
		if(!mCmdQueue.isEmpty()){
			Command lastCmd = mCmdQueue.getLast();
			if(cmd.code == lastCmd.code){
				return;
			}
		}
        mCmdQueue.add(cmd);
        if(mThread == null){
            mThread = new PlayThread();
            mThread.setPriority(Thread.MAX_PRIORITY);
            mThread.start();
        }
    }
	
	/**
	 * Must be called at most once and before any command is queued; otherwise it throws. Creates a
	 * bright-screen wake lock and a full Wi-Fi lock, both tagged with the class name.
	 */
	public void setUsesWakeLock(Context context) {
        if (mWakeLock != null || mThread != null) {
            throw new RuntimeException(
                    "assertion failed mWakeLock=" + mWakeLock + " mThread=" + mThread);
        }
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, mTag);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWakeWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, mTag);
    }

    /**
     * The isHeld checks keep repeated play commands from stacking counted acquires, so a single
     * release frees each lock.
     */
    private void acquireWakeLock() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        if (mWakeWifiLock != null && !mWakeWifiLock.isHeld()) {
        	mWakeWifiLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mWakeWifiLock != null && mWakeWifiLock.isHeld()) {
        	mWakeWifiLock.release();
        }
    }
	
	/**
	 * Reads size and duration; a duration of 0 is reported as an error. Otherwise PREPARED is sent
	 * and progress polling starts at once.
	 */
	@Override
	public void onPrepared(MediaPlayer mp){
		Log.i(mTag, "onPrepared");
		try {
			videoHeight = mp.getVideoHeight();
			videoWidth = mp.getVideoWidth();
			videoLength = mp.getDuration();
			Log.i(mTag, "onPrepared videoLength = " + videoLength + " videoHeight = " + videoHeight + " videoWidth = " + videoWidth);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			return;
		}
		if(videoLength == 0){
			mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			return;
		}
		mHandler.sendEmptyMessage(PlayerHandler.PREPARED);
		setProgressTimer(0);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(mTag, "onError what=" + what + " , extra=" + extra);
		mHandler.sendEmptyMessage(PlayerHandler.ERROR);
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(mTag, "onCompletion");
		mHandler.sendEmptyMessage(PlayerHandler.COMPLETION);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent travels in arg1 so the listener gets it on the handler's thread.
		mHandler.obtainMessage(PlayerHandler.BUFFER_UPDATE, percent, 0).sendToTarget();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(mTag, "onInfo what=" + what + ", extra=" + extra);
		return true;
	}

	public int getVideoLength() {
		return videoLength;
	}
	
	public boolean isPlaying(){
		return mState == PLAY;
	}
	
	public boolean isPaused(){
		return mState == PAUSE;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isSeeking() {
		return seeking;
	}

	/**
	 * Seeking stops the progress poll so the listener doesn't get positions mid-seek. Clearing the
	 * flag restarts polling after 1000 ms.
	 */
	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
		if(seeking){
			releaseProgressTimer();
		}else{
			setProgressTimer(1000);
		}
	}

	public interface PlayerListener{
		public void onPlayProgress(int progress);
		public void onBufferingUpdate(int percent);
		public void onCompletion();
		public void onError();
		public void onPrepared();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		setSeeking(false);
	}
	
	public static final String TAG = SJBAsyncMediaPlayer.class.getSimpleName();
}
