/*
 * Fetches per-tab red-dot counts from the home-page bottom red-dot endpoint through the activity's
 * mapi service, sending the login ticket as a parameter. Results go to RedDotRequestListener,
 * which hands them to the Callback. Each load aborts any earlier request before starting a new
 * one.
 */
package com.baidu.tuan.business.home;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newhome.model.CountResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 小红点数据加载器
 *
 */
public class RedDotLoader {

    private BUActivity activity;
    private BaseResponseCallback<CountResponse> requestListener;
    private MapiRequest request;
    Callback callback;

    public RedDotLoader(BUActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 加载小红点数量
     */
    public void load() {
        if (activity != null) {
            // Aborts the previous request first; this is skipped inside cancel when no listener
            // exists, as on the first call.
            cancel();

            if (requestListener == null) {
                requestListener = new RedDotRequestListener(this);
            }

            Map<String, String> params = new HashMap<>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());

            // The base URL comes from ApiUrlProvider with false as its argument, and the endpoint
            // path is appended to it.
            request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/homepage/bottom/redDots",
                    CountResponse.class, params);
            activity.getMapiService().exec(request, requestListener);
        }
    }

    public void cancel() {
        if (activity != null && requestListener != null) {
            activity.getMapiService().abort(request, requestListener, true);
        }
        // Dropping the listener makes load create a fresh one, so an aborted request never shares
        // its listener with the next.
        requestListener = null;
    }

    /**
     * RedDotLoader回调接口
     */
    public interface Callback {
        /**
         * 小红点数据获取完成
         *
         * @param data 与资源相对应的 {@link com.baidu.tuan.business.newhome.model.CountResponse} 实例
         */
        void onRedDotsLoaded(CountResponse data);
    }
}
