/*
 * Binds trip rows in a pull-to-refresh list: cover image, title, dates, offline marker, either a
 * fellow badge or the current stage, a live quote with its remaining time, and a row of action
 * buttons. A Handler loop started by startCountdown calls notifyDataSetChanged once a second, so
 * each rebind recomputes the quote's remaining time from the clock. stopCountdown and
 * resumeCountdown pause and restart that loop. bindView loads one row's views into shared fields
 * and bindItem fills them at once, so the two must run together for one row at a time.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.image.ImageLoader;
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
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.base.AbsBaseListAdapter;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.List;

public class TripFlowAdapter extends AbsBaseListAdapter<TripFlowListItemInfo> {

	public static final String OFFLINE_FLAG_TAG = "tag_ProductOfflineFlag";
	private ImageView topImage, offlineImage;
	private TextView nameView, dateView, durationView, stateView, fellowView;
	private View contentView, bottomContainer, quoteContainer;
	private TextView priceView, remainView;
	private GridViewInScrollView bottomGrid;
	private Handler handler;
	private boolean countingDown;
	/**
	 * Field initializers run after the superclass constructor, so context is read only once the
	 * base adapter has been constructed.
	 */
	private final int padding = DensityUtils.dp2px(context, 5);

	private OnEmptyListener emptyListener;

	public TripFlowAdapter(PullToRefreshListView listView, List<TripFlowListItemInfo> items, boolean startCountDown) {
		super(listView, items, R.layout.item_mytrip);
		if (startCountDown) {
			startCountdown(listView);
		}
	}

	public void startCountdown(final PullToRefreshListView listView) {
		// Only the first item that shows a countdown matters; the loop breaks right after arming
		// the timer.
		for (TripFlowListItemInfo item : items) {
			if (item.isShowCountDownTime()) {
				countingDown = true;
				if (handler == null) {
					// refreshes the list every second while a countdown is shown
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							notifyDataSetChanged();
							// The handler reschedules itself, so one message keeps the loop alive
							// until its messages are removed.
							handler.sendMessageDelayed(Message.obtain(), 1000L);
						}
					};
				}
				// Dropping pending messages first keeps a repeated call from running two loops and
				// doubling the refresh rate.
				handler.removeCallbacksAndMessages(null);
				handler.sendMessageDelayed(Message.obtain(), 1000L);
				break;
			}
		}
		// When no item counts down and the flag was never set, the handler is released so no
		// refresh stays queued.
		if (!countingDown) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		}
	}

	/**
	 * Only removes queued messages; the handler and flag stay, so resumeCountdown can restart the
	 * loop.
	 */
	public void stopCountdown() {
		if (countingDown) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * Restarts the one-second loop only if startCountdown found a counting item and built the
	 * handler.
	 */
	public void resumeCountdown() {
		if (countingDown) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler.sendMessageDelayed(Message.obtain(), 1000L);
			}
		}
	}

	@Override
	public void bindView(ViewHolder holder, int position, boolean isScrolling) {
		this.isScrolling = isScrolling;
		// These fields are overwritten for every row and are meant for the bindItem call below.
		// The listeners it creates capture the item rather than these fields.
		contentView = holder.getRootView();

		topImage = (ImageView) holder.findView(R.id.ivTop);
		offlineImage = (ImageView) holder.findView(R.id.ivHasOffline);
		nameView = (TextView) holder.findView(R.id.tvTripName);
		dateView = (TextView) holder.findView(R.id.tvTripDate);
		durationView = (TextView) holder.findView(R.id.tvTripDuration);
		stateView = (TextView) holder.findView(R.id.tvOrderState);
		fellowView = (TextView) holder.findView(R.id.tvFellow);
		bottomContainer = holder.findView(R.id.rlTripFlowBottonContainer);
		bottomGrid = (GridViewInScrollView) holder
				.findView(R.id.gvTripFlowBottom);
		quoteContainer = holder.findView(R.id.quoteContainer);
		priceView = (TextView) holder.findView(R.id.tvPrice);
		remainView = (TextView) holder.findView(R.id.tvTimeRemain);

		bindItem(position);

	}

	private void bindItem(int position) {
		final TripFlowListItemInfo item = getItem(position);

		// Stores per trip whether it is domestic. A trip id of 42 gives the key trip_domestic42,
		// with the value true when inChina is 1.
		AppPrefs.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1 ? true : false);
		OfflineFlagHelper.update(context, item);

		// 0: no trip detail, 1: timeline, 2: flow detail
		final int action;
		ImageLoader.getInstance().displayImage(context, item.getImage(), topImage);

		nameView.setText(item.getTitleSimple());
		dateView.setText(item.getStartDate());
		// An empty or null day count clears the text so a recycled row does not keep the previous
		// trip's duration.
		if (!TextUtils.isEmpty(item.days)) {
			durationView.setText(item.days + "天");
		} else {
			durationView.setText("");
		}
		if (OfflineManager.getInstance().hasOfflineInfo(item.tripId)) {
			offlineImage.setVisibility(View.VISIBLE);
		} else{
			offlineImage.setVisibility(View.GONE);
		}
		if (item.isFellow()) {// 同游
			TripUtils.setFellowMode(item.tripId, true);
			fellowView.setVisibility(View.VISIBLE);
			stateView.setVisibility(View.GONE);
			// Fellow trips open the timeline only when they carry a trip id; without one, a tap
			// shows a toast.
			action = item.hasTripId() ? 1 : 0;
		} else {// 我的
			TripUtils.setFellowMode(item.tripId, false);
			fellowView.setVisibility(View.GONE);

			TripFlowListItemInfo.StageEntity stage = item.getStage();
			if (stage != null) {
				String prefix = context.getResources().getString(
						R.string.trip_current_state);
				// The spans start at prefix.length(), which is the separating space. So the space
				// and the stage name turn black and bold, while the prefix keeps the layout's
				// style.
				SpannableString ss = new SpannableString(prefix + " "
						+ stage.getName());
				ss.setSpan(new StyleSpan(Typeface.NORMAL), prefix.length(),
						ss.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				ss.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
						prefix.length(),
						ss.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				ss.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(),
						ss.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				stateView.setText(ss);
				stateView.setVisibility(View.VISIBLE);
			} else {
				stateView.setVisibility(View.GONE);
			}

			// Trips that are not fellow trips always open the flow detail on tap.
			action = 2;
		}
		// The quote shows only while the countdown loop runs, since that loop is what keeps its
		// remaining time current.
		if (countingDown && item.quoteList != null
				&& item.quoteList.size() != 0) {
			quoteContainer.setVisibility(View.VISIBLE);
			priceView.setText("¥"
					+ String.valueOf(item.quoteList.get(0).getPrice()));
			// Remaining time is the first quote's expiry minus now. At zero or below, the expired
			// label replaces the formatted time.
			long remain = item.quoteList.get(0).getExpired_at_mills()
					- System.currentTimeMillis();
			String remainStr = remain > 0 ? TimeUtils.formatTimeOfDay(remain)
					: "  计价过期";
			remainView.setText(remainStr);
		} else {
			quoteContainer.setVisibility(View.GONE);
		}

		// The bottom list must not be null, since its size is read at once.
		final List<FlowButton> bottomList = item.getBottomList();
		final int count = bottomList.size();
		if (count > 0) {
			bottomContainer.setVisibility(View.VISIBLE);
			bottomGrid.setHaveScrollbar(false);
			bottomGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// One column per button lays all buttons out in a single row.
			bottomGrid.setNumColumns(count);
			// A new adapter is set on every bind, closing over this row's item and button list.
			bottomGrid.setAdapter(new BaseAdapter() {
				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return bottomList.get(position);
				}

				@Override
				public int getCount() {
					return count;
				}

				@Override
				public View getView(int position, View convertView,
									ViewGroup parent) {
					// Builds a fresh 44 dp TextView on every call; convertView is not reused.
					TextView tv = new TextView(context);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							DensityUtils.dp2px(parent.getContext(), 44));
					tv.setLayoutParams(lp);
					tv.setBackgroundColor(Color.WHITE);
					tv.setTextColor(0xFFFB6A00);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(0, padding, 0, padding);
					final FlowButton button = (FlowButton) getItem(position);
					tv.setText(button.textRes);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button type picks the action, and types not listed do nothing.
							// Case 4097 reads travelRating, so that field must be set on items
							// that carry such a button.
							switch (button.type) {
								case 4099:
									openFlowDetail(item);
									break;
								case 4101:
									TimeLineIntentModel mode = TimeLineIntentModel.getModel(item);//转化为实体类
									OfflineManagerActivity.start(context, mode);

									break;
								case 4097:
									openUrl(item.travelRating.getTravel_rating_url());

									break;
								case 4103:
									openTimeline(item);

									break;
								case 4102:
									openUrl(item.actionUrl);
									break;
							}
						}
					});
					return tv;
				}
			});
		} else {
			bottomContainer.setVisibility(View.GONE);
		}

		// The tap uses action as fixed during this bind; rebinding the row with another item
		// replaces this listener.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (action) {
					case 0:
						ToastUtils.showShortToastResource(context,
								R.string.trip_no_trip_detail);
						break;
					case 1:
						openTimeline(item);
						break;
					case 2:
						openFlowDetail(item);
						break;
				}
			}
		});
	}

	private void openUrl(String actionUrl) {
		HelperH5Activity.openUrl(context, actionUrl);
	}


	private void openTimeline(TripFlowListItemInfo item) {
		TimeLineIntentModel model = TimeLineIntentModel.getModel(item);
		TimelineActivity.launch(context, model);
	}

	/**
	 * Sets frowWhich to 1 and passes the whole flow item with its id and bargain. The inquiry
	 * adapter's openDetail sets 0 and passes an inquiry instead.
	 */
	public void openFlowDetail(TripFlowListItemInfo detailInfo){
		FlowDetailIntentModel intentModel = new FlowDetailIntentModel();
		intentModel.detailInfo = detailInfo;
		intentModel.frowWhich = 1;
		intentModel.flowId = detailInfo.id;
		intentModel.bargain = detailInfo.getBargain();
		TripProgressDetailActvity.launch(context, intentModel);
	}

	private void confirmDelete(final TripFlowListItemInfo item) {
		// Nothing is sent until the user confirms in the dialog.
		DialogUtils.showDeleteTripDialog(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TripApi.getInstance().fetchRoute(context, item.id,
						new TextResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
												  ResponseHeaders headers, String responseString) {
								// The list changes only after the server reports success.
								if (items.size() >= 1) {
									items.remove(item);
									notifyDataSetChanged();
									// Calls the empty listener when this removal leaves no items.
									if (items.size() <= 0) {
										if (emptyListener != null) {
											emptyListener.onEmpty();
										}
									}

								}
								// The local row is deleted on the serial background executor, so
								// the database call stays off the main thread; a null DAO skips
								// it.
								AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {

									@Override
									public void run() {
										TripDao dao = TripDao
												.getInstance(context);
										if (dao != null) {
											dao.deleteTripFlowItem(item.id);
										}
									}
								});
								UserInfoRefresher.refresh(context);
							}

							@Override
							public void onFailure(int statusCode,
												  ResponseHeaders headers, String responseString,
												  Throwable throwable) {
								// On failure, the item stays in both the list and local storage.
								ToastUtils.showShortToastResource(context,
										R.string.trip_list_delete_fail);
							}
						});
			}
		});

	}

	/**
	 * Only one listener is kept; a later call replaces it, and null turns the callback off.
	 */
	public void setEmptyListener(OnEmptyListener emptyListener) {
		this.emptyListener = emptyListener;
	}

	public interface OnEmptyListener {
		void onEmpty();
	}

}
