/*
 * Starts the HTTP requests a component page declares as soon as an intent opens it. checkAndRun
 * filters the intent through a chain of early returns and has PreHttpParser build the request
 * descriptions for the resolved page. It then sends each one with HybridBridge.callNative to the
 * provider registered under SERVICE_NAME. A process-wide flag, switched by setEnabled, gates the
 * whole path.
 */
package com.baidu.bainuo.component.provider.prehttp;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.ProviderManager;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParser;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreHttp implements NoProguard {

    private static final String TAG = "PreHttp";
    public static final String SERVICE_NAME = "prehttpv2";
    /**
     * Volatile, so a value set by setEnabled on one thread is seen by checkAndRun on another. It
     * stays off until set.
     */
    private static volatile boolean sEnabled = false;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean shouldShowDebugInfo() {
        return DcpsEnv.isDebug();
    }

    public static void showDebugInfo(String info) {
        Application application = DcpsAPI.getApplication();
        if (application != null) {
            Toast.makeText(application, info, Toast.LENGTH_LONG).show();
        }
    }

    public static void checkAndRun(Intent intent) {
        if (isEnabled()) {
            HybridBridge bridge = HybridBridge.instance();
            if (null == bridge || null == intent) return;

            Uri data = intent.getData();
            if (null == data) return;
            String scheme = data.getScheme();
            if (TextUtils.isEmpty(scheme)) return;
            // Only non-http schemes go on. Both "http" and "https" match startsWith and return
            // here, while any other non-empty scheme is resolved as a component.
            if (scheme.startsWith("http")) return;

            ProviderManager providerManager = ProviderManager.instance();
            if (providerManager == null || null == providerManager.getProvider(SERVICE_NAME)) return;

            Pair<Component, CompPage> pair = CompUtils.resolveComponent(intent, null);
            if (null == pair || null == pair.first || null == pair.second) return;
            Component component = pair.first;
            CompPage page = pair.second;
            // A page that needs login is skipped while the account is logged out.
            if (page.needLogin() && !ServiceManager.instance().configService().account().isLogin) return;

            JSONArray prehttpArray = page.getPreHttpSafeCopy();
            if (null != prehttpArray) {
                // Runs before parsing and dispatch, with the same login state that was read above.
                component.updateStoken2Cookie(ServiceManager.instance().configService().account().isLogin);

                try {
                    List<JSONObject> prehttpInfos = PreHttpParser.parse(component, page, prehttpArray, intent);
                    if (null != prehttpInfos && prehttpInfos.size() > 0) {
                        for (JSONObject info : prehttpInfos) {
                            // Each entry has its own try. A missing "action" key makes getString
                            // throw, and a failing call is caught the same way; either one skips
                            // only that entry, and the remaining entries are still sent.
                            try {
                                String uri = info.getString("action");
                                bridge.callNative(null, SERVICE_NAME, uri, info, component, page.getName(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "PreHttp failed! " + e);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reaching here means parsing failed, so no request from this page is sent.
                    // The failure shows as a long toast only when DcpsEnv reports debug mode.
                    e.printStackTrace();
                    if (shouldShowDebugInfo()) {
                        showDebugInfo("PreHttp parse failed! " + e.getMessage());
                    }
                }
            }
        }

    }
}
