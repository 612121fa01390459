/*
 * Shows a list of trip cards built from a list of CommonTripModel, and opens a trip's timeline
 * when a card is tapped. onCreateViewHolder inflates item_unlogin_hot_line into a
 * HotLineViewHolder, and onBindViewHolder fills that holder from trips by position. The holder's
 * click handler maps its adapter position back into trips, reports event 502 with the trip id and
 * launches TimelineActivity. Both binding and clicking read the public trips field, so the caller
 * must notify the adapter after changing that list for the cards to redraw.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

import java.util.List;

public class HotLineAdapter extends RecyclerView.Adapter {

    /**
     * Null is allowed here, because getItemCount then returns zero and neither bindTrip nor the
     * click handler, which index the list without a check, is reached.
     */
    public List<CommonTripModel> trips = null;

    public HotLineAdapter(List<CommonTripModel> trips) {
        this.trips = trips;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrip((HotLineViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return (trips != null) ? trips.size() : 0;
    }

    public HotLineViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unlogin_hot_line, null);
        HotLineViewHolder holder = new HotLineViewHolder(view);
        return holder;
    }

    public void bindTrip(HotLineViewHolder holder, int position) {
        CommonTripModel models = trips.get(position);
        // This runs on every bind, including rebinds while scrolling, so the same "trip_domestic"
        // plus trip id key is written to true again for each visible trip.
        AppPrefs.getInstance().putBoolean("trip_domestic" + models.tripID, true);
        // When there is no cover URL the drawable is cleared, so a recycled holder does not keep
        // the previous trip's image.
        if (!TextUtils.isEmpty(models.coverUrl)) {
            ImageLoader.getInstance().displayImage(holder.cover.getContext(), models.coverUrl, holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        // Each field is made visible only when it has a value, and is hidden when it does not.
        if (models.scenicNumber > 0) {
            holder.scenicNumber.setVisibility(View.VISIBLE);
            // The count and its label sit on two lines: scenicNumber 12 gives "12", then a line
            // break, then the label.
            holder.scenicNumber.setText(models.scenicNumber + "\n景点");
        } else {
            holder.scenicNumber.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(models.tripTitle)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(models.tripTitle);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(models.tripDesc)) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(models.tripDesc);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        if (models.likeNumber > 0) {
            holder.likeNumber.setVisibility(View.VISIBLE);
            // Here the count and its label share one line, so likeNumber 30 gives "30" followed
            // directly by the label.
            holder.likeNumber.setText(models.likeNumber + "人次参与");
        } else {
            holder.likeNumber.setVisibility(View.GONE);
        }
    }

    /**
     * This holder is an inner, non-static class so that its click handler can read the adapter's
     * trips list.
     */
    class HotLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        TextView scenicNumber;
        TextView title;
        TextView description;
        RelativeLayout itemLayout;
        TextView likeNumber;

        public HotLineViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            scenicNumber = (TextView) itemView.findViewById(R.id.tv_scenic_number);
            title = (TextView) itemView.findViewById(R.id.tv_trip_title);
            description = (TextView) itemView.findViewById(R.id.tv_trip_desc);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            likeNumber = (TextView) itemView.findViewById(R.id.tv_like_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is shifted down by two and clamped at zero. Position 5 opens
            // trips[3], while positions 0, 1 and 2 all open trips[0].
            int i = getAdapterPosition() - 2;
            if (i < 0) i = 0;
            CommonTripModel model = trips.get(i);
            AnalysisReporter.report(502, "tripId", model.tripID);

            TimeLineIntentModel timeLineIntentModel = TimeLineIntentModel.getModel(model);
            TimelineActivity.launch(v.getContext(), timeLineIntentModel);
        }
    }
}
