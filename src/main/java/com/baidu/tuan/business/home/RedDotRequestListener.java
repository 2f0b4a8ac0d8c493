/*
 * Bridges the mapi response for red-dot counts to RedDotLoader's callback. It forwards only
 * responses that carry res.data and only when a callback is set; failures leave the dots as they
 * were.
 */
package com.baidu.tuan.business.home;

import com.baidu.tuan.business.newhome.model.CountResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * 小红点数量数据请求监听器
 *
 */
class RedDotRequestListener extends BaseResponseCallback<CountResponse> {

    final RedDotLoader loader;

    RedDotRequestListener(RedDotLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CountResponse data) {
        // Reads the loader's callback at delivery time rather than at construction.
        if (data.res != null && data.res.data != null && loader.callback != null) {
            loader.callback.onRedDotsLoaded(data);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String msg) {
        //不做处理
    }
}
