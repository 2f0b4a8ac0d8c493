/*
 * Turns raw sensor events into the near and away decisions of ProximityMonitor, reading and
 * updating the monitor's shared fields. Accelerometer samples set motionDetected; a near reading
 * counts only after such motion and posts state 0, and a reading at or beyond the sensor's maximum
 * range after a near state posts state 1. Each sensor is throttled separately by debounceMs.
 */
package com.baidu.newbridge.application;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.newbridge.utils.LogUtil;

class ProximitySensorListener implements SensorEventListener {
    public ProximitySensorListener(ProximityMonitor processor, ProximityMonitor.MotionListener motionListener) {
        outer = processor;
        this.motionListener = motionListener;
    }

    final ProximityMonitor.MotionListener motionListener;
    final ProximityMonitor outer;

    @Override
    public void onAccuracyChanged(Sensor param, int value) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        long now = System.currentTimeMillis();

        // 距离检测
        if (type == Sensor.TYPE_PROXIMITY
                && (outer.lastProximityTime == -1
                || now - outer.lastProximityTime > outer.debounceMs)) {
            float distanceCurrent = event.values[0];
            // A value that changes again within 900 ms of the last handled one cancels the pending
            // state change and is only recorded; on the first reading the -1 timestamp makes the
            // gap too large for this branch.
            if (now - outer.lastProximityTime < outer.debounceMs * 3
                    && outer.lastDistance != distanceCurrent) {
                outer.cancelPendingCallback();
                LogUtil.i("RexseeSensorProximity ", " value AWAY removeCallback");
                outer.lastProximityTime = now;
                outer.lastDistance = distanceCurrent;
                return;
            }
            // At or beyond maximum range counts as away; this also clears motionDetected, so a new
            // motion is needed before the next near.
            if (distanceCurrent >= outer.proximitySensor.getMaximumRange()) {
                if (outer.isNear) {
                    outer.postStateChange(1);
                    LogUtil.i("RexseeSensorProximity ", " value AWAY" + distanceCurrent + " "
                    		+ outer.isNear);
                }
                outer.isNear = false;
                outer.motionDetected = false;
            } else {
                LogUtil.i("RexseeSensorProximity ", " value " + distanceCurrent + " "
                		+ outer.isNear + " " + outer.motionDetected);
                // Without prior motion a near reading is ignored and isNear stays unchanged.
                if (outer.motionDetected) {
                    outer.isNear = true;
                    outer.postStateChange(0);
                    LogUtil.i("RexseeSensorProximity ", " value--- " + distanceCurrent + " "
                    		+ outer.isNear + " " + outer.motionDetected);
                }
            }
            outer.lastProximityTime = now;
            outer.lastDistance = distanceCurrent;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
                && (outer.lastMotionTime == -1
                || now - outer.lastMotionTime > outer.debounceMs)) {

            float axisX = event.values[0];
            float axisY = event.values[1];
            float axisZ = event.values[2];
            float diff = 0f;
            // The baseline is stored only for the first accepted sample; later samples are
            // compared against it, and lastMotionTime advances only when motion is reported.
            if (outer.lastMotionTime == -1) {
                outer.lastMotionTime = now;
                outer.lastAcceleration[0] = axisX;
                outer.lastAcceleration[1] = axisY;
                outer.lastAcceleration[2] = axisZ;
            } else {
                float lastX = outer.lastAcceleration[0];
                float lastY = outer.lastAcceleration[1];
                float lastZ = outer.lastAcceleration[2];
                diff = Math.abs(lastX - axisX) + Math.abs(lastY - axisY) + Math.abs(lastZ - axisZ);
            }

            // Motion needs a summed axis change above 16 and 900 ms since the last report; for
            // example baseline (0, 0, 9.8) and sample (12, 5, 9.8) give 17.
            if (diff > 16 && now - outer.lastMotionTime > outer.debounceMs * 3) {
                outer.motionDetected = true;
                motionListener.onMotionDetected(true);
                outer.lastMotionTime = now;
            }
        }
    }
}
