/*
 * Volley success listener for a file download. onResponse delegates to handleResponse, which
 * removes the adapter's request record for the key if one exists and then reports onSuccess.
 */
package com.baidu.newbridge.adapter;

import com.android.volley.Response;

class FileResponseListener implements Response.Listener<String> {
    final MessageListAdapter owner;
    final String key;
    final MessageListAdapter.DownloadCallback callback;

    FileResponseListener(MessageListAdapter adapter, String key, MessageListAdapter.DownloadCallback downloadCallback) {
        this.owner = adapter;
        this.key = key;
        this.callback = downloadCallback;
    }

    /**
     * The response body is ignored; only the completion matters here.
     */
    public void handleResponse(String response) {
        if (this.owner.requestRecords.containsKey(this.key)) {
            this.owner.requestRecords.remove(this.key);
        }
        this.callback.onSuccess();
    }

    public void onResponse(String response) {
        handleResponse(response);
    }
}
