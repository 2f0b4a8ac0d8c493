/*
 * Gives the service bridge the ActionService for statistics, building it on the first call and
 * returning the same instance after that. The main process gets the transfer service of a
 * CompMajorStatisticsService, and any other process gets that of a CompMinorStatisticsService.
 */
package com.baidu.bainuo.component.servicebridge.service.statistics;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.ActionServiceGetter;

public class CompStatisticsServiceGetter implements ActionServiceGetter {
    private ActionService compStatisticsService = null;

    @Override
    public synchronized ActionService get(String module) {
        // synchronized plus this cache means one service per getter; the module argument is never
        // consulted.
        if (compStatisticsService != null) return compStatisticsService;

        //主进程
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            // The subclass overrides uploadUrl() with the same expression the constructor
            // receives.
            ServiceManager.MyStatisticsService realService = new CompMajorStatisticsService(ServiceBridge.getInstance().getBaseContext(),
                    ServiceManager.instance().statisticsDomain() + "/lbslogger/nuo/log", ServiceManager.instance().createBasicParamsCreator()) {
                @Override
                protected String uploadUrl() {
                    return ServiceManager.instance().statisticsDomain() + "/lbslogger/nuo/log";
                }
            };
            compStatisticsService = ((CompMajorStatisticsService) realService).getTransferService();

        } else {
            CompMinorStatisticsService realService = new CompMinorStatisticsService();
            compStatisticsService = realService.getTransferService();
        }
        return compStatisticsService;
    }
}
