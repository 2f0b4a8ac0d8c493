/*
 * Turns one rank response page into the page shown by the pull-to-refresh list, and updates the
 * fragment's rank header and stored self info from the same response. Load-state and error
 * notifications are ignored.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;
import java.util.Iterator;

class RankListConverter implements ListDataSource<ShopRankResult, ShopRankResult.ShopItem> {
   final BizIncreaseRankFragment fragment;

   RankListConverter(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public PageResult<ShopRankResult.ShopItem> loadData(ShopRankResult shopRankResult, int page) {
      Object pageResult = new PageResult();
      ((PageResult)pageResult).items = new ArrayList();
      // With res and data present, the page reports hasMore false, marking it as the last page;
      // null entries are skipped, so three items with one null give two rows.
      if(shopRankResult.res != null && shopRankResult.res.data != null) {
         ((PageResult)pageResult).hasMore = false;
         Iterator itemIterator = shopRankResult.res.data.iterator();

         while(itemIterator.hasNext()) {
            ShopRankResult.ShopItem item = (ShopRankResult.ShopItem)itemIterator.next();
            if(item != null) {
               ((PageResult)pageResult).items.add(item);
            }
         }

         // Only the start page refreshes the header, but selfInfo is stored for every page.
         if(page == this.fragment.requestFactory.getStartPage()) {
            this.fragment.updateRankHeader(true, shopRankResult.res.selfInfo);
         }

         this.fragment.rankInfo = shopRankResult.res.selfInfo;
      } else {
         // A missing res or data yields an empty page and a header update with false and null
         // info, leaving rankInfo unchanged.
         this.fragment.updateRankHeader(false, null);
      }

      return (PageResult)pageResult;
   }

   @Override
   public void notifyLoadState(int state, boolean first, boolean second) {
   }

   @Override
   public void showError(String message) {
   }
}
