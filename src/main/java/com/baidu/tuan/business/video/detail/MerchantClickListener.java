/*
 * Opens the merchant page when the merchant card is tapped. It turns the merchant's web URL into
 * the app's component URL and launches it with a VIEW intent.
 */
package com.baidu.tuan.business.video.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.video.detail.response.VideoDetailResponse;

class MerchantClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;
    final VideoDetailResponse.VideoDetail.MerchantInfo merchant;

    MerchantClickListener(VideoDetailFragment fragment, VideoDetailResponse.VideoDetail.MerchantInfo merchant) {
        this.fragment = fragment;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only http or https URLs are followed; a null, empty or other-scheme URL makes the
            // tap do nothing.
            if (URLUtil.isNetworkUrl(merchant.merchantUrl)) {
                Uri uri = Uri.parse(UrlHelper.buildComponentUrl(merchant.merchantUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrabSDK.uploadException(e);
        }
    }
}
