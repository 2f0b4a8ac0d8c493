package com.baidu.tuan.businesscore.dataservice.http;

import com.baidu.tuan.businesscore.dataservice.DataResponse;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * result() is the body as byte[]; error() is set when the transport failed.
 */
public interface HttpResponse extends DataResponse {
    int statusCode();

    List<NameValuePair> headers();
}
