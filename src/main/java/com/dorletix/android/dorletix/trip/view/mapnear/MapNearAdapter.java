/*
 * Shows nearby-search results in a RecyclerView. The constructor and refreshPlaces copy the values
 * of a map keyed by id into a list, so rows appear in that map's iteration order. Each row shows
 * name, address, coordinates and distance. Rating and price show only when the search type
 * resolved at construction is "restaurant". A click on the row or its navigation icon goes to the
 * listener that is set when the click happens.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 周边搜索结果列表：名称、地址、坐标、距离；餐厅另显示评分与消费。点导航按钮回调 OnNavigateClickListener
 */
public class MapNearAdapter extends RecyclerView.Adapter<MapNearAdapter.PlaceHolder> {

    /**
     * Receives the tapped view, the place's location (possibly null) and the place itself.
     */
    public interface OnNavigateClickListener {
        void onNavigateClick(View view, LatLng location, GooglePlace place);
    }

    private final Context context;
    /** 搜索类型：restaurant、gas_station、parking */
    private final String type;
    /**
     * Own list, separate from the caller's map; later changes to that map are not seen until
     * refreshPlaces is called.
     */
    private final List<GooglePlace> places = new ArrayList<>();
    /**
     * May be null; clicks are then ignored.
     */
    private OnNavigateClickListener navigateListener;

    public MapNearAdapter(Context context, Map<String, GooglePlace> placesById, TripPoaDetailModel.TripPoaDetailType type) {
        this.context = context;
        this.type = TripSupportedTypes.getPlaceType4TripPoaDetailType(type);
        if (placesById != null) {
            // A null map leaves the list empty instead of failing.
            places.addAll(placesById.values());
        }
    }

    public void setNavigateListener(OnNavigateClickListener navigateListener) {
        this.navigateListener = navigateListener;
    }

    /** 用新的搜索结果替换列表 */
    public void refreshPlaces(Map<String, GooglePlace> placesById) {
        // Clears first so the new map replaces the old results and does not add to them. A null
        // map gives an empty list.
        places.clear();
        if (placesById != null) {
            places.addAll(placesById.values());
        }
        // Redraws all rows, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_map_scenery_near_list, parent, false);
        return new PlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position) {
        final GooglePlace place = places.get(position);
        holder.tvTitle.setText(place.getName());
        holder.tvAddr.setText(place.getFormatted_address());
        holder.tvLatLng.setText(place.getLocationStr());
        // Null distance gives empty text; otherwise TimeFormatUtils formats it for display.
        holder.tvDistance.setText(place.getDistance() == null ? "" : TimeFormatUtils.formatDistance(place.getDistance()));
        // The constant comes first, so a null type goes to the else branch instead of throwing.
        if ("restaurant".equals(type)) {
            // Visibility is set in both branches so a recycled row never keeps a state from an
            // earlier bind.
            holder.tvRating.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            // Unset values show their defaults: rating 0 as "0.0" and price_level 0 as "0".
            holder.tvRating.setText(String.valueOf(place.getRating()));
            holder.tvPrice.setText(String.valueOf(place.getPrice_level()));
        } else {
            holder.tvRating.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
        }
        // One listener serves both the icon and the whole row. It reads navigateListener when
        // clicked, so a listener set after binding still works.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    navigateListener.onNavigateClick(v, place.getLocation(), place);
                }
            }
        };
        holder.ivNav.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Looks up each child view once per inflated row, and binds reuse the references.
     */
    static class PlaceHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddr;
        TextView tvLatLng;
        TextView tvDistance;
        TextView tvRating;
        TextView tvPrice;
        ImageView ivNav;

        PlaceHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_addr);
            tvLatLng = (TextView) itemView.findViewById(R.id.tv_latlng);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvRating = (TextView) itemView.findViewById(R.id.tv_rating);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivNav = (ImageView) itemView.findViewById(R.id.iv_nav);
        }
    }
}
