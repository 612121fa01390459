/*
 * Adds a header row to a pull-to-refresh list that shows one trip flow's title, its expected start
 * date and a trip entry, and sends a tap on that entry to either the timeline screen or an H5
 * page. The constructor inflates the header and caches its views. Taps do nothing until bind has
 * been called, because onClick returns while no item is bound. The same tripId/actionUrl rule sets
 * the entry's look in bind and picks the target in onClick, so the two must be changed together.
 * Countdown calls are forwarded to the embedded ChatHolder.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class ReserveDetailHeader implements View.OnClickListener {
    private Context              context;
    private HeaderViews          headerViews;
    /**
     * Built over the same header view in initView; it receives the bound item and both countdown
     * calls.
     */
    private ChatHolder           timeCard;
    /**
     * Holds the last item passed to bind; while it is null, onClick ignores taps.
     */
    private TripFlowListItemInfo flowInfo;

    public ReserveDetailHeader(Context context,PullToRefreshListView ptlv){
        this.context = context;
        initView(ptlv);
    }
    /**
     * The header goes in through addHeaderView on the inner ListView, so it scrolls with the list
     * items. Only the rlToTimeLine row gets a click listener, and that listener is this object.
     */
    private void initView(PullToRefreshListView ptlv){
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_reserve_detail_header,null);
        ListView theLv = ptlv.getRefreshableView();
        theLv.addHeaderView(headerView);
        headerViews = new HeaderViews();
        headerView.findViewById(R.id.rlToTimeLine).setOnClickListener(this);
        headerViews.titleText = (TextView) headerView.findViewById(R.id.tvTitle);
        headerViews.startTimeText = (TextView) headerView.findViewById(R.id.tvStartTime);
        headerViews.statusIcon = (ImageView) headerView.findViewById(R.id.ivLeft);
        headerViews.tripButtonText = (TextView) headerView.findViewById(R.id.tvTrip);
        headerViews.detailText = (TextView) headerView.findViewById(R.id.tvSeeTripDetail);

        timeCard = new ChatHolder(headerView);
    }
    /**
     * A tripId that is empty or the string "0" counts as no trip. With no trip, a non-empty
     * actionUrl gives the dark-coloured plan entry and an empty one gives the grey placeholder.
     * With a trip, the entry links to the user's own trip. For example, tripId "0" with actionUrl
     * set shows the plan entry, and onClick then opens that URL.
     */
    public void bind(TripFlowListItemInfo itemInfo){
        this.flowInfo = itemInfo;
        headerViews.titleText.setText(itemInfo.getTitleSimple());
        headerViews.startTimeText.setText("预计"+itemInfo.getStartDate() +"出发");
        if(TextUtils.isEmpty(itemInfo.tripId)||"0".equals(itemInfo.tripId)){//没有行程
            if(TextUtils.isEmpty(itemInfo.actionUrl)){//没H5连接
                headerViews.statusIcon.setImageResource(R.drawable.icon_mytrip_timeline_unselect);
                headerViews.tripButtonText.setText("暂无行程");
                headerViews.tripButtonText.setTextColor(context.getResources().getColor(R.color.black_aaa));
                headerViews.detailText.setText("远不止机票+酒店");
                headerViews.detailText.setTextColor(context.getResources().getColor(R.color.black_aaa));
            }else{//有H5链接
                headerViews.statusIcon.setImageResource(R.drawable.icon_mytrip_timeline);
                headerViews.tripButtonText.setText("查看旅行方案");
                headerViews.tripButtonText.setTextColor(context.getResources().getColor(R.color.black_333));
                headerViews.detailText.setText("省心旅行，即刻出发");
                headerViews.detailText.setTextColor(context.getResources().getColor(R.color.black_333));
            }
        }else{//有行程
            headerViews.statusIcon.setImageResource(R.drawable.icon_mytrip_timeline);
            headerViews.tripButtonText.setTextColor(context.getResources().getColor(R.color.black_333));
            headerViews.tripButtonText.setText("查看我的行程");
            headerViews.detailText.setText("时间轴 & 地图模式");
            headerViews.detailText.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        timeCard.bind(itemInfo);
    }
    /**
     * Passes mills unchanged to the ChatHolder.
     */
    public void updateCountdown(long mills){
        if(timeCard!=null) timeCard.onUnreadChanged(mills);
    }
    /**
     * Forwards to the ChatHolder's refreshUnread; neither countdown method touches the header's
     * own views.
     */
    public void stopCountdown(){
        if(timeCard!=null) timeCard.refreshUnread();
    }

    @Override
    public void onClick(View v) {
        if(flowInfo==null) return;
        switch (v.getId()){
            case R.id.rlToTimeLine:
                // Tested in the same order as in bind: a real tripId takes precedence over
                // actionUrl, and when both are missing the tap does nothing.
                if(!TextUtils.isEmpty(flowInfo.tripId) && !"0".equals(flowInfo.tripId)) openTimeline(flowInfo);
                else if(!TextUtils.isEmpty(flowInfo.actionUrl))openH5(flowInfo.actionUrl);
                break;
        }
    }

    /**
     * Builds the intent model from the whole item through TimeLineIntentModel.getModel before
     * launching.
     */
    private void openTimeline(TripFlowListItemInfo itemInfo) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(itemInfo);
        TimelineActivity.launch(context, model);
    }

    private void openH5(String url){
        HelperH5Activity.openUrl(context,url);
    }

    /**
     * Holds the views looked up once in initView, so bind does not search the layout again.
     */
    private class HeaderViews{
        private TextView titleText, startTimeText, tripButtonText,detailText;
        private ImageView statusIcon;
    }


}
