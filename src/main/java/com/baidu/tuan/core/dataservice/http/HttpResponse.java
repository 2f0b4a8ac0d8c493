package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.http.journal.Journal;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An HTTP response: status, headers and the journal of the exchange.
 */
public interface HttpResponse extends Response {
    int statusCode();

    List<NameValuePair> headers();

    Journal journal();

    void setJournal(Journal journal);
}
