/*
 * Receives sensor angles in degrees and forwards them to OrientationHelper while it is enabled.
 * The helper first sets its starting rotation, and a change is reported only when the angle enters
 * a band of the opposite kind to the current upright state.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

    final OrientationHelper owner;
    final OrientationHelper.RotationListener callback;

    OrientationListener(OrientationHelper owner, Context context, int rate,
            OrientationHelper.RotationListener callback) {
        super(context, rate);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (owner.enabled) {
            // The bands leave gaps at 41-60, 120-139, 221-240 and 290-309 degrees where nothing
            // changes, so wobbles near a boundary do not flip the state back and forth. Example:
            // upright at 30, a reading of 80 reports CLOCKWISE_90 and clears upright; 85 is then
            // ignored, and 20 reports CLOCKWISE_0.
            owner.updateRotation(orientation, callback);

            // 按接近 0、90、180、270 度的区间判定方向变化

            if (orientation > 60 && orientation < 120) {
                if (owner.upright) {
                    owner.onRotationChanged(orientation, OrientationHelper.Rotation.CLOCKWISE_90,
                            callback);
                }
                return;
            }

            if (orientation > 240 && orientation < 290) {
                if (owner.upright) {
                    owner.onRotationChanged(orientation, OrientationHelper.Rotation.CLOCKWISE_270,
                            callback);
                }
                return;
            }

            if (orientation >= 0 && orientation <= 40) {
                if (!owner.upright) {
                    owner.onRotationChanged(orientation, OrientationHelper.Rotation.CLOCKWISE_0,
                            callback);
                }
                return;
            }

            if (orientation >= 140 && orientation <= 220) {
                if (!owner.upright) {
                    owner.onRotationChanged(orientation, OrientationHelper.Rotation.CLOCKWISE_180,
                            callback);
                }
                return;
            }

            // Together with the 0 to 40 band, this covers 310 to 359 as CLOCKWISE_0; a reading of
            // -1 reaches no band.
            if (orientation >= 310) {
                if (!owner.upright) {
                    owner.onRotationChanged(orientation, OrientationHelper.Rotation.CLOCKWISE_0,
                            callback);
                }
                return;
            }
        }
    }
}
