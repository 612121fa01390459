/*
 * Binds travel inquiry rows: title, status, either a live validity countdown or the expiry time,
 * trip tags, and buttons that open the route page or the inquiry detail. A row whose inquiry is
 * still valid gets a CountDownTimer. The timer rewrites the time text each second and switches the
 * row to the expired look when it ends. Such rows drop their view holder tag so getView never
 * recycles them, and the timer map keyed by inquiry id cancels any earlier timer when the same
 * inquiry is bound again.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.HashMap;
import java.util.Map;

public class TripInquireAdapter extends  BaseListAdapter<TripInquireMode> {

	// Running countdowns by inquiry id, so a rebound row replaces its earlier timer.
	private final Map<String, CountDownTimer> countDownTimers = new HashMap<String, CountDownTimer>();

	public TripInquireAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null tag marks a view still driven by a countdown, so a fresh view is inflated instead
		// of reusing it.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_trip_inquire, null);

			holder = new ViewHolder();
			holder.titleView = (TextView) ViewUtils.findView(convertView, R.id.tv_title);
			holder.statusView = (TextView) ViewUtils.findView(convertView, R.id.tv_inquire_status);
			holder.timeView = (TextView) ViewUtils.findView(convertView, R.id.tv_inquire_time);
			holder.lookRouteView = (TextView) ViewUtils.findView(convertView, R.id.tv_look_route);
			holder.lookDetailView = (TextView) ViewUtils.findView(convertView, R.id.tv_look_detail);
			holder.labelLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.tb_label);
			holder.inquireOkLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_inquire_ok);

			convertView.setTag(holder);
		}

		TripInquireMode item = getItem(position);
		bindItem(holder, item, convertView);
		return convertView;
	}

	private void bindItem(final ViewHolder holder, final TripInquireMode mode, View convertView) {
		holder.titleView.setText(mode.getRoute_title());
		holder.statusView.setText(mode.getRouteStatusName());
		holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.statusView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// A status other than the three checked here leaves the time view and result layout as
		// they were.
		if("inquire_submit".equals(mode.getRouteStatus())){
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_orange));
			holder.statusView.setText("价格计算中");

			holder.timeView.setVisibility(View.GONE);
			holder.inquireOkLayout.setVisibility(View.GONE);
		}else if("inquire_finished".equals(mode.getRouteStatus())){
			holder.statusView.setTextColor(context.getResources().getColor(R.color.color_orange));
			holder.statusView.setText("询价完成");

			holder.inquireOkLayout.setVisibility(View.VISIBLE);
			// Remaining validity in milliseconds. With the expiry 90 seconds away, the timer runs
			// 90 s and ticks every second; at zero or below, the row shows the expired look at
			// once.
			final long l = mode.getInquire_expire_at() - System.currentTimeMillis();
			if( l > 0){
				// the running countdown is bound to this view, so it must not be recycled
				convertView.setTag(null);

				holder.timeView.setVisibility(View.VISIBLE);
				// The id is turned into a string key. Cancelling the previous timer keeps two
				// timers from writing to views for the same inquiry.
				CountDownTimer oldTimer = countDownTimers.remove(String.valueOf(mode.getId()));
				if (oldTimer != null) {
					oldTimer.cancel();
				}
				countDownTimers.put(String.valueOf(mode.getId()), new CountDownTimer(l, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// The time is recomputed from the expiry and the clock, not from
						// millisUntilFinished.
						String str = "询价有效时间还剩:\n\n" + TimeUtils.formatTimeOfDay(mode.getInquire_expire_at() - System.currentTimeMillis());
						SpannableString spannableString = new SpannableString(str);
						// The first 9 characters are the label and its colon, shown gray; from
						// index 9 on, the two line breaks and the time are orange.
						spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fb6a00")), 9, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.timeView.setText(spannableString);
					}

					@Override
					public void onFinish() {
						// When time runs out, the same row switches to the expired status and
						// expiry date.
						showInquireExpired(holder, mode);
					}
				}.start());
			} else {
				showInquireExpired(holder, mode);
			}
		}else if("inquire_expired".equals(mode.getRouteStatus())){
			showInquireExpired(holder, mode);
		}

		holder.lookRouteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty route url makes the tap do nothing.
				if(!TextUtils.isEmpty(mode.getPackUrl()))
					HelperH5Activity.openUrl(context, mode.getPackUrl());
			}
		});

		holder.lookDetailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(mode);

			}
		});
		bindTags(holder.labelLayout, mode);
	}

	/**
	 * Used for the expired status, for an expiry already past and for a finished timer; it shows
	 * the expiry date instead of a countdown.
	 */
	void showInquireExpired(ViewHolder holder, TripInquireMode mode){
		holder.statusView.setTextColor(context.getResources().getColor(R.color.gray_txt_hint));
		holder.statusView.setText("询价过期");

		holder.timeView.setVisibility(View.VISIBLE);
		holder.inquireOkLayout.setVisibility(View.GONE);
		String s = TimeUtils.formatDateTime(mode.getInquire_expire_at());
		holder.timeView.setText("询价过期时间:\n" + s);
		holder.timeView.setTextColor(context.getResources().getColor(R.color.gray_txt_hint));

	}

	private void bindTags(LinearLayout labelLayout, TripInquireMode mode) {
		// Clears the old tags, because recycled rows keep their children.
		labelLayout.removeAllViews();
		String from = mode.getStart_city() + "出发";
		// Grade "1" gives the quality tag; any other grade, including null, gives the luxury tag.
		String quality = "1".equals(mode.getGrade()) ? "品质旅行" : "豪华旅行";
		String adult = mode.getAdult() + "成人";
		String children = mode.getChildren() + "儿童";
		String room = mode.getRoom() + "间房";

		String car = mode.getCar() + "辆车";
		LinearLayout linearLayout1 = new LinearLayout(context);
		LinearLayout linearLayout2 = new LinearLayout(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int space = DensityUtils.dp2px(context, 5);
		// Each tag gets 5 dp above and to its right, spacing tags within a row and the two rows
		// from each other.
		lp.setMargins(0, space, space, 0);


		linearLayout1.addView(createTagView(from), lp);
		linearLayout1.addView(createTagView(quality), lp);
		linearLayout1.addView(createTagView(adult), lp);
		// Children and cars get a tag only when present and above zero. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(mode.getChildren()) && Integer.valueOf(mode.getChildren()) > 0){
			linearLayout1.addView(createTagView(children), lp);
		}
		linearLayout2.addView(createTagView(room), lp);
		if(!TextUtils.isEmpty(mode.getCar()) && Integer.valueOf(mode.getCar()) > 0){
			linearLayout2.addView(createTagView(car), lp);
		}
		labelLayout.addView(linearLayout1);
		labelLayout.addView(linearLayout2);
	}

	private TextView createTagView(String s) {
		TextView textView = new TextView(context);
		// The one-argument setTextSize uses scaled pixels, so tags are 10 sp.
		textView.setTextSize(10);
		textView.setTextColor(Color.WHITE);
		textView.setText(s);
		textView.setBackgroundResource(R.drawable.bg_corner_text_dark_trans);
		int space = DensityUtils.dp2px(context, 3);
		// Gives 3 dp of vertical padding and 6 dp of horizontal padding.
		textView.setPadding(space*2, space, space*2, space);
		return textView;
	}

	private static class ViewHolder {
		TextView titleView;
		TextView statusView;
		TextView timeView;
		TextView lookRouteView;
		TextView lookDetailView;
		LinearLayout labelLayout;
		LinearLayout inquireOkLayout;
	}

	public void openDetail(TripInquireMode inquireMode) {
		// A null inquiry opens nothing.
		if(inquireMode == null)
			return;
		FlowDetailIntentModel intentModel = new FlowDetailIntentModel();
		// Sets frowWhich to 0 and passes the inquiry itself, with its id as a string for flowId.
		// The trip flow adapter sets 1 and passes a flow item instead.
		intentModel.frowWhich = 0;
		intentModel.inquireMode = inquireMode;
		intentModel.flowId = String.valueOf(inquireMode.getId());
		TripProgressDetailActvity.launch(context, intentModel);
	}
}
