/*
 * Builds one row of a trip timeline for a traffic leg. It picks a label and icon from the leg's
 * sub type and renders the label plus a day/hour/minute duration and a tap hint as two-coloured
 * text. getView reuses a holder kept on a recycled view and stores the leg on the clickable view.
 * The click listener reads the leg back, then either posts a detail event on the EventBus with an
 * analytics call, or posts a privilege message when detail viewing is not allowed. A blank unit
 * hides the row but keeps its space.
 */
package com.dorletix.android.libshijiebang.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.events.PrivilegEvent;
import com.dorletix.android.libshijiebang.events.TimeDetailEvent;
import com.dorletix.android.libshijiebang.events.TimeLineEvent;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;

import de.greenrobot.event.EventBus;

/**
 * Each unit wraps a single traffic leg; the side set at construction decides which of two layouts
 * getView inflates.
 */
public class TimeLineTrafficUnit extends AbsTimeLineUnit {

    /**
     * Minutes in a day (1440), used to split a duration into whole days.
     */
    private static final int MIN_OF_DAY = 60 * 24;
    private TripDetail.PoaData poaData;
    Context context;
    /**
     * When true, getView hides the row instead of binding poaData; set it through setBlank before
     * the view is requested.
     */
    boolean isBlank = false;


    public TimeLineTrafficUnit(TripDetail.PoaData poaData, Context context, boolean isLeft) {
        this.poaData = poaData;
        this.context = context;
        this.isLeft = isLeft;

    }

    @Override
    public View getView(View convertView, LayoutInflater inflater) {
        TrafficHolder holder;
        // A null convertView means a fresh inflate; the holder is stored as the view's plain tag
        // so a recycled view skips the findView lookups.
        if (convertView == null) {
            holder = new TrafficHolder();
            holder.clickView = inflater.inflate(isLeft ? R.layout.cplan_trip_poa_traffic_label_left_new
                    : R.layout.cplan_trip_poa_traffic_label_right_new, null);
            holder.text = (TextView) ViewUtils.findView(holder.clickView, R.id.tvduration);
            holder.icon = (ImageView) ViewUtils.findView(holder.clickView, R.id.icon_traffic);
            holder.timeLineIcon = (ImageView) ViewUtils.findView(holder.clickView, R.id.ivTimeIcon);
            holder.clickView.setTag(holder);
        } else {
            // The cast assumes convertView came from this class's getView, which is why
            // getTypeSign includes the side.
            holder = (TrafficHolder) convertView.getTag();
        }

        if (!isBlank) {
            int trafficSubType = poaData.sub_type;
            // Fallback for any sub type not matched below: the literal traffic label with the bus
            // icon.
            String traName = "交通";
            int iconRes = R.drawable.trip_timeline_traffic_bus;
            Resources res = context.getResources();
            // Each sub type picks a string resource and an icon, and many share icons: 10 to 12,
            // 16 and 18 to 22 all use the car icon, while 10 and 11 also share the same car label.
            if (trafficSubType == 6) {
                traName = res.getString(R.string.timeline_train);
                iconRes = R.drawable.trip_timeline_traffic_train;
            } else if (trafficSubType == 7) {
                traName = res.getString(R.string.timeline_plane);
                iconRes = R.drawable.trip_timeline_traffic_plane;
            } else if (trafficSubType == 8) {
                traName = res.getString(R.string.timeline_ship);
                iconRes = R.drawable.trip_timeline_traffic_ship;
            } else if (trafficSubType == 9) {
                traName = res.getString(R.string.timeline_dulun);
                iconRes = R.drawable.trip_timeline_traffic_ship;
            } else if (trafficSubType == 10) {
                traName = res.getString(R.string.timeline_car);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 11) {
                traName = res.getString(R.string.timeline_car);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 12) {
                traName = res.getString(R.string.timeline_bike);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 13) {
                traName = res.getString(R.string.timeline_bus);
                iconRes = R.drawable.trip_timeline_traffic_bus;
            } else if (trafficSubType == 14) {
                traName = res.getString(R.string.timeline_subway);
                iconRes = R.drawable.trip_timeline_traffic_subway;
            } else if (trafficSubType == 15) {
                traName = res.getString(R.string.timeline_walk);
                iconRes = R.drawable.trip_timeline_traffic_walk;
            } else if (trafficSubType == 16) {
                traName = res.getString(R.string.timeline_custom);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 17) {
                traName = res.getString(R.string.timeline_airplane);
                iconRes = R.drawable.trip_timeline_traffic_plane;
            } else if (trafficSubType == 18) {
                traName = res.getString(R.string.timeline_taxi);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 19) {
                traName = res.getString(R.string.timeline_person);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 20) {
                traName = res.getString(R.string.timeline_animal);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 21) {
                traName = res.getString(R.string.timeline_horse);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 22) {
                traName = res.getString(R.string.timeline_camel);
                iconRes = R.drawable.trip_timeline_traffic_car;
            } else if (trafficSubType == 23) {
                traName = res.getString(R.string.timeline_tram);
                iconRes = R.drawable.trip_timeline_traffic_train;
            } else if (trafficSubType == 24) {
                traName = res.getString(R.string.timeline_city_subway);
                iconRes = R.drawable.trip_timeline_traffic_train;
            } else if (trafficSubType == 25) {
                traName = res.getString(R.string.timeline_mass);
                iconRes = R.drawable.trip_timeline_traffic_train;
            }


            // mTrafficDur is taken as minutes; e.g. 95 gives "1小时35分钟", and 0 gives an empty
            // string, leaving only the label before the hint.
            String timeLine = getPeriodFromMin(poaData.mTrafficDur);
            // The tap hint goes on its own line after the name and duration.
            String text = traName + timeLine + "\n点击查看路线";

            SpannableStringBuilder b = new SpannableStringBuilder(text);

            // The orange span covers [0, traName.length()) and the grey span covers the rest
            // (duration and hint), so the two meet without overlapping.
            b.setSpan(new ForegroundColorSpan(res.getColor(R.color.cplan_text_orange)), 0, traName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            b.setSpan(new ForegroundColorSpan(res.getColor(R.color.cplan_text_grey_light)), traName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.text.setText(b);

            holder.icon.setImageResource(iconRes);
            holder.timeLineIcon.setImageResource(iconRes);
            // This is a keyed tag, so it does not replace the holder tag set at inflate;
            // mTrafficClick reads the leg back from this key.
            holder.clickView.setTag(R.id.tag_first, this.poaData);
            holder.clickView.setOnClickListener(mTrafficClick);

            holder.clickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the timeline.
            holder.clickView.setVisibility(View.INVISIBLE);
        }

        return holder.clickView;
    }

    /**
     * Reads the leg from the clicked view's keyed tag and, when one is present, posts the
     * merchandise event for this unit's own poaData.
     */
    View.OnClickListener mMerchDetail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TripDetail.PoaData poaData = (TripDetail.PoaData) v.getTag(R.id.tag_first);

            if (poaData != null) {
                Context context = v.getContext();
                goMerchDetail();
            }
        }
    };

