package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {
    private static ShakeDetector instance;
    /**
     * Latch that allows only one shake event until unregister resets it; later strong readings are
     * ignored.
     */
    private boolean triggered;
    private SensorManager sensorManager;
    private ShakeHandler handler;

    private ShakeDetector() {

    }

    public static ShakeDetector getInstance() {
        if (instance == null) {
            synchronized (ShakeDetector.class) {
                if (instance == null) {
                    instance = new ShakeDetector();
                }
            }
        }
        return instance;
    }

    private static class ShakeHandler extends Handler {
        /**
         * Weak so a message still waiting in the queue does not keep a closed activity alive.
         */
        private WeakReference<FragmentActivity> activityRef;

        public ShakeHandler(FragmentActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    FragmentActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://test")));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void register(FragmentActivity activity) {
        if (activity != null) {
            // The no-argument Handler binds to the calling thread's looper, so the page is started
            // on the thread that called register.
            handler = new ShakeHandler(activity);
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        triggered = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Accelerometer values are in m/s² and include gravity, so a phone at rest reads about
            // 9.8 on one axis, under the limit. A reading of (2, 18.5, 9.8) triggers because |y|
            // exceeds 17.
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                if (!triggered) {
                    triggered = true;
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
}
