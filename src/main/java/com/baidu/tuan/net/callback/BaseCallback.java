/*
 * Turns a finished request's body into the request's declared response class with Gson, then sends
 * the outcome either to the subclass's onSuccess or to a centered toast. onRequestFinish logs the
 * response, records the transaction with ActionLogManager, and then parses. A BaseResponse2 with
 * code 0 goes to onSuccess. A non-zero code goes first to CommonUtils.handleErrorCode and then to
 * showError with the server's info text. onRequestFinish and onRequestFailed are final, so
 * subclasses change behavior only through onSuccess, showError and onRequestStart.
 */
package com.baidu.tuan.net.callback;

import android.app.Activity;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.CurrentActivity;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.core.dataservice.mapi.gson.DoubleAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.pridevik.core.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nuomi.merchant.R;

public abstract class BaseCallback<T> implements RequestCallback {
    private static final String TAG = BaseCallback.class.getName();

    /**
     * Called only when the body parsed into a BaseResponse2 whose code is 0; the object is cast
     * unchecked to T, so T must match the request's response class.
     */
    public abstract void onSuccess(Request2 request, RequestResult requestResult, T object);

    /**
     * Decodes the bytes with the platform default charset. With a class, Gson maps the JSON into
     * it; with null, the raw text is returned, and onRequestFinish then rejects it as not a
     * BaseResponse2.
     */
    private Object parseResponse(byte[] data, Class<?> cls) throws Exception {
        String decodeDataStr = new String(data);

        if (cls != null) {
            LongAdapter long_adapter = new LongAdapter();
            IntAdapter int_adapter = new IntAdapter();
            FloatAdapter float_adapter = new FloatAdapter();
            DoubleAdapter double_adapter = new DoubleAdapter();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // The same adapter instance handles each numeric type in both primitive and boxed
            // form, so fields of either kind parse alike.
            gsonBuilder.registerTypeAdapter(int.class, int_adapter);
            gsonBuilder.registerTypeAdapter(Integer.class, int_adapter);
            gsonBuilder.registerTypeAdapter(long.class, long_adapter);
            gsonBuilder.registerTypeAdapter(Long.class, long_adapter);
            gsonBuilder.registerTypeAdapter(float.class, float_adapter);
            gsonBuilder.registerTypeAdapter(Float.class, float_adapter);
            gsonBuilder.registerTypeAdapter(double.class, double_adapter);
            gsonBuilder.registerTypeAdapter(Double.class, double_adapter);
            // The strategy receives the raw JSON so it can drop the res field when the response
            // code is non-zero.
            gsonBuilder.setExclusionStrategies(new ResponseExclusionStrategy(this, decodeDataStr));
            Gson gson = gsonBuilder.create();
            return gson.fromJson(decodeDataStr, cls);
        } else {
            return new String(data);
        }
    }

    @Override
    public void onRequestStart(Request2 request) {
        Logger.log("onRequestStart " + request.toString(), new Object[0]);
    }

    /**
     * Public so subclasses can override it; by default it toasts on the top activity, or on the
     * application context when no activity is current.
     */
    public void showError(Request2 request, RequestResult requestResult, String errorMsg) {
        Activity top = CurrentActivity.getInstance().getActivity();
        if (top != null) {
            ToastUtils.showCenterToastContext(top, errorMsg);
        } else {
            ToastUtils.showCenterToastContext(BUApplication.getInstance().getApplicationContext(), errorMsg);
        }
    }

    @Override
    public final void onRequestFinish(RequestResult requestResult) {
        if (requestResult.getResponse() != null) {
            Logger.log("onRequestFinish" + requestResult.getResponse().toString(), new Object[0]);
        }
        Request2 reqBean = requestResult.getRequest();
        ActionLogManager.getInstance().logHttpTransaction(reqBean, requestResult);

        try {
            byte[] data = requestResult.getBody();
            if (data != null) {
                Object obj = parseResponse(data, reqBean.getResponseClass());
                // A null parse result, such as Gson gives for an empty body, also fails this
                // check.
                if (obj instanceof BaseResponse2) {
                    BaseResponse2 baseResp = (BaseResponse2) obj;
                    if (baseResp.code != 0) {
                        CommonUtils.handleErrorCode(CurrentActivity.getInstance().getActivity(), (BaseResponse2) obj);
                        showError(reqBean, requestResult, baseResp.info);
                    } else {
                        onSuccess(reqBean, requestResult, (T) obj);
                    }
                } else {
                    showError(reqBean, requestResult, "not instance of BaseNetBean");
                }
            } else {
                showError(reqBean, requestResult, "response data null");
            }

        } catch (Exception e) {
            // This also catches anything thrown by onSuccess, which is then reported with the same
            // message as a parse failure.
            e.printStackTrace();
            showError(reqBean, requestResult, "object cast error");
        }
    }

    @Override
    public final void onRequestFailed(RequestResult result) {
        Logger.log("onRequestFailed" + result.toString(), new Object[0]);
        // A failure that carries no exception gets the generic server-error string resource.
        if (result.getError() == null) {
            showError(result.getRequest(), result, BUApplication.getInstance().getString(R.string.net_server_error_tip));
        } else {
            String error = result.getError().getMessage();
            showError(result.getRequest(), result, error);
        }
    }

}
