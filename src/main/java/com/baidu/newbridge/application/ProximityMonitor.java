/*
 * Watches the proximity sensor and accelerometer through one ProximitySensorListener, which reads
 * and writes this object's package-visible fields (timestamps, last distance, isNear,
 * motionDetected). State changes reach the ProximityStateListener only through postStateChange,
 * which delays them on a Handler so a newer change replaces a pending one. start registers both
 * sensors and stop unregisters them; both do nothing when the device has no proximity sensor.
 */
package com.baidu.newbridge.application;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.baidu.newbridge.utils.LogUtil;

/**
 * 距离传感器
 * 
 */
public class ProximityMonitor {

    public interface ProximityStateListener {
        void onProximityChanged(int param);
    }

    public interface MotionListener {
        void onMotionDetected(boolean param);
    }

    private final Context context;
    private ProximityStateListener proximityListener;
    private MotionListener motionListener;
    private Handler handler;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    final Sensor proximitySensor;
    private final SensorEventListener sensorListener;

    private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
    /**
     * Minimum gap in ms between handled readings of each sensor; tripled to 900 ms for the
     * callback delay and the motion gap.
     */
    int debounceMs = 100 * 3;
    private int timeoutMs = 100 * 3;
    private float moveThreshold = 0.75f * 16;

    private ProximityCallbackTask pendingCallback;
    /**
     * -1 means no reading has been handled yet.
     */
    long lastProximityTime = -1;
    long lastMotionTime = -1;
    boolean isNear = false;
    double lastDistance;
    boolean motionDetected = false;

    float[] lastAcceleration = new float[3];

    public ProximityMonitor(Context context, ProximityStateListener proximityListener,
            MotionListener motionListener) {
        this.context = context;
        this.proximityListener = proximityListener;
        this.motionListener = motionListener;
        // Bound to the looper of the constructing thread, so listener callbacks run on that
        // thread.
        handler = new Handler();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new ProximitySensorListener(this, motionListener);
    }

    final void postStateChange(int value) {
        handler.removeCallbacks(pendingCallback);
        pendingCallback = new ProximityCallbackTask(value);
        // Only the newest task stays pending: with defaults a change waits 900 ms and is dropped
        // if another change arrives first.
        handler.postDelayed(pendingCallback, debounceMs * 3);
    }

    final void cancelPendingCallback() {
        handler.removeCallbacks(pendingCallback);
    }

    public boolean hasProximitySensor() {
        return proximitySensor != null;
    }

    public void start() {
        if (hasProximitySensor()) {
            sensorManager.registerListener(sensorListener, proximitySensor, sensorDelay);
            // The accelerometer is registered only when a proximity sensor exists; the single
            // unregister call in stop removes both registrations.
            sensorManager.registerListener(sensorListener, accelerometer, sensorDelay);
        }
    }

    public void stop() {
        if (hasProximitySensor()) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    class ProximityCallbackTask implements Runnable {
        private int state;

        public ProximityCallbackTask(int value) {
            state = value;
        }

        @Override
        public void run() {
            proximityListener.onProximityChanged(state);
            LogUtil.i("RexseeSensorProximity ", " value AWAY CallbackRunnable" + state);
        }
    }
}
