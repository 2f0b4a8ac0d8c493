/*
 * Click listener that asks the captcha view to load a new captcha on every click.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class ImageCodeRefreshListener implements View.OnClickListener {
    final ImageCodeView view;

    ImageCodeRefreshListener(ImageCodeView imageCodeView) {
        this.view = imageCodeView;
    }

    public void onClick(View v) {
        this.view.loadCaptcha();
    }
}
