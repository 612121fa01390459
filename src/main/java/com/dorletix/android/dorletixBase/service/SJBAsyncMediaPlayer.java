/*
 * Wraps an Android MediaPlayer so that start, play, pause and stop only queue a Command under the
 * mCmdQueue lock, and one background PlayThread drains the queue and makes the blocking player
 * calls. mState changes as soon as a caller asks, so isPlaying and isPaused report the requested
 * state rather than what the thread has finished. Player callbacks become messages on
 * PlayerHandler, which passes them to the PlayerListener. After onPrepared, a ProgressRunnable
 * posts the position every 500 ms. setUsesWakeLock must be called before the first queued command.
 * Play, pause and seekTo do nothing until START has created a player.
 */
package com.dorletix.android.dorletixBase.service;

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

/**
 * Plays a media path, but does the start, play, pause and stop work on another thread
 * so that any slowness with storage doesn't cause glitches in the UI.
 * <p/>
 * This class doesn't do any focus management. If wake locks are used, the application
 * needs the WAKE_LOCK permission in its manifest.
 */
public class SJBAsyncMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {
	private static final String mTag = SJBAsyncMediaPlayer.class.getSimpleName();
	public static final String TAG = SJBAsyncMediaPlayer.class.getSimpleName();
	public static final int MEDIA_TYPE_AUDIO = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * These command codes also serve as values of mState, which starts at STOP.
	 */
	private static final int START = 1;
	private static final int PLAY = 2;
	private static final int PAUSE = 3;
	private static final int STOP = 4;
	private static final int SEEK = 5;

	/**
	 * Non-null only while a PlayThread is draining the queue. It is set and cleared under the
	 * mCmdQueue lock, so enqueueLocked starts a new thread exactly when none is running.
	 */
	private PlayThread mThread;
	private MediaPlayer mPlayer;
	private final LinkedList<Command> mCmdQueue = new LinkedList<>();
	private PowerManager.WakeLock mWakeLock;
	private WifiManager.WifiLock mWakeWifiLock;
	/**
	 * The current progress poster. Each setProgressTimer call stops the old one and replaces it.
	 */
	private volatile ProgressRunnable progressRunnable;
	private PlayerHandler mHandler;
	private Context mContext;
	private PlayerListener playerListener;
	/**
	 * The default of video makes START and PLAY keep the screen on even when no surface holder is
	 * set.
	 */
	private int mediaType = MEDIA_TYPE_VIDEO;
	private int mState = STOP;
	private int videoHeight;
	private int videoWidth;
	private int videoLength;
	private boolean seeking = false;
	private SurfaceHolder holder;

	public SJBAsyncMediaPlayer(Context context) {
		mContext = context;
		// The no-argument Handler binds to the looper of the constructing thread, so listener
		// callbacks run on that thread.
		mHandler = new PlayerHandler();
	}

	/**
	 * Internal play thread
	 */
	class PlayThread extends Thread {
		@Override
		public void run() {
			while (true) {
				Log.i(mTag, "playThread running mCmdQueue.size = " + mCmdQueue.size());
				Command cmd = null;

				// Each command is taken under the lock but run outside it, so callers are not
				// blocked while the player prepares.
				synchronized (mCmdQueue) {
					if (!mCmdQueue.isEmpty()) {
						cmd = mCmdQueue.removeFirst();
					} else {
						// mThread is cleared under the same lock that enqueueLocked checks, so a
						// command added after this point starts a fresh thread.
						mThread = null;
					}
				}

				if (cmd == null) {
					// all done
					return;
				}
				Log.i(mTag, "playThread running cmd.code " + cmd.code);
				switch (cmd.code) {
					case START:
						startVideo(cmd);
						break;
					case PLAY:
						if (mPlayer != null) {
							mPlayer.start();
							// The screen stays on if there is a surface or the media is video.
							mPlayer.setScreenOnWhilePlaying(holder != null || mediaType == MEDIA_TYPE_VIDEO);
							acquireWakeLock();
						}
						break;
					case PAUSE:
						if (mPlayer != null && mPlayer.isPlaying()) {
							mPlayer.setScreenOnWhilePlaying(false);
							mPlayer.pause();
							releaseWakeLock();
						}
						break;
					case STOP:
						// The progress poster is only flagged here. Its next run sees the flag and
						// stops rescheduling.
						releaseProgressTimer();
						if (mPlayer != null) {
							mPlayer.setScreenOnWhilePlaying(false);
							// The listeners are detached before release.
							mPlayer.setOnBufferingUpdateListener(null);
							mPlayer.setOnCompletionListener(null);
							mPlayer.setOnErrorListener(null);
							mPlayer.setOnPreparedListener(null);
							mPlayer.setOnSeekCompleteListener(null);
							mPlayer.release();
							releaseWakeLock();
							mPlayer = null;
						}
						break;
					case SEEK:
						if (mPlayer != null) {
							mPlayer.seekTo(cmd.position);
							int progress = mPlayer.getCurrentPosition();
							Log.i(TAG, "SEEK progress=" + progress + " position = " + cmd.position + "--" + mPlayer);
						}
						break;

				}
				// After each command the thread exits if nothing more is queued, again checked
				// under the lock.
				synchronized (mCmdQueue) {
					if (mCmdQueue.size() == 0) {
						mThread = null;
						return;
					}
				}
			}
		}
	}

