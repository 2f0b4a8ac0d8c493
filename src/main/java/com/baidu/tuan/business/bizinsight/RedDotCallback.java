/*
 * Receives the red-dot count response for RedDotManager and posts it on the default EventBus as an
 * IndexHolder, so subscribers update without holding the manager. Errors are dropped silently, and
 * a null result or res posts nothing.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.bizinsight.data.IndexHolder;
import com.baidu.tuan.business.bizinsight.model.BizInsightResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

import org.greenrobot.eventbus.EventBus;

class RedDotCallback extends BaseResponseCallback<BizInsightResult> {
   final RedDotManager owner;

   RedDotCallback(RedDotManager owner) {
      this.owner = owner;
   }

   @Override
   public void onError(MapiRequest request, MapiResponse response, String message) {
   }

   @Override
   public void onSuccess(MapiRequest request, MapiResponse response, BizInsightResult result) {
      if(result != null && result.res != null) {
         EventBus.getDefault().post(new IndexHolder(result.res.count));
      }

   }
}
