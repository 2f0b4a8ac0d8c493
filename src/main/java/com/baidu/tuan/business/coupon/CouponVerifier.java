/*
 * Sends a voucher code to the quick-verify endpoint and turns the reply into a status for a
 * VerifyCallback, along with navigation and analytics. verify checks the code locally, aborts any
 * earlier request and executes a new one with this object as its callback. As the request runs,
 * onRequestStart shows a cancelable loading dialog, and onSuccess or onError then handle the
 * reply. onSuccess opens the coupon screen for an unused certificate or reports a used one;
 * onError and replies without a res body go through handleResponse, which maps failures to
 * statuses. VerifyCancelListener reads the request and fragment fields so that cancelling the
 * dialog can abort the request.
 */
package com.baidu.tuan.business.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.tuan.business.QRCode.QRCodeFragment;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.coupon.CouponVerifyResponse.CouponCert;
import com.baidu.tuan.business.newhome.HomeFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;
import com.baidu.tuan.business.common.ApiUrlProvider;

/**
 * One instance tracks one request at a time: each verify call overwrites request, inputSource and
 * voucherCode, and later callbacks read these fields, so they always describe the latest code.
 */
public class CouponVerifier extends BaseResponseCallback<CouponVerifyResponse> {
    /**
     * Host fragment that supplies the MapiService, resources and activity. When it is null, verify
     * does nothing and onSuccess does nothing at all; onError still runs handleResponse.
     */
    BUFragment fragment;
    /**
     * Value of the VerifySource from the latest verify call; it selects which page's action-log
     * keys are written and is passed on to the coupon screen.
     */
    private String inputSource;
    private VerifyCallback callback;
    /**
     * Latest request sent by verify, kept so that the next verify call or VerifyCancelListener can
     * abort it. It is not cleared after the request completes.
     */
    MapiRequest request;
    /**
     * Code from the latest verify call, forwarded to the coupon screen in the result bundle.
     */
    private String voucherCode;

    /**
     * Where a code came from. Its value is sent as the inputSource request parameter and is also
     * compared to choose action-log keys.
     */
    public enum VerifySource {
        QRCODE("QRCode"),
        KEYBOARD("keyboard");
        
        private String value;