	//启动播放
	private void startVideo(Command cmd) {
		Log.i(mTag, "startVideo");
		// A new player is configured for every START. prepare() is synchronous and blocks only the
		// play thread.
		MediaPlayer player = new MediaPlayer();
		player.setDisplay(holder);
		player.setScreenOnWhilePlaying(holder != null);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		// For video, screen-on is forced true even when the holder is null.
		if(mediaType == MEDIA_TYPE_VIDEO){
			player.setScreenOnWhilePlaying(true);
		}
		player.setAudioStreamType(cmd.stream);
		try {

			// The old player is released and the new one is stored before setDataSource. If
			// opening fails, mPlayer still points at the failed player, and a later STOP releases
			// it.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = player;
			player.setDataSource(cmd.path);
			player.prepare();
			player.start();
			// The state moves from START to PLAY only if nothing else was requested meanwhile. For
			// example, if pause() runs during prepare(), the state stays PAUSE and the queued
			// PAUSE then pauses the started player.
			synchronized (mCmdQueue) {
				if (mState == START) {
					mState = PLAY;
				}
			}
			acquireWakeLock();
		} catch (Exception e) {
			Log.e(TAG, "startVideo [" + cmd.path + "] error:" + e.toString());
			// A failure takes the same onError path as player errors, so the listener hears it on
			// the handler thread.
			onError(player, -1, -1);
		}
	}


	/**
	 * 启动播放视频
	 */
	public void start(Context context, String path, boolean looping, int stream) {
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

	/**
	 * 继续播放视频
	 */
	public void play() {
		Log.i(mTag, "play------------------");
		Command cmd = new Command();

		cmd.code = PLAY;
		// Asks other music players to pause before playback resumes.
		stopOthersAudios();
		synchronized (mCmdQueue) {
			enqueueLocked(cmd);
			mState = PLAY;
		}
	}

	//停止后台播放音乐
	private void stopOthersAudios() {
		// Sends a broadcast with the pause command to receivers of this action.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		mContext.sendBroadcast(i);
	}

	/**
	 * 暂停播放视频
	 */
	public void pause() {
		Log.i(mTag, "pause-----------------");
		Command cmd = new Command();

		cmd.code = PAUSE;
		synchronized (mCmdQueue) {
			enqueueLocked(cmd);
			mState = PAUSE;
		}
	}

	/**
	 * Stops playback.
	 */
	public void stop() {
		Log.i(mTag, "stop");
		synchronized (mCmdQueue) {
			// Pending commands are discarded so STOP runs next instead of after queued starts or
			// plays; when the state is already STOP, nothing is cleared or queued.
			if (mState != STOP) {
				mCmdQueue.clear();
				Command cmd = new Command();

				cmd.code = STOP;
				enqueueLocked(cmd);
				mState = STOP;
			}
		}
	}

	/**
	 * Seek play video.
	 */
	public void seekTo(int position) {
		// Unlike the other controls, this runs directly on the caller's thread instead of going
		// through the queue. An IllegalStateException is reported as ERROR.
		Log.i(mTag, "seekTo------------------");

		if (mPlayer != null) {
			try{
				mPlayer.seekTo(position);
			}catch(IllegalStateException e){
				e.printStackTrace();
				mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			}

		}
	}

	/**
	 * Starts posting playback progress after the given delay.
	 */
	private void setProgressTimer(int delay) {
		// Stopping the previous poster first keeps a single chain of progress posts. A delay of 0
		// posts immediately.
		releaseProgressTimer();
		progressRunnable = new ProgressRunnable();
		if (delay > 0) {
			mHandler.postDelayed(progressRunnable, delay);
		} else {
			mHandler.post(progressRunnable);
		}
	}

	//停止消息
	private void releaseProgressTimer() {
		if (progressRunnable != null) {
			progressRunnable.setStoped();
		}
	}

	/**
	 * The holder is stored for the next startVideo and also applied to the current player.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		this.holder = holder;
		if (mPlayer != null) {
			try {
				mPlayer.setDisplay(holder);
				mPlayer.setScreenOnWhilePlaying(holder != null);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			}
		}
	}

	/**
	 * Get playerlistener
	 */
	public PlayerListener getPlayerListener() {
		return playerListener;
	}

	/**
	 * Set playerlistener
	 */
	public void setPlayerListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * Enqueue message command.
	 */
	private void enqueueLocked(Command cmd) {
		// Must be called with mCmdQueue held. A command with the same code as the last queued one
		// is dropped, so repeated play() or pause() calls collapse into a single queued command;
		// a repeated START replaces the queued one.
		if (!mCmdQueue.isEmpty()) {
			Command lastCmd = mCmdQueue.getLast();
			if (cmd.code == lastCmd.code) {
				if (cmd.code != START) {
					return;
				}
				mCmdQueue.removeLast();
			}
		}
		mCmdQueue.add(cmd);
		// The play thread starts lazily, on the first command after the queue was empty.
		if (mThread == null) {
			mThread = new PlayThread();
			mThread.setPriority(Thread.MAX_PRIORITY);
			mThread.start();
		}
	}

	/**
	 * Creates a screen wake lock and a wifi lock that are held while playing.
	 * Needs the android.permission.WAKE_LOCK permission in the manifest.
	 */
	public void setUsesWakeLock(Context context) {
		// Throws if a wake lock already exists or the play thread is running. It must therefore be
		// called once, before any command is queued.
		if (mWakeLock != null || mThread != null) {
			throw new RuntimeException("assertion failed mWakeLock=" + mWakeLock + " mThread=" + mThread);
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, mTag);
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mWakeWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, mTag);
	}

