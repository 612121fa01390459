/*
 * Lists a trip's inner days, one row per day, leaving out the first and last day. setData keeps
 * the slice of days between the two ends, parses the trip start date, and refreshes the list.
 * bindItem fills each row with the day's joined place names and a day label with a calendar date.
 * Tapping a row posts the row position and that day's coordinates on the default EventBus.
 * createItemHolder inflates every row from one layout into an ItemViewHolder.
 */
package com.dorletix.android.dorletix.trip.view.mapline.launch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineLaunchEvent;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapLaunchAdapter extends RecyclerView.Adapter{

    /**
     * Rows to show. After setData with two or more days, this is a subList view backed by the
     * caller's list, not a copy.
     */
    private List<TripDetail.DoaData> doaList =  new ArrayList<>();
    private Context context;
    /**
     * Trip start date as epoch millis. It stays 0 until a date parses, and keeps its previous
     * value if a later parse fails.
     */
    private long startTime;


    public static final long MILLIS_PER_DAY  = 24 * 3600 * 1000L;
    public MapLaunchAdapter( Context context) {
        this.context = context;
    }

    public void setData(String date,ArrayList<TripDetail.DoaData> doas) {
        // 不展示首尾两天
        if(null!=doas&&doas.size()>1){
            // Drops index 0 and the last index. With 5 days the rows are the days at indices 1 to
            // 3; with exactly 2 days the slice is empty.
            doaList = doas.subList(1,doas.size()-1);
            notifyDataSetChanged();
        } else {
            doaList = new ArrayList<>();
            notifyDataSetChanged();
        }
        // The list is already set before the date is parsed, so a bad date only affects the row
        // dates; the exception is logged, not thrown.
        try {
            Date dateTime = DateUtils.parseDate(date, "yyyy-MM-dd");
            startTime = dateTime.getTime();
        } catch (Exception e) {
            Logger2.e(e.toString());
        }

    }
    @Override
    public int getItemCount() {
        return doaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        final TripDetail.DoaData doa = doaList.get(position);
        StringBuilder sb  = new StringBuilder();
        // Joins place names with the ideographic comma, then removes the one trailing separator:
        // [A, B] gives "A、B".
        for(String local : doa.locations){
            sb.append(local).append("、");
        }
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        // A new listener is set on every bind, so a recycled row reports its current position and
        // day.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapTimeLineLaunchEvent event = new MapTimeLineLaunchEvent(position);
                event.setLatLngs(doa.doa_locations_grid);
                EventBus.getDefault().post(event);
            }
        });
        holder.locationsText.setText(sb.toString());
        // The row date is the start date plus position whole days: position 2 gives startTime +
        // 172800000 ms.
        long millis = startTime+ position * MILLIS_PER_DAY;
        String dateText = DateUtils.formatMillis(millis,"MM月dd日");
        // The day number comes from the day's own mDoaNo, while the date comes from the row
        // position.
        holder.dayNumText.setText("第" + doa.mDoaNo + "天" + "  " +dateText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_map_time_line_launch, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Holds a row's two text views, looked up once when the row is inflated.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView dayNumText;
        private TextView locationsText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            locationsText = (TextView) itemView.findViewById(R.id.tvLaunchTitle);
            dayNumText = (TextView) itemView.findViewById(R.id.tvDayNum);
        }
    }
}
