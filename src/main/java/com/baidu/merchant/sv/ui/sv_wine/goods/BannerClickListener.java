/*
 * Opens the tapped banner's link with an ACTION_VIEW intent, reading the link from the fragment's
 * current banner list.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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
        // A null list, a position past the list's end, or an empty link starts nothing.
        if (fragment.banners != null && position < fragment.banners.size()) {
            String link = fragment.banners.get(position).link;
            if (!TextUtils.isEmpty(link)) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        }
    }
}
