/*
 * Extends the default API service so that its statistics leave out requests without a URI and
 * requests sent to one fixed host; all other behaviour comes unchanged from the parent class.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiStatistics;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/**
 * 封装过的MApiService，加入了统计逻辑
 */
public class BaseCompMApiService extends DefaultMApiService {
    public BaseCompMApiService(Context context, String accessibility, BasicParamsCreator basicParamsCreator, StatisticsService statisticsService) {
        super(context, accessibility, basicParamsCreator, statisticsService);
        setMApiStatistics(new DefaultMApiStatistics() {
            @Override
            public boolean accept(DefaultMApiService.Session session) {
                // A null session, request or URI is rejected before the host is read, so the host
                // comparison never dereferences null.
                return !(session == null || session.request == null || session.request.uri() == null) &&
                        !"report.uaq.example".equals(session.request.uri().getHost());
            }
        });
    }
}
