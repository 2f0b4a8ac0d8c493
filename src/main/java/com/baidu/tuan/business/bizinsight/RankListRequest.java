/*
 * Builds the request for each page of the growth rank list. It puts the login ticket and a poiId
 * into the parameters and targets the growthList getList path under the ApiUrlProvider base URL.
 * The response is parsed as ShopRankResult. The page and pageSize arguments are not added to the
 * parameters.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class RankListRequest extends PullToRefreshLoader.DataLoaderListener {
   final BizIncreaseRankFragment fragment;

   RankListRequest(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public MapiRequest createRequest(int page, int pageSize) {
      Map params = new HashMap();
      params.put("ticket", BUApplication.getPreference().getLoginTicket());
      long fragmentShopId = this.fragment.shopId;
      long poiId;
      // Fall back to the current shop when the fragment has no shop set
      if(fragmentShopId == 0L) {
         poiId = BUApplication.getPreference().getBranchBizId();
      } else {
         poiId = this.fragment.shopId;
      }

      // poiId is boxed to Long, so the map carries a number rather than a string.
      params.put("poiId", Long.valueOf(poiId));
      return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/businessData/growthList/getList", MapiRequestType.NORMAL, ShopRankResult.class, params);
   }
}
