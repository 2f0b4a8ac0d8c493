/*
 * Sends the quick-verify request for a voucher code and use count, and handles its callbacks.
 * verifyCode stores useCount and the pending request; onSuccess and showSuccessDialog read
 * useCount to compute totals and to compare it with how many certificates the server returned. A
 * response with certificateInfo counts as success and opens a closing dialog; any other parsed
 * response, including one recovered from an error body, goes to handleResult. handleResult either
 * toasts the message or opens a dialog whose button passes verifiedCount back to the fragment.
 * Call setCoupon before verifyCode so the coupon type and input source are set for the stats and
 * the request.
 */
package com.baidu.tuan.business.coupon;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.coupon.CouponVerifyResponse.CouponCert;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the network callback for its own requests and is passed as the listener on exec and
 * abort.
 */
public class CouponVerifyTask extends BaseResponseCallback<CouponResponse> {
	MapiService requestQueue;
	/**
	 * The single outstanding request, or null; verifyCode aborts the old one before sending a new
	 * one.
	 */
	MapiRequest request;
	CouponFragment fragment;
	/**
	 * Created lazily and shared by the error dialog and the success dialog, so each use overwrites
	 * the message and button.
	 */
	private NuomiAlertDialog dialog;
	
	private String inputSource;
	private CouponCert coupon;
	/**
	 * The count sent with the latest request; it stays unchanged when verifyCode cannot send
	 * because requestQueue is null.
	 */
	private int useCount;
	
	/**
	 * Package-visible so RetryVerifyListener can push it into the fragment's display.
	 */
	int verifiedCount;
	
	public CouponVerifyTask(CouponFragment fragment, MapiService requestQueue) {
		this.fragment = fragment;
		this.requestQueue = requestQueue;
	}
	
	/**
	 * Always clears request, even when nothing was pending.
	 */
	public void cancelRequest() {
		if (request != null) {
			requestQueue.abort(request, this, true);
		}
		request = null;
	}
	
	/**
	 * Ignores null. Code 1 opens a modal dialog whose OK passes verifiedCount to the fragment;
	 * codes 400, 500 and every other code only toast value.info.
	 */
	public void handleResult(CouponResponse value) {
		if (value == null) {
			return;
		}
		
		// A missing res resets the count to 0, which updateValidNumber ignores.
		if (value.res != null) {
			verifiedCount = value.res.availableCount;
		} else {
			verifiedCount = 0;
		}
		switch (value.code){
		case 1:
			if (dialog == null) {
				dialog = DialogFactory.createAlertDialog(fragment.getActivity());
			}
			dialog.setMessage(value.info);
			dialog.setPositiveButton(fragment.getString(R.string.dialog_ok), new RetryVerifyListener(this));
			dialog.setCancelable(false);
			dialog.show();
			break;
		case 400:
			ToastUtils.showCenterToastContext(fragment.getActivity(), value.info);
			break;
		case 500:
			ToastUtils.showCenterToastContext(fragment.getActivity(), value.info);
			break;
		default:
			ToastUtils.showCenterToastContext(fragment.getActivity(), value.info);
			break;
		
		}
	}
	/**
	 * An empty source is stored as the keyboard source, so the success logs below always get a
	 * source value.
	 */
	public void setCoupon(CouponCert couponData, String voucherInputSource) {
		this.coupon = couponData;
	    this.inputSource = TextUtils.isEmpty(voucherInputSource) ? CouponVerifier.VerifySource.KEYBOARD.getValue() : voucherInputSource;
	}
	
	/**
	 * Shows a cancelable loading indicator whose cancel action gets this task.
	 */
	@Override
	public void onRequestStart(MapiRequest param) {
		if (fragment != null) {
			fragment.showCancelableLoading(false, new ResultCancelListener(this));
		}
	}
	
