/*
 * Runs an audio row: it finds the play button, cancel button, seek bar, time labels and wait
 * spinner in a root view and routes taps to a ProxyPlayer on which it registers itself as
 * listener. playOrPause or playAudio loads a URL; onPrepared2 then sets prepared and starts
 * playback, while onProgress, onBuffering, onCompletion2 and onError2 update bar, labels and
 * spinner. currentUrl, prepared, started and totalTime are shared by all these paths, with
 * stopPlayer as the common reset. An optional PlayCheck gates play, an AudioPlayListener hears
 * start and stop edges tagged with audioTag, and adapter methods near the end wrap other callback
 * types onto these.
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerWrapper implements View.OnClickListener, AsyncMediaPlayer.PlayerListener{
	/** player */
	private ProxyPlayer player;
	
	/** views */
	private ImageView playButton;
	private ImageView cancelButton;
	private TextView playTimeView,totalTimeView;
	private SeekBar seekBar;
	private ProgressBar waitProgress;
	private SeekListener seekListener;
	/** data */
	private String totalTime, currentUrl;
	private CancelListener cancelListener;
	/**
	 * Set only by onPrepared2 and cleared by stopPlayer; seeking, resuming and isPlaying all
	 * require it.
	 */
	private boolean prepared;

	// last seen playback position and how many buffering updates it has not moved
	private int lastPosition;
	private int stallCount;
	private Context context ;
	protected View rootView;
	/**
	 * Passed unchanged to every ProxyPlayer this wrapper creates.
	 */
	private int playerType;
	/**
	 * Whether onPlayStart was the last edge reported, so notifyPlayState sends each start or stop
	 * once.
	 */
	private AtomicBoolean started = new AtomicBoolean(false);
	public static interface PlayCheck{
		boolean canPlay();
	}
	/**
	 * Optional gate: when null every tap plays; when set, a false canPlay makes taps and
	 * playOrPause do nothing.
	 */
	PlayCheck playCheck ;

	public PlayerWrapper(Context context , View v ,int playerType) {
		prepared = false;
		lastPosition = -1;
		stallCount = 0;
		Logger2.debug("trip_tag PlayerWrapper  constructor");
		this.context = context;
		this.playerType = playerType;
		rootView = v ;
		// bindViews must come first because initPlayer writes into totalTimeView.
		bindViews(v);
		initPlayer(context);
	}
	
	public void bindViews(View v){
		playButton = (ImageView) ViewUtils.findView(v, R.id.playBtn);
		seekBar = (SeekBar) ViewUtils.findView(v, R.id.seek);
		cancelButton = (ImageView) ViewUtils.findView(v, R.id.ivCancle);
		playTimeView = (TextView) ViewUtils.findView(v, R.id.tvPlayTime);
		totalTimeView = (TextView) ViewUtils.findView(v, R.id.tvTotalTime);
		waitProgress = (ProgressBar) ViewUtils.findView(v, R.id.pbwait);
		seekListener = new SeekListener();
		
		cancelButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		playButton.setOnClickListener(this);
	}										
	
	/**
	 * 播放
	 */
	public void playAudio(String url, boolean completeRefresh) {
		// While the proxy reports ready the whole call is ignored, including the stop-request
		// reset at the end.
		if(player.getReady()) return;
		
		
		// A different non-blank URL, or nothing prepared yet, starts over; a blank url with a
		// prepared player falls through to the toggle branch.
		if ((!StringUtils.isBlank(url) && !url.equals(currentUrl))
				|| !isPrepared()) {
			// stopPlayer runs before currentUrl is replaced, so the duration it refreshes belongs
			// to the previous URL.
			stopPlayer();
			currentUrl = url;
			// Without completeRefresh the URL is only recorded; prepared stays false, so the next
			// call with the same URL returns to this branch.
			if(completeRefresh) {

				showLoading();
				player.stop();
				player.playUrl(url);
			}
		} else {
			// Same URL and prepared, so the call toggles between pause and resume.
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
		if(currentUrl!=null&&!currentUrl.startsWith("http://")) {
            final AtomicInteger duration = new AtomicInteger();
            // The source is opened on the io scheduler and the labels are set on the main thread,
            // keeping the UI thread free while the file opens.
            Observable.create(new ObservableOnSubscribe<Object>() {

                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    readDuration(duration, emitter);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    updateTotalTime((Integer) o);
                }

                // Reads the AtomicInteger filled by readDuration, which holds the emitted value;
                // e.g. 125000 ms shows as 02:05.
                public void updateTotalTime(Integer integer) throws Exception {
                    playTimeView.setText("00:00");
                    totalTimeView.setText(formatTime(getMinutes(duration.get()), getSeconds(duration.get())));
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(100);
                    lastPosition = -1;
                    stallCount = 0;
                }
            });
        } else {
			playTimeView.setText("00:00");
			// For streams the last total cached by onProgress is reused; playOrPause blanks it
			// before a new URL, giving 00:00.
			if(StringUtils.isBlank(totalTime)) {
				totalTimeView.setText("00:00");
			} else {
				totalTimeView.setText(totalTime);
			}

			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);

			lastPosition = -1;
			stallCount = 0;
		}
	}

	/**
	 * MediaPlayer.create returns null when it cannot open the source, leaving 0 and a 00:00 label;
	 * the temporary player is released once its duration is read.
	 */
	private void readDuration(AtomicInteger duration,ObservableEmitter emitter) throws Exception {
		MediaPlayer mp = MediaPlayer.create(context, Uri.parse(currentUrl));
		if(mp != null){
            duration.set(mp.getDuration());
            mp.release();
		}
		emitter.onNext(duration.get());
		emitter.onComplete();
	}

	public boolean isPlaying() {
		// Before onPrepared2, or with no engine, this reports not playing without asking the
		// engine.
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
		// The old proxy is stopped before a new one replaces it.
		if(player != null){
			player.stop();
		}
		player = new ProxyPlayer(context,playerType);
		player.setStopRequested(false);
		long duration = player.getDuration();
		player.setListener(this);
		// The duration is read straight after construction, before any URL has been loaded.
		totalTimeView.setText(formatTime(getMinutes((int) duration), getSeconds((int) duration)));

		Logger2.debug("trip_tag PlayerWrapper  initPlayer duration " + duration);
	}

	public boolean isPrepared() {
		return prepared;
	}

	public ProxyPlayer getPlayer() {
		return player;
	}
	

	public long getDuration() {
		// Returns 0 until onPrepared2 has set prepared.
		if(isPrepared())
		return player.getDuration();
		return  0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.playBtn){
				// A set PlayCheck must return true, and with none every tap goes through;
				// retryPlay then reaches playOrPause, which asks canPlay a second time.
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
			// Compares the engine state with started, so repeated progress callbacks report a
			// start only once and a stop only after a start.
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
		// Pads to at least two digits: 5 becomes 05, 123 stays 123.
		return String.format("%1$02d", c);
	}

	public void stopPlayer() {
		if (player != null) {
			// refreshDuration resets bar and labels from whatever currentUrl holds at this moment.
			refreshDuration();
			player.stop();
			playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
			// The stop is reported even when no start was reported before it.
			if(listener != null){
				listener.onPlayStop(audioTag);
			}
			started.set(false);
		}
		// prepared is cleared even with no player, so the next playOrPause takes the reload path.
		prepared = false;
	}

	public void pausePlayer() {
		if (player != null) {
			// Acts only when the engine is actually playing; a pause during loading changes
			// nothing.
			if (player.engine != null && player.engine.isPlaying()) {

				player.pause();
				playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
				if(listener != null){
					listener.onPlayStop(audioTag);
				}
				started.set(false);
			}
		}
	}

	/**
	 * Cache file named from the URL inside the app cache dir; null for a blank URL.
	 */
	private File cacheFile(String url) {
		if (StringUtils.isBlank(url)) {
			return null;
		}
		String cacheName = FileNameUtils.fromUrl(url);
		return new File(AppContext.getContext().getCacheDir(), cacheName);
	}
	/**
	 * Handed to every listener callback; null until setAudioTag is called.
	 */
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
		// Re-registers this wrapper if the proxy's listener was cleared, so prepare and progress
		// callbacks reach it again.
		if(player.getListener()==null){
			player.setListener(this);
		}

		// The two branches are identical and differ only in whether a PlayCheck was asked; a check
		// returning false leaves everything untouched.
		if(playCheck != null && playCheck.canPlay()){
			if ((!StringUtils.isBlank(url) && !url.equals(currentUrl))
					|| !isPrepared()) {
				Logger2.debug("onPlayOrPause = %s", "这里会先执行") ;
				// totalTime is blanked and currentUrl set before stopPlayer, so refreshDuration
				// measures the new URL, or shows 00:00 for a stream.
				totalTime = "";
				currentUrl = url;
				stopPlayer();
				showLoading();
				started.getAndSet(false);
				player.playUrl(url);
			} else {
				currentUrl = url;
				// When the proxy is not loading, playAudio decides between reload and toggle;
				// otherwise the toggle is done here.
				if(!player.getLoading()){
					Logger2.debug("onPlayOrPause = %s", "创建播放器") ;
					playAudio(url, true);
				}else {
					if (isPlaying()) {
						pausePlayer();
						Logger2.debug("onPlayOrPause = %s", "暂停播放器") ;
					} else {
						// An engine with nothing prepared is stopped; with no engine at all the
						// tap is ignored.
						if ( player.engine == null || !isPrepared()) {
							if (player.engine != null){
								Logger2.debug("onPlayOrPause = %s", "停止播放器") ;
								playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
								stopPlayer();
							}
						}else{
							// On resume the start edge is reported at once rather than on the next
							// progress callback.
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




	/**
	 * Replays the last URL; does nothing before any URL is set.
	 */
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
	 * This overload of setPlayCheck stores the start/stop listener, not a gate; which one runs
	 * depends on the argument type.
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

	/**
	 * Shows the spinner and the normal-play icon while a URL loads or playback stalls.
	 */
	private void showLoading() {
		waitProgress.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.drawable.trip_timeline_voice_play_normal_play);
	}

	// #########################
	// # player listeners      #
	// #########################
	@Override
	public void onBuffering(int percentage) {
		// Secondary progress only moves forward, so a lower buffering report never shrinks it.
		if (percentage > seekBar.getSecondaryProgress()) {
			seekBar.setSecondaryProgress(percentage);
		}

		Logger2.debug("%s", " player.getCurrentPosition() "
				+ player.getCurrentPosition() + "  mCurrentTime " + lastPosition
				+ " isPlay " + isPlaying());
		// Starting from lastPosition -1, positions 4000, 4000, 4000, 4000 give stall counts 0, 1,
		// 2, 3, and loading shows once at the third repeat; any movement hides the spinner and
		// resets the count.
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
			// A paused or stopped track is never counted as stalled.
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
		// Completion more than 2 steps before the bar's max while offline gets a no-network toast;
		// with max 100, progress 97 qualifies (99 < 100) but 98 does not.
		if ((seekBar.getProgress() + 2 < seekBar.getMax()) && !NetworkUtils.isConnected(context) ) {
			ToastUtil.showToast(R.string.msg_no_network);
		}
		waitProgress.setVisibility(View.INVISIBLE);
		// Completion and error both end in stopPlayer, which clears prepared and reports a stop.
		stopPlayer();
	}

	@Override
	public void onError2() {
		waitProgress.setVisibility(View.INVISIBLE);
		stopPlayer();
	}

	@Override
	public void onPrepared2() {
		Logger2.debug("listener onPrepared", player == null ? "null" : player.toString());
		// Rebuilds a proxy with the same setup as initPlayer if none exists.
		if(player == null){
			player = new ProxyPlayer(context,playerType);
			player.setStopRequested(false);
			player.setListener(this);
		}
		// Playback starts at once; onPlayStart is reported later, by onProgress once a position
		// above 0 arrives.
		player.play();
		prepared = true ;
		playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);

	}

	@Override
	public void onProgress(int msec) {

		int duration = (int) player.getDuration();
		// Skipped while the user holds the seek thumb so the bar does not jump under the finger;
		// duration > 0 avoids dividing by zero before the length is known.
		if (!seekBar.isPressed() && duration > 0) {
			// Scales position to bar units: max 100, msec 30000, duration 120000 gives 100 × 30000
			// / 120000 = 25.
			long msec2 = seekBar.getMax() * msec / duration;
			seekBar.setProgress((int) msec2);
			if (msec > 0) {
				notifyPlayState();
			}

			int mTotalMinute = getMinutes(duration);
			int mTotalSecond = getSeconds(duration);
			int mPlayMinute = getMinutes(msec);
			int mPlaySecond = getSeconds(msec);

			// If the position or the total passes 20 minutes, both labels read 00:00; a 25-minute
			// track shows 00:00 / 00:00 throughout.
			if (mPlayMinute > 20 || mTotalMinute > 20) {
				mPlaySecond = 0;
				mTotalSecond = 0;
				mTotalMinute = 0;
				mPlayMinute = 0;
			}
			// Kept so refreshDuration can restore a stream's total after a stop.
			totalTime = formatTime(mTotalMinute, mTotalSecond);
			String playTime = formatTime(mPlayMinute, mPlaySecond);

			playTimeView.setText(playTime);
			totalTimeView.setText(totalTime);
        }
		
	}
	public void setAudioTag(String audioTag) {
		this.audioTag = audioTag;
	}

	// #########################
	// # names of the v1 player #
	// #########################

	/**
	 * Gate asked when the play button is tapped; false keeps the audio from playing.
	 */
	public interface PlayAudioCallBack {
		boolean onClick();
	}

	/**
	 * The callback's onClick return value becomes the canPlay answer.
	 */
	public void setAudioCallBack(final PlayAudioCallBack callBack) {
		setPlayCheck(new PlayCheck() {
			@Override
			public boolean canPlay() {
				return callBack.onClick();
			}
		});
	}

	public void setAudioUrl(String url, boolean completeRefresh) {
		playAudio(url, completeRefresh);
	}

	public void onPlayOrPause(String url) {
		playOrPause(url);
	}

	public void pausePlay() {
		pausePlayer();
	}

	public boolean isPlayingAudio() {
		return isPlaying();
	}

	public void setOnCancelListener(final OnCancelListener onCancelListener) {
		setCancelListener(new CancelListener() {
			@Override
			public void onCancel() {
				onCancelListener.OnCancel();
			}
		});
	}

	/**
	 * Routes the start/stop callbacks through the listener overload of setPlayCheck.
	 */
	public void setOnAudioState(final OnAudioStateListener stateListener) {
		setPlayCheck(new AudioPlayListener() {
			@Override
			public void onPlayStart(String audioTag) {
				stateListener.onStartPlay(audioTag);
			}

			@Override
			public void onPlayStop(String audioTag) {
				stateListener.onStopPlay(audioTag);
			}
		});
	}

	// #########################
	// # time utilities        #
	// #########################

	private int getMinutes(int ms) {
		// Integer division truncates: 125999 ms gives 125 s and so 2 minutes.
		int seconds = ms / 1000;
		int minutes = seconds / 60;
		return minutes;
	}

	private int getSeconds(int ms) {
		int seconds = ms / 1000;
		int minutes = seconds / 60;
		// Seconds left within the minute: 125 s gives 125 − 120 = 5.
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
		 * Target in milliseconds, recomputed on every progress change, including those set by
		 * onProgress.
		 */
		int seekPosition;
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Ignored until prepared; otherwise playback resumes and jumps to the chosen position.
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
				// Maps bar units back to ms: progress 25, duration 120000, max 100 gives 30000.
				seekPosition = progress * (int)player.getDuration() / seekBar.getMax() ;
			}
		}
	}
}
