/*
 * Drives LoadStateFragment through its states in a plain FragmentActivity. show adds it over a
 * container, and showLoadFailed, showFailure or showLoadError reveal the failure box after a
 * delay. Taps on rlPbWait call the retry listener, and dismissView removes the fragment after a
 * minimum time. Time moves only by idling the main looper for set milliseconds, so each assertion
 * depends on how far the clock was advanced before it.
 */
package com.dorletix.android.dorletixBase.ui.loadstate;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorletix.android.dorletixBase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadStateFragmentTest {

    private FragmentActivity activity;
    private FragmentManager fm;
    private int containerId;

    @Before
    public void setUp() {
        // A bare FragmentActivity gets a container with a generated id as its whole content, so
        // show has a place to add the fragment.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        containerId = View.generateViewId();
        container.setId(containerId);
        activity.setContentView(container);
        fm = activity.getSupportFragmentManager();
    }

    private LoadStateFragment show(LoadStateFragment.RetryListener listener) {
        // The static show adds the fragment to containerId. idle(0) then runs the work due now, so
        // the fragment's view exists before callers read getView.
        LoadStateFragment fragment = (LoadStateFragment) LoadStateFragment.show(listener, fm, containerId);
        idle(0);
        return fragment;
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs each task due by then; this is
        // how delayed state changes become visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts onRetry calls, so a test can tell one retry from two.
     */
    private static class CountingListener implements LoadStateFragment.RetryListener {
        int retries;

        @Override
        public void onRetry() {
            retries++;
        }
    }

    @Test
    public void showsLoadingThenFailureWithRetryThenIsRemovedOnSuccess() {
        CountingListener listener = new CountingListener();
        LoadStateFragment fragment = show(listener);
        View root = fragment.getView();
        View progress = root.findViewById(R.id.progress);
        View stateBox = root.findViewById(R.id.loadContainer);
        TextView stateText = (TextView) root.findViewById(R.id.tvLoad);

        // Loading: the spinner, no failure text, and a tap does not retry.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, stateBox.getVisibility());
        root.findViewById(R.id.rlPbWait).performClick();
        // While loading, a tap on the overlay must not reach the listener.
        assertEquals(0, listener.retries);

        // Failure: shown 300 ms later with the message.
        fragment.showLoadFailed("network down", 0);
        // Idling 300 ms lets the delayed failure state appear before it is checked.
        idle(300);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, stateBox.getVisibility());
        assertEquals("network down", stateText.getText().toString());

        // A tap retries once and shows the spinner again; a second tap waits for the next failure.
        root.findViewById(R.id.rlPbWait).performClick();
        root.findViewById(R.id.rlPbWait).performClick();
        // Two taps give one retry. The first tap brings the spinner back, and the second lands
        // while loading, where taps are ignored as shown above.
        assertEquals(1, listener.retries);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Success: the overlay stays for its minimum time, then is removed.
        fragment.dismissView(root, activity);
        // After 100 ms the fragment is still found by TAG. After another 1500 ms (1600 in total)
        // it is gone and isFinished reports true.
        idle(100);
        assertNotNull(fm.findFragmentByTag(LoadStateFragment.TAG));
        idle(1500);
        assertNull(fm.findFragmentByTag(LoadStateFragment.TAG));
        assertTrue(fragment.isFinished());
    }

    @Test
    public void failureWithoutTextShowsRetryHint() {
        LoadStateFragment fragment = show(new CountingListener());
        fragment.showFailure();
        idle(300);
        TextView stateText = (TextView) fragment.getView().findViewById(R.id.tvLoad);
        // Without a message, the failure text falls back to the retry_load string.
        assertEquals(activity.getString(R.string.retry_load), stateText.getText().toString());
    }

    @Test
    public void screenThatRefusesReloadGetsNoRetry() {
        final boolean[] allowed = {false};
        final int[] reloads = {0};
        // This listener type adds isReloadClick, which is asked on each tap: false swallows the
        // tap, true lets onReloadClick run.
        LoadStateFragment fragment = show(new LoadStateFragment.OnReloadClickListener() {
            @Override
            public boolean isReloadClick() {
                return allowed[0];
            }

            @Override
            public void onReloadClick() {
                reloads[0]++;
            }
        });
        fragment.showLoadError("empty", 0);
        idle(300);
        View root = fragment.getView().findViewById(R.id.rlPbWait);
        root.performClick();
        assertEquals(0, reloads[0]);

        // Flipping the flag between taps shows the gate is asked on every tap, not once when the
        // fragment is shown.
        allowed[0] = true;
        root.performClick();
        assertEquals(1, reloads[0]);
    }
}
