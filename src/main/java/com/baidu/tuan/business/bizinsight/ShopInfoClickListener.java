/*
 * Opens the detail page of the shop shown on the map's info card. It logs the tap, reads the
 * ShopItem stored as the view's tag, builds an "info" scheme URL from the shop's poiId and the
 * selected merchant id, and starts a VIEW intent for it.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.BizShopInfoItemView;

class ShopInfoClickListener implements View.OnClickListener {
    final BizCompetitorMapFragment fragment;
    ShopInfoClickListener(BizCompetitorMapFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_bizinsight_radar_map/poi_shopinfo_click", 1, 0d);

        ShopRankResult.ShopItem info = (ShopRankResult.ShopItem)v.getTag();
        // A view with no tag logs the click but navigates nowhere.
        if (info != null){
            String url = BizShopInfoItemView.createSchemeUrl("info", String.valueOf(info.poiId), String.valueOf(fragment.selectedMerchantId));
            // An empty URL from createSchemeUrl also skips navigation.
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                fragment.startActivity(intent);
            }
        }
    }
}
