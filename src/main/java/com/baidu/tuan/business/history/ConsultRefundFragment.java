/*
 * Shows the details of one refund record passed in through the activity intent and lets the
 * merchant ask for a refund on it. On creation the view is inflated, the record's fields are bound
 * and a status request is sent. The status result code sets the apply button's text and enabled
 * state, and for code 2 it also fills the four-step refund progress strip. Tapping the enabled
 * button posts a refund request for the same logId. Both requests carry the login user id, ticket
 * and logId, each has one reusable listener, a new send first aborts the earlier one, and onStop
 * aborts and clears both.
 */
package com.baidu.tuan.business.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.history.model.RefundDetail;
import com.baidu.tuan.business.history.model.RefundStatus;
import com.baidu.tuan.business.history.model.RefundStatusResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;
import android.text.TextUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

public class ConsultRefundFragment extends BUFragment {

    /**
     * Refund record id copied from refundDetail in bindViews and sent as the logId parameter of
     * both requests; it stays 0 when no record was supplied.
     */
    private long logId;

    /**
     * Read from the activity intent's REFUND_DETAIL_BEAN extra in createContentView; every text in
     * the upper section is built from it.
     */
    private RefundDetail refundDetail;

    private TextView codeText;
    private TextView consumeTimeText;
    private TextView merchantNameText;
    private TextView userPhoneText;
    private TextView consumePriceText;
    private TextView privilegeText;
    private TextView unprivilegeText;

    private Button applyRefundButton;
    private TextView refundTipText;

    private LinearLayout refundFlowLayout;
    private CheckedTextView applyStatusCheck;
    private CheckedTextView step1Line;
    private CheckedTextView checkStatusCheck;
    private CheckedTextView step2Line;
    private CheckedTextView platformCheckStatusCheck;
    private CheckedTextView step3Line;
    private CheckedTextView refundStatusCheck;

    private TextView applyPassText;
    private TextView applyPassTimeText;
    private TextView checkPassText;
    private TextView checkPassTimeText;
    private TextView platformCheckStatusText;
    private TextView platformCheckStatusTimeText;
    private TextView refundStatusText;
    private TextView refundStatusTimeText;

    private View contentView;

    /**
     * Pending refund call, kept so that a second tap or onStop can abort it; set back to null in
     * onStop.
     */
    MapiRequest refundRequest;
    /**
     * Created on the first requestRefund and reused for every later send and abort.
     */
    RefundHandler refundListener;

    /**
     * Pending status call, kept so that a resend or onStop can abort it; set back to null in
     * onStop.
     */
    MapiRequest refundStatusRequest;
    RefundStatusHandler refundStatusListener;

    /**
     * 申请退款按钮点击事件.
     */
    private class ApplyRefundClickListener implements View.OnClickListener {

        /**
         * The button is enabled only for status code 1 in updateButtonState, so this runs only
         * once a status reply has allowed a refund.
         */
        public void onClick(View view) {
            requestRefund();
        }
    }

