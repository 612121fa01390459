/*
 * Timeline entry for a second kind of trip tip. A click marks it read for one trip day, launches
 * the notice screen with the tip's merchandise list and posts a TimelineAITipsEvent.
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SecondTimelineTipItem extends TypedItemView {
	private Context context;
	private List<Merchandises.Merchandise> merchandises = new ArrayList<Merchandises.Merchandise>();
	public String tripId;

	public SecondTimelineTipItem(Context context, String tripId, List<Merchandises.Merchandise> merchandises) {
		this.context = context;
		this.tripId = tripId;
		this.merchandises = merchandises;
	}

	public void onTipClicked(int day) {
		AppPrefs.getInstance()
				.putBoolean2("sp_timeline_second_has_read_" + tripId + "_" + day, true);
		AnalysisHelper.trackEvent(1037);
		TripNoticeActivity
				.launch(context, "", (ArrayList) merchandises);
		//更新提示
		EventBus.getDefault()
				.post(new TimelineAITipsEvent());
	}

	@Override public String getTypeSign() {
		return getClass().getSimpleName();
	}

	@Override public View getView(View convertView, LayoutInflater inflater, int position) {
		return convertView;
	}
}
