/*
 * Shows a short toast whose view is a centered, black-text TextView on the rect_hint_bg drawable,
 * placed either near the top or at the screen center.
 */
package com.dorletix.android.dorletix.ui.sns.share;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.dorletix.R;

public class HintToast {

	static public void showTop(Activity activity, String hint, View v) {
		Toast toast = makeToast(activity, hint);
		// Places the toast 200 pixels down from the top edge, with no horizontal offset.
		toast.setGravity(Gravity.TOP, 0, 200);
		toast.show();
	}

	static public void showCenter(Activity activity, String hint) {
		Toast toast = makeToast(activity, hint);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static public Toast makeToast(Activity activity, String hint) {
		TextView view = new TextView(activity);
		view.setText(hint);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundResource(R.drawable.rect_hint_bg);
		// A custom view is used instead of Toast.makeText, so the text style and background come
		// from the TextView built above.
		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		return toast;
	}
}
