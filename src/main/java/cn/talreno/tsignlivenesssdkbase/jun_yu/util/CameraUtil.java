package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraUtil {

    /**
     * The size whose aspect ratio is within 0.1 of width/height and whose height is closest to the
     * target; without such a size, the one with the closest height.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || height == 0) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - height) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - height);
            }
        }
        if (optimal == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimal;
    }
}
