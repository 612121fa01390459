/*
 * Shows one vlayout row for a trip-play info: title, summary, an optional voice block with title
 * and duration, a play/pause icon and a map button. bindInfo supplies the data and setPlaying the
 * icon state, and each call triggers a full rebind. Until bindInfo receives a non-null info the
 * section has no rows, because getItemCount returns 0.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.googlemap.model.TripPlayInfo;

/**
 * @desc 玩法信息：标题、简介、讲解音频（播放状态）与地图入口，单行
 */
public class TripInfoAdapter extends DelegateAdapter.Adapter<TripInfoAdapter.InfoViewHolder> {

  public interface MapActionListener {
    void onMapAction();
  }

  private Context context;
  private MapActionListener listener;
  private TripPlayInfo info;
  /**
   * True selects the pause icon and false the play icon. It starts false.
   */
  private boolean playing;

  public TripInfoAdapter(Context context, MapActionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Passing null removes the row, because getItemCount then returns 0.
   */
  public void bindInfo(TripPlayInfo info) {
    this.info = info;
    notifyDataSetChanged();
  }

  /** 切换讲解的播放/暂停图标 */
  public void setPlaying(boolean playing) {
    this.playing = playing;
    notifyDataSetChanged();
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    SingleLayoutHelper helper = new SingleLayoutHelper();
    helper.setItemCount(1);
    return helper;
  }

  @Override
  public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_info, parent, false));
  }

  @Override
  public void onBindViewHolder(InfoViewHolder holder, int position) {
    // Guards a bind while no info is set, when getItemCount is 0.
    if (info == null) {
      return;
    }
    holder.titleView.setText(info.getTitle());
    holder.summaryView.setText(info.getSummary());
    // The voice block is hidden when there is no voice or its URL is empty. The title and duration
    // are set only when the block is shown.
    if (info.getVoice() == null || TextUtils.isEmpty(info.getVoice().getUrl())) {
      holder.voiceLayout.setVisibility(View.GONE);
    } else {
      holder.voiceLayout.setVisibility(View.VISIBLE);
      holder.voiceTitleView.setText(info.getVoice().getTitle());
      // The duration text is the label followed by whatever TimeFormatUtils.formatDuration makes
      // of the voice's duration.
      holder.durationView.setText("时长 " + TimeFormatUtils.formatDuration(info.getVoice().getDuration()));
    }
    // The icon depends only on the playing field and is set on every bind, so the notify call in
    // setPlaying is what updates it.
    holder.playStateView.setBackgroundResource(playing
        ? R.drawable.trip_timeline_voice_play_normal_pause
        : R.drawable.trip_timeline_voice_play_normal_play);
    // Map taps are ignored when no listener was given.
    holder.mapView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onMapAction();
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return info == null ? 0 : 1;
  }

  static class InfoViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView summaryView;
    LinearLayout voiceLayout;
    TextView voiceTitleView;
    TextView durationView;
    ImageView playStateView;
    View mapView;

    InfoViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tvTitle);
      summaryView = (TextView) itemView.findViewById(R.id.tvSummary);
      voiceLayout = (LinearLayout) itemView.findViewById(R.id.llHeaderVoice);
      voiceTitleView = (TextView) itemView.findViewById(R.id.tvVoiceTitle);
      durationView = (TextView) itemView.findViewById(R.id.tvVoiceDuration);
      playStateView = (ImageView) itemView.findViewById(R.id.ivTripPlayHeader);
      mapView = itemView.findViewById(R.id.ivTripPlayMap);
    }
  }
}
