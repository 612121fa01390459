/*
 * Feeds a ListView with completed trips. Rows whose stage step is 5 use the finished layout, and
 * every other row uses the stopped layout. A blank placeholder item inserted by setItems becomes a
 * title row between the two groups. setItems copies the incoming list, inserts the placeholder and
 * keeps the server timestamp and assist message, which click handlers later pass to detail
 * screens. getView asks getItemViewType for each position and routes to the matching
 * inflate-or-reuse method, which then calls a bind method to fill text, images and click
 * listeners. Both bind methods also write the trip's domestic flag to AppPrefs and set fellow mode
 * through TripUtils each time a row is bound.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.detail.TripFinishDetailActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.utils.CopyUtils;
import com.dorletix.android.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the shared click listener for the two text buttons of stopped rows; those buttons
 * carry their row position as a tag, so one listener instance can handle every row.
 */
public class FinishedTripAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * One day in milliseconds: 60*60*1000*24 = 86,400,000, which still fits in an int.
     */
    private static final int DAY_MILLIS = 60 * 60 * 1000 * 24;
    /**
     * Holds the adapter's own deep copy plus the placeholder, not the caller's list; it starts
     * empty, so getCount returns 0 before setItems runs.
     */
    private List<TripFlowListItemInfo> items = new ArrayList<>();
    private Context context;
    /**
     * Server time of the route, stamped onto an item as curTimestamp just before its
     * finished-detail screen opens.
     */
    private long timestamp;
    private TripRoute.AssistMessage assistMessage;

    public FinishedTripAdapter(Context context) {
        this.context = context;
    }

    /**
     * Works on a deep copy so the inserted placeholder never lands in the caller's list. The loop
     * skips leading step-5 entries and puts a placeholder at the first entry with another step:
     * steps [5,5,3,3] become [5,5,placeholder,3,3]. When every entry is step 5, or the list is
     * empty, nothing is inserted. Each entry the loop reaches needs a non-null stage. If the copy
     * is null the old rows stay, yet timestamp and assistMessage are still replaced.
     */
    public void setItems(List<TripFlowListItemInfo> items, long timestamp, TripRoute.AssistMessage assistMessage) {
        List<TripFlowListItemInfo> deepClone = CopyUtils.deepCopyList(items);
        if (null != deepClone) {
            for (int i = 0; i < deepClone.size(); i++) {
                if (deepClone.get(i).stage.currentStep == 5) {
                    continue;
                } else {
                    // Inserting at i shifts that entry to i+1; breaking at once stops the loop
                    // from reading the placeholder on the next pass.
                    deepClone.add(i, new TripFlowListItemInfo());//占坑位
                    break;
                }
            }
            this.items = deepClone;
            notifyDataSetChanged();
        }
        this.timestamp = timestamp;
        this.assistMessage = assistMessage;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Type -1 marks the title row: an item that is null or has no stage, which is how a
     * placeholder without a stage is told apart. Step 5 maps to 0 (finished), and any other step
     * maps to 1 (stopped).
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null || ((TripFlowListItemInfo) getItem(position)).stage == null) {
            return -1;
        }


        if (((TripFlowListItemInfo) getItem(position)).stage.currentStep == 5) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any type other than 0 or 1 falls through to the title row.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0)
            return getFinishedView(position, convertView, parent);
        else if (1 == itemViewType)
            return getStoppedView(position, convertView, parent);
        else {//占坑位
            return getTitleView(position, convertView, parent);
        }
    }

    /**
     * Inflates item_mytrip_finished only when no recycled view is passed and caches its children
     * in a FinishedHolder tag; a recycled view is expected to carry that holder.
     */
    private View getFinishedView(int position, View convertView, ViewGroup parent) {
        FinishedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytrip_finished, parent, false);
            holder = new FinishedHolder();
            holder.itemView = convertView;
            holder.topImage = (ImageView) convertView.findViewById(R.id.ivTop);
            holder.commentButton = (ImageView) convertView.findViewById(R.id.llCommend);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.llMore);
            holder.timelineButton = (RelativeLayout) convertView.findViewById(R.id.rlToTimeLine);
            holder.subTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            holder.startDate = (TextView) convertView.findViewById(R.id.tvTripStart);
            holder.fellowText = (TextView) convertView.findViewById(R.id.tvTripFellow);
            holder.tripLine = (ImageView) convertView.findViewById(R.id.tvTripLine);
            convertView.setTag(holder);
        } else {
            holder = (FinishedHolder) convertView.getTag();
        }
        bindFinishedView(holder, position);
        return convertView;
    }

    /**
     * Same inflate-or-reuse pattern for item_mytrip_stoped, caching its children in a
     * StoppedHolder.
     */
    private View getStoppedView(int position, View convertView, ViewGroup parent) {
        StoppedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytrip_stoped, parent, false);
            holder = new StoppedHolder();
            holder.itemView = convertView;
            holder.tripName = (TextView) convertView.findViewById(R.id.tvTripName);
            holder.tripDate = (TextView) convertView.findViewById(R.id.tvTripDate);
            holder.tripProcess = (TextView) convertView.findViewById(R.id.tvTripProcess);
            holder.orderState = (TextView) convertView.findViewById(R.id.tvOrderState);
            convertView.setTag(holder);
        } else {
            holder = (StoppedHolder) convertView.getTag();
        }
        bindStoppedView(holder, position);
        return convertView;
    }

    /**
     * 占坑位对应的标题行
     */
    private View getTitleView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh title layout is inflated on every call, so nothing is
        // cached for this row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_my_trip_stop_tilte, parent, false);

        return convertView;
    }

    /**
     * Reached from the tripProcess and orderState buttons of stopped rows; their tag is the row
     * position set in bindStoppedView, cast back to Integer to fetch the item.
     */
    @Override
    public void onClick(View v) {
        openFlowDetail((TripFlowListItemInfo) getItem((Integer) v.getTag()));
    }

    /**
     * A fellow trip shows the fellow text and line and hides the comment button and its label; a
     * non-fellow trip hides the fellow marks and shows the comment controls. The timeline button
     * is set to GONE in both branches. action records what a row tap does: 0 for a fellow trip
     * without a trip id, 1 for one with an id, and 2 for a non-fellow trip.
     */
    private void bindFinishedView(FinishedHolder holder, int position) {
        final TripFlowListItemInfo item = (TripFlowListItemInfo) getItem(position);

        final int action;
        // Key is "trip_domestic" plus the trip id; the stored value is true only when inChina
        // equals 1.
        AppPrefs.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1);
        OfflineFlagHelper.apply(context, item);
        // Corner radius is 7 dp converted to pixels for the current screen density.
        ImageLoader.getInstance().displayRoundedImage(context, item.getImage(), holder.topImage, DensityUtils.dpToPx(context, 7.0F));
        String startDate = DateUtils.formatDotDate(item.getStartTs());

        holder.startDate.setText(startDate);
        // Short title, a space, the day count and the 日 suffix, so a 5-day trip ends in " 5日".
        holder.subTitle.setText(item.getTitleSimple() + " " + item.days + "日");
        if (item.isFellow()) {
            holder.fellowText.setVisibility(View.VISIBLE);
            holder.tripLine.setVisibility(View.VISIBLE);
            TripUtils.setFellowMode(item.tripId, true);
            holder.timelineButton.setVisibility(View.GONE);
            holder.commentButton.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.llCommendWord).setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            action = item.hasTripId() ? 1 : 0;
        } else {
            holder.fellowText.setVisibility(View.INVISIBLE);
            holder.tripLine.setVisibility(View.INVISIBLE);
            TripUtils.setFellowMode(item.tripId, false);
            action = 2;
            holder.timelineButton.setVisibility(View.GONE);
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.llCommendWord).setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        // Only action 0 reacts here, with a toast saying the trip has no detail; taps with action
        // 1 or 2 do nothing on finished rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (action) {
                    case 0:
                        ToastUtils.showShortToastResource(context, R.string.trip_no_trip_detail);
                        break;
                    default:
                        break;
                }
            }
        });

        // travelRating is read when the button is tapped, so the item needs a non-null
        // travelRating by then.
        holder.commentButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                HelperH5Activity.openUrl(context, item.travelRating.getTravel_rating_url());
            }

        });
        holder.moreButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Copies the adapter's current server timestamp into the item, so the detail
                // screen receives it together with the item and the assist message.
                item.curTimestamp = timestamp;
                TripFinishDetailActivity.launch(context, item, assistMessage);
            }

        });
        holder.timelineButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                openTimeline(item);
            }

        });
    }

    /**
     * Fills a stopped row with its title and expected start date, wires both text buttons to this
     * adapter, and picks the row-tap action with the same rule as bindFinishedView. Non-fellow
     * rows show the stage name on orderState when a stage exists; fellow rows hide orderState.
     */
    private void bindStoppedView(StoppedHolder holder, int position) {
        final TripFlowListItemInfo item = (TripFlowListItemInfo) getItem(position);
        AppPrefs.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1);
        OfflineFlagHelper.apply(context, item);

        holder.tripName.setText(item.getTitleSimple());
        // Chinese for "expected to depart on" around the start date: 预计, then the date, then 出发.
        holder.tripDate.setText("预计" + item.getStartDate() + "出发");
        holder.tripProcess.setOnClickListener(this);
        holder.orderState.setOnClickListener(this);
        // Tags are reset on every bind because a recycled view may still carry a previous row's
        // position.
        holder.tripProcess.setTag(position);
        holder.orderState.setTag(position);
        final int action;
        if (item.isFellow()) {
            TripUtils.setFellowMode(item.tripId, true);
            holder.orderState.setVisibility(View.GONE);
            action = item.hasTripId() ? 1 : 0;
        } else {
            TripUtils.setFellowMode(item.tripId, false);
            TripFlowListItemInfo.StageEntity stage = item.getStage();
            if (stage != null) {
                holder.orderState.setText(stage.getName());
                holder.orderState.setVisibility(View.VISIBLE);
            } else {
                holder.orderState.setVisibility(View.GONE);
            }
            action = 2;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap: 0 shows the no-detail toast, 1 opens the timeline, and 2 opens the
                // reserve detail screen with the shared assist message.
                switch (action) {
                    case 0:
                        ToastUtils.showShortToastResource(context, R.string.trip_no_trip_detail);
                        break;
                    case 1:
                        openTimeline(item);
                        break;
                    case 2:
                        TripReserveDetailActivity.start(context, item, assistMessage);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Builds a timeline intent model from the item and starts the timeline screen; used by the
     * finished row's timeline button and by stopped rows with action 1.
     */
    private void openTimeline(TripFlowListItemInfo item) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(item);
        TimelineActivity.launch(context, model);


    }

    /**
     * Packs the item, its id as flowId and its bargain into a FlowDetailIntentModel with frowWhich
     * fixed at 1, then starts the progress detail screen.
     */
    public void openFlowDetail(TripFlowListItemInfo detailInfo) {
        FlowDetailIntentModel intentModel = new FlowDetailIntentModel();
        intentModel.detailInfo = detailInfo;
        intentModel.frowWhich = 1;
        intentModel.flowId = detailInfo.id;
        intentModel.bargain = detailInfo.getBargain();
        TripProgressDetailActvity.launch(context, intentModel);

    }

    /**
     * Caches the finished row's children so a recycled row skips findViewById; itemView keeps the
     * root for the row listener and for llCommendWord, which is still looked up on each bind.
     */
    class FinishedHolder {
        private View itemView;
        private ImageView topImage;
        private ImageView commentButton;
        private ImageView moreButton;
        private RelativeLayout timelineButton;
        private TextView subTitle;
        private TextView startDate;
        private TextView fellowText;
        private ImageView tripLine;
    }


    /**
     * Same caching for stopped rows; tripProcess and orderState also hold the row position as
     * their tag.
     */
    class StoppedHolder {
        private View itemView;
        private TextView tripName;
        private TextView tripDate;
        private TextView tripProcess;
        private TextView orderState;
    }

}
