package com.dorletix.android.dorletix.ui.sns.doa;

/**
 * Lets a trip row ask the adapter to insert or remove its child rows.
 */
public interface TripExpandListener {
    void onExpand(ShareListItem item);

    void onCollapse(ShareListItem item);
}
