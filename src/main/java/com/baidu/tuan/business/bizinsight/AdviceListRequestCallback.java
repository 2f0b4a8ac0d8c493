/*
 * Drives the advice-list request for the rank fragment. A cancelable loading indicator appears
 * when the request starts and is removed on error or success. A non-empty result fills the advice
 * list and opens the advice dialog; otherwise a centered toast reports no data.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.bizinsight.model.AdviceResult;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AdviceListRequestCallback extends BaseResponseCallback<AdviceResult> {
   final BizIncreaseRankFragment fragment;

   AdviceListRequestCallback(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRequestStart(MapiRequest request) {
      super.onRequestStart(request);
      // Cancelling this indicator runs AdviceDialogCancelListener, which cancels the rank-ideas
      // request.
      this.fragment.showCancelableLoading(false, new AdviceDialogCancelListener(this));
   }

   @Override
   public void onError(MapiRequest request, MapiResponse response, String message) {
      super.onError(request, response, message);
      this.fragment.dismissLoading();
   }

   @Override
   public void onSuccess(MapiRequest request, MapiResponse response, AdviceResult result) {
      this.fragment.dismissLoading();
      // A null res, null data or an empty list each lead to the no-data toast.
      if(result.res != null && result.res.data != null && result.res.data.size() > 0) {
         this.fragment.adviceListView.setData(result.res.data);
         this.fragment.adviceDialog.show();
      } else {
         ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.biz_insight_rank_advice_no_data);
      }
   }
}
