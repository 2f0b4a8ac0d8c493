/*
 * Wraps an action provider so that actions flagged by needStatRunloop report their run time and
 * error code to the statistics service. Asynchronous calls are timed from dispatch until the
 * wrapped callback fires, and synchronous calls around the delegated execSync. Both paths feed the
 * same statistics method, which reports only when a component and a page name are known.
 */
package com.baidu.bainuo.component.provider.proxy;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 代理provider实现 action 的耗时统计（异步与同步）
 */
public class ActionRunloopStatisticsProvider extends ActionProviderProxy {

    private static final String TAG = "comp_statistics_jsb";

    public ActionRunloopStatisticsProvider(ActionProvider provider) {
        super(provider);
    }

    @Override
    public void exec(
            final HybridContainer container, final String actionName, final JSONObject params,
            final Component component, final String pageName, final BaseAction.AsyncCallback callback) {

        BaseAction action = getAction(actionName);
        final BaseAction.AsyncCallback asyncCallback;
        // Timing needs a known action that asks for it and a callback to hook; otherwise the
        // caller's callback, possibly null, is passed through untouched.
        if (action != null && action.needStatRunloop() && callback != null) {
            // Taken before dispatch, so the elapsed time covers the whole action up to its
            // response.
            final long start = SystemClock.elapsedRealtime();
            asyncCallback = new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {

                    long elapse = SystemClock.elapsedRealtime() - start;
                    statistics(component, pageName, actionName, response, elapse);
                    // Statistics are recorded first, then the original callback still receives the
                    // same response.
                    callback.callback(response);
                }
            };
        } else {
            asyncCallback = callback;
        }

        super.exec(container, actionName, params, component, pageName, asyncCallback);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject params, Component component, String pageName) {
        BaseAction action = getAction(actionName);
        long start = 0;
        // Unlike the async path, the sync path also requires a container; a zero start then marks
        // the call as untimed.
        if (container != null && action != null && action.needStatRunloop()){
            start = SystemClock.elapsedRealtime();
        }
        NativeResponse response = super.execSync(container, actionName, params, component, pageName);
        if (start > 0){
            long elapse = SystemClock.elapsedRealtime() - start;
            statistics(component, pageName, actionName, response, elapse);
        }
        return response;
    }

    /**
     * Reports nothing without a component and a non-empty page name. Successful responses (errno
     * 0) log a CompJSB event with the elapsed time, while failures log the event without it, with
     * the errno carried in the map. The response must be non-null.
     */
    public void statistics(Component component, String pageName, final String actionName, NativeResponse response, long elapse) {
        if (component != null && !TextUtils.isEmpty(pageName)) {
            Map<String, Object> maps = new ArrayMap<String, Object>();
            maps.put("compv", component.getVersion());
            maps.put("comppage", pageName);
            maps.put("action", actionName);
            maps.put("comperrno", response.getErrno());
            maps.put("compid", component.getID());

            if (response.getErrno() == 0) {
                ServiceManager.instance().statisticsService().onEventElapseNALog("CompJSB", component.getID(), elapse, maps);
            } else {
                ServiceManager.instance().statisticsService().onEventNALog("CompJSB", component.getID(), null, maps);
            }

        }
    }

}
