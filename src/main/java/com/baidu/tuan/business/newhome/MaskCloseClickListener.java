/*
 * Handles closing the home mask overlay: it removes the ad image from its FrameLayout, logs a
 * close action keyed by the ad id, and records a banner click for the ad with second argument 7,
 * unlike the dialog listeners, which pass 1.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.newhome.model.PopupResponse;
import com.baidu.tuan.business.newhome.bridge.CompManager2;

class MaskCloseClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final FrameLayout layout;
    final ImageView imageView;
    final PopupResponse.PopupItem ad;

    MaskCloseClickListener(HomeFragment fragment, FrameLayout layout, ImageView imageView, PopupResponse.PopupItem ad) {
        this.fragment = fragment;
        this.layout = layout;
        this.imageView = imageView;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // With a null layout nothing is removed or logged, but the banner click below is still
        // recorded.
        if (layout != null) {
            layout.removeView(imageView);

            ActionLogManager.getInstance().logActionValue("page_home_new/mask/close_click_" + ad.id, 1, 0.0);
        }

        // 静默的点击banner，记录点击数
        CompManager2.clickBanner(ad.id, 7);
    }
}
