package com.baidu.bainuo.component.servicebridge.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.bainuo.component.servicebridge.ServiceBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences that the main and the component processes share when the service bridge runs with
 * several processes; the app's own preferences otherwise.
 */
public class SharedPreferenceManager {

    private static final Map<String, SharedPreferences> shared = new HashMap<String, SharedPreferences>();

    public static synchronized SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        ServiceBridge bridge = ServiceBridge.getInstance();
        if (bridge == null || !bridge.enableMultiProcess() || !bridge.isValidProcess()) {
            return context.getSharedPreferences(name, mode);
        }
        SharedPreferences preferences = shared.get(name);
        if (preferences == null) {
            preferences = bridge.isRunningOnMainProcess()
                    ? new MajorSharedPreferences(context, name, mode)
                    : new MinorSharedPreferences(context, name, mode);
            shared.put(name, preferences);
        }
        return preferences;
    }
}
