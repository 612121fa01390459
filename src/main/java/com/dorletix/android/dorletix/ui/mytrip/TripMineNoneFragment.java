/*
 * Shows the placeholder screen for a user with no trips of their own. Tapping its button only
 * posts a GoRecomEvent on the default EventBus, so the screen change is left to whichever
 * subscriber handles that event.
 */
package com.dorletix.android.dorletix.ui.mytrip;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.GoRecomEvent;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * My Trip None fragment
 */
@EFragment(R.layout.fragment_trip_mine_none)
public class TripMineNoneFragment extends BaseFragment {

	@ViewById(R.id.ivCalendar)
	public ImageView ivShow;

	@ViewById(R.id.tvTips)
	public TextView tvTips;

	@ViewById(R.id.btnDetail)
	public Button btnDetail;

	/**
	 * Returns the TripMineNoneFragment_ subclass that AndroidAnnotations generates, because that
	 * subclass inflates the layout and binds the annotated views and click handler.
	 */
	public static TripMineNoneFragment newInstance() {
		return new TripMineNoneFragment_();
	}

	@Click(R.id.btnDetail)
	public void goToDetail() {
		// Nothing is navigated here; the result depends entirely on which subscribers are
		// registered for GoRecomEvent when it is posted.
		EventBus.getDefault().post(new GoRecomEvent());
	}

}
