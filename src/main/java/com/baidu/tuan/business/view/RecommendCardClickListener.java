/*
 * Click handler for a recommend card element. When butUrl is non-empty it opens that URL with a
 * VIEW intent, then logs the click under the element id and reports it through CallInfoReporter.
 * Network URLs pass through UrlHelper.buildComponentUrl first, and other schemes are parsed as
 * given.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CallInfoReporter;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.newhome.model.CardListResponse;

class RecommendCardClickListener implements View.OnClickListener {
    final HomeRecommendView.RecommendPagerAdapter holder;
    final CardListResponse.CardElement item;

    RecommendCardClickListener(HomeRecommendView.RecommendPagerAdapter adapter, CardListResponse.CardElement element) {
        this.holder = adapter;
        this.item = element;
    }

    public void onClick(View v) {
        String url = "";
        // An empty butUrl makes the click do nothing and log nothing.
        boolean isEmpty = CommonUtils.isEmpty(this.item.butUrl);

        try {
            if(!isEmpty) {
                if(URLUtil.isNetworkUrl(this.item.butUrl)) {
                    url = this.item.butUrl;
                    url = UrlHelper.buildComponentUrl(url);
                } else {
                    url = this.item.butUrl;
                }

                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Logging and reporting come after startActivity, so a failed start, caught below,
                // records no click.
                this.holder.owner.context.startActivity(intent);
                ActionLogManager.getInstance().logActionValue("page_home_new/recommend_card/" + this.item.elementId + "_click", 1, 0.0D);
                CallInfoReporter.reportCallInfo("recommend", this.item.elementId, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
