package com.baidu.tuan.business.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.history.model.RefundResponse;
import com.baidu.tuan.business.history.model.VerifyDetailResponse;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询验券详情框架
 */
public class CouponDetailFragment extends BUFragment implements CertificateActionHelper.VerifyCallback {

    private View rootView;

    private TextView codeTxt;

    private TextView projectTxt;

    private TextView userPhoneTxt;

    private TextView consumeTimeTxt;

    private TextView merchantNameTxt;

    private TextView couponPriceTxt;

    private TextView couponMarketPriceTxt;

    private LinearLayout refundLayout;

    private Button refundBtn;

    private TextView refundTipTxt;

    View refundSucTip;

    private LinearLayout refundFlowLayout;

    private CheckedTextView applyStatusCheck;

    private CheckedTextView step1Check;

    private CheckedTextView refundStatusCheck;

    private TextView applyPassTimeTxt;

    private TextView applyOperatorTxt;

    private TextView refundStatusTimeTxt;

    private FrameLayout verifyLayout;

    private Button verifyBtn;

    private TextView alreadyVerifyTxt;

    private ImageView verifyIcon;

    /**
     * Created in createContentView with this fragment passed as its VerifyCallback, so
     * onVerifySucceeded is reachable from it.
     */
    CertificateActionHelper operator;

    /**
     * Handle of the pending detail request, kept so cancelDetailRequest can abort it; null when
     * none is outstanding.
     */
    MapiRequest detailRequest;

    private MapiCallback detailListener;

    /**
     * Handle of the pending cancel request, aborted by cancelCancelRequest before a new one is
     * sent.
     */
    MapiRequest cancelRequest;

    private MapiCallback cancelListener;

    /**
     * Detail currently shown. It is null until a response is stored, and fillCouponData and
     * requestCancelCoupon do nothing while it is null.
     */
    VerifyDetailResponse.VerifyDetail couponData;

    /**
     * Row index from the URI, echoed back in the result intent. It stays -1 when the parameter is
     * absent or not a number.
     */
    private int position;

    /**
     * Token from the phone verification result, set in onActivityResult. An empty string is sent
     * with the cancel request while it is unset.
     */
    private String smsToken;

    NuomiAlertDialog refundDialog;

