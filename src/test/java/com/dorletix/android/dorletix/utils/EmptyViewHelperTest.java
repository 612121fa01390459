/*
 * Runs EmptyViewHelper on a bare LinearLayout. setupEmptyView fills the layout and takes the retry
 * listener. Each showError call then rewrites the same message view and decides whether the
 * container stays clickable. Both calls run in order on one helper, so the second call also checks
 * that the listener wired by the first is taken away.
 */
package com.dorletix.android.dorletix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlaceApiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nearby list's empty view: "nothing found", or a network error that a tap retries. */
@RunWith(RobolectricTestRunner.class)
public class EmptyViewHelperTest {

    @Test
    public void networkErrorOffersRetryAndEmptyResultDoesNot() {
        LinearLayout emptyView = new LinearLayout(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count taps while the reference stays
        // effectively final.
        final int[] retries = {0};
        EmptyViewHelper helper = new EmptyViewHelper();
        helper.setupEmptyView(emptyView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        // The message is read as child 0 of the container that setupEmptyView filled.
        TextView message = (TextView) emptyView.getChildAt(0);

        helper.showError(GooglePlaceApiHandler.ErrorType.NET_ERROR);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_empty_net_error), message.getText().toString());
        // performClick returns true only when a click listener is attached, so this line also
        // proves the network error wired up the retry.
        assertTrue(emptyView.performClick());
        assertEquals(1, retries[0]);

        helper.showError(GooglePlaceApiHandler.ErrorType.EMPTY_ERROR);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_empty_no_result), message.getText().toString());
        // After the empty result no listener remains, so tapping the no-result message does not
        // retry.
        assertFalse(emptyView.hasOnClickListeners());
    }
}
