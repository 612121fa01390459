/*
 * Provides a single map-image cell for the vlayout trip play list and reports taps on it to the
 * MapClickListener passed at construction. The adapter keeps no other state, so the listener alone
 * decides what a tap does.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.dorletix.R;

public class TripPlayMapAdapter extends DelegateAdapter.Adapter {
	private Context context;
	private MapClickListener listener;
	
	/**
	 * Called on the main thread each time the map image is tapped.
	 */
	interface MapClickListener {
		void onMapClick();
	}
	
	public TripPlayMapAdapter(Context context, MapClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
		// One-item helper with no aspect ratio, so the cell's height comes from its layout.
		layoutHelper.setItemCount(1);
		return layoutHelper;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createMapViewHolder is the only source of holders here.
		bindMapViewHolder((MapViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createMapViewHolder(parent, viewType);

	}

	@Override
	public int getItemCount() {
		return 1;
	}

	public MapViewHolder createMapViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_map, parent, false);
		return new MapViewHolder(view);
	}

	public void bindMapViewHolder(MapViewHolder holder, int position) {
		// Each bind replaces the image's click handler, so rebinding never stacks listeners.
		holder.mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMapClick();
			}
		});
	}

	static class MapViewHolder extends RecyclerView.ViewHolder {

		private ImageView mapView;

		public MapViewHolder(View itemView) {
			super(itemView);
			// ivTripPlayMap is the only view the holder needs, since binding only attaches the
			// click handler.
			mapView = (ImageView) itemView.findViewById(R.id.ivTripPlayMap);
		}

	}
}
