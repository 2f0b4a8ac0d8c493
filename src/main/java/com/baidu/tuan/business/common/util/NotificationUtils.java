package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification settings of the app.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /** Whether the user lets the app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
