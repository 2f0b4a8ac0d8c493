package com.baidu.tuan.net.response;

import com.pridevik.core.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * Turns the two transport callbacks into handleSuccess or handleFailure and closes response.body()
 * once the handlers return.
 */
public abstract class RequestCallback implements Callback {

    private static final String logTag = RequestCallback.class.getName();

    /**
     * @param response not null
     */
    public abstract void handleSuccess(Call call, Response response);

    /**
     * @param response maybe null, no network, httpexception, response.code no success
     */
    public abstract void handleFailure(Call call, Response response, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.debug("request failed for some unknown reason ~~\t" + e.getMessage());
        e.printStackTrace();
        // There is no response object here, so the failure gets a null response plus the
        // IOException.
        handleFailure(call,  null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // invoked when the data has been returned
        if (response == null) {
            Logger.debug("unfortunately, response is null ");
            handleFailure(call,  null, null);
            return;
        }

        // If handleSuccess throws, the same response also reaches handleFailure, so one response
        // can hit both handlers.
        try {
            if (response.isSuccessful()) {
                Logger.log("response is returned successfully");
                Logger.log(response.message());
                handleSuccess(call, response);
            } else {
                Logger.debug("unfortunately, response failed, the code returned from response is " + response.code());
                Logger.debug(response.message());
                handleFailure(call,  response, null);
            }
        } catch (Exception e) {
            handleFailure(call, response, e);
        } finally {
            // Runs after either handler returns, so handlers must read response.body() before
            // returning rather than keep it for later.
            if (response.body() != null) {
                response.body().close();
            }
        }

    }
}
