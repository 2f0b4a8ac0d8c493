/*
 * Handles the reply to a download-URL request for a message's file. On success it passes the
 * returned URL to the adapter's downloadVoiceFile, keyed by the message's getBcsName. A failed
 * response or a reply with no usable URL reports onFailure to the callback instead.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.requests.GetDownloadUrlRequest;
import com.baidu.newbridge.utils.StringUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class DownloadUrlResponseListener implements IResponseListener {
    final MessageListAdapter owner;
    final Message message;
    final MessageListAdapter.DownloadCallback callback;

    DownloadUrlResponseListener(MessageListAdapter adapter, Message message, MessageListAdapter.DownloadCallback downloadCallback) {
        this.owner = adapter;
        this.message = message;
        this.callback = downloadCallback;
    }

    public void onRequestComplete(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            // If the adapter already holds a request record for this file, its time is refreshed,
            // its retryCount is incremented, and it is stored back under the same key. Files
            // without a record are not added to the map.
            if (this.owner.requestRecords.containsKey(this.message.getBcsName())) {
                MessageListAdapter.RequestRecord requestRecord = this.owner.requestRecords.get(this.message.getBcsName());
                requestRecord.lastRequestTime = System.currentTimeMillis();
                requestRecord.retryCount++;
                this.owner.requestRecords.put(this.message.getBcsName(), requestRecord);
            }
            // The cast assumes that a successful response is always a GetDownloadUrlResponse.
            GetDownloadUrlRequest.GetDownloadUrlResponse getDownloadUrlResponse = (GetDownloadUrlRequest.GetDownloadUrlResponse) baseResponse;
            // A missing data object or an empty URL counts as failure, so downloadVoiceFile only
            // ever receives a URL with content.
            if (getDownloadUrlResponse.getData() == null || !StringUtils.hasContent(getDownloadUrlResponse.getData().getUrl())) {
                this.callback.onFailure();
            } else {
                this.owner.downloadVoiceFile(getDownloadUrlResponse.getData().getUrl(), this.message.getBcsName(), this.callback);
            }
        } else {
            this.callback.onFailure();
        }
    }
}
