/*
 * Click listener for an article item: opens its link in whatever activity handles ACTION_VIEW,
 * then records one article-click action through ActionLogManager.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/*
 * 点击后打开链接,然后记日志
 */
class ArticleLinkClickListener implements View.OnClickListener {

    final AICommercialCollegeItemView itemView;
    final Uri uri;

    ArticleLinkClickListener(AICommercialCollegeItemView itemView, Uri uri) {
        this.itemView = itemView;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        // A null uri skips the launch, but the click is still logged below.
        if (uri != null) {
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        ActionLogManager.getInstance().logActionValue("page_aiassistant/campus_\u00a0article", 1, 0.0);

    }
}
