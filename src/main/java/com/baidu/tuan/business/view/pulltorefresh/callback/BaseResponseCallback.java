/*
 * Turns raw MAPI callbacks into a typed success path and one error path, for subclasses that
 * implement onSuccess and may override onStart and onError. onRequestFinish checks the response in
 * order: missing response, missing result, a result that is not a BaseResponse2, then a non-zero
 * code. Each rejection goes through failWithMessage, which logs the transaction and calls onError.
 * A BaseResponse2 with code 0 is logged and handed to onSuccess. Transport failures arrive through
 * onRequestFailed, which also logs and calls onError, using the error's message when there is one.
 */
package com.baidu.tuan.business.view.pulltorefresh.callback;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

public abstract class BaseResponseCallback<T> implements MapiCallback {

    private static final String TAG = BaseResponseCallback.class.getName();

    @Override
    public void onRequestStart(MapiRequest request) {
        // Pairs with the "request finish" log line in onRequestFinish to time each request.
        Log.d("qa-performance", "request start url = " + request.url() + " " + System.currentTimeMillis());
        // The hook runs after the timing log, so subclass work is not counted in the start
        // timestamp.
        onStart(request);
    }

    /**
     * Called when the request starts; subclasses show their loading state here.
     */
    public void onStart(MapiRequest request) {
    }

    /**
     * Progress is ignored; subclasses may override it.
     */
    @Override
    public void onRequestProgress(MapiRequest request, int current, int total) {
    }

    @Override
    public final void onRequestFinish(MapiRequest request, MapiResponse response) {
        // A null response fails with "no response" before anything reads from it.
        if (response == null) {
            failWithMessage(request, response, "no response");
        } else {
            if (response.result() != null) {
                try {
                    T data = (T) response.result();
                    // Only a BaseResponse2 result reaches the code check, so onSuccess only ever
                    // receives a BaseResponse2.
                    if (data instanceof BaseResponse2) {
                        BaseResponse2 netResp = (BaseResponse2) data;
                        // Any non-zero code counts as a failure; the server's info text becomes
                        // the message, and failWithMessage swaps in sorry_no_data if info is
                        // empty.
                        if (netResp.code != 0) {
                            failWithMessage(request, response, netResp.info);
                        } else {
                            if (data == null) {
                                failWithMessage(request, response,
                                        "object cast error");
                            } else {
                                // Every outcome logs the transaction exactly once: here on
                                // success, or inside failWithMessage on each rejection.
                                ActionLogManager.getInstance().logMapiTransaction(request, response);
                                Log.d("qa-performance",
                                        "request finish url = " + request.url() + " " + System.currentTimeMillis());
                                onSuccess(request, response, data);
                            }
                        }
                    } else {
                        failWithMessage(request, response,
                                "not instance of BaseNetBean");
                    }
                } catch (ClassCastException e) {
                    Log.d(TAG, e.getMessage());
                    failWithMessage(request, response, "object cast error");
                }
            } else {
                // A response without a result fails with "data null".
                failWithMessage(request, response, "data null");
            }
        }

    }

    public abstract void onSuccess(MapiRequest mapiRequest,
            MapiResponse mapiResponse, T t);

    /**
     * The default shows the message as a centered toast; subclasses that call super keep the
     * toast.
     */
    public void onError(MapiRequest request, MapiResponse response, String message) {
        ToastUtils.showCenterToastText(message);
    }

    @Override
    public final void onRequestFailed(final MapiRequest mapiRequest,
            final MapiResponse mapiResponse) {
        ActionLogManager.getInstance().logMapiTransaction(mapiRequest, mapiResponse);
        // The error text is used only when the response, its error and a non-empty message all
        // exist; otherwise the generic sorry_no_data string is shown.
        if (mapiResponse != null && mapiResponse.getError() != null
                && !TextUtils.isEmpty(mapiResponse.getError().getMessage())) {
            onError(mapiRequest, mapiResponse, mapiResponse.getError().getMessage());
        } else {
            onError(mapiRequest, mapiResponse,
                    BUApplication.getInstance()
                            .getResources()
                            .getString(R.string.sorry_no_data));
        }
    }

    /**
     * A null or empty tip falls back to sorry_no_data, so onError always gets readable text.
     */
    public final void failWithMessage(final MapiRequest mapiRequest, final MapiResponse mapiResponse, String tip) {
        ActionLogManager.getInstance().logMapiTransaction(mapiRequest, mapiResponse);
        if (!TextUtils.isEmpty(tip)) {
            onError(mapiRequest, mapiResponse, tip);
        } else {
            onError(mapiRequest, mapiResponse,
                    BUApplication.getInstance().getString(R.string.sorry_no_data));
        }
    }
}
