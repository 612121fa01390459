/*
 * Holds what is needed to open a trip's late check-in room notice from an assist-list row.
 * markReadAndOpen writes the read flag that AssistAdapter checks, tracks an event, launches the
 * notice screen with the tickets, and posts a TimelineAITipsEvent. getView does not render
 * anything of its own and returns convertView unchanged, which may be null.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripNoticeActivity;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 住宿晚入住留房提示
 */
public class LateHotelUnit extends TypedItemView {

    /**
     * Part of the read-flag key, so it must match what AssistAdapter reads for this unit.
     */
    public String tripId;
    public String noticeUrl;

    private Context context;
    private List<Merchandises.Merchandise> tickets = new ArrayList<>();

    /**
     * The list is stored as given, not copied; markReadAndOpen later casts it to ArrayList.
     */
    public LateHotelUnit(Context context,String tripId,String noticeUrl,List<Merchandises.Merchandise> tickets) {
        this.context = context;
        this.tripId = tripId;
        this.noticeUrl = noticeUrl;
        this.tickets = tickets;
    }

    public void markReadAndOpen(int position){
        // The key combines tripId and the row position, for example
        // "sp_timeline_late_hotel_has_read_t1_0"; the same trip at another position counts as
        // unread.
        AppPrefs.getInstance().putBoolean2("sp_timeline_late_hotel_has_read_" + tripId + "_" + position,true);

        //统计点：住宿晚入住留房提示
        AnalysisHelper.trackEvent(1037);

        // A tickets list that is not an ArrayList throws ClassCastException here.
        TripNoticeActivity.launch(context,noticeUrl,(ArrayList<Merchandises.Merchandise>)tickets);

        EventBus.getDefault().post(new TimelineAITipsEvent());
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }


    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {

        return convertView;
    }

}
