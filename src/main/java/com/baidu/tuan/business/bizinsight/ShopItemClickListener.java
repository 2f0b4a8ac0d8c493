/*
 * Opens the detail page for a tapped shop row. It logs the click by adapter type, reads the item
 * tagged on the clicked view and lets the row react. It then starts a VIEW intent for a scheme URL
 * built from the item's poiId and the adapter's sourceId.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.view.BizShopInfoItemView;
import com.nuomi.merchant.R;

class ShopItemClickListener implements View.OnClickListener {
   final ShopInfoAdapter adapter;
   final ShopInfoAdapter.ViewHolder holder;

   ShopItemClickListener(ShopInfoAdapter adapter, ShopInfoAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      this.adapter.reportItemClick();
      // The item is read from the tag at click time, so a recycled row opens the item it was last
      // bound to.
      ShopRankResult.ShopItem shopItem = (ShopRankResult.ShopItem)view.getTag(R.string.biz_insight_shop_view_tag_bean_key);
      if(shopItem != null) {
         this.holder.shopView.onItemClicked();
         String poiId = String.valueOf(shopItem.poiId);
         String sourceId = String.valueOf(this.adapter.sourceId);
         String url = BizShopInfoItemView.createSchemeUrl("info", poiId, sourceId);
         if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            this.adapter.context.startActivity(new Intent("android.intent.action.VIEW", uri));
         }
      }

   }
}
