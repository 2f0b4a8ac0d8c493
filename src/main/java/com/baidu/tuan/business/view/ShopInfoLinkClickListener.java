/*
 * Handles a tap on a news link. It logs the tap, builds a scheme URL from the two stored strings
 * and opens it with an ACTION_VIEW intent.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 最新资讯中跳转链接的事件Listener
 */
class ShopInfoLinkClickListener implements View.OnClickListener {
    final BizShopInfoItemView infoItem;

    final String first;
    final String second;

    ShopInfoLinkClickListener(BizShopInfoItemView infoItem, String first, String second) {
        this.infoItem = infoItem;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        // Logged before the URL check, so taps are counted even when nothing opens.
        ActionLogManager.getInstance().logActionValue("page_bizinsight_attention/newinfo_click", 1, 0.0);

        String url = BizShopInfoItemView.createSchemeUrl("dynamic", first, second);
        // The new-info badge is hidden only when a URL was built and the activity was started.
        if (!TextUtils.isEmpty(url)) {
            infoItem.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            infoItem.newInfoBadge.setVisibility(View.GONE);
        }
    }
}
