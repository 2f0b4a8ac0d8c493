/*
 * Keeps the record fragment's rotation state in step with the device. An absolute rotation
 * callback sets the icon angle directly and stores the orientation; an incremental change callback
 * instead animates the icons by a quarter turn and stores the new orientation.
 */
package com.baidu.tuan.business.video.record;

import com.baidu.tuan.business.common.util.OrientationHelper;

class OrientationChangeListener implements OrientationHelper.RotationListener {

    final VideoRecordFragment fragment;

    OrientationChangeListener(VideoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRotation(OrientationHelper.Rotation rotation) {
        // Device rotation maps to the opposite icon angle so icons stay upright: CLOCKWISE_90
        // gives 270 and CLOCKWISE_270 gives 90, while 0 and 180 map to themselves.
        switch (rotation) {
            case CLOCKWISE_0:
                fragment.rotation = 0;
                break;
            case CLOCKWISE_90:
                fragment.rotation = 270;
                break;
            case CLOCKWISE_180:
                fragment.rotation = 180;
                break;
            case CLOCKWISE_270:
                fragment.rotation = 90;
                break;
        }
        fragment.switchCameraButton.setRotation(fragment.rotation);
        fragment.flashlightButton.setRotation(fragment.rotation);
        fragment.orientation = rotation;
    }

    @Override
    public void onOrientationChanged(boolean screenLocked, boolean clockwise, int degree, OrientationHelper.Rotation rotation) {
        fragment.rotateSwitchButton(clockwise);
        fragment.orientation = rotation;
    }
}
