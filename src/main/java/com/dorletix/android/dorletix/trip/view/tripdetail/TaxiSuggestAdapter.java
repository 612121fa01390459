/*
 * Lists taxi suggestions, one row per suggestion, as a Chinese and a foreign route line built from
 * the suggestion's POIs. setData filters the input and stores it together with the close callback.
 * A tap wraps the chosen suggestion in a TaxiSuggestHolder, posts it on the default EventBus, then
 * calls the close callback. The callback is read when the tap happens, so a later setData call
 * also replaces it for rows already bound.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.TaxiSuggestHolder;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.POIInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 打车建议列表（TaxiSuggestDialog）：每条建议一行，显示途经地点；点一行交给交通详情页（TaxiSuggestHolder）打开这段打车的详情，并关闭弹窗
 */
public class TaxiSuggestAdapter extends RecyclerView.Adapter<TaxiSuggestAdapter.SuggestHolder> {

    public interface OnCloseListener {
        void onClose();
    }

    private final Context context;
    private final List<CPlanDetail.DetailContent.TaxiSuggest> suggests = new ArrayList<>();
    private OnCloseListener closeListener;

    public TaxiSuggestAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CPlanDetail.DetailContent.TaxiSuggest> models, OnCloseListener closeListener) {
        suggests.clear();
        if (models != null) {
            for (CPlanDetail.DetailContent.TaxiSuggest suggest : models) {
                // Suggestions that are null or have no POIs are dropped here, so onBindViewHolder
                // can walk pois without a check and never shows an empty row. Adapter positions
                // therefore index this filtered list, not the caller's list.
                if (suggest != null && suggest.pois != null && !suggest.pois.isEmpty()) {
                    suggests.add(suggest);
                }
            }
        }
        this.closeListener = closeListener;
        // A full refresh, because the whole list is replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestHolder(LayoutInflater.from(context).inflate(R.layout.item_taxi_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestHolder holder, int position) {
        CPlanDetail.DetailContent.TaxiSuggest suggest = suggests.get(position);
        StringBuilder cNames = new StringBuilder();
        StringBuilder eNames = new StringBuilder();
        boolean first = true;
        // Joins the POI names with arrows. A POI without a name still keeps its slot, so POIs A,
        // an unnamed one, and C give "A →  → C".
        for (POIInfo poi : suggest.pois) {
            if (!first) {
                cNames.append(" → ");
                eNames.append(" → ");
            }
            cNames.append(TextUtils.isEmpty(poi.poi_cname) ? "" : poi.poi_cname);
            eNames.append(TextUtils.isEmpty(poi.poi_ename) ? "" : poi.poi_ename);
            first = false;
        }
        holder.titleView.setText(cNames);
        holder.subView.setText(eNames);
        // A new event object is made on each bind and carries this row's suggestion to whoever
        // subscribes to TaxiSuggestHolder on the default bus.
        final TaxiSuggestHolder chosen = new TaxiSuggestHolder();
        chosen.taxiSuggest = suggest;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the close callback runs, and the close is skipped
                // when no callback was given.
                EventBus.getDefault().post(chosen);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggests.size();
    }

    /**
     * Caches the two text views of a row so a bind does not look them up again.
     */
    static class SuggestHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subView;

        SuggestHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvRouteTitle);
            subView = (TextView) itemView.findViewById(R.id.tvRouteSub);
        }
    }
}
