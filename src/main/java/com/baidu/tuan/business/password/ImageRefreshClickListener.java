/*
 * Refreshes the picture captcha on tap. It records an action with value 1 under the find-password
 * page's image-button key, then asks the fragment to request a new captcha.
 */
package com.baidu.tuan.business.password;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class ImageRefreshClickListener implements View.OnClickListener {

    final PasswordFragment fragment;

    ImageRefreshClickListener(PasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_findpass/button_image", 1, 0.0);
        fragment.requestPictureCode();
    }
}
