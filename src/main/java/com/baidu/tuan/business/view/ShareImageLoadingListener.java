/*
 * Finishes a deferred WeChat share. While the thumbnail loads it shows a cancelable loading
 * indicator on the dialog's fragment. It then attaches the loaded image, or the launcher icon on
 * failure or cancel, to the prepared message and sends it. Each end callback sends through
 * sendShareMessage, which also closes the indicator.
 */
package com.baidu.tuan.business.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nuomi.merchant.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

class ShareImageLoadingListener extends SimpleImageLoadingListener {

    final ShareDialog shareDialog;
    final WXMediaMessage message;
    /**
     * The WeChat scene passed from shareToWeixin, friend session or timeline.
     */
    final int scene;

    ShareImageLoadingListener(ShareDialog shareDialog, WXMediaMessage message, int scene) {
        super();
        this.shareDialog = shareDialog;
        this.message = message;
        this.scene = scene;
    }

    /**
     * Closes the indicator first, skipped when fragment is null, then sends with a fresh
     * transaction id through the dialog's wxApi.
     */
    private void sendShareMessage() {
        if (this.shareDialog.fragment != null) {
            this.shareDialog.fragment.dismissLoading();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.shareDialog.buildTransaction("webpage");
        req.message = message;
        req.scene = scene;
        this.shareDialog.wxApi.sendReq(req);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        // A cancelled load still shares, using the launcher icon as the thumbnail, the same as a
        // failed load.
        Bitmap thumb = BitmapFactory.decodeResource(this.shareDialog.activity.getResources(), R.mipmap.ic_launcher);
        message.setThumbImage(thumb);
        sendShareMessage();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        message.setThumbImage(loadedImage);
        sendShareMessage();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Bitmap thumb = BitmapFactory.decodeResource(this.shareDialog.activity.getResources(), R.mipmap.ic_launcher);
        message.setThumbImage(thumb);
        sendShareMessage();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        if (this.shareDialog.fragment != null) {
            // Passes a LoadingCancelListener holding this listener as the indicator's cancel
            // callback.
            this.shareDialog.fragment.showCancelableLoading(false, new LoadingCancelListener(this));
        }
    }

}
