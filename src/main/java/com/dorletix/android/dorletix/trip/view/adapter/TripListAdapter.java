/*
 * Binds trips from a CommonTripDataModel into RecyclerView rows and opens a trip's timeline when
 * its row is tapped. The item count and the items are read live from tripData.trips, so changes to
 * that list need a notify call on this adapter. Each bind also writes a per-trip preference flag,
 * loads or clears the cover, and shows the optional texts only when they have content. Because
 * rows are recycled, every optional view has its visibility set in both branches.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.squareup.picasso.Picasso;

public class TripListAdapter extends RecyclerView.Adapter {
    private Context context;
    private CommonTripDataModel tripData;
    public TripListAdapter(Context context, CommonTripDataModel tripData) {
        this.context = context;
        this.tripData = tripData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes of the root view are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_example_trip_item, null);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TripViewHolder holderView = (TripViewHolder) holder;
        final CommonTripModel trip = tripData.trips.get(position);
        // Runs on every bind, so every trip that is ever shown gets its flag set to true. For
        // example, tripID 42 writes the key "trip_domestic42".
        AppPrefs.getInstance().putBoolean2("trip_domestic"+trip.tripID, true);
        if (!TextUtils.isEmpty(trip.coverUrl)) {
            ImageLoader.getInstance().displayImage(context, trip.coverUrl, holderView.coverImage);
        } else {
            // A recycled row keeps no cover, shown or still loading, of the trip it showed before.
            Picasso.with(context).cancelRequest(holderView.coverImage);
            holderView.coverImage.setImageDrawable(null);
        }
        // Shows a two-line badge, such as 5 above the label, only when the count is positive, and
        // hides it otherwise.
        if (trip.scenicNumber > 0) {
            holderView.scenicNumberText.setVisibility(View.VISIBLE);
            holderView.scenicNumberText.setText(trip.scenicNumber + "\n景点");
        } else {
            holderView.scenicNumberText.setVisibility(View.GONE);
        }
        // Title and description are each hidden when null or empty, so a recycled row shows
        // neither blank space nor the old text.
        if (!TextUtils.isEmpty(trip.tripTitle)) {
            holderView.titleText.setVisibility(View.VISIBLE);
            holderView.titleText.setText(trip.tripTitle);
        } else {
            holderView.titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(trip.tripDesc)) {
            holderView.descText.setVisibility(View.VISIBLE);
            holderView.descText.setText(trip.tripDesc);
        } else {
            holderView.descText.setVisibility(View.GONE);
        }
            // A zero or negative count hides the label instead of showing zero.
            if(trip.likeNumber >0){
            holderView.likeNumberText.setVisibility(View.VISIBLE);
            holderView.likeNumberText.setText(trip.likeNumber+"人次参与");
        } else {
            holderView.likeNumberText.setVisibility(View.GONE);
        }
        // The listener is set again on each bind and captures this trip. It reports event 301 with
        // the trip id, then builds the intent model from the trip and launches the timeline.
        holderView.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(301, "tripId", trip.tripID);
                TimeLineIntentModel model = TimeLineIntentModel.getModel(trip);
                TimelineActivity.launch(context,model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tripData.trips.size();
    }

    /**
     * Looks up the row's views once per created holder, so that onBindViewHolder only sets their
     * content.
     */
    class TripViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView scenicNumberText;
        TextView titleText;
        TextView descText;
        TextView likeNumberText;
        RelativeLayout itemLayout;
        public TripViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            scenicNumberText = (TextView) itemView.findViewById(R.id.tv_scenic_number);
            titleText = (TextView) itemView.findViewById(R.id.tv_trip_title);
            descText = (TextView) itemView.findViewById(R.id.tv_trip_desc);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            likeNumberText = (TextView) itemView.findViewById(R.id.tv_like_number);
        }
    }
}
