/*
 * Handles the card list reply. On success it stamps CardManager's lastTime with server time,
 * refills the cards, then posts a scroll event and a successful TwoFlagEvent that carries the
 * forced flag. On error it zeroes lastTime and posts a failed TwoFlagEvent.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.newhome.event.NewHomeEvents;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import org.greenrobot.eventbus.EventBus;

final class CardCallback extends BaseResponseCallback<CardListResponse> {

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CardListResponse cardListResponse) {
        // Stamped before filling, so the two-minute check in loadCards counts from this reply.
        CardManager.getInstance().lastTime = ServerTimeManager.getServerTime();
        CardManager.getInstance().fillCards(cardListResponse);
        EventBus.getDefault().post(new NewHomeEvents.ScrollEvent());
        EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(true, CardManager.getInstance().forced));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String info) {
        // Zeroing lets the next non-forced loadCards pass its cache check and retry at once.
        CardManager.getInstance().lastTime = 0;
        EventBus.getDefault().post(new NewHomeEvents.TwoFlagEvent(false, CardManager.getInstance().forced));
    }
}
