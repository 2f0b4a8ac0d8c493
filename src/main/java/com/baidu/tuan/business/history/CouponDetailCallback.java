/*
 * Handles the coupon detail request for a CouponDetailFragment. When the request starts it shows a
 * loading view, on success it stores the returned data and refills the fragment, and on failure it
 * shows an error tip whose action listener is built from this callback. Both outcomes clear the
 * fragment's detailRequest so it no longer points at a finished request.
 */
package com.baidu.tuan.business.history;

import android.view.View;

import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.business.history.model.VerifyDetailResponse;

class CouponDetailCallback extends BaseResponseCallback<VerifyDetailResponse>{
	
	final CouponDetailFragment fragment;
	
	CouponDetailCallback(CouponDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
		View loadTipView = PageTipViews.createLoadingView(fragment.getActivity());
		if(loadTipView != null){
			fragment.showTipView(loadTipView);
		}
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response, VerifyDetailResponse result) {
		// The loading tip is cleared on every success. Data is replaced only when code is 0 and
		// res is present; any other result keeps the fragment's previous couponData.
		fragment.showTipView(null);
		fragment.detailRequest = null;
		if (result.code == 0 && result.res != null) {
			fragment.couponData=result.res;
			fragment.fillCouponData();
		}
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response, String errMsg) {
		fragment.detailRequest = null;
		// The error message from the request layer becomes the tip text, and the tip is shown only
		// if the view could be created.
		View errorView = PageTipViews.createTipView(fragment.getActivity(),null,errMsg,new ActionClickListener(this), null);
		if(errorView != null){
			fragment.showTipView(errorView);
		}
	}
}
