/*
 * Receives a fetched captcha bitmap, or an error code and message.
 */
package com.baidu.tuan.core.accountservice;

import android.graphics.Bitmap;

public interface CaptchaHandler {
    void onSuccess(Bitmap captcha);

    void onFailed(int code, String msg);
}
