/*
 * Opens the card's address when its content area is tapped, then logs a content click for the card
 * id.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.UrlHelper;

class HomeCardContentClickListener implements View.OnClickListener {
    final HomeCardBaseView owner;

    HomeCardContentClickListener(HomeCardBaseView homecardbaseview) {
        owner = homecardbaseview;
    }

    @Override
    public void onClick(View view) {
        try {
            Uri uri = null;
            // Web addresses are wrapped into a component address; anything else is parsed
            // directly.
            if(URLUtil.isNetworkUrl(owner.cardData.cardUrl)) {
                uri = Uri.parse(UrlHelper.buildComponentUrl(owner.cardData.cardUrl));
            } else {
                uri = Uri.parse(owner.cardData.cardUrl);
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            owner.context.startActivity(intent);
            // The log call comes after startActivity, so a failed launch jumps to the catch and no
            // click is logged.
            ActionLogManager.getInstance().logActionValue((new StringBuilder()).append("page_home_new/card/").append(owner.cardData.cardid).append("/content_click").toString(), 1, 0.0);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
