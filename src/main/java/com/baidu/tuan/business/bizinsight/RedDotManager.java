/*
 * Tracks one red-dot request against a MapiService. Each requestRedDot aborts the previous request
 * before executing a new one. Results go to a single RedDotCallback that is created on first use.
 * cancelRequest aborts and forgets the current request.
 */
package com.baidu.tuan.business.bizinsight;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.bizinsight.model.BizInsightResult;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

public class RedDotManager {
   private MapiService dataService;
   private BaseResponseCallback<BizInsightResult> redDotCallback;
   private MapiRequest redDotRequest;

   public RedDotManager(MapiService dataService) {
      this.dataService = dataService;
   }

   public void cancelRequest() {
      // A null service or no pending request skips the abort, but the reference is still cleared,
      // so calling this twice is harmless.
      if(this.dataService != null && this.redDotRequest != null) {
         this.dataService.abort(this.redDotRequest, this.redDotCallback, true);
      }

      this.redDotRequest = null;
   }

   public void requestRedDot(String poiId) {
      // A null service or a null or empty poiId does nothing, leaving any earlier request running.
      if(this.dataService != null && !TextUtils.isEmpty(poiId)) {
         this.cancelRequest();
         // Created once and reused, so each abort passes the same callback the request was
         // executed with.
         if(this.redDotCallback == null) {
            this.redDotCallback = new RedDotCallback(this);
         }

         HashMap params = new HashMap();
         params.put("ticket", BUApplication.getPreference().getLoginTicket());
         params.put("poiId", poiId);
         this.redDotRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) +
                 "/businessData/myAttention/getRedDot", BizInsightResult.class, params);
         this.dataService.exec(this.redDotRequest, this.redDotCallback);
      }

   }
}
