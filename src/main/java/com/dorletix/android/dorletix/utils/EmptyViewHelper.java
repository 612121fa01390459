package com.dorletix.android.dorletix.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlaceApiHandler;

/**
 * The empty view of a list that loads places: a message telling why nothing is shown (no result,
 * or no network) and, for a network error, a tap on it tries again.
 */
public class EmptyViewHelper {

    private TextView messageView;
    private View.OnClickListener retryListener;
    private LinearLayout emptyView;

    /** Puts a message line into {@code emptyView}; {@code retry} runs when a network error is tapped. */
    public void setupEmptyView(LinearLayout emptyView, View.OnClickListener retry) {
        this.emptyView = emptyView;
        this.retryListener = retry;
        messageView = new TextView(emptyView.getContext());
        messageView.setGravity(Gravity.CENTER);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        showError(GooglePlaceApiHandler.ErrorType.EMPTY_ERROR);
    }

    public void showError(GooglePlaceApiHandler.ErrorType errorType) {
        if (messageView == null) {
            return;
        }
        if (errorType == GooglePlaceApiHandler.ErrorType.NET_ERROR) {
            messageView.setText(R.string.app_empty_net_error);
            emptyView.setOnClickListener(retryListener);
        } else {
            messageView.setText(R.string.app_empty_no_result);
            emptyView.setOnClickListener(null);
        }
    }
}
