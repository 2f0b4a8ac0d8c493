/*
 * Pairs a data-service request with an HTTP response, exposing both as public mutable fields.
 */
package com.baidu.bainuo.component.service.resources;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.http.HttpResponse;

public class Session {
    public Request request;
    public HttpResponse response;

    public Session(Request request, HttpResponse response) {
        this.request = request;
        this.response = response;
    }
}
