/*
 * Sends usage events through the mobstat StatService, each tied to the activity that
 * BaseFragActivity reports as topmost. Message sends are reported under EYE_SEND_MSG, with a label
 * built from the message type and whether the device is on wifi. An offline event is reported once
 * each time a stored flag is set. Every public method except onEvent first checks isStatEnabled.
 */
package com.baidu.newbridge.utils;

import com.baidu.mobstat.StatService;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.BridgeApplication;

public class StatHelper {
    public static void reportOfflineStatus() {
        if (!isStatEnabled()) {
            return;
        }
        // The flag is read from preferences and defaults to false. The event fires only while the
        // app is in the background and the flag is set, and clearing the flag afterwards keeps a
        // second call from reporting again.
        boolean online = PrefsUtils.getBoolean2("stat_online_flag", false);
        if (IntentUtils.isAppInBackground(BridgeApplication.context)
                && online) {
            if (NetworkUtil.isWifi()) {
                StatService.onEvent(BaseFragActivity.getTopActivity(),
                        "EYE_OFFLINE", "WIFI");
            } else {
                StatService.onEvent(BaseFragActivity.getTopActivity(),
                        "EYE_OFFLINE", "OTHER");
            }
            PrefsUtils.putBoolean("stat_online_flag", false);
        }
    }

    public static void reportSendMessage(int msgType) {
        if (!isStatEnabled()) {
            return;
        }
        // Type 1 is labelled TEXT, 3 IMG and 7 VOICE, each with a WIFI or OTHER suffix; for
        // example, type 3 off wifi sends IMG_OTHER, and any other type sends nothing.
        if (NetworkUtil.isWifi()) {
            if (msgType == 1) {
                onEvent("EYE_SEND_MSG", "TEXT_WIFI");
            } else if (msgType == 3) {
                onEvent("EYE_SEND_MSG", "IMG_WIFI");
            } else if (msgType == 7) {
                onEvent("EYE_SEND_MSG", "VOICE_WIFI");
            }
        } else if (msgType == 1) {
            onEvent("EYE_SEND_MSG", "TEXT_OTHER");
        } else if (msgType == 3) {
            onEvent("EYE_SEND_MSG", "IMG_OTHER");

        } else if (msgType == 7) {
            onEvent("EYE_SEND_MSG", "VOICE_OTHER");
        }
    }

    public static void onEventWithValue(String eventId, int value) {
        if (!isStatEnabled()) {
            return;
        }
        // The label is empty and the number is sent as the event's value.
        StatService.onEvent(BaseFragActivity.getTopActivity(), eventId, "",
                value);
    }

    public static void onEvent(String eventId, String eventValue) {
        StatService.onEvent(BaseFragActivity.getTopActivity(), eventId,
                eventValue);
    }

    public static void onEventDuration(String eventId, String eventValue,
                                       long duration) {
        if (!isStatEnabled()) {
            return;
        }
        StatService.onEventDuration(BaseFragActivity.getTopActivity(), eventId,
                eventValue, duration);
    }

    /**
     * 按网络类型和消息类型统计发送消息事件
     */
    public static void reportSendMessageType(int msgType) {
        if (!isStatEnabled()) {
            return;
        }
        if (NetworkUtil.isWifi()) {
            if (msgType == 1) {
                onEvent("EYE_SEND_MSG", "TEXT_WIFI");
            } else if (msgType == 3) {
                onEvent("EYE_SEND_MSG", "IMG_WIFI");
            } else if (msgType == 7) {
                onEvent("EYE_SEND_MSG", "VOICE_WIFI");
            }
        } else if (msgType == 1) {
            onEvent("EYE_SEND_MSG", "TEXT_OTHER");
        } else if (msgType == 3) {
            onEvent("EYE_SEND_MSG", "IMG_OTHER");

        } else if (msgType == 7) {
            onEvent("EYE_SEND_MSG", "VOICE_OTHER");
        }
    }

    /**
     * Returns true, so every guard above lets the event through.
     */
    private static boolean isStatEnabled() {
        return true;
    }
}
