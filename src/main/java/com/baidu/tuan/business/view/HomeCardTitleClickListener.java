/*
 * Opens the card's address when its title is tapped, then logs a title click for the card id. Web
 * addresses are wrapped into a component address, and other strings are parsed as they are.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;

class HomeCardTitleClickListener implements View.OnClickListener {
    final HomeCardBaseView owner;

    HomeCardTitleClickListener(HomeCardBaseView homecardbaseview) {
        owner = homecardbaseview;
    }

    @Override
    public void onClick(View view) {
        // An empty card address makes the tap do nothing: no intent and no log entry.
        boolean flag = CommonUtils.isEmpty(owner.cardData.cardUrl);
        try {
            if(!flag) {
                Uri uri = null;
                if(URLUtil.isNetworkUrl(owner.cardData.cardUrl)) {
                    uri = Uri.parse(UrlHelper.buildComponentUrl(owner.cardData.cardUrl));
                } else {
                    uri = Uri.parse(owner.cardData.cardUrl);
                }
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                owner.context.startActivity(intent);
                // Logged only after startActivity returns; a launch exception skips this line and
                // is printed.
                ActionLogManager.getInstance().logActionValue((new StringBuilder()).append("page_home_new/card/").append(owner.cardData.cardid).append("/title_click").toString(), 1, 0.0);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
