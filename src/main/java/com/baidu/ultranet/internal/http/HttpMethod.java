/*
 * Decides by exact, case-sensitive method name: POST, PUT, PATCH, PROPPATCH and REPORT require a
 * body, and only GET and HEAD forbid one.
 */
package com.baidu.ultranet.internal.http;

/**
 * What each HTTP method allows of a request body.
 */
public final class HttpMethod {
    private HttpMethod() {
    }

    public static boolean requiresRequestBody(String method) {
        return "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)
                || "PROPPATCH".equals(method) || "REPORT".equals(method);
    }

    public static boolean permitsRequestBody(String method) {
        return !("GET".equals(method) || "HEAD".equals(method));
    }
}
