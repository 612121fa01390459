/*
 * Adds one header section to the detail list that shows the trip's quotes in a nested ListView
 * through QuoteAdapter. The constructor inflates and attaches the section hidden, and bind shows
 * it only for an item whose hasQuireList is true.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter.QuoteAdapter;

/**
 * Header section listing the trip's quotes with their countdowns (QuoteAdapter); hidden when the
 * trip has no quote.
 */
public class QuoteHolder {
    private final View sectionView;
    private final QuoteAdapter quoteAdapter;

    public QuoteHolder(Context context, PullToRefreshListView ptlv) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.trip_header_reserve_quote, null);
        sectionView = headerView.findViewById(R.id.trip_llQuoteSection);
        ListView quoteList = (ListView) headerView.findViewById(R.id.trip_lvQuote);
        quoteAdapter = new QuoteAdapter(context);
        quoteList.setAdapter(quoteAdapter);
        // The header is added in the constructor, so the order in which the holders are built sets
        // the order of the sections.
        ptlv.getRefreshableView().addHeaderView(headerView);
        // Starts hidden, so nothing shows until bind is called with a trip that has quotes.
        sectionView.setVisibility(View.GONE);
    }

    public void bind(TripFlowListItemInfo itemInfo) {
        // A null item and an item without quotes both hide the section and leave the adapter's old
        // quotes in place.
        if (itemInfo == null || !itemInfo.hasQuireList()) {
            sectionView.setVisibility(View.GONE);
            return;
        }
        // Passes quoteList as it stands; the visibility rule depends only on hasQuireList.
        quoteAdapter.setQuotes(itemInfo.quoteList);
        sectionView.setVisibility(View.VISIBLE);
    }
}
