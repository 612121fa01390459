/*
 * Renders one transport entry of a trip timeline as a list row and makes it parcelable. getView
 * recycles rows through a view holder, and fillViewHolder fills each row. It picks an icon from
 * the sub types of the entries in poalist, shows an estimated duration, lists fixed arrival times
 * and a strip of sub-type backgrounds, and prints the start and end places on two lines. A row
 * marked blank keeps its space but stays invisible. Tapping a row posts on the default EventBus
 * either a PoaBuilder for the detail screen or a StringEvent carrying the privilege message.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.PoaBuilder;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.googlemap.model.TripDetail.PoaData;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通PoaUnit
 *
 */
public class TimeLineTrafficUnit extends AbsTimeLinePoaUnit {

    /**
     * Minutes in a day (1440), used by getPeriodFromMin to split off whole days.
     */
    private static final int MIN_OF_DAY = 60 * 24;

    /**
     * Rebuilds units through the Parcel constructor; both callbacks delegate to the helpers a,
     * which only construct one unit or an array of the given size.
     */
    public static final Parcelable.Creator<TimeLineTrafficUnit> CREATOR = new Parcelable.Creator<TimeLineTrafficUnit>() {
        public TimeLineTrafficUnit a(Parcel parcel) {
            return new TimeLineTrafficUnit(parcel);
        }

        public TimeLineTrafficUnit[] a(int i) {
            return new TimeLineTrafficUnit[i];
        }

        @Override
        public TimeLineTrafficUnit createFromParcel(Parcel source) {
            return a(source);
        }

        @Override
        public TimeLineTrafficUnit[] newArray(int size) {
            return a(size);
        }
    };
    /**
     * When true the row is a placeholder that getView hides with INVISIBLE, so it still takes up
     * its space; it travels through the parcel as one byte.
     */
    boolean isBlank = false;
    private String startPoi;
    private String endPoi;

