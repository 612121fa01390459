package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

/**
 * The chat card of the reserve detail header: opens the trip's service chat and shows a badge
 * when the IM side reports an update for this trip (ReserveDetailHeader.updateCountdown passes
 * the trip id of that update; stopCountdown clears the badge).
 */
public class ChatHolder implements View.OnClickListener {
    private final View chatCard;
    private final TextView badgeText;
    private TripFlowListItemInfo flowInfo;

    public ChatHolder(View headerView) {
        chatCard = headerView.findViewById(R.id.trip_rlChatCard);
        badgeText = (TextView) headerView.findViewById(R.id.trip_tvChatBadge);
        chatCard.setOnClickListener(this);
    }

    public void bind(TripFlowListItemInfo itemInfo) {
        this.flowInfo = itemInfo;
        // A chat exists only once the server gave the trip a chat id.
        chatCard.setVisibility(itemInfo.getChatId() > 0 ? View.VISIBLE : View.GONE);
        refreshUnread();
    }

    public void onUnreadChanged(long tripId) {
        if (flowInfo != null && String.valueOf(tripId).equals(flowInfo.tripId)) {
            badgeText.setVisibility(View.VISIBLE);
        }
    }

    public void refreshUnread() {
        badgeText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (flowInfo != null && flowInfo.getChatId() > 0 && v.getContext() instanceof Activity) {
            badgeText.setVisibility(View.GONE);
            IMChatActivity.startWithChatId((Activity) v.getContext(), flowInfo.getChatId());
        }
    }
}
