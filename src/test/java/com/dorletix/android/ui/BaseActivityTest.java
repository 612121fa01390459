/*
 * Checks the hooks BaseActivity offers its subclasses and the application-wide bookkeeping around
 * them. Each small subclass uses one hook: a layout hook, a content-and-view hook pair, or event
 * bus opt-in through useEventBus or self-registration. The event tests post a String on the
 * default EventBus and count handler calls. The lifecycle tests drive screens through Robolectric
 * controllers and check the application's exit and ForegroundTracker's background state.
 */
package com.dorletix.android.ui;

import android.widget.TextView;

import com.dorletix.android.common.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.android.ui.template.lifecycle.ForegroundTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Names its layout in a content hook only, as the app's screens do. */
    public static class LayoutHookActivity extends BaseActivity {
        @Override
        protected void setLayout() {
            // Only setLayout is overridden; the test expects its layout to be showing after setup.
            setContentView(R.layout.item_with_icon_dialog);
        }
    }

    /** Binds its views in a view hook, which must run after the content hook. */
    public static class ViewHookActivity extends BaseActivity {
        TextView boundTitle;

        @Override
        protected void initContentView() {
            // initViews looks its view up in this layout, so the order of the two hooks decides
            // whether boundTitle is found.
            setContentView(R.layout.item_with_icon_dialog);
        }

        @Override
        protected void initViews() {
            boundTitle = findView(R.id.title_item_dialog);
        }
    }

    /** Counts the String events it is handed. */
    public static class CountingActivity extends BaseActivity {
        /**
         * Incremented by onEventMainThread once for each posted String while the screen is
         * registered.
         */
        int received;

        /**
         * The method name follows EventBus's convention for delivery on the main thread.
         */
        public void onEventMainThread(String event) {
            received++;
        }
    }

    /** Opts in through the base class's hook. */
    public static class HookActivity extends CountingActivity {
        @Override
        public boolean useEventBus() {
            return true;
        }
    }

    /** Registers itself in onCreate, as many screens do. */
    public static class SelfRegisteringActivity extends CountingActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // useEventBus is not overridden here, so this call, made after the base onCreate, is
            // the screen's own registration.
            EventBus.getDefault().register(this);
        }
    }

    @Test
    public void screenThatOptsInGetsEachEventOnceAndIsReleasedOnDestroy() {
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        // Idles the main looper before posting, so any registration work posted during setup has
        // already run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EventBus.getDefault().post("answer");
        // Exactly one delivery, although the screen went through the whole setup lifecycle.
        assertEquals(1, controller.get().received);

        controller.pause().stop().destroy();
        // After destroy the screen is no longer registered, so later events cannot reach it.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void screenThatDoesNotOptInGetsNoEventUnlessItRegistersItself() {
        CountingActivity handlerOnly = Robolectric.buildActivity(CountingActivity.class).setup().get();
        SelfRegisteringActivity selfRegistering = Robolectric.buildActivity(SelfRegisteringActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EventBus.getDefault().post("answer");
        // A handler method alone does not register the screen.
        assertEquals(0, handlerOnly.received);
        // One delivery, not two, so the base class adds no second registration that would deliver
        // again.
        assertEquals(1, selfRegistering.received);
    }

    @Test
    public void contentHookShowsItsLayout() {
        LayoutHookActivity activity = Robolectric.buildActivity(LayoutHookActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.icon_item_dialog));
        assertNotNull(activity.findViewById(R.id.desc_item_dialog));
    }

    @Test
    public void viewHookBindsTheViewsOfTheContentHook() {
        ViewHookActivity activity = Robolectric.buildActivity(ViewHookActivity.class).setup().get();

        assertSame(activity.findViewById(R.id.title_item_dialog), activity.boundTitle);
    }

    @Test
    public void exitFinishesEveryOpenScreen() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest names, which is SJBApplication
        // here.
        assertTrue(app instanceof SJBApplication);
        BaseActivity first = Robolectric.buildActivity(LayoutHookActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(ViewHookActivity.class).setup().get();

        // exit is expected to finish every screen that is still open, not only the latest.
        app.exit();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void appIsInBackgroundOnceItsLastScreenStops() {
        ActivityController<LayoutHookActivity> controller = Robolectric.buildActivity(LayoutHookActivity.class).setup();
        // Obtained from the started screen's context, and it reports foreground while that screen
        // runs.
        ForegroundTracker tracker = ForegroundTracker.getInstance(controller.get());
        assertFalse(tracker.isBackground());

        // Stopping the only screen leaves none started, and the tracker turns to background.
        controller.pause().stop();

        assertTrue(tracker.isBackground());
    }
}
