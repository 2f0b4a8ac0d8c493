package com.baidu.tuan.net.response;

import com.pridevik.core.d_2;

import d.ar;
import d.g;
import d.h;

import java.io.IOException;

/**
 * Turns the two transport callbacks into handleSuccess or handleFailure and closes response.g()
 * once the handlers return.
 */
public abstract class RequestCallback implements h {

    private static final String logTag = RequestCallback.class.getName();

    /**
     * @param response not null
     */
    public abstract void handleSuccess(g call, ar response);

    /**
     * @param response maybe null, no network, httpexception, response.code no success
     */
    public abstract void handleFailure(g call,ar response, Exception e);

    @Override
    public void onFailure(g call, IOException e) {
        d_2.b("request failed for some unknown reason ~~\t" + e.getMessage());
        e.printStackTrace();
        // There is no response object here, so the failure gets a null response plus the
        // IOException.
        handleFailure(call,  null, e);
    }

    @Override
    public void onResponse(g call, ar response) throws IOException {
        // invoked when the data has been returned
        if (response == null) {
            d_2.b("unfortunately, response is null ");
            handleFailure(call,  null, null);
            return;
        }

        // If handleSuccess throws, the same response also reaches handleFailure, so one response
        // can hit both handlers.
        try {
            if (response.c()) {
                d_2.a("response is returned successfully");
                d_2.a(response.d());
                handleSuccess(call, response);
            } else {
                d_2.b("unfortunately, response failed, the code returned from response is " + response.b());
                d_2.b(response.d());
                handleFailure(call,  response, null);
            }
        } catch (Exception e) {
            handleFailure(call, response, e);
        } finally {
            // Runs after either handler returns, so handlers must read response.g() before
            // returning rather than keep it for later.
            if (response.g() != null) {
                response.g().close();
            }
        }

    }
}
