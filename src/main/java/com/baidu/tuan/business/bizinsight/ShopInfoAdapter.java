/*
 * Adapts shop rank items into BizShopInfoItemView rows for three list kinds. The type picks the
 * row layout and which click event is logged. Rows reuse a ViewHolder stored as a view tag. Each
 * bind tags the row with its item and attaches a ShopItemClickListener that reads that tag back.
 * sourceId goes to every row and can be changed later.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.BizShopInfoItemView;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

public class ShopInfoAdapter extends ListViewAdapter<ShopRankResult.ShopItem> {
   Context context;
   long sourceId;
   private int type;

   public ShopInfoAdapter(Context context, int type, long sourceId) {
      super(context);
      this.context = context;
      this.type = type;
      this.sourceId = sourceId;
   }

   final void reportItemClick() {
      // Type 1 logs a radar click, 2 a rank click and 3 an attention click; any other type logs
      // nothing.
      switch(this.type) {
      case 1:
         ActionLogManager.getInstance().logActionValue("page_bizinsight_radar/item_click", 1, 0.0D);
         return;
      case 2:
         ActionLogManager.getInstance().logActionValue("page_bizinsight_rank/shop_item_click", 1, 0.0D);
         return;
      case 3:
         ActionLogManager.getInstance().logActionValue("page_bizinsight_attention/item_click", 1, 0.0D);
      default:
      }
   }

   @Override
   public View getItemView(int i, View view, ViewGroup viewGroup, ShopRankResult.ShopItem shopItem) {
      ViewHolder viewHolder;
      // New rows are built for this adapter's type. A recycled view is expected to carry a holder
      // under the holder key; a missing tag gives null and skips binding.
      if(view == null) {
         viewHolder = new ShopInfoAdapter.ViewHolder();
         view = new BizShopInfoItemView(this.context, this.type);
         view.setTag(R.string.biz_insight_shop_view_tag_holder_key, viewHolder);
         viewHolder.shopView = (BizShopInfoItemView)view;
      } else {
         viewHolder = (ViewHolder)view.getTag(R.string.biz_insight_shop_view_tag_holder_key);
      }

      if(shopItem != null && viewHolder != null) {
         // Positions are shown 1-based, so item 0 is displayed as rank 1.
         viewHolder.shopView.bindData(shopItem, i + 1, String.valueOf(this.sourceId));
         viewHolder.shopView.setTag(R.string.biz_insight_shop_view_tag_bean_key, shopItem);
         viewHolder.shopView.setOnClickListener(new ShopItemClickListener(this, viewHolder));
      }

      return view;
   }

   public void setSourceId(long sourceId) {
      this.sourceId = sourceId;
   }

   class ViewHolder {
      BizShopInfoItemView shopView;

      private ViewHolder() {
      }
   }
}
