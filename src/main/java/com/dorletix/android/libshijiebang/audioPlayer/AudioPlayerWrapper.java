/*
 * Binds a play button, seek bar, time labels, wait spinner and cancel button to one Player,
 * turning clicks and drags into player calls and player callbacks back into view updates. Player
 * reports progress, buffering and readiness through the MediaChangeListener methods here.
 * isPrepared is set in OnPrepared and cleared in stopPlayer, and it decides whether a click
 * resumes the existing stream or requests the URL again. Start and stop changes go out to an
 * optional OnAudioStateListener, and an optional PlayAudioCallBack can veto play-button clicks.
 * Both constructors create the player before wiring the views, so view listeners never see a null
 * player.
 */
package com.dorletix.android.libshijiebang.audioPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;

/**
 * 功能描述：播放音频包装类
 */
public class AudioPlayerWrapper implements View.OnClickListener, Player.MediaChangeListener,
        MediaPlayer.OnErrorListener {

    protected View view;

    private ImageView ivPlay;
    private SeekBar seekBar;
    private ImageView ivCancel;
    private TextView tvPlay, tvTotal;
    private ProgressBar pbWait;

    private Player player;
    private Context context;
    private String audioUrl;
    private OnCancelListener mOnCancelListener;

    private SeekBarChangeEvent sbChangeEvent;

    private boolean isPrepared = false;
    private int port;

    public OnAudioStateListener onAudioState;

    /**
     * Inflates the layout from resID without a parent. port still holds its default of zero when
     * initPlayer builds the Player, so the proxy is created with port 0.
     */
    public AudioPlayerWrapper(Context context, int resID, String audioUrl) {
        View view = LayoutInflater.from(context).inflate(resID, null);
        this.context = context;
        this.audioUrl = audioUrl;
        initPlayer(context);
        this.view = view;
        findViews(view);
    }

    /**
     * Sets port before initPlayer because the Player and its proxy are built from that field. No
     * URL is set here, so audioUrl stays null until setAudioUrl.
     */
    public AudioPlayerWrapper(Context context, View view, int port) {
        this.context = context;
        this.port = port;
        initPlayer(context);
        this.view = view;
        findViews(view);
    }

    /**
     * Starts, restarts or toggles playback for a URL. With isStart false, a new URL only resets
     * the player and views and is stored for a later click.
     */
    public void setAudioUrl(String mAudioUrl, boolean isStart) {
        // isSetUrl is true between playUrl and the next start or stop, so calls made while a
        // request is pending are ignored.
        if (player.isSetUrl()) {
            return;
        }
        // Reads as (non-empty and different) or not prepared. For example, the same URL before
        // OnPrepared still takes this branch and is requested again.
        if (!StringUtils.isEmpty(mAudioUrl) && !mAudioUrl.equals(audioUrl) || !isPrepared()) {
            stopPlayer();
            resetProgress();
            audioUrl = mAudioUrl;
            if (isStart) {
                pbWait.setVisibility(View.VISIBLE);
                player.playUrl(mAudioUrl);
            }
        } else {
            // Same URL and prepared: acts as a toggle, pausing if playing and otherwise resuming
            // the existing stream without a new request.
            if (isPlayingAudio()) {
                pausePlay();
            } else if (!StringUtils.isEmpty(audioUrl) && audioUrl.equals(mAudioUrl)
                && player.mediaPlayer != null && isPrepared()) {
                player.start();
                ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
                playingAudio();

            }
        }
        // Cleared because stopPlayer above leaves close set when isStart is false, and
        // Player.getUrl ignores addresses while close is set.
        player.setClose(false);
    }

    /**
     * Checks isPlaying only on a live, prepared player; a released player, whose mediaPlayer is
     * null after Player.stop, reads as not playing.
     */
    private boolean isPlayingAudio() {
        return player.mediaPlayer != null && isPrepared() ? player.mediaPlayer.isPlaying() : false;
    }

    /**
     * Stops any existing Player first, so its MediaPlayer is released and its proxy is flagged to
     * stop before the field is replaced.
     */
    public void initPlayer(Context context) {
        if (player != null) {
            player.stop();
        }
        player = new Player(context, port);
        player.setClose(false);
        player.setmChangeListener(this);
        player.mediaPlayer.setOnErrorListener(this);
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void findViews(View contentView) {
        ivPlay = (ImageView) ViewUtils.findView(contentView, R.id.playBtn);
        seekBar = (SeekBar) ViewUtils.findView(contentView, R.id.seek);
        ivCancel = (ImageView) ViewUtils.findView(contentView, R.id.ivCancle);
        tvPlay = (TextView) ViewUtils.findView(contentView, R.id.tvPlayTime);
        tvTotal = (TextView) ViewUtils.findView(contentView, R.id.tvTotalTime);
        pbWait = (ProgressBar) ViewUtils.findView(contentView, R.id.pbwait);
        sbChangeEvent = new SeekBarChangeEvent();
        ivCancel.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(sbChangeEvent);
        ivPlay.setOnClickListener(this);
    }

    private void resetProgress() {
        tvPlay.setText("00:00");
        tvTotal.setText("00:00");
        seekBar.setProgress(0);
    }

    /**
     * Called from Player's progress handler roughly every 500 ms with position and duration in
     * milliseconds. Player only calls it when duration is above zero, so the divisions here have a
     * nonzero divisor.
     */
    @Override
    public void onProgerss(int progress, int duration) {
        // Skipped while the user is dragging, so timer updates don't fight the finger.
        if (!seekBar.isPressed()) {
            // Maps milliseconds to bar units: max 100, progress 30000 and duration 120000 give 25.
            long pos = seekBar.getMax() * progress / duration;
            seekBar.setProgress((int) pos);
            if (progress > 0) {
                playingAudio();
            }
            // Splits milliseconds into minutes and seconds: 125000 gives 2 and 5, shown as 02:05.
            int minute_duration = duration / 1000 / 60;
            int sec_duration = duration / 1000 % 60;
            int minute_progress = progress / 1000 / 60;
            int sec_progress = progress / 1000 % 60;
            // Any position or length over 20 minutes shows 00:00 in both labels.
            if (minute_progress > 20 || minute_duration > 20) {
                minute_progress = 0;
                sec_progress = 0;
                minute_duration = 0;
                sec_duration = 0;
            }
            String totalTime = format(minute_duration) + ":" + format(sec_duration);
            String currTime = format(minute_progress) + ":" + format(sec_progress);
            tvPlay.setText(currTime);
            tvTotal.setText(totalTime);
        }
    }

    /**
     * Hides the wait spinner and reports the actual player state rather than assuming playback
     * began.
     */
    private void playingAudio() {
        pbWait.setVisibility(View.INVISIBLE);
        if (null != onAudioState) {
            if (isPlayingAudio()) {
                onAudioState.onStartPlay(audioUrl);
            } else {
                onAudioState.onStopPlay(audioUrl);
            }
        }
    }

    /**
     * Pads to two digits, so 5 becomes "05"; the grouping flag has no effect below 1000.
     */
    private String format(int value) {
        return String.format("%1$,02d", value);
    }

    /**
     * Turns bar drags into a seek: onProgressChanged stores the target time and
     * onStopTrackingTouch applies it.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player.mediaPlayer != null) {
                // Converts bar units to milliseconds: progress 25 of max 100 on a 120000 ms track
                // stores 30000.
                this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Before OnPrepared the drag is dropped. Otherwise playback resumes and jumps to the last
         * stored position.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isPrepared()) {
                player.start();
                ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
                player.mediaPlayer.seekTo(progress);
            }
        }
    }

    /**
     * Releases the media player through Player.stop, resets the labels and icon, and reports a
     * stop even if nothing was playing.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            resetProgress();
            ivPlay.setImageResource(R.drawable.trip_timeline_voice_play);
            if (null != onAudioState) {
                onAudioState.onStopPlay(audioUrl);
            }
        }
        // Cleared so the next setAudioUrl call or click requests the URL again instead of
        // resuming.
        isPrepared = false;
    }

    public void pausePlay() {
        if (player == null || player.mediaPlayer == null) {
            return;
        }
        if (player.mediaPlayer.isPlaying()) {
            player.pause();
            ivPlay.setImageResource(R.drawable.trip_timeline_voice_play);
            if (null != onAudioState) {
                onAudioState.onStopPlay(audioUrl);
            }
        }
    }

    /**
     * The play button acts only when no callback is set or the callback returns true. It then
     * requests the URL if nothing is created yet, pauses, resumes, or tears down a player that
     * exists but never became prepared.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playBtn) {
            if (audioCallBack != null && audioCallBack.onClick()
               || audioCallBack == null) {
                // isCreate is false until Player.getUrl has issued prepareAsync, and false again
                // after stop.
                if (!player.isCreate()) {
                    Logger2.e("onClick -->url = %s", audioUrl);
                    setAudioUrl(audioUrl,true);
                } else if (isPlayingAudio()) {
                    pausePlay();
                } else if (player.mediaPlayer != null && isPrepared()) {
                    player.start();
                    ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
                    playingAudio();
                } else if (player.mediaPlayer != null) {
                    player.stop();
                    ivPlay.setImageResource(R.drawable.trip_timeline_voice_play);
                    stopPlayer();
                }
            }
        } else if (id == R.id.ivCancle) {
            if (mOnCancelListener != null) {
                mOnCancelListener.OnCancel();
            }
        }
    }

    public OnCancelListener getOnCancelListener() {
        return mOnCancelListener;
    }

    public void setOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public interface OnCancelListener {
        public void OnCancel();
    }

    @Override
    public void onBufferUpdateProgress(int bufferingProgress) {
        seekBar.setSecondaryProgress(bufferingProgress);
    }

    /**
     * Player.onPrepared has already started playback before this call, hence the stop icon.
     */
    @Override
    public void OnPrepared() {
        isPrepared = true;
        ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public interface OnAudioStateListener {
        public void onStartPlay(String url);

        public void onStopPlay(String url);
    }

    public OnAudioStateListener getOnAudioState() {
        return onAudioState;
    }

    public void setOnAudioState(OnAudioStateListener onAudioState) {
        this.onAudioState = onAudioState;
    }

    public interface PlayAudioCallBack {
        public boolean onClick();
    }

    /**
     * Optional gate for play-button clicks; when null, every click goes through.
     */
    PlayAudioCallBack audioCallBack;

    public void setAudioCallBack(PlayAudioCallBack audioCallBack) {
        this.audioCallBack = audioCallBack;
    }
}
