/*
 * URL and re-encoded, length-capped POST body of a monitored request.
 */
package com.baidu.bainuo.component.provider.monitor.models;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

public class RequestData  implements KeepAttr {
    public String url;

    public String postbody;
}
