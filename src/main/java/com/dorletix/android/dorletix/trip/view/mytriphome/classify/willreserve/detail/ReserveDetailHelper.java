/*
 * Builds the header sections of a reserve detail list and passes data to them. The constructor
 * creates all six holders over the same list view. After that, bindInfo fills the detail, progress
 * and quote sections from a trip item, and bindMessage fills the notification and unread-count
 * sections. The countdown methods pass through to the detail header only.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.ChoiceHeaderHolder;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.ReserveProgressHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.QuoteHolder;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.ReserveDetailHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.TripNotifyHolder;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.UnreadHeaderHolder;

public class ReserveDetailHelper {
    private Context context;
    private ReserveDetailHeader detailHeader;
    private TripNotifyHolder notifyHolder;
    private UnreadHeaderHolder unreadHeaderHolder;
    private ReserveProgressHeader processHeaderHolder;
    private QuoteHolder quoteHolder;

    public ReserveDetailHelper(Context context, PullToRefreshListView listView) {
        this.context = context;
        setupHelpers(listView);
    }

    /**
     * Each holder gets the same list view; the choice header is created but no reference to it is
     * kept, so nothing here binds data to it later.
     */
    public void setupHelpers(PullToRefreshListView listView) {
        detailHeader = new ReserveDetailHeader(context, listView);
        unreadHeaderHolder = new UnreadHeaderHolder(context, listView);
        notifyHolder = new TripNotifyHolder(context, listView);
        processHeaderHolder = new ReserveProgressHeader(context, listView);
        quoteHolder = new QuoteHolder(context, listView);
        new ChoiceHeaderHolder(context, listView);
    }


    /**
     * The notification and unread sections are not touched here; they are only updated through
     * bindMessage.
     */
    public void bindInfo(TripFlowListItemInfo tripFlowListItemInfo) {
        detailHeader.bind(tripFlowListItemInfo);
        processHeaderHolder.bind(tripFlowListItemInfo);
        quoteHolder.bind(tripFlowListItemInfo);
    }

    public void setCountdown(long endTime) {
        detailHeader.updateCountdown(endTime);
    }

    public void stopCountdown() {
        detailHeader.stopCountdown();
    }

    /**
     * A null message set clears the notifications by passing null and shows an unread count of
     * zero.
     */
    public void bindMessage(TripRoute.AssistMessage assistMessage) {
        if (assistMessage != null) {
            notifyHolder.setMessages(assistMessage.getMessages());
        }else {
            notifyHolder.setMessages(null);
        }
        bindUnreadCount(assistMessage);
    }

    /**
     * Takes the unread count from the message set; when there is no message set the count is 0.
     */
    private void bindUnreadCount(TripRoute.AssistMessage assistMessage) {
        if (assistMessage == null) {
            unreadHeaderHolder.setUnreadCount(0);
        } else {
            unreadHeaderHolder.setUnreadCount(assistMessage.getUnReadSize());
        }
    }
}
