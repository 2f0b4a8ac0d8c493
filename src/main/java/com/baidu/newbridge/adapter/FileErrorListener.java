/*
 * Volley error listener for a file download. It reports onFailure to the callback and logs the
 * key. Unlike FileResponseListener, it leaves any requestRecords entry for that key in place.
 */
package com.baidu.newbridge.adapter;

import com.baidu.newbridge.utils.LogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FileErrorListener implements Response.ErrorListener {
    final MessageListAdapter owner;
    final MessageListAdapter.DownloadCallback callback;
    final String key;

    FileErrorListener(MessageListAdapter adapter, MessageListAdapter.DownloadCallback downloadCallback, String key) {
        this.owner = adapter;
        this.callback = downloadCallback;
        this.key = key;
    }

    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
        LogUtil.i("MessageListAdapter", " network download fail " + this.key);
    }
}
