/*
 * Handles a tap on one ad banner page. It runs only when the enclosing ad view has an activity. It
 * reports the click by ad id, builds a target address from the banner link, logs the click and
 * opens the address with a view intent.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CallInfoReporter;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.newhome.bridge.CompManager2;

class HomeAdBannerClickListener implements View.OnClickListener {
    final HomeAdXView.AdPagerAdapter owner;
    final CardListResponse.CardImage item;

    HomeAdBannerClickListener(HomeAdXView.AdPagerAdapter adpageradapter, CardListResponse.CardImage cardimage) {
        owner = adpageradapter;
        item = cardimage;
    }

    @Override
    public void onClick(View view) {
        // Without an activity there is nothing to start the intent from, so the click is neither
        // reported nor followed.
        if(owner.outer.activity != null) {
            CompManager2.clickAd(item.id);
            CallInfoReporter.reportCallInfo("banner", String.valueOf(item.id), 1);
            String s = null;
            // Web links become a deal detail address with the banner title appended as a
            // shareTitle parameter. Any other link goes through the URL resolver instead.
            if(URLUtil.isNetworkUrl(item.link)) {
                s = (new StringBuilder()).append(UrlHelper.buildDealDetailUrl(item.link)).append("&shareTitle=").append(item.title).toString();
            } else {
                s = UrlHelper.resolveUrl(item.link);
            }
            // Logging and the intent launch share this try, so a failure in either is printed
            // instead of being thrown into the view's click handling.
            try {
                ActionLogManager.getInstance().logActionValue((new StringBuilder()).append("page_home_new/ad/").append(item.id).append("_click").toString(), 1, 0.0);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                owner.outer.activity.startActivity(intent);
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
