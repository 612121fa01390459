/*
 * Adds a header to a pull-to-refresh list that shows the bound flow's current stage name and opens
 * the progress-detail screen when either of its two text views is tapped. The constructor inflates
 * and attaches the header. bind stores the item and fills the stage text, and onClick ignores taps
 * until bind has stored an item. setHidden shows or hides the header body and its bottom divider
 * together, while the header row itself stays in the list.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;

public class ReserveProgressHeader implements View.OnClickListener {
    private Context context;
    private TripFlowListItemInfo flowInfo;
    private ProgressViews viewHolder;
    /**
     * The header body and divider are kept in fields so setHidden can collapse them without
     * removing the header from the ListView.
     */
    private RelativeLayout headerLayout;
    private LinearLayout bottomLine;
    public ReserveProgressHeader(Context context,PullToRefreshListView ptlv){
        this.context = context;
        initView(ptlv);
    }
    private void initView(PullToRefreshListView ptlv){
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserver_server_header,null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rvHeaderView);
        bottomLine = (LinearLayout) headerView.findViewById(R.id.llBottomLine);
        ListView theLv = ptlv.getRefreshableView();
        theLv.addHeaderView(headerView);
        viewHolder = new ProgressViews();
        viewHolder.progressShowText = (TextView) headerView.findViewById(R.id.tvProgressShow);
        viewHolder.processText = (TextView) headerView.findViewById(R.id.tvProcess);
        viewHolder.progressShowText.setOnClickListener(this);
        viewHolder.processText.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvProgressShow:
            // Both ids fall through to the same action, so tapping either view opens the detail
            // for the bound item.
            case R.id.tvProcess:
                if (flowInfo != null)
                    openProgressDetail(flowInfo);
                break;
        }
    }
    public void bind(TripFlowListItemInfo itemInfo){
        this.flowInfo = itemInfo;
        // With no stage, the stage text is set to GONE so it does not keep showing the previous
        // item's name.
        TripFlowListItemInfo.StageEntity stage = itemInfo.getStage();
        if(stage != null){
            viewHolder.processText.setText(stage.getName());
            viewHolder.processText.setVisibility(View.VISIBLE);
        }else
            viewHolder.processText.setVisibility(View.GONE);
    }

    /**
     * Copies the item, its id and its bargain into the intent model and sets frowWhich to the
     * fixed value 1 before launching.
     */
    public void openProgressDetail(TripFlowListItemInfo itemInfo) {
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.detailInfo = itemInfo;
        model.frowWhich = 1;
        model.flowId = itemInfo.id;
        model.bargain = itemInfo.getBargain();
        TripProgressDetailActvity.launch(context, model);
    }

    /**
     * Both views always get the same visibility, so the body and divider never disagree.
     */
    public void setHidden(boolean isHiden){
        if (isHiden){
            headerLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }else{
            headerLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
    private class ProgressViews{
        private TextView progressShowText,processText;
    }
}