	private void acquireWakeLock() {
		// Checking isHeld means repeated PLAY commands acquire the locks at most once, and
		// release() only runs on a held lock.
		if (mWakeLock != null && !mWakeLock.isHeld())
			mWakeLock.acquire();
		if (mWakeWifiLock != null && !mWakeWifiLock.isHeld())
			mWakeWifiLock.acquire();
	}

	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		if (mWakeWifiLock != null && mWakeWifiLock.isHeld())
			mWakeWifiLock.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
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
		// A duration of 0 is treated as an error. Otherwise the listener is told the player is
		// prepared and progress polling starts at once.
		if (videoLength == 0) {
			mHandler.sendEmptyMessage(PlayerHandler.ERROR);
		} else {
			mHandler.sendEmptyMessage(PlayerHandler.PREPARED);
			setProgressTimer(0);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(mTag, "onError what=" + what + " , extra=" + extra);
		mHandler.sendEmptyMessage(PlayerHandler.ERROR);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(mTag, "onCompletion");
		mHandler.sendEmptyMessage(PlayerHandler.COMPLETION);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage travels in arg1 to the handler thread.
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

	/**
	 * Reflects the last requested command, not confirmed player state.
	 */
	public boolean isPlaying() {
		return mState == PLAY;
	}

	public boolean isPaused() {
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
	 * Setting true stops position updates during a seek. Setting false restarts them after 1000
	 * ms.
	 */
	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
		if (this.seeking) {
			releaseProgressTimer();
		} else {
			setProgressTimer(1000);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Seek completion restarts progress posting one second later.
		setSeeking(false);
	}

	/**
	 * One type carries every queued request, and which fields matter depends on code.
	 */
	private static final class Command {
		int code;
		Context context;
		String path;
		boolean looping;
		int stream;
		int position;

		/**
		 * Overried for logging Command.
		 */
		@Override
		public String toString() {
			return "{ code=" + code + " looping=" + looping + " stream=" + stream + " path=" + path + " }";
		}
	}



	/**
	 * Listener interface.
	 */
	public interface PlayerListener {
		void onCompletion();

		void onPlayProgress(int progress);

		void onError();

		void onPrepared();

		void onBufferingUpdate(int percent);
	}


	/**
	 * 播放器任务
	 */
	class PlayerHandler extends Handler {

		public static final int ERROR = 1;
		public static final int COMPLETION = 2;
		public static final int BUFFER_UPDATE = 3;
		public static final int PROGRESS = 4;
		public static final int PREPARED = 5;

		@Override
		public void handleMessage(Message msg) {
			int progress;
			switch (msg.what) {
				case ERROR:
					if (playerListener != null) {
						playerListener.onError();
					}
					break;
				case COMPLETION:
					if (playerListener != null) {
						playerListener.onCompletion();
					}
					break;
				case PROGRESS:
					if (playerListener != null) {
						progress = msg.arg1;
						playerListener.onPlayProgress(progress);
						// Drops any backlog of PROGRESS messages after delivering this one.
						this.removeMessages(PROGRESS);
					}
					break;
				case BUFFER_UPDATE:
					if (playerListener != null) {
						int percent = msg.arg1;
						playerListener.onBufferingUpdate(percent);
					}
					break;
				case PREPARED:
					if (playerListener != null) {
						playerListener.onPrepared();
					}
					break;
				default:
					break;
			}
		}
	}


	//播放进度线程
	private final class ProgressRunnable implements Runnable {
		/**
		 * Volatile because it is set from caller or callback threads and read on the handler
		 * thread.
		 */
		private volatile boolean stoped = false;

		public ProgressRunnable() {
		}

		@Override
		public void run() {
			// Returning here ends the chain for good; only a new setProgressTimer call restarts
			// progress.
			if (mPlayer == null || playerListener == null || stoped) {
				return;
			}
			try {
				int progress = mPlayer.getCurrentPosition();
				// The position in ms goes in arg1, and the runnable reposts itself every 500 ms.
				// Starting at 0, updates arrive at roughly 0, 500 and 1000 ms.
				mHandler.obtainMessage(PlayerHandler.PROGRESS, progress, 0).sendToTarget();
				mHandler.postDelayed(this, 500);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PlayerHandler.ERROR);
			}
		}

		public void setStoped() {
			this.stoped = true;
		}
	}
}
