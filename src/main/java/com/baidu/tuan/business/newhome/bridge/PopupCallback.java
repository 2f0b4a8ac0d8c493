/*
 * Handles the popup reply. When res is present it stamps CompManager2.popupTime and posts res in
 * an ItemEvent. On error it zeroes popupTime, so the next loadPopup is not held back by the
 * five-second gap.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.newhome.model.PopupResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import org.greenrobot.eventbus.EventBus;

final class PopupCallback extends BaseResponseCallback<PopupResponse> {

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PopupResponse result) {
        // A reply without res is not stamped, so the five-second gap still counts from the
        // previous stamped reply.
        if (result.res != null) {
            CompManager2.getInstance().popupTime = ServerTimeManager.getServerTime();
            EventBus.getDefault().post(new NewHomeEvents.ItemEvent(result.res));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String info) {
        CompManager2.getInstance().popupTime = 0;
    }
}
