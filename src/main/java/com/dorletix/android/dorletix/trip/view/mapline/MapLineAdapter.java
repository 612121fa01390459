/*
 * Shows a trip's stops in a RecyclerView, one row per entry in the supplied list, with a 1-based
 * number, title, cover image and badges for guides, shopping, diet and bible content. Rows are
 * inflated by inflateViewHolder and filled by bindItem, which also attaches a click handler to the
 * holder. A tap on a row looks up the entry at the row's current layout position and posts a
 * LocationEvent on the default EventBus with the entry's pid and the coordinates of its first POI.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LocationEvent;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MapLineAdapter  extends RecyclerView.Adapter<MapLineAdapter.PoaViewHolder>{

    private Context context;
    /**
     * Held by reference from the constructor; getItemCount and click lookups read it directly, so
     * changes to it need a matching notify call on the adapter.
     */
    private List<TripDetail.PoaData> poaList;


    @Override
    public void onBindViewHolder(PoaViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public PoaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }


    public MapLineAdapter(Context context, List<TripDetail.PoaData> poaList) {
        this.context = context;
        this.poaList = poaList;
    }

    @Override
    public int getItemCount() {
        return poaList.size();
    }

    /**
     * 绑定每一行的item
     */
    public void bindItem(MapLineAdapter.PoaViewHolder holder, int position) {
        //为item上的组件设置数据
        TripDetail.PoaData poaData = poaList.get(position);
        holder.titleView.setText(poaData.title);
        //设置时间字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
        holder.numView.setTypeface(typeface);
        holder.numView.setText(String.valueOf(position + 1));
        CoverImageLoader.getInstance().displayImage(context, poaData.mUrlCover, holder.coverView);
        // A fresh listener is set on each bind; it uses the position the holder passes at click
        // time, not the bound position, so it follows rows that have moved.
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TripDetail.PoaData poaData = poaList.get(position);
                postLocationEvent(position, poaData);
            }
        });

        //定义每一行是否显示“玩法导览”或“语音导览”
        if (poaData.getGop()) {
            holder.gopView.setText("玩法导览");
            holder.gopView.setVisibility(View.VISIBLE);
            Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_map_line_left_play);
            holder.gopView.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
        } else if (poaData.voice != null && poaData.voice.hasVoice()) {
            holder.gopView.setVisibility(View.VISIBLE);
            Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_map_line_left_voice);
            holder.gopView.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            holder.gopView.setText("语音导览");
        } else {
            holder.gopView.setVisibility(View.GONE);
        }

        //为true时不显示选购
        boolean showShopping = false;
        // getIntentModel() is read twice; either condition alone is enough to set the flag.
        if (TimelineActivity.getIntentModel().demoInfo != null
                || TripUtils.isDomesticTrip(TimelineActivity.getIntentModel().tripId))
            showShopping = true;

        //定义选购的显示与否
        if (poaData.merchandises != null && poaData.merchandises.hasMerchandises() && !showShopping){
            // Merchandise is shown only when the entry has merchandise and the flag above is
            // false, that is, the trip has no demo info and isDomesticTrip is false for its id.
            holder.merchandiseView.setVisibility(View.VISIBLE);
        }else {
            holder.merchandiseView.setVisibility(View.GONE);
        }

        //定义美食的显示与否
        if (poaData.hasDiet()) {
            // When diet is shown, the bible view is made INVISIBLE rather than GONE, so it still
            // keeps its space; it becomes VISIBLE only when there is no diet but hasBible is true.
            holder.dietView.setVisibility(View.VISIBLE);
            holder.bibleView.setVisibility(View.INVISIBLE);
        } else if (poaData.hasBible()) {
            holder.dietView.setVisibility(View.GONE);
            holder.bibleView.setVisibility(View.VISIBLE);
        } else {
            holder.dietView.setVisibility(View.GONE);
            holder.bibleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 生成每一行的View
     */
    public PoaViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_all_map_list, viewGroup, false);
        PoaViewHolder pvh = new PoaViewHolder(v);
        return pvh;
    }


    /**
     * 点击PoaItem时发送该Poa首个地点的位置事件
     */
    private void postLocationEvent(int position, TripDetail.PoaData poaData) {
        // Uses only the first POI and reads lat_lng index 0 as latitude and index 1 as longitude;
        // it needs a non-empty pois list holding at least two coordinates, otherwise get throws.
        POIInfo poiInfo = poaData.pois.get(0);
        LatLng latLng = new LatLng(poiInfo.lat_lng.get(0), poiInfo.lat_lng.get(1));
        LocationEvent event = new LocationEvent(poaData.pid, latLng);
        EventBus.getDefault().post(event);
    }

    /**
     * Caches the row's views and forwards taps on the whole row to the listener that bindItem set.
     */
    class PoaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView, numView, dietView, bibleView, gopView;
        private TextView merchandiseView;
        private ImageView coverView;
        private OnItemClickListener itemClickListener;


        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public PoaViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            numView = (TextView) v.findViewById(R.id.tv_num);
            coverView = (ImageView) v.findViewById(R.id.tv_pic);
            merchandiseView = (TextView) v.findViewById(R.id.tvMerchandises);
            dietView = (TextView) v.findViewById(R.id.tvDiet);
            gopView = (TextView) v.findViewById(R.id.tvGop);
            bibleView = (TextView) v.findViewById(R.id.tvBible);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current position in the laid-out list, which the
            // listener uses to index poaList.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
