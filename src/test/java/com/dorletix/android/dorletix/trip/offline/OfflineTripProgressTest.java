/*
 * Exercises OfflineTripProgress, which gathers one trip's offline packs into slots keyed by data
 * type. storeIfEmptySlot takes only packs of its own trip with a tracked type, one per type, and
 * adds each accepted pack's size to totalBytes. storeIfSameTrip then updates the state of a pack
 * that is already slotted. The combined state stays -1 until every slotted pack reaches 5, the
 * state that makes isAllCompleted true here.
 */
package com.dorletix.android.dorletix.trip.offline;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.OfflineTripProgress;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Offline pack bookkeeping: which packs a trip's progress takes, and when it counts as done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfflineTripProgressTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a pack record; filesize is a string, which the progress turns into a number when
     * summing (1000 and 500 give 1500).
     */
    private static OfflineInfo pack(String tid, int dataType, int state, String size) {
        OfflineInfo info = new OfflineInfo();
        info.tid = tid;
        info.data_type = dataType;
        info.current_state = state;
        info.filesize = size;
        return info;
    }

    @Test
    public void takesEachPackOfItsTripOnceAndAddsUpTheSize() {
        OfflineTripProgress progress = new OfflineTripProgress("9101");
        assertTrue(progress.storeIfEmptySlot(pack("9101", 1, 0, "1000")));
        // The same trip and type again is refused, so its 1000 bytes are not counted twice.
        assertFalse("the slot is taken", progress.storeIfEmptySlot(pack("9101", 1, 0, "1000")));
        assertFalse("another trip", progress.storeIfEmptySlot(pack("9202", 2, 0, "500")));
        assertFalse("voice type 4 is not tracked", progress.storeIfEmptySlot(pack("9101", 4, 0, "500")));
        assertTrue(progress.storeIfEmptySlot(pack("9101", 2, 0, "500")));
        // 1000 + 500 comes from the two accepted packs; the duplicate, the other trip and the
        // voice pack add nothing.
        assertEquals(1500, progress.totalBytes);
    }

    @Test
    public void isCompleteOnlyWhenEveryPackIsDone() {
        OfflineTripProgress progress = new OfflineTripProgress("9101");
        progress.storeIfEmptySlot(pack("9101", 1, 0, "1000"));
        progress.storeIfEmptySlot(pack("9101", 2, 0, "500"));

        // Type 1 now reports 5 but type 2 is still 0, so the trip is not complete and its combined
        // state is -1.
        assertTrue(progress.storeIfSameTrip(pack("9101", 1, 5, "1000")));
        assertFalse(progress.isAllCompleted());
        assertEquals(-1, progress.state);

        // Once type 2 also reaches 5, the combined state takes that shared value.
        progress.storeIfSameTrip(pack("9101", 2, 5, "500"));
        assertTrue(progress.isAllCompleted());
        assertEquals(5, progress.state);
    }
}
