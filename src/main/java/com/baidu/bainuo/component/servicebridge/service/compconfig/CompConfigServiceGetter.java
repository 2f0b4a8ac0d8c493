/*
 * Builds the action service for component config on the first call and caches it. In the main
 * process it wraps a full config service built from the context, the API service and the config
 * domain; in any other process it uses a child-side proxy. Later calls return the same cached
 * instance whatever name is passed.
 */
package com.baidu.bainuo.component.servicebridge.service.compconfig;

import android.content.Context;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.ActionServiceGetter;

/**
 * <p>
 * 组件配置服务跨进程工厂类，判断当前进程为主进程或子进程，选择相应的Service实现对象
 * </p>
 */
public class CompConfigServiceGetter implements ActionServiceGetter {
    private ActionService service = null;
    private final Context context;

    public CompConfigServiceGetter(Context context) {
        this.context = context;
    }

    @Override
    public ActionService get(String name) {
        if (service != null) {
            return service;
        }

        // The choice depends only on which process runs this code, so a getter created in a child
        // process never builds the main-process service.
        if (!ServiceBridge.getInstance().isRunningOnMainProcess()) {
            service = new MinorCompConfigService().getActionService();
        } else {
            final MajorCompConfigService majorService = new MajorCompConfigService(
                    context, ServiceManager.instance().mApiService(),
                    ServiceManager.instance().configDomain());

            service = majorService.getActionService();
        }

        return service;
    }
}