        private VerifySource(String str) {
            this.value = str;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Receives the outcome of a verify. Status values used here: 0 after the coupon screen is
     * opened, with no message; 1 for network, parse and most server errors; 2 for local validation
     * errors and server code 500; 3 for a used certificate, which is the only case that also
     * passes a cert.
     */
    public interface VerifyCallback {
        void onResult(int status, CharSequence message, CouponCert cert);
    }

    /**
     * The MapiService argument is not stored; requests are executed and aborted through
     * fragment.getMapiService().
     */
    public CouponVerifier(BUFragment buFragment, MapiService mapiService, VerifyCallback verifyCallback) {
        this.fragment = buFragment;
        this.callback = verifyCallback;
    }

    /**
     * Failure path for onError and for successful replies that have no res. It logs the source's
     * error_invalid action, then reports status 1 with the network-failure text when there is no
     * raw data or the data cannot be parsed. Otherwise it maps the server's code field to a
     * status.
     */
    private void handleResponse(MapiResponse response) {
        if (CommonUtils.equalsText(this.inputSource, VerifySource.KEYBOARD.getValue())) {
            // Logged on every failure path, network failures included, and only for the two known
            // sources.
            ActionLogManager.getInstance().logActionValue("page_home/verify_code/error_invalid", 1, 0.0d);
        } else if (CommonUtils.equalsText(this.inputSource, VerifySource.QRCODE.getValue())) {
            ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/error_invalid", 1, 0.0d);
        }
        if (response == null || response.getRawData() == null) {
            if (this.callback != null) {
                // With no callback, the failure is dropped without notice.
                this.callback.onResult(1, BUApplication.getInstance2().getString(R.string.network_fail), null);
            }
        } else {
            // handleResponse receives no typed result, so it turns the raw bytes into a string and
            // parses CouponVerifyResponse from JSON itself. A null parse result is treated like a
            // network failure.
            CouponVerifyResponse result = CommonUtils.fromJson2(CouponVerifyResponse.class, new String(response.getRawData()));
            if (result == null) {
                if (this.callback != null) {
                    this.callback.onResult(1, BUApplication.getInstance2().getString(R.string.network_fail), null);
                }
            } else {
                // Example: code 500 with info X gives onResult(2, X, null). Code 400, or any other
                // code, gives status 1 with the server's info text. This includes a success code
                // on a reply that lacks res.
                switch (result.code) {
                    case 400:
                        if (this.callback != null) {
                            this.callback.onResult(1, result.info, null);
                            return;
                        }
                        return;
                    case 500:
                        if (this.callback != null) {
                            this.callback.onResult(2, result.info, null);
                            return;
                        }
                        return;
                    default:
                        if (this.callback != null) {
                            this.callback.onResult(1, result.info, null);
                            return;
                        }
                        return;
                }
            }
        }
    }

    /**
     * Reports a local validation error as status 2. An empty message or a missing callback means
     * nothing is reported.
     */
    private void showError(String message) {
        if (!CommonUtils.isEmpty(message) && this.callback != null) {
            this.callback.onResult(2, message, null);
        }
    }

    /**
     * The loading dialog is cancelable, and its VerifyCancelListener aborts the stored request.
     * This is why verify assigns request before calling exec.
     */
    @Override
    public void onRequestStart(MapiRequest req) {
        if (this.fragment != null) {
            this.fragment.showCancelableLoading(false, new VerifyCancelListener(this));
        }
    }

    @Override
    public void onRequestProgress(MapiRequest req, int count, int total) {
    }

    /**
     * Success path. The loading dialog is dismissed first, then res decides the outcome: certUsed
     * 0 opens the coupon screen and logs analytics, 1 reports status 3, any other value ends with
     * no callback, and a missing res falls through to handleResponse.
     */
    @Override
    public void onSuccess(MapiRequest req, MapiResponse response, CouponVerifyResponse result) {
        if (this.fragment != null) {
            this.fragment.dismissLoading();
            if (result.res != null) {
                if (result.res.certUsed == 0) {
                    // The bundle passes the certificate, the voucher code and its input source to
                    // the coupon screen under these keys.
                    Bundle b = new Bundle();
                    b.putSerializable("COUPON_VERIFY", result.res);
                    b.putString("COUPON_VOUCHER_CODE", this.voucherCode);
                    b.putString("COUPON_VOUCHER_INPUT_SOURCE", this.inputSource);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://coupon"));
                    intent.putExtras(b);
                    // The screen is started for a result with request code 101, so its result
                    // returns to this fragment.
                    this.fragment.startActivityForResult(intent, 101);
                    this.fragment.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    if (this.callback != null) {
                        // Status 0 is reported only after the screen has been launched, and it
                        // carries neither a message nor a cert.
                        this.callback.onResult(0, null, null);
                    }
                    // Analytics depend on the host. HomeFragment and QRCodeFragment each log a
                    // total and a per-type event. For a known certificate type they also log a
                    // second event chosen by the login's master flag. Any other host logs nothing.
                    if (this.fragment instanceof HomeFragment) {
                        ActionLogManager.getInstance().logActionValue("page_home/verify_code/suc_total", 1, 0.0d);
                        // Types are matched against literal strings equal to the CouponCert
                        // constants. For freepay or an unknown type, only the total is logged.
                        if ("tuanCoupon".equals(result.res.certType)) {
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_coupon_succ_name));
                            ActionLogManager.getInstance().logActionValue("page_home/verify_code/suc_coupon", 1, 0.0d);
                        } else if ("storeCard".equals(result.res.certType)) {
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ecard_succ_name));
                            ActionLogManager.getInstance().logActionValue("page_home/verify_code/suc_ecard", 1, 0.0d);
                        } else if ("promotion".equals(result.res.certType)) {
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_promotion_succ_name));
                            ActionLogManager.getInstance().logActionValue("page_home/verify_code/suc_promotion", 1, 0.0d);
                        } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ktvbook_succ_name));
                            ActionLogManager.getInstance().logActionValue("page_home/verify_code/suc_ktv", 1, 0.0d);
                        }
                        // A flag of 1 selects the zongdian events, 0 selects the fendian events,
                        // and any other value logs nothing more. Every branch here returns, so the
                        // certUsed check below is never reached from this block.
                        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                            if ("tuanCoupon".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_coupon_succ_zongdian_name));
                                return;
                            } else if ("storeCard".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ecard_succ_zongdian_name));
                                return;
                            } else if ("promotion".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_promotion_succ_zongdian_name));
                                return;
                            } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ktvbook_succ_zongdian_name));
                                return;
                            } else {
                                return;
                            }
                        } else if (BUApplication.getPreference().getLoginIsMaster() != 0) {
                            return;
                        } else {
                            if ("tuanCoupon".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_coupon_succ_fendian_name));
                                return;
                            } else if ("storeCard".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ecard_succ_fendian_name));
                                return;
                            } else if ("promotion".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_promotion_succ_fendian_name));
                                return;
                            } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.home_fragment_all_id), this.fragment.getString(R.string.home_fragment_check_ktvbook_succ_fendian_name));
                                return;
                            } else {
                                return;
                            }
                        }
                    } else if (this.fragment instanceof QRCodeFragment) {
                        ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/suc_total", 1, 0.0d);
                        if ("tuanCoupon".equals(result.res.certType)) {
                            ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/suc_coupon", 1, 0.0d);
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_coupon_succ_name));
                        } else if ("storeCard".equals(result.res.certType)) {
                            ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/suc_ecard", 1, 0.0d);
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ecard_succ_name));
                        } else if ("promotion".equals(result.res.certType)) {
                            ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/suc_promotion", 1, 0.0d);
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_promotion_succ_name));
                        } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                            ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/suc_ktv", 1, 0.0d);
                            StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ktvbook_succ_name));
                        }
                        // The master flag splits the events the same way as in the home branch,
                        // using the zd and fd event names.
                        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                            if ("tuanCoupon".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_coupon_zd_succ_name));
                                return;
                            } else if ("storeCard".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ecard_zd_succ_name));
                                return;
                            } else if ("promotion".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_promotion_zd_succ_name));
                                return;
                            } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ktvbook_zd_succ_name));
                                return;
                            } else {
                                return;
                            }
                        } else if (BUApplication.getPreference().getLoginIsMaster() != 0) {
                            return;
                        } else {
                            if ("tuanCoupon".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_coupon_fd_succ_name));
                                return;
                            } else if ("storeCard".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ecard_fd_succ_name));
                                return;
                            } else if ("promotion".equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_promotion_fd_succ_name));
                                return;
                            } else if (CouponCert.CERT_TYPE_KTVBOOK.equals(result.res.certType)) {
                                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.qrcode_fragment_all_id), this.fragment.getString(R.string.qrcode_fragment_scan_result_ktvbook_fd_succ_name));
                                return;
                            } else {
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
                // Only certUsed 1 is reported back. Any value other than 0 or 1 ends here with the
                // dialog dismissed and no status sent.
                if (result.res.certUsed != 1) {
                    return;
                }
                if (this.callback != null) {
                    // The server's certInfo text is preferred; when it is empty, the fragment's
                    // default used-certificate tip is sent instead, together with the certificate.
                    this.callback.onResult(3, CommonUtils.isEmpty(result.res.certInfo) ? this.fragment.getString(R.string.coupon_certed_tip) : result.res.certInfo, result.res);
                }
                return;
            }
            // Reached only when res is null; the raw reply is parsed again and mapped to an error
            // status.
            handleResponse(response);
        }
    }

    /**
     * On failure, the loading dialog is dismissed when a fragment exists, and handleResponse
     * always runs. A null response there is reported with the network-failure text.
     */
    @Override
    public void onError(MapiRequest req, MapiResponse response, String errorMsg) {
        if (this.fragment != null) {
            this.fragment.dismissLoading();
        }
        handleResponse(response);
    }

    /**
     * Starts verification of one code. The code must be non-null because its length is read. The
     * fields are updated before validation, so a rejected code still replaces inputSource and
     * voucherCode.
     */
    public void verify(String code, VerifySource source) {
        if (this.fragment != null) {
            // Only one request is kept in flight. The previous request is aborted first, even if
            // the new code is rejected afterwards.
            if (this.request != null) {
                this.fragment.getMapiService().abort(this.request, this, true);
            }
            // A null source is treated as keyboard entry, both for logging and for the request
            // parameter.
            if (source == null) {
                source = VerifySource.KEYBOARD;
            }
            this.inputSource = source.getValue();
            this.voucherCode = code;
            if (CommonUtils.equalsText(this.inputSource, VerifySource.KEYBOARD.getValue())) {
                ActionLogManager.getInstance().logActionValue("page_home/verify_code/total", 1, 0.0d);
            } else if (CommonUtils.equalsText(this.inputSource, VerifySource.QRCODE.getValue())) {
                ActionLogManager.getInstance().logActionValue("page_qr_scan/scan_total_count", 1, 0.0d);
            }
            // Codes shorter than 12 characters are rejected locally with status 2 and no request
            // is sent. For example, an 11-character code logs error_not_12 and returns. A code of
            // 12 or more characters goes ahead, since no upper bound is checked.
            if (code.length() < 12 && this.fragment != null) {
                showError(this.fragment.getSafeResources().getString(R.string.home_coupon_err_content));
                if (CommonUtils.equalsText(this.inputSource, VerifySource.KEYBOARD.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_home/verify_code/error_not_12", 1, 0.0d);
                    return;
                } else if (CommonUtils.equalsText(this.inputSource, VerifySource.QRCODE.getValue())) {
                    ActionLogManager.getInstance().logActionValue("page_qr_scan/verify_code/error_not_12", 1, 0.0d);
                    return;
                } else {
                    return;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            // The URL is the base from ApiUrlProvider.getApiUrl(false) followed by the
            // quick-verify path.
            stringBuilder.append(ApiUrlProvider.getInstance().getApiUrl(false)).append("/tapi/tuan/app/quickVerify/getAvailableCertCount.action");
            Map<String, Object> params = new HashMap<>();
            // The login user id and ticket are read from stored preferences and sent with every
            // verify.
            params.put("userId", BUApplication.getPreference().getLoginUserId());
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("code", code);
            // A negative branch biz id is sent as 0, so -1 becomes 0, while 0 or any positive id
            // is sent unchanged.
            params.put("merchantId", BUApplication.getPreference().getBranchBizId() >= 0 ? BUApplication.getPreference().getBranchBizId() : 0L);
            params.put("inputSource", source.getValue());
            // The request is stored before exec so that the loading dialog's cancel listener and
            // the next verify call can abort it.
            this.request = MapiRequestFactory.create(stringBuilder.toString(), CouponVerifyResponse.class, params);
            this.fragment.getMapiService().exec(this.request, this);
        }
    }
}
