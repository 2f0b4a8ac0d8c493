/*
 * Fetches third-party user data for a hybrid page. It first checks login, then requires two
 * non-empty string inputs. It then issues one uncached GET to the host plus the third-party
 * user-info path and turns the reply into a NativeResponse for the callback. The request handler
 * and a container destroy listener share the same request object, so closing the page aborts a
 * request still in flight. Early exits report a failure code through the callback instead of
 * throwing.
 */
package com.baidu.bainuo.component.provider.account;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.model.CommonSecretAccountBean;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取三方用户信息。
 */
public class CommonSecretAccountAction extends AccountBaseAction {
    static final String TAG = CommonSecretAccountAction.class.getSimpleName();

    @Override
    public void doAction(final HybridContainer container, JSONObject data, final AsyncCallback
            callback, Component component, final String event) {
        super.doAction(container, data, callback, component, event);
        Log.i(TAG, " --- getCommonSecretAccount begin ---");
        // Login is checked before the inputs are read, so a logged-out call gets 1003 even when
        // both inputs are missing.
        if (ServiceManager.instance().configService().account().isLogin) {
            StringBuilder builder = new StringBuilder();
            builder.append(getBaseUrl()).append(getCommonUrlConfig());
            Map<String, String> params = new ArrayMap<>();
            // With an empty default, an absent key and an empty value look the same to the checks
            // below. Both cases report 60011 with a message naming the missing input, and tpFlag
            // is checked first.
            String tpFlag = data.optString("tpFlag", "");
            String requestData = data.optString("requestData", "");
            if (TextUtils.isEmpty(tpFlag)) {
                callback.callback(NativeResponse.fail(60011L, "tpFlag is null"));
                return;
            }
            if (TextUtils.isEmpty(requestData)) {
                callback.callback(NativeResponse.fail(60011L, "requestData is null"));
                return;
            }
            params.put("tpFlag", tpFlag);
            params.put("requestData", requestData);
            // Caching is disabled, so every call reaches the server, and the reply is parsed into
            // CommonSecretAccountBean.
            final MApiRequest request = BasicMApiRequest.mapiGet(builder.toString(), CacheType
                    .DISABLED, CommonSecretAccountBean.class, params);
            final MApiRequestHandler requestHandler = new MApiRequestHandler() {
                @Override
                public void onRequestStart(MApiRequest request) {
                }

                @Override
                public void onRequestFinish(MApiRequest request, MApiResponse response) {
                    CommonSecretAccountBean bean = (CommonSecretAccountBean) response.result();
                    // Only errno 0 counts as success, and the payload's userData and aesKey are
                    // copied into a JSON object string for the page. Any other errno, for example
                    // 1, becomes -2 and the server's own code is not passed on.
                    if (bean.errno == 0L) {
                        JsonStrBuilder.ObjBuilder resultObject = JsonStrBuilder.object();
                        resultObject.put("userData", bean.data.userData);
                        resultObject.put("aesKey", bean.data.aesKey);
                        NativeResponse resultData = new NativeResponse(0L, "success",
                                resultObject.end());
                        callback.callback(resultData);
                    } else {
                        NativeResponse resultData = new NativeResponse(-2L,
                                "SecretAccount error");
                        callback.callback(resultData);
                    }
                }

                @Override
                public void onRequestFailed(MApiRequest request, MApiResponse response) {
                    // On a request failure, the service's error number and trimmed message are
                    // forwarded when a message exists. Without one, the same -2 used for
                    // server-side errors is reported.
                    MApiMsg msg = response.message();
                    if (msg != null) {
                        Log.i(TAG, response.message().getErrorMsg());
                        NativeResponse resultData = new NativeResponse(msg.getErrorNo(), msg
                                .getErrorMsg().trim());
                        callback.callback(resultData);
                    } else {
                        NativeResponse resultData = new NativeResponse(-2L,
                                "SecretAccount error");
                        callback.callback(resultData);
                    }
                }

                @Override
                public void onRequestProgress(MApiRequest request, int offset, int total) {
                }

            };
            // The listener is registered before exec so the abort hook covers the whole request.
            // Without a container, nothing here can cancel the request.
            if (null != container) {
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener
                        () {
                    @Override
                    public void onDestroy() {
                        mApiService.abort(request, requestHandler, true);
                    }
                });
            }
            mApiService.exec(request, requestHandler);
        } else {
            callback.callback(NativeResponse.fail(1003L, "not login"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

}
