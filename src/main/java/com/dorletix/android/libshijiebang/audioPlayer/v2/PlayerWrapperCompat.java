/*
 * Runs an audio row much like PlayerWrapper, with a title view, without the adapter methods, and
 * with a way to build the player before any view exists. The view-less constructor creates only
 * the ProxyPlayer; attachView must then bind the row before any call or player callback that
 * touches a view. playOrPause loads a URL and waits for onPrepared2, after which the progress,
 * buffering, completion and error callbacks update bar, labels and spinner, all sharing
 * currentUrl, prepared, started and totalTime. Lengths of non-stream URLs are read synchronously
 * on the calling thread.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerWrapperCompat implements View.OnClickListener, AsyncMediaPlayer.PlayerListener{
	/** player */
	private ProxyPlayer player;
	
	/** views */
	private ImageView playButton;
	private ImageView cancelButton;
	private TextView titleView;
	private TextView playTimeView,totalTimeView;
	private SeekBar seekBar;
	private ProgressBar waitProgress;
	private SeekListener seekListener;
	/** data */
	private String totalTime, currentUrl;
	private CancelListener cancelListener;
	/**
	 * Set by onPrepared2, cleared by stopPlayer; gates seeking, resuming and isPlaying.
	 */
	private boolean prepared;

	// last seen playback position and how many buffering updates it has not moved
	private int lastPosition;
	private int stallCount;
	private Context context ;
	protected View rootView;
	private int playerType;
	
	private AtomicBoolean started = new AtomicBoolean(false);
	public static interface PlayCheck{
		boolean canPlay();
	}
	/**
	 * Optional gate on play; null lets every tap through.
	 */
	PlayCheck playCheck ;

	public PlayerWrapperCompat(Context context , View v , int playerType) {
		prepared = false;
		lastPosition = -1;
		stallCount = 0;
		Logger2.error("trip_tag PlayerWrapper  constructor");
		this.context = context;
		this.playerType = playerType;
		rootView = v ;
		bindViews(v);
		initPlayer(context);
	}

	/**
	 * Builds only the player; every view field stays null until attachView.
	 */
	public PlayerWrapperCompat(Context context , int playerType) {
		prepared = false;
		lastPosition = -1;
		stallCount = 0;
		Logger2.error("trip_tag PlayerWrapper  constructor");
		this.context = context;
		this.playerType = playerType;
		initPlayer(context);
	}
	/**
	 * Binds or rebinds the row and sets listeners on the views found.
	 */
	public void attachView(View view){
		rootView = view ;
		bindViews(view);
	}
	
	public void bindViews(View v){
		playButton = (ImageView) ViewUtils.findView(v, R.id.playBtn);
		seekBar = (SeekBar) ViewUtils.findView(v, R.id.seek);
		cancelButton = (ImageView) ViewUtils.findView(v, R.id.ivCancle);
		titleView = (TextView) ViewUtils.findView(v, R.id.tvTitle);
		playTimeView = (TextView) ViewUtils.findView(v, R.id.tvPlayTime);
		totalTimeView = (TextView) ViewUtils.findView(v, R.id.tvTotalTime);
		waitProgress = (ProgressBar) ViewUtils.findView(v, R.id.pbwait);
		seekListener = new SeekListener();
		
		seekBar.setOnSeekBarChangeListener(seekListener);
		playButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Leaves play button, bar and times visible, hiding cancel and title.
	 */
	public void hideControls() {
		cancelButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the URL that retryPlay and the play button use, without loading it or changing
	 * prepared.
	 */
	public void setCurrentUrl(String cu) {
		currentUrl = cu;
	}

	/**
	 * 播放
	 */
	public void playAudio(String url, boolean completeRefresh) {
		// Ignored entirely while the proxy reports ready.
		if(player.getReady()) return;
		
		if ((!StringUtils.isBlank(url) && !url.equals(currentUrl))
				|| !isPrepared()) {
			// The old URL is still current here, so refreshDuration measures it.
			stopPlayer();
			currentUrl = url;

			// Without completeRefresh the URL is only recorded and nothing loads.
			if(completeRefresh) {
				showLoading();
				player.stop();
				player.playUrl(url);
			}
		} else {
			if (isPlaying()) {
				pausePlayer();
			} else if (!StringUtils.isBlank(currentUrl)
					&& currentUrl.equals(url) && player.engine != null && isPrepared()) {
				player.play();
				playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
				notifyPlayState();
			}
		}
		player.setStopRequested(false);
	}
	
	/**
	 * 刷新Duration
	 */
	private void refreshDuration() {
		if(currentUrl!=null&&!currentUrl.startsWith("http://")&&!currentUrl.startsWith("https://")){
		MediaPlayer mp = MediaPlayer.create(context, Uri.parse(currentUrl));
			int mTotalTime = 0;
			// A null from MediaPlayer.create leaves 0, shown as 00:00.
			if(mp != null){
				mTotalTime = mp.getDuration();
				mp.release();
			}
			playTimeView.setText("00:00");
			totalTimeView.setText(formatTime(getMinutes(mTotalTime), getSeconds(mTotalTime)));
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(100);

			lastPosition = -1;
			stallCount = 0;
		}else{
			playTimeView.setText("00:00");
			// Streams reuse the total cached by onProgress, or 00:00 once playOrPause has blanked
			// it.
			if(StringUtils.isBlank(totalTime)){
				totalTimeView.setText("00:00");
			}else{
				totalTimeView.setText(totalTime);
			}
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);

			lastPosition = -1;
			stallCount = 0;
		}
	}

	
	public boolean isPlaying() {
		if (player.engine != null && isPrepared()) {
			return player.engine.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * 初始化player
	 */
	public void initPlayer(Context context) {
		// No view is touched here, so the view-less constructor can call it.
		if(player != null){
			player.stop();
		}
		player = new ProxyPlayer(context,playerType);
		player.setStopRequested(false);
		long duration = player.getDuration();
		player.setListener(this);
		
		Logger2.error("trip_tag PlayerWrapper  initPlayer duration " + duration);
	}

	public boolean isPrepared() {
		return prepared;
	}
	

	public long getDuration() {
		if(isPrepared())
		return player.getDuration();
		return  0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.playBtn){
				// With a set gate, canPlay is asked here and again inside playOrPause.
				if(playCheck != null && playCheck.canPlay()){
					retryPlay();
				}else if(playCheck == null){
					retryPlay();
				}
		}else if(id == R.id.ivCancle){
			if(cancelListener!=null){
				cancelListener.onCancel();
			}
		}
	}
	
	/**
	 * 判断播放状态是发声变化
	 */
	public void notifyPlayState(){
		if(listener!=null){
			// Reports only changes against started, so repeated progress callbacks give one start
			// and one stop.
			if (isPlaying() && !started.get()) {
				Logger2.debug("%s", "playingAudio start");
				listener.onPlayStart(audioTag);
				started.getAndSet(true);
				waitProgress.setVisibility(View.INVISIBLE);
			}else if (!isPlaying() && started.get()) {
				Logger2.debug("%s", "playingAudio stop");
				listener.onPlayStop(audioTag);
				started.getAndSet(false);
			}
		}
	}
	private String formatDigits(int c) {
		return String.format("%1$02d", c);
	}

	public void stopPlayer() {
		if (player != null) {
			// refreshDuration uses currentUrl as it stands when stopPlayer is called.
			refreshDuration();
			player.stop();
			playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
			if(listener != null){
				listener.onPlayStop(audioTag);
			}
			started.getAndSet(false);
		}
		prepared = false;
	}

	public void pausePlayer() {
		if (player != null) {
			// Only a playing engine is paused; started is reset only when a listener is set.
			if (player.engine != null && player.engine.isPlaying()) {
				
				player.pause();
				playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
				if(listener != null){
					listener.onPlayStop(audioTag);
					started.getAndSet(false);
				}
			}
		}
	}

	private File cacheFile(String url) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		String cacheName = FileNameUtils.fromUrl(url);
		// Cache file named from the URL in the app cache dir; null for a blank URL.
		return new File(AppContext.getContext().getCacheDir(), cacheName);
	}
	private String audioTag;

	public void playOrPause(String url) {
		File cacheFile = cacheFile(url);
		long cacheSize = 0;
		if (cacheFile != null) {
			cacheSize = cacheFile.length();
		}
		if (url.startsWith("http://") && NetworkUtils.isConnected(context) == false
				&& cacheSize < 1024 * 15) {
			waitProgress.setVisibility(View.INVISIBLE);
			ToastUtils.showShortToast(context, "无法连接网络，请稍后重试");
			return;
		}
		// Re-registers this wrapper if the proxy lost its listener.
		if(player.getListener()==null){
			player.setListener(this);
		}

		// Both branches do the same work; a gate returning false does nothing.
		if(playCheck != null && playCheck.canPlay()){
			if ((!StringUtils.isBlank(url) && !url.equals(currentUrl))
					|| !isPrepared()) {
				Logger2.debug("onPlayOrPause = %s", "这里会先执行") ;
				// totalTime is blanked and currentUrl set before stopPlayer so the reset reflects
				// the new URL.
				totalTime = "";
				currentUrl = url;
				stopPlayer();
				showLoading();
				started.getAndSet(false);
				player.playUrl(url);
			} else {
				currentUrl = url;
				if(!player.getLoading()){
					Logger2.debug("onPlayOrPause = %s", "创建播放器") ;
					playAudio(url, true);
				}else {
					if (isPlaying()) {
						pausePlayer();
						Logger2.debug("onPlayOrPause = %s", "暂停播放器") ;
					} else {
						// An engine with nothing prepared is stopped; no engine means the tap is
						// ignored.
						if ( player.engine == null || !isPrepared()) {
							if (player.engine != null){
								Logger2.debug("onPlayOrPause = %s", "停止播放器") ;
								playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
								stopPlayer();
							}
						}else{
							// On resume the start edge is reported immediately.
							player.play();
							Logger2.debug("onPlayOrPause = %s", "继续播放器") ;
							playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
							notifyPlayState();
						}
					}
				}
			}
		}else if(playCheck == null){
			if ((!StringUtils.isBlank(url) && !url.equals(currentUrl))
					|| !isPrepared()) {
				Logger2.debug("onPlayOrPause = %s", "这里会先执行") ;
				totalTime = "";
				currentUrl = url;
				stopPlayer();
				showLoading();
				started.getAndSet(false);
				player.playUrl(url);
			} else {
				currentUrl = url;
				if(!player.getLoading()){
					Logger2.debug("onPlayOrPause = %s", "创建播放器") ;
					playAudio(url, true);
				}else {
					if (isPlaying()) {
						pausePlayer();
						Logger2.debug("onPlayOrPause = %s", "暂停播放器") ;
					} else {
						if ( player.engine == null || !isPrepared()) {
							if (player.engine != null){
								Logger2.debug("onPlayOrPause = %s", "停止播放器") ;
								playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
								stopPlayer();
							}
						}else{
							player.play();
							Logger2.debug("onPlayOrPause = %s", "继续播放器") ;
							playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
							notifyPlayState();
						}
					}
				}
			}
		}
	}
	

	
	public void retryPlay(){
		if(currentUrl!=null){
			playOrPause(currentUrl);
		}
	}
	
	public CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	  public AudioPlayListener getPlayListener() {
		return listener;
	}

	public AudioPlayListener listener;  

     /**
      * Stores the start/stop listener; the PlayCheck overload below stores the gate.
      */
     public void setPlayCheck(AudioPlayListener l) {
		this.listener = l;
	}
	/**
	 * 判断是否可以播放
	 *
	 */
	public void setPlayCheck(PlayCheck pc){
		this.playCheck = pc;
	}
	private void showLoading() {
		waitProgress.setVisibility(View.VISIBLE);
		// Shows the spinner with the stop icon while loading or stalled.
		playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
	}

	// #########################
	// # player listeners      #
	// #########################
	@Override
	public void onBuffering(int percentage) {
		// Secondary progress never moves backwards.
		if (percentage > seekBar.getSecondaryProgress()) {
			seekBar.setSecondaryProgress(percentage);
		}

		Logger2.debug("%s", " player.getCurrentPosition() "
				+ player.getCurrentPosition() + "  mCurrentTime " + lastPosition
				+ " isPlay " + isPlaying());
		// Three buffering reports in a row with an unmoved position while playing show loading
		// once; movement hides the spinner.
		if (isPlaying()) {
			if (lastPosition != player.getCurrentPosition()) {
				waitProgress.setVisibility(View.INVISIBLE);
				lastPosition = player.getCurrentPosition();
				stallCount = 0;
			} else {
				stallCount++;

                if (stallCount == 3) {
					showLoading();
                }
			}
		} else {
			stallCount = 0;
			waitProgress.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCompletion2() {
		Logger2.debug("%s", " real completion ?  progress  "
				+ seekBar.getProgress() + " max " + seekBar.getMax());

		Logger2.debug("%s", " real completion ?  mCurrentTime  " + lastPosition
				+ " getCurrentPosition " + player.getCurrentPosition()
				+ " duration " + player.getDuration());
		// Offline completion more than 2 units short of max, e.g. progress 50 of 100, shows the
		// no-network toast.
		if ((seekBar.getProgress() + 2 < seekBar.getMax()) && !NetworkUtils.isConnected(context) ) {
			ToastUtil.showToast(R.string.msg_no_network);
		}
		waitProgress.setVisibility(View.INVISIBLE);
		stopPlayer();
	}

	@Override
	public void onError2() {
		waitProgress.setVisibility(View.INVISIBLE);
		stopPlayer();
	}

	@Override
	public void onPrepared2() {
		Logger2.error("listener onPrepared", player == null ? "null" : player.toString());
		if(player == null){
			player = new ProxyPlayer(context,playerType);
			player.setStopRequested(false);
			player.setListener(this);
		}
		// Plays as soon as prepared; onProgress reports the start once a position above 0 arrives.
		player.play();
		prepared = true ;
		playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);

	}

	@Override
	public void onProgress(int msec) {

		int duration = (int) player.getDuration();
		// Held thumb or unknown duration skips the update.
		if (!seekBar.isPressed() && duration > 0) {
			// max 1000, msec 45000, duration 180000 gives 1000 × 45000 / 180000 = 250.
			long msec2 = seekBar.getMax() * msec / duration;
			seekBar.setProgress((int) msec2);

			if (msec > 0) {
				notifyPlayState();
			}

			int mTotalMinute = getMinutes(duration);
			int mTotalSecond = getSeconds(duration);
			int mPlayMinute = getMinutes(msec);
			int mPlaySecond = getSeconds(msec);

			// Past 20 minutes for either value, both labels read 00:00.
			if (mPlayMinute > 20 || mTotalMinute > 20) {
				mPlaySecond = 0;
				mTotalSecond = 0;
				mTotalMinute = 0;
				mPlayMinute = 0;
			}
			// Cached for refreshDuration to restore a stream's total after a stop.
			totalTime = formatTime(mTotalMinute, mTotalSecond);
			String playTime = formatTime(mPlayMinute, mPlaySecond);

			playTimeView.setText(playTime);
			totalTimeView.setText(totalTime);
        }
		
	}
	
	/** Name the trip screens use for pausePlayer. */
	public void pause() {
		pausePlayer();
	}

	/** Name the trip screens use for the start/stop listener. */
	public void setPlayListener(AudioPlayListener l) {
		setPlayCheck(l);
	}

	public void setAudioTag(String audioTag) {
		this.audioTag = audioTag;
	}

	// #########################
	// # time utilities        #
	// #########################

	private int getMinutes(int ms) {
		int seconds = ms / 1000;
		int minutes = seconds / 60;
		return minutes;
	}

	/**
	 * 61500 ms gives 61 s, 1 minute, and 61 − 60 = 1 second, shown as 01:01.
	 */
	private int getSeconds(int ms) {
		int seconds = ms / 1000;
		int minutes = seconds / 60;
		return seconds - minutes * 60;
	}

	private String formatTime(int minute, int second) {
		return formatDigits(minute) + ":" + formatDigits(second);
	}

	/**
	 * 进度条监听
	 */
	class SeekListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Target in ms, updated on every progress change, user-made or not.
		 */
		int seekPosition;
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when prepared, resuming playback first.
			if(isPrepared()){
				player.play();
				playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
				player.engine.seekTo(seekPosition);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(player.engine != null){
				// progress 250, duration 180000, max 1000 gives 45000 ms.
				seekPosition = progress * (int)player.getDuration() / seekBar.getMax() ;
			}
		}
	}
}
