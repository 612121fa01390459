package com.dorletix.android.dorletix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The settings screen's debug gate: six quick taps on the title open the debug list. */
@RunWith(RobolectricTestRunner.class)
public class MultiClickCheckerTest {

    @Test
    public void sixQuickTapsPassAndTheCountStartsOver() {
        MultiClickChecker gate = new MultiClickChecker();
        for (int i = 0; i < 5; i++) {
            assertFalse(gate.check(6));
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }
        assertTrue(gate.check(6));
        // The run is used up: the next tap starts a new one.
        assertFalse(gate.check(6));
    }

    @Test
    public void aPauseBreaksTheRun() {
        MultiClickChecker gate = new MultiClickChecker();
        for (int i = 0; i < 5; i++) {
            gate.check(6);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(MultiClickChecker.MAX_INTERVAL_MS + 1));
        assertFalse(gate.check(6));
    }
}
