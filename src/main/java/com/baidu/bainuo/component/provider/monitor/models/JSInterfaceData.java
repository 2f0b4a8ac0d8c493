/*
 * Record of one JS interface call, holding its inputs, the native response and the wall-clock
 * times around it.
 */
package com.baidu.bainuo.component.provider.monitor.models;

import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import org.json.JSONObject;

public class JSInterfaceData implements KeepAttr{

    public String service;

    public String action;

    public JSONObject params;

    public NativeResponse response;

    public long start;

    public long end;

    public JSInterfaceData(String service, String action, JSONObject params) {
        this.service = service;
        this.action = action;
        this.params = params;

        start = System.currentTimeMillis();
    }

    /**
     * Stamps end when the response arrives, so end minus start is the call's duration; end stays 0
     * until then.
     */
    public void setResponse(NativeResponse response) {
        this.response = response;
        end = System.currentTimeMillis();
    }
}
