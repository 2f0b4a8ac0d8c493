/*
 * Image-loading listener for a left-side image row. On failure it hides the holder's progress bar
 * and shows the failure image. On completion it hides both. Start and cancel do nothing.
 */
package com.baidu.newbridge.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.imageloader.ImageLoadingListener;

class ImageLoadedListener implements ImageLoadingListener {
    final MessageListAdapter owner;
    final MessageListAdapter.LeftImageViewHolder holder;

    ImageLoadedListener(MessageListAdapter adapter, MessageListAdapter.LeftImageViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    public void onLoadingStarted() {
    }

    public void onLoadingFailed() {
        // A null holder skips every view change. The completion log line still runs in that case.
        if (this.holder != null) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.failureImage.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadingComplete(Bitmap loadedImage) {
        LogUtil.i("MessageListAdapter", "displayImg url Bitmap:" + loadedImage);
        if (this.holder != null) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.failureImage.setVisibility(View.GONE);
        }
    }

    public void onLoadingCancelled() {
    }
}
