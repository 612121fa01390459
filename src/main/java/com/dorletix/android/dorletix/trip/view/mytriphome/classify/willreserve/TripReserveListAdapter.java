/*
 * Binds each card in a pull-to-refresh list of trips not yet reserved: title, departure date,
 * stage label, an optional quote with a live expiry countdown, and a row of action buttons. Taps
 * on a card open the timeline, the reserve detail, the progress detail, the offline manager or a
 * web page. bindView looks up the row's views into instance fields and bindItem then fills those
 * fields, so the two must run together for one row at a time. A Handler posts a tick every second
 * that calls notifyDataSetChanged, which binds the rows again and recomputes each remaining time;
 * startCountdown, pauseCountdown and resumeCountdown start and stop that loop.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.FlowButton;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.base.AbsBaseListAdapter;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.List;

public class TripReserveListAdapter extends AbsBaseListAdapter<TripFlowListItemInfo> implements View.OnClickListener {

    /**
     * These hold the views of the row being bound at the moment; bindView overwrites them for
     * every position, so they only point at the right row during that bind.
     */
    private TextView titleText;
    private TextView dateText;
    private TextView orderStateText;
    private TextView processButton;
    private View bottomContainer;
    private GridViewInScrollView bottomGrid;
    private View itemView;

    private TextView priceText;
    private TextView remainText;
    private View placeHolder, quoteContainer;
    /**
     * A one-second ticker that posts itself again; countdownActive records that some item needed
     * it, and both the quote display in bindItem and pause/resume depend on that flag.
     */
    private Handler countdownHandler;
    private boolean countdownActive;

    private EmptyListListener emptyListener;
    private TripRoute.AssistMessage assistMessage;
    private final int edgePadding;

    public TripReserveListAdapter(PullToRefreshListView ptrlvTripFlow, List<TripFlowListItemInfo> tripFlowList, TripRoute.AssistMessage assistMessage, boolean showCountdown) {
        super(ptrlvTripFlow, tripFlowList, R.layout.item_mytrip_reserve);
        // Converts 5 dp to pixels for the current screen density, once, at construction.
        edgePadding = DensityUtils.dip2px(context, 5.0F);
        this.assistMessage = assistMessage;

        // Without showCountdown no ticker is created, so countdownActive stays false and bindItem
        // hides every quote.
        if (showCountdown) {
            startCountdown(ptrlvTripFlow);
        }
    }


    /**
     * Scans the current items for the first one that shows a countdown; if one is found it creates
     * the handler if needed and queues one tick a second ahead.
     */
    public void startCountdown(PullToRefreshListView ptrlvTripFlow) {
        for (TripFlowListItemInfo itemInfo : items) {
            if (itemInfo.isShowCountDownTime()) {
                countdownActive = true;
                if (countdownHandler == null) {
                    countdownHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            notifyDataSetChanged();
                            // The handler posts itself again, so the refresh repeats every second
                            // until its messages are removed.
                            countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
                        }
                    };
                }
                // Clears any tick already queued, so repeated calls keep a single one-second chain
                // instead of stacking several that would refresh faster.
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
                // One item with a countdown is enough to run the ticker, so the scan stops at the
                // first match.
                return;
            }
        }
        // Reached when no item shows a countdown; the handler is dropped only if no countdown was
        // started earlier.
        if (!countdownActive && countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Removes the queued tick, which breaks the chain until resumeCountdown posts a new one.
     */
    public void pauseCountdown() {
        if (countdownActive && countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }

    }

    public void resumeCountdown() {
        if (countdownActive && countdownHandler != null) {
            // Clears first, so a resume without a pause before it still leaves only one chain
            // running.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
        }

    }

    @Override
    public void bindView(ViewHolder holder, int position, boolean isScrolling) {
        this.isScrolling = isScrolling;
        itemView = holder.getRootView();
        titleText = (TextView) holder.findView(R.id.tvTripName);
        dateText = (TextView) holder.findView(R.id.tvTripDate);
        processButton = (TextView) holder.findView(R.id.tvTripProcess);
        orderStateText = (TextView) holder.findView(R.id.tvOrderState);
        processButton.setOnClickListener(this);
        orderStateText.setOnClickListener(this);
        // The tags store the position, so the shared onClick of this adapter can find the item for
        // either view.
        processButton.setTag(position);
        orderStateText.setTag(position);
        bottomContainer = holder.findView(R.id.rlTripFlowBottonContainer);
        bottomGrid = (GridViewInScrollView) holder.findView(R.id.gvTripFlowBottom);
        placeHolder = holder.findView(R.id.vPlaceHolder);
        quoteContainer = holder.findView(R.id.quoteContainer);
        priceText = (TextView) holder.findView(R.id.tvPrice);
        remainText = (TextView) holder.findView(R.id.tvTimeRemain);

        bindItem(position);
    }

    /**
     * Fills the fields set by bindView from the item at this position, and chooses what a tap on
     * the whole card does.
     */
    private void bindItem(final int position) {

        final TripFlowListItemInfo info = getItem(position);
        // Stores, per trip id, whether inChina equals 1, under a key made of a fixed prefix plus
        // the id.
        AppPrefs.getInstance().putBoolean2("trip_domestic" + info.tripId, info.inChina == 1);

        OfflineFlagHelper.updateOfflineFlag(context, info);

        titleText.setText(info.getTitleSimple());
        dateText.setText("预计" + info.getStartDate() + "出发");

        // what a click on the item opens: 0 toast, 1 timeline, 2 reserve detail
        final int action;
        // Fellow trips hide the stage label and open the timeline, or only show a toast when they
        // have no trip id; all other trips open the reserve detail.
        if (info.isFellow()) {
            TripUtils.setFellowMode(info.tripId, true);
            orderStateText.setVisibility(View.GONE);
            action = !info.hasTripId() ? 0 : 1;
        } else {
            TripUtils.setFellowMode(info.tripId, false);
            TripFlowListItemInfo.StageEntity stage = info.getStage();
            if (stage != null) {
                orderStateText.setText(stage.getName());
                orderStateText.setVisibility(View.VISIBLE);
            } else {
                orderStateText.setVisibility(View.GONE);
            }
            action = 2;
        }

        // The colour is reset on every bind because a recycled row may still carry the grey set
        // for an expired quote.
        remainText.setTextColor(context.getResources().getColor(R.color.orange));
        // A quote shows only while the ticker is active and the item has at least one quote; only
        // the first quote is used.
        if (countdownActive && info.quoteList != null && info.quoteList.size() != 0) {
            quoteContainer.setVisibility(View.VISIBLE);
            priceText.setText("¥" + String.valueOf(info.quoteList.get(0).getPrice()));
            // Example: a quote expiring 90 000 ms from now gives timeRemain 90 000, which is
            // formatted and shown; once the expiry has passed the value is zero or negative.
            long timeRemain = info.quoteList.get(0).getExpired_at_mills() - System.currentTimeMillis();
            String formatTimeOfDay = TimeUtils.formatTimeOfDay(timeRemain);
            SpannableString result = new SpannableString(formatTimeOfDay + " 后到期");
            // Both spans cover only the suffix, from the end of the formatted time to the end of
            // the text, so the suffix is drawn in normal style and grey while the time keeps the
            // default look.
            result.setSpan(new StyleSpan(Typeface.NORMAL), formatTimeOfDay.length(), result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_aaa)), formatTimeOfDay.length(), result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (timeRemain > 0) {
                remainText.setText(result);
            } else {
                // An expired quote shows fixed text in grey in place of the countdown.
                remainText.setText("已失效");
                remainText.setTextColor(context.getResources().getColor(R.color.black_aaa));
            }
        } else {
            quoteContainer.setVisibility(View.GONE);
        }

        final List<FlowButton> bottomList = info.getBottomList();
        final int count = bottomList.size();

        if (count > 0) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomGrid.setHaveScrollbar(false);
            bottomGrid.setHorizontalSpacing(20);
            bottomGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The number of columns equals the number of buttons, so all the buttons sit in one
            // row.
            bottomGrid.setNumColumns(count);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomGrid.getLayoutParams();
            // A single button gets layout weight 1 and several buttons get weight 4, which gives
            // the grid more width in the row when it holds more buttons.
            if (count == 1) {
                layoutParams.weight = 1;
            } else {
                layoutParams.weight = 4;
            }
            bottomGrid.setLayoutParams(layoutParams);

            BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public Object getItem(int position) {
                    return bottomList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A new view is inflated on every call; convertView is not reused.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_my_trip_bottom, parent, false);
                    TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);

                    final FlowButton button = (FlowButton) getItem(position);
                    tvItem.setText(button.textRes);

                    tvItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each button type opens its own screen or URL; any type not listed
                            // does nothing.
                            switch (button.type) {
                                case 4101:
                                    TimeLineIntentModel model = TimeLineIntentModel.getModel(info);
                                    OfflineManagerActivity.start(context, model);
                                    break;

                                case 4103:
                                    openTimeline(info);
                                    break;

                                case 4099:
                                    openReserveDetail(info);
                                    break;

                                case 4097:
                                    openH5(info.travelRating.getTravel_rating_url());
                                    break;

                                case 4102:
                                    openH5(info.actionUrl);
                                    break;

                                default:

                                    break;
                            }
                        }
                    });
                    return convertView;
                }
            };
            bottomGrid.setAdapter(adapter);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row acts on its current item and
        // not on a previous one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (action) {
                    case 0:
                        ToastUtils.showShortToastResource(context, R.string.trip_no_trip_detail);
                        break;

                    case 1:
                        openTimeline(info);
                        break;

                    case 2:
                        openReserveDetail(info);
                        break;
                }

            }
        });


    }

    private void openH5(String url) {
        HelperH5Activity.openUrl(context, url);
    }

    private void openTimeline(TripFlowListItemInfo info) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(info);
        TimelineActivity.launch(context, model);
    }

    public void openReserveDetail(TripFlowListItemInfo info) {
        TripReserveDetailActivity.start(context, info, assistMessage);
    }

    /**
     * Asks for confirmation in a dialog; after confirmation it sends a request with the item id,
     * and only on success removes the item locally.
     */
    private void deleteItem(final TripFlowListItemInfo info) {

        DialogUtils.showDeleteTripDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TripApi.getInstance().fetchRoute(context, info.id, new TextResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {

                        // The item is removed from the list by equality, then the list is redrawn.
                        if (items.size() >= 1) {
                            items.remove(info);
                            notifyDataSetChanged();
                            // The listener fires only when this deletion leaves the list empty.
                            if (items.size() <= 0 && emptyListener != null) {
                                emptyListener.onEmpty();
                            }
                        }
                        // The cached row is deleted on the serial background executor, so database
                        // work stays off the main thread and runs one task at a time.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                TripDao tripDao = TripDao.getInstance(context);
                                if (tripDao != null) {
                                    tripDao.deleteTripFlowItem(info.id);
                                }
                            }
                        });
                        UserInfoRefresher.refresh(context);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                        // On failure the list is left as it was and only a toast is shown.
                        ToastUtils.showShortToastResource(context, R.string.trip_list_delete_fail);
                    }
                });
            }
        });

    }

    public void setEmptyListener(EmptyListListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOrderState:
            case R.id.tvTripProcess:
                // The tag holds the position saved in bindView, which is used to look up the item.
                int i = (int) v.getTag();
                TripFlowListItemInfo item = getItem(i);
                openProgressDetail(item);
                break;
        }
    }

    /**
     * Builds the intent model from the item's id, the item itself and its bargain, with frowWhich
     * set to 1, and opens the progress detail screen.
     */
    public void openProgressDetail(TripFlowListItemInfo item) {
        FlowDetailIntentModel intentModel = new FlowDetailIntentModel();
        intentModel.detailInfo = item;
        intentModel.frowWhich = 1;
        intentModel.flowId = item.id;
        intentModel.bargain = item.getBargain();
        TripProgressDetailActvity.start(context, intentModel);
    }

    /**
     * Called after a deletion empties the list.
     */
    public interface EmptyListListener {
        void onEmpty();
    }
}
