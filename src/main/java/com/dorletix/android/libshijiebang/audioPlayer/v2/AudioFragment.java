/*
 * A fragment that drives one audio clip through a play/pause button, a seek bar, two time labels,
 * a wait spinner and a cancel button. geInstance puts the port and URL into the arguments, and
 * onCreate reads them back. onActivityCreated then builds a PlayerWrapper for that port and takes
 * its ProxyPlayer, which the click and seek handlers use directly. Play presses load the URL on
 * first use, then toggle between pausing and resuming through the wrapper. The seek bar turns the
 * bar position into a media position and seeks when the touch ends.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.audioPlayer.AudioPlayerWrapper;
import com.dorletix.android.ui.template.base.BaseFragment;

public class AudioFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by geInstance, which writes the port and URL, and onCreate, which reads
     * them.
     */
    public static final String TAG_PORT = "TAg_PORT";
    public static final String TAG_AUDIO_URL = "TAG_AUDIO_URL";
    protected View view;
    private SeekBar seekBar;
    private int port;
    private String audioUrl;
    private ImageView ivPlay;
    private ImageView ivCancel;
    private TextView tvPlay;
    private TextView tvTotal;
    private SeekBarChangeEvent sbChangeEvent;
    private ProxyPlayer player;
    private ProgressBar pbWait;
    private PlayerWrapper mPlayerWrapper;
   private AudioPlayerWrapper.OnCancelListener mOnCancelListener;
    /**
     * Optional gate checked before each play-button press; see PlayAudioCallBack.
     */
    PlayAudioCallBack audioCallBack;


    /**
     * Builds and returns a new fragment, not this one, carrying the port and URL as arguments;
     * onCreate depends on them being present.
     */
    public AudioFragment geInstance(int port, String _audioUrl) {
        AudioFragment mAudioFragment = new AudioFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt(TAG_PORT, port);
        mBundle.putString(TAG_AUDIO_URL, _audioUrl);
        mAudioFragment.setArguments(mBundle);
        return mAudioFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent.
        port = getArguments().getInt(TAG_PORT);
        audioUrl = getArguments().getString(TAG_AUDIO_URL);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The wrapper needs the activity, so it is created here; onClick and the seek listener
        // dereference player and mPlayerWrapper and rely on this having run first.
        mPlayerWrapper = new PlayerWrapper(getActivity(), port);
        player = mPlayerWrapper.getPlayer();

    }

    @Override
    protected int getRootViewId() {
        return R.layout.cplan_audio_play;
    }

    @Override
    protected void setupViews(View contentView) {
        ivPlay = ViewUtils.findView(contentView, R.id.playBtn);
        seekBar = ViewUtils.findView(contentView, R.id.seek);
        ivCancel = ViewUtils.findView(contentView, R.id.ivCancle);
        tvPlay = ViewUtils.findView(contentView, R.id.tvPlayTime);
        tvTotal = ViewUtils.findView(contentView, R.id.tvTotalTime);
        pbWait = ViewUtils.findView(contentView, R.id.pbwait);
        sbChangeEvent = new SeekBarChangeEvent();
        ivCancel.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(sbChangeEvent);
        ivPlay.setOnClickListener(this);

    }

   @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.playBtn) {
            // without a callback playback is always allowed; otherwise the callback decides
            if (audioCallBack != null && audioCallBack.onClick() || audioCallBack == null) {
                // On the first press the player is not created yet, so the URL is handed to the
                // wrapper with true; later presses pause, resume or stop instead.
                if (!player.isCreate()) {
                    mPlayerWrapper.setAudioUrl(audioUrl, true);
                } else {
                    if (mPlayerWrapper.isPlayingAudio()) {
                        mPlayerWrapper.pausePlay();
                    } else {
                        // Resumes and shows the stop icon only once prepared; an existing but
                        // unprepared player is stopped and the play icon restored.
                        if (player.mediaPlayer != null && mPlayerWrapper.isPrepared()) {
                            player.start();
                            ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
                            mPlayerWrapper.playingAudio();
                        } else if (player.mediaPlayer != null) {
                            player.stop();
                            ivPlay.setImageResource(R.drawable.trip_timeline_voice_play);
                            mPlayerWrapper.stopPlayer();
                        }
                    }
                }
            }

        } else if (viewId == R.id.ivCancle) {
            if (mOnCancelListener != null) {
                mOnCancelListener.OnCancel();

            }

        }

    }


    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target position for the next seek, in the units of getDuration; it stays 0 until the bar
         * reports a change.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (player.mediaPlayer != null) {
                // The value is scaled by bar position, e.g. duration 60000, progress 25, max 100
                // gives 60000*25/100 = 15000; multiplying before dividing keeps the integer result
                // from truncating to 0.
                this.progress = (int) mPlayerWrapper.getDuration() * progress
                        / seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Playback is started before seeking to the last computed position, and nothing
            // happens while unprepared.
            if (mPlayerWrapper.isPrepared()) {
                player.start();
                ivPlay.setImageResource(R.drawable.trip_timeline_voice_stop);
                player.mediaPlayer.seekTo(progress);
            }
        }
    }


    public void setAudioCallBack(PlayAudioCallBack audioCallBack) {
        this.audioCallBack = audioCallBack;
    }


    /**
     * Return true to let a play-button press proceed, false to ignore it.
     */
    public  interface PlayAudioCallBack{
        public boolean onClick();
    }

    public AudioPlayerWrapper.OnCancelListener getOnCancelListener() {
        return mOnCancelListener;
    }

    /**
     * Called when the cancel view is clicked; with null, cancel clicks do nothing.
     */
    public void setOnCancelListener(AudioPlayerWrapper.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

}