    /**
     * 标题头点击事件.
     */
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ConsultRefundFragment.this.getActivity().finish();
        }
    }

    /**
     * 请求退款mapi监听.
     */
    private class RefundHandler extends BaseResponseCallback<BaseResponse2> {

        private RefundHandler() {
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
            // Only code 0 closes the screen. The server's info is shown on success and on a
            // server-side failure alike.
            getActivity().finish();
            // finish() only schedules the activity's teardown, so getActivity() still returns the
            // activity for this toast.
            Toast.makeText(getActivity(), getString(R.string.freepay_result_toast, result.info),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            // When the body was parsed into a BaseResponse2, the callback's message is shown in
            // the same result format used on success. With no response or another body type, the
            // generic refund-failed text appears instead. Unlike success, the screen stays open
            // and the button keeps its state, so the merchant can tap again.
            if (response != null && response.result() instanceof BaseResponse2) {
                Toast.makeText(getActivity(), getString(R.string.freepay_result_toast, message),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.freepay_refund_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 请求退款状态mapi监听.
     */
    private class RefundStatusHandler extends BaseResponseCallback<RefundStatusResponse> {

        private RefundStatusHandler() {
        }

        @Override
        public void onSuccess(MapiRequest request, MapiResponse response, RefundStatusResponse result) {
            // The button is updated for every code first. The strip is filled only for code 2 with
            // refund info, and a valid final step there can raise the button to state 3.
            updateButtonState(result.resultcode);
            if ((result.resultcode == 2) && (result.refundInfo != null)) {
                showRefundFlow(result.resultcode, result.refundInfo.statuses);
            }
        }

        /**
         * Any outcome other than code 0 closes the screen. A server-side failure shows its info;
         * anything else shows the generic network-error toast.
         */
        @Override
        public void onError(MapiRequest request, MapiResponse response, String message) {
            if (response != null && response.result() instanceof RefundStatusResponse
                    && !TextUtils.isEmpty(message)) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.dataservice_network_error), Toast.LENGTH_SHORT).show();
            }
            // Finishing here avoids leaving a screen whose button is still disabled from bindViews
            // with no status shown.
            getActivity().finish();
        }
    }

    /**
     * Maps the status result code onto the apply button and tip. Code 0 disables the button and
     * shows the unable-to-refund tip. Code 1 enables it and shows the refund tip; it is the only
     * case that enables it. Codes 2 (refunded) and 3 (refund succeeded) disable it and hide the
     * tip. Any other code changes nothing, so the button keeps the disabled state set in
     * bindViews.
     */
    private void updateButtonState(int resultCode) {
        switch (resultCode) {
            case 0:
                applyRefundButton.setText(R.string.freepay_unable_refund);
                applyRefundButton.setEnabled(false);
                refundTipText.setVisibility(View.VISIBLE);
                refundTipText.setText(R.string.freepay_unable_refund_tip);
                break;
            case 1:
                applyRefundButton.setText(R.string.freepay_apply_refund);
                applyRefundButton.setEnabled(true);
                refundTipText.setVisibility(View.VISIBLE);
                refundTipText.setText(R.string.freepay_refund_tip);
                break;
            case 2:
                applyRefundButton.setText(R.string.freepay_refunded);
                applyRefundButton.setEnabled(false);
                refundTipText.setVisibility(View.GONE);
                break;
            case 3:
                applyRefundButton.setText(R.string.freepay_refund_succ);
                applyRefundButton.setEnabled(false);
                refundTipText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the progress strip from the status list. The strip is hidden and nothing else happens
     * when the list is null or empty or the code is not 2. Each entry is matched by key against
     * the four steps apply, accept, handle and final, and sets that step's check mark, its
     * connecting line and its formatted time. Entries with other keys are ignored, and a null
     * entry ends the loop so later entries are not applied.
     */
    private void showRefundFlow(int resultCode, RefundStatus... refundStatuses) {
        if (refundStatuses == null || refundStatuses.length == 0) {
            refundFlowLayout.setVisibility(View.GONE);
            return;
        }

        if (resultCode == 2) {
            refundFlowLayout.setVisibility(View.VISIBLE);
        } else {
            refundFlowLayout.setVisibility(View.GONE);
            return;
        }
        RefundStatus status;
        boolean isChecked;

        for (int i = 0; i < refundStatuses.length; i++) {
            status = refundStatuses[i];
            if (status == null) {
                return;
            }
            // valid == 1 marks a step done. Example: apply and accept with valid 1 and handle with
            // valid 0 check the first two marks and line_step1, while line_step2 and the handle
            // mark stay unchecked.
            isChecked = status.valid == 1;
            if (status.key.equals("apply")) {
                applyStatusCheck.setChecked(isChecked);
                applyStatusCheck.setChecked(isChecked);
                applyPassTimeText.setText(CommonUtils.formatDate(status.time, "yyyy-MM-dd HH:mm:ss"));
            }

            if (status.key.equals("accept")) {
                step1Line.setChecked(isChecked);
                checkStatusCheck.setChecked(isChecked);
                checkPassTimeText.setText(CommonUtils.formatDate(status.time, "yyyy-MM-dd HH:mm:ss"));
            }
            if (status.key.equals("handle")) {
                step2Line.setChecked(isChecked);
                platformCheckStatusCheck.setChecked(isChecked);
                platformCheckStatusTimeText.setText(CommonUtils.formatDate(status.time, "yyyy-MM-dd HH:mm:ss"));
            }
            if (status.key.equals("final")) {
                step3Line.setChecked(isChecked);
                refundStatusCheck.setChecked(isChecked);
                refundStatusTimeText.setText(CommonUtils.formatDate(status.time, "yyyy-MM-dd HH:mm:ss"));
                // onSuccess has already applied code 2's refunded label, so a valid final step
                // replaces it with the refund-succeeded label.
                if (isChecked) {
                    updateButtonState(3);
                }
            }
        }
    }

    /**
     * 绑定控件.
     */
    private void bindViews() {
        // Without an inflated view or a record, nothing is bound: logId stays 0 and all view
        // fields stay null.
        if (contentView == null || refundDetail == null) {
            return;
        }
        logId = refundDetail.logId;

        codeText = (TextView) contentView.findViewById(R.id.freepay_code_txt);
        consumeTimeText = (TextView) contentView.findViewById(R.id.freepay_consume_time_txt);
        merchantNameText = (TextView) contentView.findViewById(R.id.freepay_merchant_name_txt);
        userPhoneText = (TextView) contentView.findViewById(R.id.freepay_user_phone_txt);
        consumePriceText = (TextView) contentView.findViewById(R.id.freepay_consume_price_txt);
        privilegeText = (TextView) contentView.findViewById(R.id.freepay_privilege_txt);
        unprivilegeText = (TextView) contentView.findViewById(R.id.freepay_unprivilege_txt);

        applyRefundButton = (Button) contentView.findViewById(R.id.freepay_apply_refund_btn);
        refundTipText = (TextView) contentView.findViewById(R.id.freepay_refund_tip);
        // The tip stays hidden until a status code of 0 or 1 shows it.
        refundTipText.setVisibility(View.GONE);

        // A null or empty code becomes an empty string; any other code is passed through
        // CommonUtils.insertSpaces.
        codeText.setText(TextUtils.isEmpty(refundDetail.code) ? "" : CommonUtils.insertSpaces(refundDetail.code));
        consumeTimeText.setText(getString(R.string.freepay_consume_time, new Object[] {CommonUtils.formatDate(refundDetail.consumeTime,
                                                                                            "yyyy-MM-dd HH:mm:ss")}));
        merchantNameText.setText(getString(R.string.freepay_merchant_name, new Object[]{TextUtils.isEmpty(refundDetail.merchantName)
                                                                                            ? ""
                                                                                            : refundDetail.merchantName}));
        userPhoneText.setText(getString(R.string.freepay_user_phone, new Object[]{TextUtils.isEmpty(refundDetail.customerPhone) ? ""
                                                                                                                   : refundDetail.customerPhone}));
        // Each of the three prices goes through CommonUtils.formatTwoDecimals before it fills its
        // format string.
        consumePriceText.setText(getString(R.string.freepay_consume_price, new Object[] {CommonUtils.formatTwoDecimals(refundDetail.consumptionPrice)}));
        privilegeText.setText(getString(R.string.freepay_privilege_price, new Object[] {CommonUtils.formatTwoDecimals(refundDetail.freePayPrice)}));
        unprivilegeText.setText(getString(R.string.freepay_unprivilege_price, new Object[]
                {CommonUtils.formatTwoDecimals(refundDetail.noneFreePayPrice)}));

        // Kept disabled until a status reply with code 1 arrives, so no refund can be requested
        // before the status is known.
        applyRefundButton.setEnabled(false);
        applyRefundButton.setOnClickListener(new ApplyRefundClickListener());

        refundFlowLayout = (LinearLayout) contentView.findViewById(R.id.freepay_refund_flow_layout);
        // Stays hidden until showRefundFlow gets code 2 with a non-empty status list.
        refundFlowLayout.setVisibility(View.GONE);

        applyStatusCheck = (CheckedTextView) contentView.findViewById(R.id.freepay_apply_status);
        step1Line = (CheckedTextView) contentView.findViewById(R.id.line_step1);
        checkStatusCheck = (CheckedTextView) contentView.findViewById(R.id.freepay_check_status);
        step2Line = (CheckedTextView) contentView.findViewById(R.id.line_step2);
        platformCheckStatusCheck = (CheckedTextView) contentView.findViewById(R.id.freepay_platform_check_status);
        step3Line = (CheckedTextView) contentView.findViewById(R.id.line_step3);
        refundStatusCheck = (CheckedTextView) contentView.findViewById(R.id.freepay_refund_status);

        applyPassText = (TextView) contentView.findViewById(R.id.apply_pass_txt);
        applyPassTimeText = (TextView) contentView.findViewById(R.id.apply_pass_time_txt);
        checkPassText = (TextView) contentView.findViewById(R.id.check_pass_txt);
        checkPassTimeText = (TextView) contentView.findViewById(R.id.check_pass_time_txt);
        platformCheckStatusText = (TextView) contentView.findViewById(R.id.platform_check_status_txt);
        platformCheckStatusTimeText = (TextView) contentView.findViewById(R.id.platform_check_status_time_txt);
        refundStatusText = (TextView) contentView.findViewById(R.id.refund_status_txt);
        refundStatusTimeText = (TextView) contentView.findViewById(R.id.refund_status_time_txt);
    }

    /**
     * 请求退款.
     */
    final void requestRefund() {
        if (refundListener == null) {
            refundListener = new RefundHandler();
        }

        // A still-pending earlier request is aborted before the new one replaces it in
        // refundRequest.
        if (refundRequest != null) {
            getMapiService().abort(refundRequest, refundListener, true);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("logId", logId);

        // The URL is the API base from getApiUrl(false) plus the refund path, and the reply is
        // parsed as BaseResponse2.
        refundRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/tapi/tuan/app/freepay/refund/refund.action",
                BaseResponse2.class, params);
        getMapiService().exec(refundRequest, refundListener);
    }

    /**
     * 获取退款状态.
     */
    final void requestRefundStatus() {
        if (refundStatusListener == null) {
            refundStatusListener = new RefundStatusHandler();
        }

        // A still-pending status request is aborted before a new one is built with the same
        // parameters.
        if (refundStatusRequest != null) {
            getMapiService().abort(refundStatusRequest, refundStatusListener, true);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("logId", logId);

        // The reply is parsed into RefundStatusResponse, whose resultcode and refundInfo drive the
        // button and the progress strip.
        refundStatusRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/tapi/tuan/app/freepay/refund/refundStatus.action",
                RefundStatusResponse.class, params);

        getMapiService().exec(refundStatusRequest, refundStatusListener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.consult_refund_fragment, container, false);
        // A statistics event is recorded each time the content view is created.
        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.consult_fragment_all_id), getString(R.string.consult_fragment_oncreate_name));

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            refundDetail = (RefundDetail) intent.getSerializableExtra("REFUND_DETAIL_BEAN");
        }

        // The views are bound before the status request is sent because the status handlers write
        // to them.
        bindViews();
        requestRefundStatus();

        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        // Title bar in which only the back button acts: both right-side controls are hidden, and
        // the left button finishes the activity.
        View titleBar = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText(getString(R.string.freepay_consult_refund_title));
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView left = (TextView) titleBar.findViewById(R.id.left_button);
        left.setOnClickListener(new BackClickListener());

        return new TitleBarModel.Builder().setCustomView(titleBar).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.freepay_consult_refund_title);
    }

    @Override
    protected String getPageTag() {
        return "page_consult_refund";
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both pending requests are aborted and cleared when the fragment stops. The listeners are
        // kept and reused if a request is sent again.
        if (refundStatusRequest != null) {
            getMapiService().abort(refundStatusRequest, refundStatusListener, true);
            refundStatusRequest = null;
        }
        if (refundRequest != null) {
            getMapiService().abort(refundRequest, refundListener, true);
            refundRequest = null;
        }
    }
}
