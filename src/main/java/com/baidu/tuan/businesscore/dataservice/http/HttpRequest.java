package com.baidu.tuan.businesscore.dataservice.http;

import com.baidu.tuan.businesscore.dataservice.DataRequest;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.util.List;

public interface HttpRequest extends DataRequest {
    /**
     * "GET" or "POST".
     */
    String method();

    /**
     * The request body, or null for none.
     */
    InputStream input();

    List<NameValuePair> headers();
}
