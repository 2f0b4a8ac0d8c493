/*
 * Turns the HTTP service into one that returns the raw response body as a String and never
 * produces an error message.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

public class JSHttpService extends BaseCompMApiService {

    public JSHttpService(Context context, String ua,
                         StatisticsService statisticsService) {
        super(context, ua, null, statisticsService);
    }

    @Override
    protected MApiMsg getErrorMsg(Request request, Object result) {
        return null;
    }

    @Override
    protected Object getResult(byte[] bytes, Class<?> cls) throws Exception {
        return new String(bytes);
    }
}
