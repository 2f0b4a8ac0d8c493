/*
 * Opens a tapped banner's link in whatever app handles a view intent, logging the tap just before.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * A tapped banner opens its link.
 */
class BannerClickListener implements OnItemClickListener {
    final GoodsWrapperFragment fragment;

    BannerClickListener(GoodsWrapperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The position is checked against the fragment's current banner list, so a position past a
        // shorter list does nothing, and an empty link is skipped without logging.
        if (fragment.banners != null && position < fragment.banners.size()) {
            String link = fragment.banners.get(position).link;
            if (!TextUtils.isEmpty(link)) {
                ActionLogManager.getInstance().logActionValue("page_sv_wangshop_deal_list/banner", 1, 0.0);
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        }
    }
}
