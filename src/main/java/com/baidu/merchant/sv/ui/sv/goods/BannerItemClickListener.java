/*
 * Finds the tapped banner's link in the fragment's banner list, logs the tap and opens the link
 * through a view intent.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * A tapped banner opens its link.
 */
class BannerItemClickListener implements OnItemClickListener {
    final GoodsItemFragment fragment;

    BannerItemClickListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The size check skips any position the current banner list does not hold, and a null list
        // skips every tap.
        if (fragment.banners != null && position < fragment.banners.size()) {
            String link = fragment.banners.get(position).link;
            // A banner with a null or empty link is neither logged nor opened.
            if (!TextUtils.isEmpty(link)) {
                ActionLogManager.getInstance().logActionValue("page_sv_1919_deal_list/banner", 1, 0.0);
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        }
    }
}
