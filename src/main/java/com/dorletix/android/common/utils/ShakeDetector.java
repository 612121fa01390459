/*
 * Turns accelerometer readings into shake callbacks. start registers this object for the default
 * accelerometer and stop unregisters it. A reading is counted when its axis sum jumps past
 * THRESHOLD from the last counted reading, and three counted readings close together call the
 * listener. resetState clears the counting fields between attempts, and vibrate gives a 100 ms
 * buzz on request.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeDetector implements SensorEventListener {

    /**
     * THRESHOLD is the minimum absolute change in x+y+z between a reading and the last counted
     * one. INTERVAL caps the gap in milliseconds between counted readings, and WINDOW caps the
     * time from the first counted reading to the one that triggers.
     */
    private static final int THRESHOLD = 10 ;
    private static final int SHAKE_COUNT = 3;
    private static final int INTERVAL = 200;
    private static final int WINDOW = 400;

    private SensorManager sensorManager;
    private Vibrator vibrator;

    private long startTime = 0;
    private int shakeCount = 0;
    private float lastX = 0f, lastY = 0f, lastZ = 0f;
    private OnShakeListener listener;
    private boolean enabled;
    private long lastTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (enabled) return;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        // Readings below the threshold leave all state untouched. After a reset the baseline is
        // zero, so the whole sum of the next reading is tested against THRESHOLD.
        if (Math.abs(x + y + z - lastX - lastY - lastZ) > THRESHOLD) {
            long now = System.currentTimeMillis();

            if (startTime == 0) {
                startTime = now;
                lastTime = now;
            }

            // Example: strong readings at 1000, 1150 and 1300 ms give gaps of 0, 150 and 150, each
            // under 200, so the count reaches 3 after 300 ms, under 400, and onShake fires. A gap
            // of 200 ms or more resets instead, and that reading is not counted.
            long interval = now - lastTime;
            if (interval < INTERVAL) {
                lastTime = now;
                shakeCount += 1;

                lastX = x;
                lastY = y;
                lastZ = z;

                if (shakeCount >= SHAKE_COUNT && (now - startTime) < WINDOW) {
                    listener.onShake();
                    resetState();
                }

            } else {
                resetState();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void vibrate() {
        vibrator.vibrate(100);
    }

    private void resetState() {
        startTime = 0;
        shakeCount = 0;
        lastTime = 0;

        lastX = 0f;
        lastY = 0f;
        lastZ = 0f;
    }

    public void start() {
        if (sensorManager != null) {
            sensorManager.registerListener(
                    this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        setListener(listener);
    }
}
