/*
 * Adds a header line to the detail list that shows how many trip messages are unread.
 * setUnreadCount is the only update path, and the constructor calls it with 0 so the line starts
 * hidden.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;

/**
 * Header line with the count of unread trip messages; hidden at 0.
 */
public class UnreadHeaderHolder {
    private final View unreadLayout;
    private final TextView unreadText;

    public UnreadHeaderHolder(Context context, PullToRefreshListView ptlv) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.trip_header_reserve_unread, null);
        unreadLayout = headerView.findViewById(R.id.trip_rlUnread);
        unreadText = (TextView) headerView.findViewById(R.id.trip_tvUnread);
        ptlv.getRefreshableView().addHeaderView(headerView);
        // Starting at 0 runs the hide branch, so the header takes no space until a positive count
        // arrives.
        setUnreadCount(0);
    }

    public void setUnreadCount(int count) {
        // Zero and negative counts both hide the line and keep the old text.
        if (count <= 0) {
            unreadLayout.setVisibility(View.GONE);
        } else {
            // For example, a count of 3 shows "3条未读消息".
            unreadText.setText(count + "条未读消息");
            unreadLayout.setVisibility(View.VISIBLE);
        }
    }
}