	@Override
	public void onSuccess(MapiRequest param, MapiResponse response, CouponResponse result) {
        // Value logged with the counts: price times the uses sent, e.g. price 25.5 with useCount 2
        // gives 51.0; it stays 0 without a coupon.
        double totalPrice = 0;
        if(coupon!=null){
        	totalPrice = coupon.price * useCount;
        }

		if (fragment != null) {
			fragment.dismissLoading();
		}

        // Only keyboard and QR-code sources are logged; any other source skips the total event.
        if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.KEYBOARD.getValue())) {
            ActionLogManager.getInstance().logActionValue("page_home/consume_code/suc_total", useCount, totalPrice);
        } else if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.QRCODE.getValue())) {
            ActionLogManager.getInstance().logActionValue("page_qr_scan/consume_code/suc_total", useCount, totalPrice);
        }

		// Success means a non-empty certificateInfo. Otherwise the response is treated like an
		// error body.
		if(result.res!=null && !TextUtils.isEmpty(result.res.certificateInfo)) {
		    if(coupon != null && "tuanCoupon".equals(coupon.certType)){
				StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id), 
						BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_coupon_succ_name));
				
				// Master flag 1 and 0 each log their own extra event; any other value logs none.
				// The same pattern repeats for each coupon type below.
				if(BUApplication.getPreference().getLoginIsMaster() == 1){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_coupon_succ_zongdian_name));
				} else if(BUApplication.getPreference().getLoginIsMaster() == 0){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_coupon_succ_fendian_name));
				}

                if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.KEYBOARD.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_home/consume_code/suc_coupon", useCount, totalPrice);
                } else if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.QRCODE.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_qr_scan/consume_code/suc_coupon", useCount, totalPrice);
                }

		    } else if(coupon != null && "storeCard".equals(coupon.certType)){
				StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
						BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ecard_succ_name));
				
				if(BUApplication.getPreference().getLoginIsMaster() == 1){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ecard_succ_zongdian_name));
				} else if(BUApplication.getPreference().getLoginIsMaster() == 0){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ecard_succ_fendian_name));
				}

                if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.KEYBOARD.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_home/consume_code/suc_ecard", useCount, totalPrice);
                } else if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.QRCODE.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_qr_scan/consume_code/suc_ecard", useCount, totalPrice);
                }

		    } else if(coupon != null && "promotion".equals(coupon.certType)){
				StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
						BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_promotion_succ_name));
				if(BUApplication.getPreference().getLoginIsMaster() == 1){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_promotion_succ_zongdian_name));
				} else if(BUApplication.getPreference().getLoginIsMaster() == 0){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_promotion_succ_fendian_name));
				}

                if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.KEYBOARD.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_home/consume_code/suc_promotion", useCount, totalPrice);
                } else if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.QRCODE.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_qr_scan/consume_code/suc_promotion", useCount, totalPrice);
                }

		    } else if(coupon != null && "ktvCoupon".equals(coupon.certType)){
				StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
						BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ktvbook_succ_name));
				
				if(BUApplication.getPreference().getLoginIsMaster() == 1){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ktvbook_succ_zongdian_name));
				} else if(BUApplication.getPreference().getLoginIsMaster() == 0){
					StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id),
							BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ktvbook_succ_fendian_name));
				}

                if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.KEYBOARD.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_home/consume_code/suc_ktv", useCount, totalPrice);
                } else if (CommonUtils.equalsText(inputSource, CouponVerifier.VerifySource.QRCODE.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_qr_scan/consume_code/suc_ktv", useCount, totalPrice);
                }

		    }

		    // Marks the activity result OK before the dialog appears, so the result is set even if
		    // the user leaves another way.
		    if (fragment != null) {
		        fragment.getActivity().setResult(Activity.RESULT_OK);
		    }

			showSuccessDialog(result);
		} else {
			// A success callback without certificate info still shows the server message through
			// the error path.
			handleResult(result);
		}
		
	}
	
	/**
	 * Nothing is shown when the fragment is gone.
	 */
	@Override
	public void onError(MapiRequest param, MapiResponse response, String msg) {
		if (fragment != null) {
			fragment.dismissLoading();
			handleNetworkResponse(response);
		}
	}
	
	/**
	 * A missing body or one that does not parse as CouponResponse gives the generic
	 * network-failure toast; a parsed body goes to handleResult, so server error codes in an error
	 * response are handled like those in a success callback.
	 */
	public void handleNetworkResponse(MapiResponse response) {
		if (response == null || response.getRawData() == null) {
			ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.network_fail);
			return;
		}
		CouponResponse result = CommonUtils.fromJson2(CouponResponse.class, new String(
                response.getRawData()));
		if (result == null) {
			ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.network_fail);
			return;
		}
		handleResult(result);
	}
	


    /**
     * Logs a per-type attempt event (none without a coupon or for an unknown type), then replaces
     * any pending request with a new one.
     */
    public void verifyCode(String code, int useCount) {
    	if(coupon != null && "tuanCoupon".equals(coupon.certType)){
			StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id), 
					BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_coupon_name));
	    } else if(coupon != null && "storeCard".equals(coupon.certType)){
			StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id), 
					BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ecard_name));
	    } else if(coupon != null && "promotion".equals(coupon.certType)){
			StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id), 
					BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_promotion_name));
	    } else if(coupon != null && "ktvCoupon".equals(coupon.certType)){
			StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.coupon_fragment_all_id), 
					BUApplication.getInstance2().getString(R.string.coupon_fragment_confirm_ktvbook_name));
	    }
        if (requestQueue != null && request != null) {
            requestQueue.abort(request, this, true);
        }
        if (requestQueue != null) {
            // Stored before sending so onSuccess and showSuccessDialog compare against the count
            // of this request.
            this.useCount = useCount;
            String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/tapi/tuan/app/quickVerify/quickVerify.action";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", BUApplication.getPreference().getLoginUserId());
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("code", code);
            params.put("useCount", useCount);
            // A negative branch id is sent as 0.
            params.put("merchantId",BUApplication.getPreference().getBranchBizId() >= 0 ? BUApplication.getPreference().getBranchBizId() : 0);
            params.put("merchantName", BUApplication.getPreference().getBranchBizName());
            params.put("inputSource", inputSource);
            request = MapiRequestFactory.create(url, CouponResponse.class, params);
            requestQueue.exec(request, this);
        }
    }
    

	
	/**
	 * Returns without showing anything when there is no certificate info or no fragment.
	 */
	public void showSuccessDialog(CouponResponse result) {
		if (result == null || result.res == null || TextUtils.isEmpty(result.res.certificateInfo)) {
			return;
		}
		if (fragment == null) {
			return;
		}
		if (dialog == null) {
			dialog = DialogFactory.createAlertDialog(fragment.getActivity());
		}
		// One entry per verified use. split drops trailing empty entries, so "a,b," gives 2.
		String[] success = result.res.certificateInfo.split(",");
		// When the number returned matches useCount, a per-type full-success message is shown
		// (unknown types use the coupon text). Otherwise a partial message is shown, e.g. useCount
		// 3 with "a,b" reports 2 succeeded and 1 failed.
		if (success.length == useCount) {
			if(coupon != null && "tuanCoupon".equals(coupon.certType)){
				dialog.setMessage(fragment.getString(R.string.coupon_success_batch, success.length));
		    } else if(coupon != null && "storeCard".equals(coupon.certType)){
				dialog.setMessage(fragment.getString(R.string.storecard_success_batch, success.length));
		    } else if(coupon != null && "promotion".equals(coupon.certType)){
				dialog.setMessage(fragment.getString(R.string.promotion_success_batch, success.length));
		    } else if(coupon != null && "ktvCoupon".equals(coupon.certType)){
				dialog.setMessage(fragment.getString(R.string.ktvbook_success_batch, success.length));
		    } else{
				dialog.setMessage(fragment.getString(R.string.coupon_success_batch, success.length));
		    }	
		} else {
			String msg = fragment.getString(R.string.coupon_success_partial, success.length, useCount - success.length) +
				"\n" + fragment.getString(R.string.coupon_partial_tips);
			dialog.setMessage(msg);
		}
		// OK dismisses the dialog and closes the screen.
		dialog.setPositiveButton(fragment.getString(R.string.dialog_ok), new CloseOnClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}
}
