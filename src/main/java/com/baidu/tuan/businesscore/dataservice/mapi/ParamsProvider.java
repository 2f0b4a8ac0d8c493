package com.baidu.tuan.businesscore.dataservice.mapi;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Parameters added to every mapi request.
 */
public interface ParamsProvider {
    List<NameValuePair> getParams();
}
