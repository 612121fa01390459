/*
 * Simulates a shake on a PhotoBrowserActivity and follows the screenshot into the feedback screen.
 * The screenshot option is switched on in prefs first, and the accelerometer is added to the
 * shadow sensor manager after create, so it exists when the screen goes through start and resume.
 * The test then sends readings, checks the popup, clicks its feedback entry, and polls for the
 * intent that opens the feedback screen.
 */
package com.dorletix.android.libshijiebang;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.PopupWindow;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shaking any screen shows its screenshot in a side popup; "feedback" saves the picture and opens
 * the feedback screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeFeedbackTest {

    @Test
    public void aShakeOffersTheScreenshotAndFeedbackOpensWithIt() throws Exception {
        String key = ScreenShortBaseActivity.OPEN_SCREEN_SHORT_KEY;
        // Turns the screenshot option on, under its own prefs file and key, before the screen is
        // created.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication(), key).putBoolean(key, true);
        ActivityController<PhotoBrowserActivity> controller =
                Robolectric.buildActivity(PhotoBrowserActivity.class, new Intent()).create();
        PhotoBrowserActivity screen = controller.get();
        ShadowSensorManager sensors = shadowOf((SensorManager) screen.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller.start().postCreate(null).resume().visible();

        // Alternating z readings of 20 and 0 form the shake, and each one is delivered straight to
        // the registered listeners.
        for (float z : new float[]{20f, 0f, 20f}) {
            sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, z}).build());
        }
        // The popup is found through the application's shadow, which keeps the latest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.feedback).performClick();
        Intent feedback = null;
        // The intent may come later than the click, so this polls for it for up to 100 × 20 ms,
        // idling the main looper each round.
        for (int i = 0; i < 100 && feedback == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            feedback = shadowOf(screen).getNextStartedActivity();
        }

        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        File shot = new File(feedback.getStringExtra(FeedBackActivity.TAG_IMG_PATH));
        // The saved file must be non-empty and sit in the expected directory; its path is the
        // failure message.
        assertTrue(shot.getPath(), shot.length() > 0 && shot.getParentFile().getName().equals("dorletix"));
    }
}
