/*
 * One recorded HTTP exchange: request, status code and response text.
 */
package com.baidu.bainuo.component.provider.monitor.models;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

public class HttpData implements KeepAttr{
    public RequestData request;

    public int code;

    public String response;
}
