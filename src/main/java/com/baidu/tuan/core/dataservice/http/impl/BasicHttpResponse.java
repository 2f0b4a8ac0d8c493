/*
 * HTTP response holding a status code and headers set once, plus a journal that can be attached
 * later; result and error are kept by BasicResponse. BaseHttpTask builds one with status 0, no
 * headers and the exception as error to represent a failed request.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.impl.BasicResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Base HTTP response.
 */
public class BasicHttpResponse extends BasicResponse implements HttpResponse {

    private int statusCode;
    /**
     * Null until setJournal; BaseHttpTask fills it when the response arrives without one.
     */
    private Journal journal;
    private List<NameValuePair> headers;

    public BasicHttpResponse(int statusCode, Object result, List<NameValuePair> headers, Object error) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Journal journal() {
        return journal;
    }

    @Override
    public void setJournal(Journal journal) {
        this.journal = journal;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }
}
