/*
 * Reports one occurrence of a labelled event to StatService. It skips the call when the id or
 * label is empty, and it prints any exception instead of passing it on.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

public class StatHelper2 {
    public static void onEvent(Context context, String eventId, String eventLabel) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventLabel)) {
            return;
        }
        try {
            StatService.onEvent(context, eventId, eventLabel, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
