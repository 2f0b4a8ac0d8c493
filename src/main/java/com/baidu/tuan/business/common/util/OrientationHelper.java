/*
 * Tracks device rotation from the sensor angles that OrientationListener delivers. updateRotation
 * sets the starting rotation once, from the first usable reading. After that, the listener calls
 * onRotationChanged whenever the angle crosses between upright and sideways bands, which flips
 * upright and reports the step direction. The upright and enabled fields are shared with the
 * listener.
 */
package com.baidu.tuan.business.common.util;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 获取屏幕的方向
 */
public class OrientationHelper {

    private Rotation rotation = Rotation.CLOCKWISE_UNKNOWN;
    boolean upright = true;
    boolean enabled;
    private OrientationEventListener listener;
    private int lastAngle;

    final void onRotationChanged(int angle, Rotation value, RotationListener callback) {
        // The listener calls this only when a reading lands in a band of the other kind, so
        // toggling keeps upright matching the new band.
        upright = !upright;
        boolean clockwise = isClockwiseStep(angle, lastAngle);
        lastAngle = angle;
        if (callback != null) {
            callback.onOrientationChanged(upright, clockwise, angle, value);
        }
    }

    void updateRotation(int orientation, RotationListener callback) {
        // Runs once, because later readings return here after rotation is set. A reading of -1,
        // which OrientationEventListener reports when the device lies flat, matches no range:
        // rotation stays unknown, onRotation still receives CLOCKWISE_UNKNOWN, and the next
        // reading tries again.
        if (rotation != Rotation.CLOCKWISE_UNKNOWN) {
            return;
        }
        if (orientation >= 0 && orientation < 45) {
            rotation = Rotation.CLOCKWISE_0;
            upright = true;
        } else if (orientation >= 45 && orientation < 135) {
            rotation = Rotation.CLOCKWISE_90;
            upright = false;
        } else if (orientation >= 135 && orientation < 225) {
            rotation = Rotation.CLOCKWISE_180;
            upright = true;
        } else if (orientation >= 225 && orientation < 315) {
            rotation = Rotation.CLOCKWISE_270;
            upright = false;
        } else if (orientation >= 315 && orientation < 360) {
            rotation = Rotation.CLOCKWISE_0;
            upright = true;
        }
        lastAngle = orientation;
        if (callback != null) {
            callback.onRotation(rotation);
        }
    }

    /**
     * A difference of 180 or more is taken as wrapping past 0. Example: 350 to 10 gives -340,
     * which counts as clockwise; 100 to 80 gives -20, which counts as counter-clockwise.
     */
    private boolean isClockwiseStep(int angle, int lastAngle) {
        boolean clockwise;
        if (Math.abs(angle - lastAngle) < 180) {
            clockwise = angle - lastAngle > 0;
        } else {
            clockwise = angle - lastAngle < 0;
        }
        return clockwise;
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (listener != null) {
            listener.disable();
        }
    }

    /**
     * 开始监听
     */
    public void start(Activity activity, RotationListener callback) {
        if (activity == null) {
            return;
        }
        listener =
                new OrientationListener(this, activity, SensorManager.SENSOR_DELAY_NORMAL,
                        callback);
        // Without a usable sensor the listener stays disabled and enabled stays false, so no
        // callback fires.
        enabled = listener.canDetectOrientation();

        if (!enabled) {
            listener.disable();
        } else {
            listener.enable();
        }
    }

    public interface RotationListener {
        void onOrientationChanged(boolean equalParts, boolean clockwiseStep, int orientation,
                Rotation rotation);

        void onRotation(Rotation rotation);
    }

    public enum Rotation {
        CLOCKWISE_0, CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_270, CLOCKWISE_UNKNOWN
    }
}
