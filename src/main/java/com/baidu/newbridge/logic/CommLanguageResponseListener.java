/*
 * Handles the phrase list response and updates the shared node list and the preference cache. On
 * success with a non-empty list it saves the response JSON, rebuilds CommLanguageLogic's nodes and
 * builds a success event. A failed or null response builds a failure event with no nodes. The
 * event is posted on the default EventBus only when the caller asked for it.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CommLanguageDataEnty;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.requests.GetCommLanguageRequest;
import com.baidu.newbridge.utils.PrefsUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台返回常用语的信息
 */
class CommLanguageResponseListener implements IResponseListener {
    final CommLanguageLogic owner;
    /**
     * When false, the owner's nodes and the cache are still updated but nothing is posted.
     */
    final boolean notifyEvent;

    CommLanguageResponseListener(CommLanguageLogic commLanguageLogic, boolean isNotify) {
        owner = commLanguageLogic;
        notifyEvent = isNotify;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        CommLanguageEvent.CommListEvent event = null;
        // The cast below assumes that every successful response passed here is a phrase list
        // response.
        if (response != null && response.isSuccess()) {
            GetCommLanguageRequest.GetCommLangListResponse commResponse = (GetCommLanguageRequest.GetCommLangListResponse) response;
            final CommLanguageDataEnty data = commResponse.data;
            // A success with null data leaves event null, so nothing is posted even when
            // notifyEvent is true.
            if (data != null) {
                // Only a non-empty list is cached and replaces the nodes held; an empty one still
                // produces a success event carrying the nodes already held.
                if (!(data.dataList == null || data.dataList.length == 0)) {
                    Gson gson = new Gson();

                    // The whole response, status included, is serialized, matching what
                    // hasCommLanguageData parses back.
                    String json = gson.toJson(commResponse);

                    // With an account the key is the account name plus "commword"; with an empty
                    // account the bare "commword" key is used.
                    if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentUser().getAccount())) {
                        PrefsUtils.putString(UserSession.getInstance().getCurrentUser().getAccount() + "commword", json);
                    } else {
                        PrefsUtils.putString("commword", json);
                    }

                    // The list is cleared before refilling, so the nodes always mirror the latest
                    // non-empty response and never pile up across loads.
                    owner.commLanguageNodes.clear();
                    for (int i = 0; i < data.dataList.length; i++) {
                        CommLanguageNodeEnty nodeEnty = new CommLanguageNodeEnty(data.dataList[i]);
                        // Every node gets the same selected-state background drawable.
                        nodeEnty.setRes(R.drawable.xuanzhongcommlanguage_background_selector);
                        // The nodes already held are replaced by this load's list.
                        owner.commLanguageNodes.add(nodeEnty);
                    }
                }
                // The event wraps the owner's live list itself, so its receivers see later changes
                // to that list.
                event = new CommLanguageEvent.CommListEvent(owner.commLanguageNodes);
                event.setSuccess(response.isSuccess());
                event.setStatus(commResponse.status);
            }
        }
        // Runs after the success branch, so any failed or null response replaces whatever event
        // was built with one that has null nodes, success false and the server's status text, or
        // an empty string when the response is null.
        if (response == null || response.isSuccess() == false) {
            event = new CommLanguageEvent.CommListEvent(null);
            event.setSuccess(false);
            event.setStatusInfo(response != null ? response.getStatusInfo() : "");
        }
        if (notifyEvent && event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
