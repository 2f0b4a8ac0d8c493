/*
 * Obtains a token for the logged-in user through two chained requests. doAction sends the
 * account's bduss, plus stoken when it is set, to the check endpoint. Only when that reply has
 * errno 0 does getSecretAccount query the info endpoint with the account uid. Both requests are
 * uncached GETs on the shared service, and each registers its own container destroy listener that
 * aborts it. Both steps report to the same callback: when no service message is available, the
 * first step reports -3 and the second reports -2.
 */
package com.baidu.bainuo.component.provider.account;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.model.SecretAccountBean;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class GetSecretAccountAction extends AccountBaseAction {
    private static final String TAG = "GetSecretAccountAction";

    @Override
    public void doAction(final HybridContainer container, JSONObject data, final AsyncCallback
            callback, Component component, String event) {
        super.doAction(container, data, callback, component, event);
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append(getBdussConfig());
        Map<String, String> params = new ArrayMap<>();
        // A logged-out caller gets 1003 before any request is built or sent.
        if (!ServiceManager.instance().configService().account().isLogin) {
            callback.callback(NativeResponse.fail(1003L, "not login "));
            return;
        } else {
            // Credentials are read from the account config at call time. An empty stoken is simply
            // left out, so the check request then carries bduss alone.
            params.put("bduss", ServiceManager.instance().configService().account().bduss);
            String stoken = ServiceManager.instance().configService().account().stoken;
            // `stoken`非空时一并提交.
            if (!TextUtils.isEmpty(stoken)) {
                params.put("stoken", stoken);
            }
            // The reply is parsed only as BaseNetBean because only its errno is inspected.
            final MApiRequest request = BasicMApiRequest.mapiGet(builder.toString(), CacheType
                    .DISABLED, BaseNetBean.class, params);
            final MApiRequestHandler requestHandler = new MApiRequestHandler() {
                @Override
                public void onRequestStart(MApiRequest request) {

                }

                @Override
                public void onRequestFinish(MApiRequest request, MApiResponse response) {
                    BaseNetBean bean = (BaseNetBean) response.result();
                    // With errno 0, the second request starts with the same callback and
                    // container, so its result and its abort hook belong to the same page. Any
                    // other errno reports -3 and the chain stops.
                    if (bean.errno == 0L) {
                        getSecretAccount(callback, container);
                    } else {
                        NativeResponse resultData = new NativeResponse(-3L,
                                "Bduss invalid");
                        callback.callback(resultData);
                    }
                }

                @Override
                public void onRequestFailed(MApiRequest request, MApiResponse response) {
                    // A failure with a service message forwards that message's number and trimmed
                    // text. Otherwise it reports -3, the same code as a rejected check.
                    MApiMsg msg = response.message();
                    if (msg != null) {
                        Log.i(TAG, response.message().getErrorMsg());
                        NativeResponse resultData = new NativeResponse(msg.getErrorNo(), msg
                                .getErrorMsg().trim());
                        callback.callback(resultData);
                    } else {
                        NativeResponse resultData = new NativeResponse(-3L,
                                "Bduss invalid");
                        callback.callback(resultData);
                    }
                }

                @Override
                public void onRequestProgress(MApiRequest request, int offset, int total) {
                }

            };
            // After a successful check, getSecretAccount registers a second listener, so the
            // container can end up holding one listener per step.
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
        }
    }

    /**
     * The second step. It reads the login flag again instead of relying on doAction's check, so it
     * reports 1003 by itself when called while logged out.
     */
    @UnitTestAnnotation(checkField = "", returnType = "void", targetName = "getSecretAccount")
    final void getSecretAccount(final AsyncCallback callback, final HybridContainer container) {
        if (ServiceManager.instance().configService().account().isLogin) {
            String baseUrl = getBaseUrl();
            String url = getUrlConfig();
            Map<String, String> params = new ArrayMap<>();
            // The account uid is the only parameter, sent under the key passUid.
            params.put("passUid", ServiceManager.instance().configService().account().uid);
            final MApiRequest request = BasicMApiRequest.mapiGet(baseUrl + url, CacheType
                    .DISABLED, SecretAccountBean.class, params);
            final MApiRequestHandler requestHandler = new MApiRequestHandler() {
                @Override
                public void onRequestStart(MApiRequest request) {

                }

                @Override
                public void onRequestFinish(MApiRequest request, MApiResponse response) {
                    SecretAccountBean bean = (SecretAccountBean) response.result();
                    // On errno 0, only the token field is returned, wrapped as a one-key JSON
                    // string under "token". Any other errno becomes -2.
                    if (bean.errno == 0L) {
                        NativeResponse resultData = new NativeResponse(0L, "success",
                                JsonStrBuilder
                                        .ObjBuilder.toJsonStr("token", bean.data.token));
                        callback.callback(resultData);
                    } else {
                        NativeResponse resultData = new NativeResponse(-2L,
                                "SecretAccount error");
                        callback.callback(resultData);
                    }
                }

                @Override
                public void onRequestFailed(MApiRequest request, MApiResponse response) {
                    // Maps failures the same way as the first step, with -2 as the fallback. This
                    // step logs at debug level, while the first step logs at info level.
                    MApiMsg msg = response.message();
                    if (msg != null) {
                        Log.d(TAG, response.message().getErrorMsg());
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
