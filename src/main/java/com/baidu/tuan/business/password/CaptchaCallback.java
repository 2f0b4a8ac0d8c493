/*
 * Drives the picture-captcha view for a captcha request. A progress spinner shows while the
 * request loads, then the image view replaces it. On success the Base64 image in the response is
 * decoded into a bitmap. A missing image, a decode failure or a request error all end on the same
 * placeholder drawable. Each finishing path clears the fragment's picCodeRequest reference.
 */
package com.baidu.tuan.business.password;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.password.model.CaptchaResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.nuomi.merchant.R;

class CaptchaCallback extends BaseResponseCallback<CaptchaResponse> {

    final PasswordFragment fragment;

    CaptchaCallback(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // Spinner and image are shown one at a time, and every finishing path below reverses this
        // pair.
        fragment.verifyCodeProgress.setVisibility(View.VISIBLE);
        fragment.verifyCodeImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CaptchaResponse data) {
        // Clearing the stored request marks the captcha fetch as finished on the fragment.
        fragment.picCodeRequest = null;
        fragment.verifyCodeProgress.setVisibility(View.GONE);
        fragment.verifyCodeImage.setVisibility(View.VISIBLE);
        // A null response, a null payload or an empty string all fall back to the placeholder
        // without attempting a decode.
        if (data == null || data.res == null || TextUtils.isEmpty(data.res.imageBase64)) {
            fragment.verifyCodeImage.setImageDrawable(fragment.getSafeResources().getDrawable(R.drawable.takeout_ic_pic));
            return;
        }
        try {
            byte[] bytes = Base64Util.decode(data.res.imageBase64);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            fragment.verifyCodeImage.setImageBitmap(bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
            fragment.verifyCodeImage.setImageDrawable(fragment.getSafeResources().getDrawable(R.drawable.takeout_ic_pic));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        super.onError(request, response, error);
        fragment.picCodeRequest = null;
        fragment.verifyCodeProgress.setVisibility(View.GONE);
        fragment.verifyCodeImage.setVisibility(View.VISIBLE);
        fragment.verifyCodeImage.setImageDrawable(fragment.getSafeResources().getDrawable(R.drawable.takeout_ic_pic));
    }
}
