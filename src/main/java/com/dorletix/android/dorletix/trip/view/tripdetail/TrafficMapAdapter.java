/*
 * Lists map route segments, one row per segment: start and end names with C-prefixed fields on
 * top, the plain names below. A tap wraps the segment in a MapHolder, posts it on the default
 * EventBus, then calls the close callback. setData copies the given list as is, with no filtering,
 * and replaces the callback.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.MapHolder;
import com.dorletix.googlemap.model.MapModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 实景地图路段列表（TrafficActualMapDialog）：每段一行，中文起止站名在上、外文在下；点一行交给交通详情页（MapHolder）查询这段的公交，并关闭弹窗
 */
public class TrafficMapAdapter extends RecyclerView.Adapter<TrafficMapAdapter.RouteHolder> {

    public interface OnCloseListener {
        void onClose();
    }

    private final Context context;
    private final List<MapModel> routes = new ArrayList<>();
    private OnCloseListener closeListener;

    public TrafficMapAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MapModel> models, OnCloseListener closeListener) {
        routes.clear();
        if (models != null) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list are not shown until setData is called again.
            routes.addAll(models);
        }
        this.closeListener = closeListener;
        notifyDataSetChanged();
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the taxi-suggestion row layout, so both lists rely on the tvRouteTitle and
        // tvRouteSub views.
        return new RouteHolder(LayoutInflater.from(context).inflate(R.layout.item_taxi_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteHolder holder, int position) {
        MapModel route = routes.get(position);
        // Both lines are plain concatenations around the arrow, for example "Start → End".
        holder.titleView.setText(route.startCPoiName + " → " + route.endCPoiName);
        holder.subView.setText(route.startPoiName + " → " + route.endPoiName);
        // A new event object is made for each bind and carries this row's segment.
        final MapHolder chosen = new MapHolder();
        chosen.map = route;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(chosen);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    static class RouteHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subView;

        RouteHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvRouteTitle);
            subView = (TextView) itemView.findViewById(R.id.tvRouteSub);
        }
    }
}
