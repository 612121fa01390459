/*
 * Adds one header section to the detail list that shows trip notifications in a nested ListView
 * through NotifyAdapter. The constructor attaches the section hidden, and setMessages shows or
 * hides it on every call.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter.NotifyAdapter;

import java.util.List;

/**
 * Header section with the trip's latest notifications (NotifyAdapter shows up to three); hidden
 * when there are none.
 */
public class TripNotifyHolder {
    private final View sectionView;
    private final NotifyAdapter notifyAdapter;

    public TripNotifyHolder(Context context, PullToRefreshListView ptlv) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.trip_header_reserve_notify, null);
        sectionView = headerView.findViewById(R.id.trip_llNotifySection);
        ListView notifyList = (ListView) headerView.findViewById(R.id.trip_lvNotify);
        notifyAdapter = new NotifyAdapter(context);
        notifyList.setAdapter(notifyAdapter);
        // Attached in the constructor, so this section sits where its holder was built among the
        // other headers.
        ptlv.getRefreshableView().addHeaderView(headerView);
        // Hidden until setMessages gets a non-empty list.
        sectionView.setVisibility(View.GONE);
    }

    public void setMessages(List<Message> messages) {
        // A null list and an empty list both hide the section without touching the adapter's
        // previous notifications.
        if (messages == null || messages.isEmpty()) {
            sectionView.setVisibility(View.GONE);
            return;
        }
        // NotifyAdapter decides how many of these messages it shows; this holder passes the whole
        // list.
        notifyAdapter.setNotifications(messages);
        sectionView.setVisibility(View.VISIBLE);
    }
}
