/*
 * Builds, once per getter, the action service for the compmanager bridge and picks the side by
 * process. The main process gets a MajorCompManager that does the work, and any other process gets
 * a MinorCompManager that forwards it.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.ActionServiceGetter;

public class CompManagerGetter implements ActionServiceGetter {
    ActionService actionService;

    @Override
    public synchronized ActionService get(String name) {
        if (null != actionService) {
            return actionService;
        }
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            actionService = new MajorCompManager(ServiceBridge.getInstance().getBaseContext(),
                    ServiceManager.instance().configService(),
                    ServiceManager.instance().statisticsService()
            ).getActionService();
        } else {
            actionService = new MinorCompManager(ServiceManager.instance().configService()).getActionService();
        }
        return actionService;
    }
}
