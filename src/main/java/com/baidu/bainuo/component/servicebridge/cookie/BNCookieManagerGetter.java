/*
 * Lazily creates the cookie manager that fits the current process and hands out its action
 * service. The main process gets a MajorCookieManager that serves cookie actions; any other
 * process gets a MinorCookieManager that sends them to the main process.
 */
package com.baidu.bainuo.component.servicebridge.cookie;

import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.ActionServiceGetter;
import com.baidu.tuan.core.util.BNCookieManager;

public class BNCookieManagerGetter implements ActionServiceGetter {

    private ActionService actionService = null;
    private BNCookieManager cookieManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ActionService get(String serviceName) {
        // serviceName is not consulted. The manager is built once, and the same service is
        // returned for every later name.
        if (actionService != null) {
            return actionService;
        }
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            cookieManager = new MajorCookieManager(ServiceBridge.getInstance().getBaseContext());
            actionService = ((MajorCookieManager) cookieManager).getActionService();
        } else {
            cookieManager = new MinorCookieManager();
            actionService = ((MinorCookieManager) cookieManager).getActionService();
        }
        return actionService;
    }

    /**
     * Builds the manager on first use if no lookup has happened yet.
     */
    public synchronized BNCookieManager getCookieManager() {
        if (cookieManager == null) {
            get(Constants.SERVICE_NAME);
        }
        return cookieManager;
    }

}
