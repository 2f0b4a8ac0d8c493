/*
 * Response model for the quick-verify call: res may be null, or hold certificateInfo (split on
 * commas by CouponVerifyTask) and availableCount.
 */
package com.baidu.tuan.business.coupon;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class CouponResponse extends BaseResponse2 {
	
	private static final long serialVersionUID = -3939630214761433606L;

	public CouponResource res;
	
	public static class CouponResource extends ErrorResponse {
     
	    private static final long serialVersionUID = 5222029436910439274L;
	    
	    public String certificateInfo;
		public int availableCount;
	}
}
