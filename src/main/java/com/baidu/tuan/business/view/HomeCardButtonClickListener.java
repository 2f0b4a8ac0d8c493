/*
 * Handles a tap on a card's conclusion button. It first logs a conclusion click for the card id.
 * It then opens the button's own address with a view intent, falling back to the card's address
 * when the button has none.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.newhome.model.CardListResponse;

class HomeCardButtonClickListener implements View.OnClickListener {
    final HomeCardBaseView.ConclusionItemView owner;
    final CardListResponse.ButtonInfo butItem;

    HomeCardButtonClickListener(HomeCardBaseView.ConclusionItemView conclusionitemview, CardListResponse.ButtonInfo buttoninfo) {
        owner = conclusionitemview;
        butItem = buttoninfo;
    }

    @Override
    public void onClick(View view) {
        try {
            ActionLogManager.getInstance().logActionValue((new StringBuilder()).append("page_home_new/card/").append(owner.outer.cardData.cardid).append("/conclusion_click").toString(), 1, 0.0);
            // An empty button address falls back to the card address. If both are empty, only the
            // log entry is made.
            String s = CommonUtils.isEmpty(butItem.butUrl) ? owner.outer.cardData.cardUrl : butItem.butUrl;
            if(!CommonUtils.isEmpty(s)) {
                Uri uri = null;
                // Web addresses are wrapped into a component address first, and other strings are
                // parsed as they are.
                if(URLUtil.isNetworkUrl(s)) {
                    uri = Uri.parse(UrlHelper.buildComponentUrl(s));
                } else {
                    uri = Uri.parse(s);
                }
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                owner.context.startActivity(intent);
            }
        } catch(Exception exception) {
            // Logging and launch failures are printed instead of propagating to the view.
            exception.printStackTrace();
        }
    }
}
