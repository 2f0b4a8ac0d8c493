/*
 * Resolves a page schema through a network call: doRequest posts the main-page schema and sri to
 * the schema proxy, and the response handler reports the returned schema or a failure to the
 * caller's callback. The instance registers itself on the shared request observable, and any
 * notification from it aborts the request still held in the two fields.
 */
package com.baidu.bainuo.component.scheme;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.schema.bridge.RequestBridge;
import com.baidu.schema.bridge.RequestBridgeCallback;
import com.baidu.schema.bridge.RequestObserable;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.Map;
import java.util.Observable;

public class SchemaRequestBridgeImpl implements NoProguard, RequestBridge {

    public static final String TAG = "schema_requestbridge";
    public static final String URL = "https://api.example/dcpsserver/poidecorate/schemaproxy";
    /**
     * Hold only the most recent request and handler; each doRequest overwrites them, and update()
     * clears them after aborting.
     */
    private MApiRequest sriReq;
    private RequestHandler<MApiRequest, MApiResponse> sriReqHandler;

    @Override
    public void doRequest(String mainPageSchema, String sri, final RequestBridgeCallback requestbridgeCallback) {

        Map<String, String> urlParams = new ArrayMap<String, String>();
        // 这里可以添加url参数
        urlParams.put("schema", mainPageSchema);
        urlParams.put("sri", sri);

        // The response is parsed into SchemaRequestBean, which onRequestFinish casts back from
        // response.result().
        sriReq = BasicMApiRequest.mapiPost(URL, SchemaRequestBean.class, urlParams);

        sriReqHandler = new RequestHandler<MApiRequest, MApiResponse>() {
            @Override
            public void onRequestStart(MApiRequest request) {
            }

            @Override
            public void onRequestProgress(MApiRequest request, int current, int total) {
            }

            @Override
            public void onRequestFinish(MApiRequest request, MApiResponse response) {
                Log.i(TAG, "requestFinish: " + String.valueOf(response.result()));
                SchemaRequestBean bean = (SchemaRequestBean) response.result();
                // A null bean or callback reports nothing; a non-zero errno reports failure; errno
                // 0 with a missing or empty schema calls neither success nor failed.
                if (bean != null && requestbridgeCallback != null) {
                    if (bean.errno != 0) {
                        requestbridgeCallback.failed();
                    } else {
                        if (bean.data != null && !TextUtils.isEmpty(bean.data.schema)) {
                            requestbridgeCallback.success(bean.data.schema);
                        }
                    }

                }
            }

            @Override
            public void onRequestFailed(MApiRequest request, MApiResponse error) {
                Log.i(TAG, "requestFailed: " + error.error().toString() + " [" + error.statusCode() + "]");
                if (requestbridgeCallback != null) {
                    requestbridgeCallback.failed();
                }
            }
        };

        // Registering before exec lets a notification cancel the request while it is in flight;
        // java.util.Observable ignores an observer already added, so repeated calls keep one
        // registration.
        RequestObserable.instance().addObserver(this);
        ServiceManager.instance().mApiService().exec(sriReq, sriReqHandler);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Nulling both fields after the abort makes a second notification, or one arriving before
        // any request, do nothing.
        if (sriReq != null && sriReqHandler != null) {
            ServiceManager.instance().mApiService().abort(sriReq, sriReqHandler, true);
            sriReq = null;
            sriReqHandler = null;
        }
    }
}