    View.OnClickListener mTrafficClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The leg comes from the keyed tag set in getView; a view never bound in the non-blank
            // path yields null, and the click does nothing.
            TripDetail.PoaData poaData = (TripDetail.PoaData) v.getTag(R.id.tag_first);
            if (poaData != null) {
                // With detail permission, the listener posts the detail event and logs one of two
                // analytics calls depending on isModele(). Otherwise it posts only a PrivilegEvent
                // carrying privileges.info.
                if (poaData.privileges.canDetail()) {
                    Context context = v.getContext();
                    String poaId = "" + poaData.pid;
                    goToTrafficPOADetail(poaId, context);
                    if (isModele()) {
                        AnalysisUtilsNew.onModelTransPOA(context, poaData.title);
                    } else {
                        AnalysisUtilsNew.onMineTransPOA(context, poaData.title, LoginInfo.getUserName(context));
                    }
                } else {
                    sendPrivileg(poaData.privileges.info);
                }

            }
        }
    };

    /**
     * Posts the merchandise list with the first POI's title, or with a null title when pois is
     * null or empty.
     */
    private void goMerchDetail() {
        String poiTitle = null;
        if (poaData.pois != null && poaData.pois.size() > 0) {
            poiTitle = poaData.pois.get(0).poiTitle;
        }
        EventBus.getDefault().post(new TimeLineEvent.
                GoMerchandiseEvent()
                .setMerchandises(poaData.merchandises)
                .setPoiTitle(poiTitle));
    }

    /**
     * Posts a TimeDetailEvent flagged as traffic, carrying the leg, its pid rebuilt as a string
     * from poaData.pid, and the isModele demo flag.
     */
    private void goToTrafficPOADetail(String poaId, Context context) {

        EventBus.getDefault().post(
                new TimeDetailEvent()
                        .setDemo(isModele)
                        .setTraffic(true)
                        .setPoa(poaData)
                        .setPid("" + poaData.pid)
        );
    }

    private void sendPrivileg(String info) {
        EventBus.getDefault().post(new PrivilegEvent(info));
    }


    @Override
    public String getTypeSign() {
        // Class name plus side, so left and right units give different signs, matching their
        // different layouts.
        return this.getClass().toString() + "direction" + isLeft();
    }

    /**
     * Splits minutes into days, hours within the day and leftover minutes, dropping each zero
     * part; e.g. 1500 gives d=1, h=25%24=1, m=0, so the result is "1天1小时".
     */
    private String getPeriodFromMin(int mins) {
        int d = mins / MIN_OF_DAY;
        int h = (mins / 60) % 24;
        int m = mins % 60;
        return (d == 0 ? "" : (d + "天")) + (h == 0 ? "" : (h + "小时")) + (m == 0 ? "" : (m + "分钟"));
    }

    /**
     * Caches the row's views so a recycled row is rebound without searching the layout again.
     */
    private static class TrafficHolder {
        View clickView;
        TextView text;
        ImageView icon;
        ImageView timeLineIcon;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public void setBlank(boolean isBlank) {
        this.isBlank = isBlank;
    }
}
