/*
 * Passes the assistant request's lifecycle on to the presenter's AssistantListener. It reads the
 * listener from the presenter at each event, so a listener set later still gets calls. On success
 * it copies the card array into a list and drops null entries. When the listener is null, every
 * event does nothing.
 */
package com.baidu.tuan.business.aiassistant.presenter;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import java.util.ArrayList;
import java.util.List;

class AssistantCallback extends BaseResponseCallback<AssistantResponse> {
    final AssistantPresenter presenter;

    AssistantCallback(AssistantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // The start of each request is reported to the listener's onFailure.
        if (presenter.listener != null) {
            presenter.listener.onFailure();
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          AssistantResponse responseData) {
        List<AssistantResponse.CardItem> tmpList = new ArrayList<AssistantResponse.CardItem>();
        // A null body or a null card array sends no callback at all, neither success nor error.
        if (responseData != null && responseData.res != null) {
            for (AssistantResponse.CardItem cardItem : responseData.res) {
                if (cardItem != null) {
                    tmpList.add(cardItem);
                }
            }
            if (presenter.listener != null) {
                presenter.listener.onSuccess(tmpList);
            }
        }

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response,
                           String errorMsg) {
        if (presenter.listener != null) {
            presenter.listener.onError(errorMsg);
        }
    }
}
