/*
 * Turns accelerometer readings into shake callbacks. start registers this object with the sensor
 * service and stop unregisters it. Between those calls, onSensorChanged compares each reading with
 * the last one it kept and calls the OnShakeListener when the change is fast enough. The last time
 * and axis values are the only state, carried from one event to the next.
 */
package com.alvavik.websocket.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the phone is shaken, from the accelerometer: a shake is a change of acceleration
 * faster than SPEED_THRESHOLD between two readings at least UPDATE_INTERVAL ms apart.
 */
public class ShakeListener implements SensorEventListener {

    private static final int SPEED_THRESHOLD = 3000;
    private static final int UPDATE_INTERVAL = 70;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Starts listening to the accelerometer, if the phone has one.
     */
    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // Readings closer together than UPDATE_INTERVAL are dropped without updating the stored
        // values, so the next accepted reading is compared with the last accepted one.
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the length of the change vector per millisecond, scaled by 10000: a change of
        // 25 over 80 ms gives 25 / 80 * 10000 = 3125, which reaches SPEED_THRESHOLD. The first
        // reading compares against a time of zero, so its interval is the whole clock value and
        // its speed is near zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
