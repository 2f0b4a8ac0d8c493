// Stand-in for the face-liveness SDK's camera utilities: only the context it keeps.
package com.oliveapp.camerasdk.utils;

import android.content.Context;

public class CameraUtil {
    public static Context sContext;
}