    public TimeLineTrafficUnit(Context context, String trip_day_id, PoaData poaData, boolean hasDetail) {
        super(context, trip_day_id, poaData, hasDetail);
        isTraffic = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: superclass state first, then
     * the blank flag byte, then the start and end place strings; changing one side without the
     * other corrupts restored units.
     */
    protected TimeLineTrafficUnit(Parcel parcel) {
        super(parcel);
        isBlank = parcel.readByte() != 0;
        startPoi = parcel.readString();
        endPoi = parcel.readString();
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int parentPosition) {
        TrafficViewHolder viewHolder = null;
        View view = null;
        // Holder pattern: a new row is inflated and its child views are cached in the tag once; a
        // recycled convertView must come from this unit type, because its tag is cast to
        // TrafficViewHolder.
        if (convertView == null) {
            viewHolder = new TrafficViewHolder();
            view = inflater.inflate(R.layout.poa_traffic_timeline, null);
            viewHolder.convertView = (LinearLayout) ViewUtils.findView(view, R.id.llConvertView);
            viewHolder.convertView.setBackgroundResource(R.drawable.bg_traffic_white_circle_ronner);
            viewHolder.subTypeList = (RecyclerView) ViewUtils.findView(view, R.id.rvSubType);
            viewHolder.arrivalTimeList = (RecyclerView) ViewUtils.findView(view, R.id.rvArrivalTime);
            viewHolder.arrivalTimeTip = (TextView) ViewUtils.findView(view, R.id.tvTipArrivalTime);
            viewHolder.subTypeIcon = (ImageView) ViewUtils.findView(view, R.id.ivSubType);

            viewHolder.trafficStart = (TextView) ViewUtils.findView(view, R.id.tvTrafficStart);

            viewHolder.trafficDuration = (TextView) ViewUtils.findView(view, R.id.tvTrafficDuration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TrafficViewHolder) convertView.getTag();
            view = convertView;
        }

        // Blank rows skip filling and the click listener, and INVISIBLE keeps their height in the
        // list.
        if (!isBlank) {
            fillViewHolder(viewHolder, parentPosition);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(mTrafficClick);
        } else {
            //占位，不显示
            view.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private void fillViewHolder(TrafficViewHolder holder, int parentPosition) {

        // Every part of the holder is set again on each bind because holders are reused, which is
        // why new layout managers and adapters are created per call.
        int sub_type = poaData.sub_type;
        int trafficIconRes = getTrafficIconRes();
        holder.subTypeIcon.setImageResource(trafficIconRes);

        // sub_type 7 shows no duration; any other type shows 预计 plus the formatted duration, so a
        // duration of 95 gives 预计1小时35分钟.
        if (sub_type != 7) {
            holder.trafficDuration.setText("预计" + getPeriodFromMin(duration));
        } else {
            holder.trafficDuration.setText("");
        }

        //交通集合
        LinearLayoutManager horizontalHor = new LinearLayoutManager(context);
        horizontalHor.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.subTypeList.setLayoutManager(horizontalHor);

        //到站时间
        LinearLayoutManager horizontalVer = new LinearLayoutManager(context);
        horizontalVer.setOrientation(LinearLayoutManager.VERTICAL);
        holder.arrivalTimeList.setLayoutManager(horizontalVer);
        ArrivalTimeAdapter arrivalAdapter = new ArrivalTimeAdapter();
        holder.arrivalTimeList.setAdapter(arrivalAdapter);
        List<ArrivalTimeAdapter.ArrivalTimeItem> arrvalItems = new ArrayList<>();
        // Only fixed entries add an arrival time, paired with the Chinese name of the entry's
        // first poi, so a fixed entry needs at least one poi.
        for (TimelinePoaModel timelinePoaModel : poalist) {
            PoaData poaData = timelinePoaModel.poaData;
            if (poaData.isFixed()) {
                ArrivalTimeAdapter.ArrivalTimeItem item = new ArrivalTimeAdapter.ArrivalTimeItem(poaData.start_time, poaData.pois.get(0).poi_cname);
                arrvalItems.add(item);
            }
        }
        //有固定到站时间
        if (arrvalItems.size() > 0) {
            holder.arrivalTimeList.setVisibility(View.VISIBLE);
            holder.arrivalTimeTip.setVisibility(View.VISIBLE);
            arrivalAdapter.setItems(arrvalItems);
        } else {
            holder.arrivalTimeList.setVisibility(View.GONE);
            holder.arrivalTimeTip.setVisibility(View.GONE);
        }

        // One background resource per entry, in poalist order.
        TrafficSubTypeAdapter subTypeAdapter = new TrafficSubTypeAdapter(getTimeLineTrafficIconRes());
        holder.subTypeList.setAdapter(subTypeAdapter);



        holder.trafficStart.setText(getStartPoi() + "\n" + getEndPoi());

    }

    /**
     * Requires a non-empty poalist. The first entry decides the icon unless it is 15: plane, taxi,
     * ship and the common icon return at once, while 15 sets the walking icon and moves on. So
     * [15, 15] yields walking and [15, 8] yields ship.
     */
    private int getTrafficIconRes() {

        int iconRes;
        int size = poalist.size();
        iconRes = TripUtils.getTrafficIconRes(poalist.get(0).poaData.sub_type);
        for (int i = 0; i < size; i++) {
            PoaData poaData = poalist.get(i).poaData;
            switch (poaData.sub_type) {

                case 7:
                case 17:
                    return R.drawable.icon_timeline_traffic_plane;
                case 11:
                case 10:
                case 12:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    return R.drawable.icon_timeline_traffic_taxi;
                case 15:
                    iconRes = R.drawable.icon_timeline_traffic_walking;
                    break;
                case 8:
                case 9:
                    return R.drawable.icon_timeline_traffic_ship;
                default:
                    return R.drawable.icon_timeline_traffic_common;

            }
        }

        return iconRes;
    }

    /**
     * Maps each entry's sub_type through TripUtils.getTrafficBackgroundRes, keeping list order and
     * size; an empty poalist gives an empty list.
     */
    private List<Integer> getTimeLineTrafficIconRes() {
        List<Integer> backgroundRes = new ArrayList<>();
        int size = poalist.size();
        for (int i = 0; i < size; i++) {
            backgroundRes.add(TripUtils.getTrafficBackgroundRes(poalist.get(i).poaData.sub_type));
        }
        return backgroundRes;
    }

    /**
     * The builder carries the title, this unit and mUrlCover as the subtitle; whichever subscriber
     * handles PoaBuilder on the default EventBus opens the detail.
     */
    public void goToTrafficPOADetail() {
        PoaBuilder poaBuilder = new PoaBuilder().withTitle(poaData.title).withPoaUnit(this).withSubtitle(poaData.mUrlCover);
        de.greenrobot.event.EventBus.getDefault().post(poaBuilder);
    }

    private void sendPrivileg(String message) {
        de.greenrobot.event.EventBus.getDefault().post(new StringEvent(message));
    }

    private View.OnClickListener mTrafficClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the unit's poaData at click time; a null value makes the tap do nothing.
            PoaData mPoaData = poaData;
            if (mPoaData != null) {
                // Detail opens only when the privileges allow it; otherwise their info text is
                // posted as a StringEvent.
                if (mPoaData.privileges.canDetail()) {
                    v.getContext();
                    goToTrafficPOADetail();
                } else {
                    sendPrivileg(mPoaData.privileges.info);
                }
            }
        }
    };

    @Override
    public String getTypeSign() {
        // Same value for every instance of this class: the class's toString followed by the suffix
        // direction.
        return this.getClass().toString() + "direction";
    }

    /**
     * Splits minutes into days, hours (0 to 23) and minutes, and drops any part that is zero. For
     * 1500: 1500/1440 gives 1 day, 1500/60 = 25 and 25 % 24 gives 1 hour, 1500 % 60 gives 0
     * minutes, so the result is 1天1小时. An input of 0 yields an empty string.
     */
    public static String getPeriodFromMin(int material) {
        int day = material / (MIN_OF_DAY);
        int hour = material / 60 % 24;
        int min = material % 60;
        String result = "";
        result = (day == 0 ? "" : (day + "天")) + (hour == 0 ? "" : (hour + "小时")) + (min == 0 ? "" : (min + "分钟"));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean blank) {
        isBlank = blank;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeByte(isBlank ? (byte) 1 : 0);
        dest.writeString(this.startPoi);
        dest.writeString(this.endPoi);
    }

    /**
     * Cached child views of one inflated row, stored in the row's tag.
     */
    private static class TrafficViewHolder {

        ImageView subTypeIcon;
        TextView trafficStart;
        TextView trafficDuration;

        LinearLayout convertView;
        RecyclerView subTypeList;
        RecyclerView arrivalTimeList;
        TextView arrivalTimeTip;
    }
}