    public static Intent buildDetailIntent(String id, String typeArg, int positionArg) {
        String data = "bnm://coupondetail?aggId=" + id + "&from=" + typeArg + "&position=" + positionArg;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(data));
    }

    /**
     * Returns RESULT_OK with the row position and new state texts, so the caller can update that
     * row. It needs an attached activity, because getActivity() is dereferenced.
     */
    void setRefundResult(int checkStatus, String text, String refundMsg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("position", position);
        intent.putExtra("RECORD_CHECK_STATE", checkStatus);
        intent.putExtra("RECORD_CHECK_STATE_DESC", text);
        intent.putExtra("RECORD_REFUND_STATE_DESC", refundMsg);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Sends the cancel-verification request for certId along with the login ticket and smsToken.
     * The callback is created lazily and reused. Any earlier cancel request is aborted first, so
     * at most one is outstanding.
     */
    void requestCancelCoupon(long certId) {
        if (couponData != null) {
            if (cancelListener == null) {
                cancelListener = new CouponRefundCallback(this);
            }
            cancelCancelRequest();
            Map params = new HashMap();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("certId", certId);
            params.put("appId", "122");
            params.put("funcName", "naCancelValidate");
            params.put("smsToken", CommonUtils.isEmpty(smsToken)?"":smsToken);
            cancelRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/certificate/cancel/cancel.action", RefundResponse.class, params);
            getMapiService().exec(cancelRequest, cancelListener);
        }
    }

    /**
     * Marks all three refund-flow steps as done. The single refund time fills both the apply and
     * refund time fields, blank when empty. The operator name, when present, is prefixed to the
     * success text.
     */
    private void showRefundState(String refundTime, String operatorName) {
        applyStatusCheck.setChecked(true);
        step1Check.setChecked(true);
        refundStatusCheck.setChecked(true);
        if (CommonUtils.isEmpty(refundTime)) {
            refundStatusTimeTxt.setText("");
            applyPassTimeTxt.setText("");
        } else {
            refundStatusTimeTxt.setText(refundTime);
            applyPassTimeTxt.setText(refundTime);
        }
        if (CommonUtils.isEmpty(operatorName)) {
            applyOperatorTxt.setText(getString(R.string.coupon_refund_succ));
        } else {
            applyOperatorTxt.setText(operatorName + getString(R.string.coupon_refund_succ));
        }
    }

    /**
     * Must run before fillCouponData, showRefundState or onVerifySucceeded, because they all
     * dereference these fields.
     */
    private void bindViews() {
        codeTxt = (TextView) rootView.findViewById(R.id.code_txt);
        projectTxt = (TextView) rootView.findViewById(R.id.history_project_txt);
        userPhoneTxt = (TextView) rootView.findViewById(R.id.user_phone_txt);
        consumeTimeTxt = (TextView) rootView.findViewById(R.id.consume_time_txt);
        merchantNameTxt = (TextView) rootView.findViewById(R.id.merchant_name_txt);
        couponPriceTxt = (TextView) rootView.findViewById(R.id.coupon_price);
        couponMarketPriceTxt = (TextView) rootView.findViewById(R.id.coupon_market_price);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.refund_layout);
        refundBtn = (Button) rootView.findViewById(R.id.refund_btn);
        refundTipTxt = (TextView) rootView.findViewById(R.id.refund_tip);
        refundSucTip = rootView.findViewById(R.id.refund_suc_tip);
        refundFlowLayout = (LinearLayout) rootView.findViewById(R.id.refund_flow_layout);
        applyStatusCheck = (CheckedTextView) rootView.findViewById(R.id.coupon_apply_status);
        step1Check = (CheckedTextView) rootView.findViewById(R.id.line_step1);
        refundStatusCheck = (CheckedTextView) rootView.findViewById(R.id.coupon_refund_status);
        applyPassTimeTxt = (TextView) rootView.findViewById(R.id.apply_pass_time_txt);
        applyOperatorTxt = (TextView) rootView.findViewById(R.id.apply_pass_operator_txt);
        refundStatusTimeTxt = (TextView) rootView.findViewById(R.id.refund_status_time_txt);
        verifyLayout = (FrameLayout) rootView.findViewById(R.id.verify_layout);
        verifyBtn = (Button) rootView.findViewById(R.id.verify_btn);
        alreadyVerifyTxt = (TextView) rootView.findViewById(R.id.already_verify);
        verifyIcon = (ImageView) rootView.findViewById(R.id.verify_icon);
    }

    /**
     * Builds the detail request from the intent URI. It returns silently when the fragment is
     * detached, and also when "from" is neither "record" nor "query".
     */
    final void loadCouponDetail() {
        if (getActivity() == null) {
            return;
        }
        // Aborts a previous detail request, so a refresh never leaves two responses racing.
        cancelDetailRequest();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String sourceId = null;
            String from = null;
            // Reset on every load, so a URI without a position does not keep a stale index.
            position = -1;
            Uri uri = intent.getData();
            if (uri != null) {
                if (uri.getQueryParameter("aggId") != null) {
                    sourceId = uri.getQueryParameter("aggId");
                }
                if (uri.getQueryParameter("from") != null) {
                    from = uri.getQueryParameter("from");
                }
                if (uri.getQueryParameter("position") != null) {
                    // A malformed value such as "abc" only logs the exception, and position stays
                    // -1.
                    try {
                        position = Integer.parseInt(uri.getQueryParameter("position"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            StringBuilder urlSb = new StringBuilder();
            urlSb.append(ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/certificate/record/detail.action");
            Map params = new HashMap();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            // "record" sends the id as aggId and "query" sends it as certId. Any other origin,
            // including a missing one, ends the method without a request.
            if (TextUtils.equals(from, "record")) {
                params.put("aggId", sourceId);
            } else {
                if (!TextUtils.equals(from, "query")) {
                    return;
                }
                params.put("certId", sourceId);
            }
            if (detailListener == null) {
                detailListener = new CouponDetailCallback(this);
            }
            detailRequest = MapiRequestFactory.create(urlSb.toString(), VerifyDetailResponse.class, params);
            getMapiService().exec(detailRequest, detailListener);
        }
    }

    /**
     * Fills every text field from couponData. It then picks the panels; the two refund panels are
     * hidden first, so a refundState other than 0, 1 or 2 shows neither.
     */
    final void fillCouponData() {
        if (couponData != null) {
            codeTxt.setText(CommonUtils.insertSpaces(couponData.verifyCode));
            projectTxt.setText(getString(R.string.history_project, couponData.dealTitle));
            userPhoneTxt.setText(getString(R.string.history_coupon_detail_user_phone, couponData.buyer));
            consumeTimeTxt.setText(getString(R.string.history_consume_time, couponData.verifyTime));
            merchantNameTxt.setText(getString(R.string.history_consume_merchant, couponData.merchantName));
            couponPriceTxt.setText(getString(R.string.history_coupon_detail_price_title, couponData.price));
            couponMarketPriceTxt.setText(getString(R.string.history_marketing_title, couponData.busiMarketingPrice));
            refundFlowLayout.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
            // A refundState of 0 shows the message with the refund button disabled. A state of 1
            // enables it with a click listener. A state of 2 shows the completed refund flow
            // instead.
            if (couponData.refundState == 0) {
                refundFlowLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.VISIBLE);
                refundTipTxt.setText(couponData.refundMsg);
                refundBtn.setEnabled(false);
            } else if (couponData.refundState == 1) {
                refundFlowLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.VISIBLE);
                refundTipTxt.setText(couponData.refundMsg);
                refundBtn.setEnabled(true);
                refundBtn.setOnClickListener(new CouponRefundClickListener(this));
            } else if (couponData.refundState == 2) {
                refundFlowLayout.setVisibility(View.VISIBLE);
                refundLayout.setVisibility(View.GONE);
                showRefundState(couponData.refundTime, couponData.operatorName);
            }
            // checkState 10 or 11 shows freePayWrapDesc in the status area, with no icon or
            // button.
            if (couponData.checkState == 10 || couponData.checkState == 11) {
                verifyLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                alreadyVerifyTxt.setText(CommonUtils.isEmpty(couponData.freePayWrapDesc) ? "" : couponData.freePayWrapDesc);
                verifyIcon.setVisibility(View.GONE);
                verifyBtn.setVisibility(View.GONE);
                verifyBtn.setOnClickListener(null);
            } else if (couponData.checkState == 0) {
                if (couponData.refundState == 2) {
                    verifyLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                    alreadyVerifyTxt.setVisibility(View.VISIBLE);
                    alreadyVerifyTxt.setText(R.string.history_unverify_tip);
                    verifyIcon.setVisibility(View.GONE);
                    verifyBtn.setVisibility(View.GONE);
                    verifyBtn.setOnClickListener(null);
                } else {
                    verifyLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.verify_state_layout).setVisibility(View.GONE);
                    verifyBtn.setVisibility(View.VISIBLE);
                    verifyBtn.setOnClickListener(new CouponVerifyClickListener(this));
                }
            } else if (couponData.checkState == 1) {
                verifyLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                alreadyVerifyTxt.setText(R.string.history_already_verify_label);
                verifyIcon.setVisibility(View.VISIBLE);
                verifyBtn.setVisibility(View.GONE);
            } else {
                verifyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Aborts the request with its listener and clears the field even when it was already null, so
     * later calls see no pending request.
     */
    private void cancelDetailRequest() {
        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailListener, true);
        }
        detailRequest = null;
    }

    final void cancelCancelRequest() {
        if (cancelRequest != null) {
            getMapiService().abort(cancelRequest, cancelListener, true);
        }
        cancelRequest = null;
    }

    /**
     * Logs the page open, inflates the layout and creates the helper. It binds views before
     * starting the load, so the fields are set before any response is applied.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        ActionLogManager.getInstance().logActionValue("page_history_detail_coupon/open", 1, 0.0);
        rootView = inflater.inflate(R.layout.coupon_detail_fragment, container, false);
        this.operator = new CertificateActionHelper(this, getMapiService(), this);
        bindViews();
        loadCouponDetail();
        return rootView;
    }

    /**
     * Custom title bar with the right buttons hidden; its left button reloads the detail.
     */
    @Override
    public TitleBarModel getSource() {
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView titleTxt = (TextView) titleView.findViewById(R.id.title_name);
        titleTxt.setText(getString(R.string.coupon_detail_title));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView refreshBtn = (TextView) titleView.findViewById(R.id.left_button);
        refreshBtn.setOnClickListener(new CouponDetailRefreshClickListener(this));
        return new TitleBarModel.Builder().setCustomView(titleView).build();
    }

    /**
     * Switches the panel to the verified state without reloading. It also sets the cached
     * checkState to 1, so a later fillCouponData keeps that state, and reports state 1 with an
     * empty refund text to the caller.
     */
    @Override
    public void onVerifySucceeded() {
        ActionLogManager.getInstance().logActionValue("page_history_detail_coupon/check_click_suc", 1, 0.0);
        verifyLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
        alreadyVerifyTxt.setText(R.string.history_already_verify_label);
        verifyIcon.setVisibility(View.VISIBLE);
        verifyBtn.setVisibility(View.GONE);
        if (couponData != null) {
            couponData.checkState = 1;
        }
        setRefundResult(1, getString(R.string.history_already_verify_label), "");
    }

    @Override
    protected String getPageName() {
        return getString(R.string.history_fragment_title);
    }

    @Override
    protected String getPageTag() {
        return "page_history_detail_coupon";
    }

    /**
     * Handles only RESULT_OK (-1) for request code 0 with data. The "_params" JSON is parsed into
     * a VerifyResult, and its smsToken is stored before the cancel request is sent for the shown
     * certificate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1 && requestCode == 0 && data != null) {
            String params = data.getStringExtra("_params");
            if (!TextUtils.isEmpty(params)) {
                PhoneVerifyFragment.VerifyResult verifyResult = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, params);
                if (verifyResult != null) {
                    this.smsToken = verifyResult.smsToken;
                    if (this.couponData != null) {
                        requestCancelCoupon(this.couponData.certId);
                    }
                }
            }
        }
    }

    /**
     * Aborts both pending requests and calls cancelNotify on the helper when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelDetailRequest();
        cancelCancelRequest();
        if (this.operator != null) {
            this.operator.cancelNotify();
        }
    }
}
