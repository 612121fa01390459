/*
 * Checks which bottom buttons TripFlowListItemInfo.getBottomList returns for the four combinations
 * of hasOfflineData and isFellow, comparing the button type codes in order. setUp hands the
 * application to the static holders before each test.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The bottom buttons of a trip row: offline entry only when the trip has offline data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TripFlowButtonsTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a row with a fixed trip id; only the two flags under test vary between cases.
     */
    private static TripFlowListItemInfo trip(int hasOfflineData, int fellow) {
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.tripId = "9101";
        item.hasOfflineData = hasOfflineData;
        item.isFellow = fellow;
        return item;
    }

    /**
     * Reduces the buttons to their type codes, so a whole list can be compared as one string
     * through Arrays.toString.
     */
    private static int[] types(List<FlowButton> buttons) {
        int[] out = new int[buttons.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = buttons.get(i).type;
        }
        return out;
    }

    @Test
    public void offlineEntryComesFirstOnlyWithOfflineData() {
        // With offline data, 4101 leads the list; without it, the list is the same except that
        // 4101 is missing.
        assertEquals("[4101, 4103, 4099]", java.util.Arrays.toString(types(trip(1, 0).getBottomList())));
        assertEquals("[4103, 4099]", java.util.Arrays.toString(types(trip(0, 0).getBottomList())));
    }

    @Test
    public void aFellowGetsNoMoreButtonAndNothingWithoutOfflineData() {
        // For a fellow, 4099 is dropped; a fellow without offline data gets an empty list, not
        // 4103 alone.
        assertEquals("[4101, 4103]", java.util.Arrays.toString(types(trip(1, 1).getBottomList())));
        assertEquals(0, trip(0, 1).getBottomList().size());
    }
}
