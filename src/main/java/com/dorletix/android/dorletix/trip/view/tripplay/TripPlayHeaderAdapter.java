/*
 * Shows one square header cell in a vlayout list with a trip's title, its summary and an optional
 * voice clip that has a play/pause button. Callers push state in through setTripPlayInfo and
 * setPlaying. Each setter rebinds the cell, and bindHeaderViewHolder reads both fields to pick the
 * button image and to show or hide the voice rows. Taps on the button go to the PlayClickListener
 * given at construction. setTripPlayInfo must be called before the cell is first bound, because
 * binding reads tripPlayInfo without a null check.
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

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.googlemap.model.TripPlayInfo;

public class TripPlayHeaderAdapter extends DelegateAdapter.Adapter {
	private Context context;
	
	private TripPlayInfo tripPlayInfo;
	private PlayClickListener listener;
	/**
	 * Picks the pause image when true and the play image when false; only setPlaying changes it.
	 */
	private boolean playing;
	
	/**
	 * Receives taps on the header's play button. The adapter only forwards them and does not track
	 * playback itself.
	 */
	interface PlayClickListener {
		void onPlayClick();
	}

	public TripPlayHeaderAdapter(Context context, PlayClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setTripPlayInfo(TripPlayInfo tripPlayInfo) {
		this.tripPlayInfo = tripPlayInfo;
		// With a single item, notifyDataSetChanged simply re-runs bindHeaderViewHolder with the
		// new trip data.
		notifyDataSetChanged();
	}
	
	public void setPlaying(boolean playing) {
		this.playing = playing;
		// Rebinds so the button image switches between play and pause right away.
		notifyDataSetChanged();
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
		layoutHelper.setItemCount(1);
		// An aspect ratio of 1 makes the cell as tall as it is wide. The other one-cell adapters
		// in this package set no ratio.
		layoutHelper.setAspectRatio(1f);
		return layoutHelper;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHeaderViewHolder is the only source of holders for this
		// adapter.
		bindHeaderViewHolder((HeaderViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHeaderViewHolder(parent, viewType);

	}

	@Override
	public int getItemCount() {
		return 1;
	}

	public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_header, parent, false);
		return new HeaderViewHolder(view);
	}

	public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
		// Each bind sets a new listener that replaces the previous one, so repeated rebinds do not
		// pile up handlers.
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPlayClick();
			}
		});
		
		if (playing) {
			holder.playButton.setBackgroundResource(R.drawable.trip_timeline_voice_play_normal_pause);
		} else {
			holder.playButton.setBackgroundResource(R.drawable.trip_timeline_voice_play_normal_play);
		}
		
		// The voice block and the topView/bottomView spacers are shown only when a voice exists
		// and its URL is non-empty. A voice with an empty URL still hides them.
		if (tripPlayInfo.getVoice() == null || TextUtils.isEmpty(tripPlayInfo.getVoice().getUrl())) {
			holder.voiceLayout.setVisibility(View.GONE);
			holder.topView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		} else {
			holder.voiceLayout.setVisibility(View.VISIBLE);
			holder.topView.setVisibility(View.VISIBLE);
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		
		holder.titleView.setText(tripPlayInfo.getTitle());
		holder.summaryView.setText(tripPlayInfo.getSummary());
		// Duration and voice title are filled whenever a voice object exists, even when its rows
		// were hidden above; the duration text is a fixed label followed by TimeFormatUtils's
		// formatting.
		if (tripPlayInfo.getVoice() != null) {
			holder.durationView.setText("时长 " + TimeFormatUtils.formatDuration(tripPlayInfo.getVoice().getDuration()));
			holder.voiceTitleView.setText(tripPlayInfo.getVoice().getTitle());
		}
	}
	
	/**
	 * Splits a count by 60. For 125, toMinutes gives 2 and toSeconds gives 5, and formatTime joins
	 * them as "2:5" with no zero padding.
	 */
	private long toMinutes(long duration) {
		return duration / 60;
	}
	
	private long toSeconds(long duration) {
		return duration % 60;
	}
	
	private String formatTime(long minutes, long seconds) {
		return minutes + ":" + seconds;
	}

	/**
	 * Looks up the header layout's views once, when the holder is created, and keeps them for
	 * every later bind.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout voiceLayout;
		private ImageView playButton;
		private TextView titleView;
		private TextView summaryView;
		private TextView durationView;
		private TextView voiceTitleView;
		private View topView;
		private View bottomView;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tvTitle);
			summaryView = (TextView) itemView.findViewById(R.id.tvSummary);
			durationView = (TextView) itemView.findViewById(R.id.tvVoiceDuration);
			voiceTitleView = (TextView) itemView.findViewById(R.id.tvVoiceTitle);
			playButton = (ImageView) itemView.findViewById(R.id.ivTripPlayHeader);
			voiceLayout = (LinearLayout) itemView.findViewById(R.id.llHeaderVoice);
			topView = itemView.findViewById(R.id.viewTop);
			bottomView = itemView.findViewById(R.id.viewBottom);
		}

	}

}
