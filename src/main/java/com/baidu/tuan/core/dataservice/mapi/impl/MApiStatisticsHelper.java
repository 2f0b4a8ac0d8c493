/*
 * Turns the outcome of a network call into values for statistics: a thrown exception becomes a
 * short error-category string, and a response's ServerTime header becomes a long, with -1 meaning
 * absent or unreadable. Both methods are static and keep no state.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.http.HttpResponse;

import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.NameValuePair;
import com.google.gson.JsonSyntaxException;

public class MApiStatisticsHelper {

    public static String parseException(final Object o) {
        // Throwables that are not Exceptions, such as Errors, give null rather than unknown.
        if (o == null || !(o instanceof Exception)) {
            return null;
        }
        String s;
        // The order of the checks decides the category; a SocketTimeoutException is an
        // InterruptedIOException, so it reports timeout.
        if (o instanceof UnknownHostException) {
            s = "dnserr";
        } else if (o instanceof MalformedURLException) {
            s = "badurl";
        } else if (o instanceof SSLException) {
            s = "sslerr";
        } else if (o instanceof SocketException) {
            s = "connecterr";
        } else if (o instanceof InterruptedIOException) {
            s = "timeout";
        } else if (o instanceof JsonSyntaxException) {
            s = "malformed";
        } else {
            s = "unknown";
        }
        return s;
    }

    public static long parseServerTime(final HttpResponse mHttpResponse) {
        if (mHttpResponse == null) {
            return -1L;
        }
        final List<NameValuePair> headers = mHttpResponse.headers();
        if (headers == null || headers.isEmpty()) {
            return -1L;
        }
        for (final NameValuePair nameValuePair : headers) {
            // The name is matched case-insensitively, and only the first matching header is read.
            if ("ServerTime".equalsIgnoreCase(nameValuePair.getName())) {
                long longValue = -1L;
                try {
                    // A non-numeric value such as abc throws, is caught, and -1 is returned.
                    longValue = Long.valueOf(nameValuePair.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return longValue;
            }
        }
        return -1L;
    }
}
