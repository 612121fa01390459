package com.dorletix.android.dorletixBase.widget.listviewanimations.itemmanipulation;

import android.widget.AdapterView;

/**
 * A callback to be invoked when an item in a {@link android.widget.AdapterView} should be dismissed.
 */
public interface OnDismissCallback {

    /**
     * Called when an item in a {@link android.widget.AdapterView} should be dismissed.
     *
     * @param listView the {@link android.widget.AdapterView} from which the items should be
     * dismissed
     * @param reverseSortedPositions an array of the positions to dismiss
     */
    void onDismiss(AdapterView listView, int[] reverseSortedPositions);
}
