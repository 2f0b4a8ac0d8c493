/*
 * Handles a tap on a message row: it logs the tap under the message's busName, reports an unread
 * message as read to the server, then opens the page the row's intent points to. The read request
 * is stored on the fragment so that its onStop can abort it. The fragment's clickedPosition tells
 * MessageDetailResponseCallback which row to mark read when the reply arrives.
 */
package com.baidu.tuan.business.message;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class MessageDetailItemClickListener implements View.OnClickListener {
    final MessageDetailAdapter adapter;
    final MessageListResponse.MessageItem message;
    final int position;
    final Intent intent;

    MessageDetailItemClickListener(MessageDetailAdapter adapter, MessageListResponse.MessageItem message, int position, Intent intent) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_message_detail/" + message.busName, 1, 0.0);

        if (message.hasRead == 0) { // 该条消息 request消息已读
            // Set before the request is sent, because the response callback finds the item by this
            // position.
            adapter.fragment.clickedPosition = position;
            String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/message/napi/common/callback";
            Map<String, Object> params = new HashMap<>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("nId", String.valueOf(message.msgId));
            params.put("msgType", message.msgType);
            params.put("busName", String.valueOf(message.busName));
            params.put("type", String.valueOf(1));
            adapter.fragment.request = MapiRequestFactory.create(url, BaseResponse2.class, params);
            adapter.fragment.getMapiService().exec(adapter.fragment.request, adapter.fragment.responseCallback);// 请求消息已读
        }
        // When binding produced no intent, the tap only logs and marks the message read; nothing
        // is opened.
        if (v != null && intent != null) {
            Intent mapped = BUApplication.getInstance2().resolveMappedIntent(intent);
            ResolveInfo resolve = adapter.fragment.getActivity().getPackageManager().resolveActivity(mapped, PackageManager.MATCH_DEFAULT_ONLY);
            // The activity is started only when some activity matches the mapped intent. An
            // ActivityNotFoundException that still occurs is uploaded through CrabSDK instead of
            // propagating.
            if (resolve != null) {
                try {
                    adapter.fragment.getActivity().startActivity(mapped);
                } catch (ActivityNotFoundException e) {
                    CrabSDK.uploadException(e);
                }
            }
        }
    }
}
