/*
 * Response callback for a captcha image request on ImageCodeView. On start it shows the progress
 * bar in place of the image. On success it clears pendingRequest, hides the progress bar and shows
 * the decoded Base64 image. On error it does the same cleanup but shows the placeholder drawable.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.tuan.business.password.model.CaptchaResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.nuomi.merchant.R;


class ImageCodeLoadCallback extends BaseResponseCallback<CaptchaResponse> {
    final ImageCodeView view;

    ImageCodeLoadCallback(ImageCodeView imageCodeView) {
        this.view = imageCodeView;
    }

    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        this.view.progressBar.setVisibility(View.VISIBLE);
        this.view.verifyCodeImage.setVisibility(View.GONE);
    }

    public void onSuccess(MapiRequest request, MapiResponse response, CaptchaResponse result) {
        // pendingRequest is set to null on both success and error, so the view holds no finished
        // request.
        this.view.pendingRequest = null;
        this.view.progressBar.setVisibility(View.GONE);
        this.view.verifyCodeImage.setVisibility(View.VISIBLE);
        // A null result, a null res or an empty imageBase64 all fall back to the same placeholder
        // drawable used for errors.
        if(result != null && result.res != null && !TextUtils.isEmpty(result.res.imageBase64)) {
            try {
                byte[] imageBytes = Base64Util.decode(result.res.imageBase64);
                // Only a decoding failure (bad Base64) falls back to the placeholder. Other bytes go
                // straight to the image view.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                this.view.verifyCodeImage.setImageBitmap(bitmap);
            } catch (RuntimeException e) {
                this.view.verifyCodeImage.setImageDrawable(this.view.getResources().getDrawable(R.drawable.takeout_ic_pic));
                e.printStackTrace();
            }
        } else {
            this.view.verifyCodeImage.setImageDrawable(this.view.getResources().getDrawable(R.drawable.takeout_ic_pic));
        }

    }

    public void onError(MapiRequest request, MapiResponse response, String message) {
        // The super call comes before the view updates here, while onSuccess does not call super
        // at all.
        super.onError(request, response, message);
        this.view.pendingRequest = null;
        this.view.progressBar.setVisibility(View.GONE);
        this.view.verifyCodeImage.setVisibility(View.VISIBLE);
        this.view.verifyCodeImage.setImageDrawable(this.view.getResources().getDrawable(R.drawable.takeout_ic_pic));
    }
}
