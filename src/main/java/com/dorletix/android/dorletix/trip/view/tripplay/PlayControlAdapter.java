/*
 * Supplies a single-row vlayout section with a play button, and each tap calls the listener's
 * togglePlay. When the listener asks for auto play, the first bind also schedules one togglePlay.
 * The autoPlayed flag stops later rebinds of the same adapter instance from starting it again.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

/**
 * @desc 播放控制：一个按钮，点一次开始播放玩法讲解，再点一次停止；isAutoPlay 时首次显示即开始播放
 */
public class PlayControlAdapter extends DelegateAdapter.Adapter<PlayControlAdapter.ControlViewHolder> {

  public interface PlayControlListener {
    void togglePlay();

    /** true：列表第一次显示播放控制时自动开始播放 */
    boolean isAutoPlay();
  }

  private Context context;
  private PlayControlListener listener;
  /**
   * Set by the first bind that schedules auto play and never reset, so each adapter instance
   * auto-plays at most once.
   */
  private boolean autoPlayed;

  public PlayControlAdapter(Context context, PlayControlListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    SingleLayoutHelper helper = new SingleLayoutHelper();
    // One item, in step with getItemCount.
    helper.setItemCount(1);
    return helper;
  }

  @Override
  public ControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ControlViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_control, parent, false));
  }

  @Override
  public void onBindViewHolder(ControlViewHolder holder, int position) {
    if (!autoPlayed && listener != null && listener.isAutoPlay()) {
      autoPlayed = true;
      // after the layout pass: starting the player redraws the list (setPlaying)
      holder.itemView.post(new Runnable() {
        @Override
        public void run() {
          // Runs one toggle, the same call a button tap makes. The listener was checked for null
          // when this was scheduled.
          listener.togglePlay();
        }
      });
    }
    // The listener is set again on each bind, and taps do nothing without a listener.
    holder.playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.togglePlay();
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  static class ControlViewHolder extends RecyclerView.ViewHolder {
    View playButton;

    ControlViewHolder(View itemView) {
      super(itemView);
      playButton = itemView.findViewById(R.id.tvPlayControl);
    }
  }
}
