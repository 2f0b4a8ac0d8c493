/*
 * Records an analytics event from the hybrid page through the action log manager. The async entry
 * only runs the synchronous one and drops its response, so on that path the callback is never
 * called.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.common.util.ActionLogManager;

import org.json.JSONObject;

/**
 * 参数说明 eventId ：事件id eventLabel ：事件标签 type ：0或3记录事件，2记录带持续时间(duration)的事件
 */

public class EventTrackAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        doActionSync(container, args, component, apiName);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        // Both fields default to "", and the logged name is eventId + "/" + eventLabel. For
        // example, "pay" with label "btn" gives "pay/btn", and "pay" with no label gives "pay/".
        String eventId = args.optString("eventId", "");
        String eventLabel = args.optString("eventLabel", "");
        NativeResponse response;
        // optInt returns 0 when "type" is missing, so an event without a type is logged as a plain
        // value event.
        int eventType = args.optInt("type");
        // An empty eventId fails without logging anything.
        if (TextUtils.isEmpty(eventId)) {
            response = NativeResponse.fail();
        } else {
            // Types 0 and 3 log a value of 1. Type 2 logs "duration", which is 0 if missing. Any
            // other type logs nothing but still returns success.
            switch (eventType) {
                case 0:
                case 3: {
                    ActionLogManager.getInstance().logActionValue(eventId + "/" + eventLabel, 1, 0.0);
                }
                break;
                case 2: {
                    long duration = args.optLong("duration");
                    ActionLogManager.getInstance().logActionDuration(eventId + "/" + eventLabel, duration);
                }
                break;
            }
            response = NativeResponse.success();
        }
        return response;
    }
}
