/*
 * Shows the detail of one in-store payment record and lets the merchant verify it or ask for a
 * refund. createContentView reads the record id, source and list row from the launching intent,
 * binds the views and starts the detail request. fillRecordData renders detailRecord into the
 * bound views, so it needs bindViews to have run first and does nothing while detailRecord is
 * null. A refund goes out through requestRefund once onActivityResult receives an SMS token. A
 * confirmed verification comes back through onVerifySucceeded, which records the new check state
 * as the activity result, and onStop aborts any request still in flight.
 */
package com.baidu.tuan.business.history;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.model.ConsumeFlowResponse;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements VerifyCallback so the CertificateActionHelper built in createContentView can report a
 * successful verification back here; the click listener is attached only to the verify button, and
 * only while it can be pressed.
 */
public class FreepayDetailFragment extends BUFragment implements View.OnClickListener, CertificateActionHelper.VerifyCallback {

    /**
     * Text put into refundTip for refund states 0 and 1; it is package-visible so code outside
     * this class can set it, and while it is null the tip shows as empty.
     */
    String refundHint;
    /**
     * Built in createContentView with this fragment as both host and verify callback.
     */
    CertificateActionHelper presenter;
    /**
     * The loaded record; fillRecordData skips rendering while it is null, but requestRefund and
     * onVerifySucceeded read it directly, so it must be set before either runs.
     */
    ConsumeFlowResponse.ConsumeFlowDetail detailRecord;
    /**
     * Read from the aggId query parameter and sent as either aggId or certId, depending on source.
     */
    private String aggId;
    /**
     * Read from the from query parameter; only the values record and query add an id to the detail
     * request.
     */
    private String source;
    private int position;
    /**
     * Token from the phone verification result; an empty string is sent while it is unset.
     */
    private String smsToken;

    /**
     * The detail request in flight, if any; it is aborted before a new one is sent and cleared in
     * onStop.
     */
    MapiRequest detailRequest;
    private BaseResponseCallback detailCallback;

    /**
     * The refund request in flight, handled the same way as detailRequest; its callback is kept
     * and reused across calls.
     */
    MapiRequest refundRequest;
    BaseResponseCallback refundCallback;

    private View rootView;
    private TextView codeText;
    private TextView dealTitleText;
    private TextView consumeTimeText;
    private TextView merchantNameText;
    private TextView channelTypeText;
    private TextView userPhoneText;
    private TextView marketingPriceText;
    private TextView noteText;

    private LinearLayout relatedBizLayout;
    private LinearLayout relatedBizListLayout;
    private TextView consumeValue;
    private TextView payValue;
    private TextView privilegeValue;

    private LinearLayout voucherMoreLayout;
    private TextView voucherMoreValue;

    private LinearLayout tipLayout2;
    private TextView tipText;

    private Button applyRefundButton;
    private TextView refundTip;

    private LinearLayout refundFlowLayout;
    private CheckedTextView applyStatus;
    private CheckedTextView lineStep1;
    private CheckedTextView checkStatus;
    private CheckedTextView lineStep2;
    private CheckedTextView platformCheckStatus;
    private CheckedTextView lineStep3;
    private CheckedTextView refundStatus;

    private TextView applyPassText;
    private TextView applyPassTime;
    private TextView checkPassText;
    private TextView checkPassTime;
    private TextView platformCheckStatusText;
    private TextView platformCheckStatusTime;
    private TextView refundStatusText;
    private TextView refundStatusTime;

    private FrameLayout verifyLayout;
    private Button verifyButton;
    private TextView alreadyVerify;
    private ImageView verifyIcon;

    /**
     * Builds one related-business row. The three prices go through formatTwoDecimals, and the code
     * is spaced with insertSpaces. The code and deal rows are hidden when their text is empty. A
     * null msg returns null, so the caller must check for that result.
     */
    private View createRelatedBizView(ConsumeFlowResponse.ConsumeMsg msg, int index) {
        View ret = LayoutInflater.from(getActivity()).inflate(R.layout.freepay_related_biz_item, null);
        RelatedBizViewHolder holder = new RelatedBizViewHolder();
        holder.bizName = (TextView) ret.findViewById(R.id.biz_name);
        holder.code = (TextView) ret.findViewById(R.id.code);
        holder.dealName = (TextView) ret.findViewById(R.id.deal_name);
        holder.payValue = (TextView) ret.findViewById(R.id.pay_value);
        holder.consumeValue = (TextView) ret.findViewById(R.id.consume_value);
        holder.privilegeValue = (TextView) ret.findViewById(R.id.privilege_value);
        ret.setTag(holder);
        if (msg != null) {
            holder.bizName.setText(getString(R.string.freepay_related_biz_name, CommonUtils.isEmpty(msg.bizName) ? "" : msg.bizName));
            holder.payValue.setText(getString(R.string.common_payment, CommonUtils.formatTwoDecimals(msg.paidPrice)));
            holder.consumeValue.setText(getString(R.string.common_payment, CommonUtils.formatTwoDecimals(msg.consumePrice)));
            holder.privilegeValue.setText(getString(R.string.common_payment, CommonUtils.formatTwoDecimals(msg.preferentialPrice)));
            if(CommonUtils.isEmpty(msg.code)) {
                holder.code.setVisibility(View.GONE);
            } else {
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText(getString(R.string.freepay_related_biz_code, CommonUtils.insertSpaces(msg.code)));
            }

            if(CommonUtils.isEmpty(msg.dealTitle)) {
                holder.dealName.setVisibility(View.GONE);
            } else {
                holder.dealName.setVisibility(View.VISIBLE);
                holder.dealName.setText(getString(R.string.freepay_related_biz_deal_title, msg.dealTitle));
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Maps the refund state to the refund button and tip: 0 shows a disabled button with
     * refundHint, 1 shows an enabled button with the same hint, 2 hides the button and shows the
     * refunded text, and 3 hides it and shows the success text. Any other value leaves both views
     * as they were. Cases 2 and 3 do not change the tip's visibility.
     */
    private void updateRefundState(int refundState) {
        switch (refundState) {
            case 0:
                applyRefundButton.setText(R.string.freepay_unable_refund);
                applyRefundButton.setEnabled(false);
                refundTip.setVisibility(View.VISIBLE);
                refundTip.setText(refundHint);
                break;
            case 1:
                applyRefundButton.setText(R.string.freepay_apply_refund);
                applyRefundButton.setEnabled(true);
                refundTip.setVisibility(View.VISIBLE);
                refundTip.setText(refundHint);
                break;
            case 2:
                applyRefundButton.setVisibility(View.GONE);
                refundTip.setText(R.string.freepay_refunded);
                break;
            case 3:
                applyRefundButton.setVisibility(View.GONE);
                refundTip.setText(R.string.freepay_refund_succ);
                break;
            default:
                break;
        }
    }

    /**
     * fillRecordData passes the record's refund state as canVerify. Values 0 and 1 go straight to
     * applyVerifyState. Value 2 with an unchecked record shows the unverifiable tip and no button.
     * Any other value leaves the verify views untouched.
     */
    private void updateVerifyLayout(int canVerify, int checkState) {
        switch (canVerify) {
            case 0:
            case 1:
                applyVerifyState(checkState);
                break;
            case 2:
                // refunded and still unchecked: show the unverifiable tip instead of the button
                if(checkState == 0) {
                    verifyLayout.setVisibility(View.VISIBLE);
                    verifyButton.setVisibility(View.GONE);
                    verifyButton.setOnClickListener(null);
                    rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                    alreadyVerify.setText(R.string.history_unverify_tip);
                    verifyIcon.setVisibility(View.GONE);
                } else {
                    applyVerifyState(detailRecord.checkState);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each call replaces the host activity's result; position lets a caller that reads this result
     * find the list row, and the three other extras carry the new check state and its display
     * texts.
     */
    void setResultData(int checkState, String checkStateText, String refundStateText) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("position", position);
        intent.putExtra("RECORD_CHECK_STATE", checkState);
        intent.putExtra("RECORD_CHECK_STATE_DESC", checkStateText);
        intent.putExtra("RECORD_REFUND_STATE_DESC", refundStateText);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Shows the four-step refund progress only when the refund state is 2 and the flow array is
     * non-empty; otherwise the section is hidden. Each entry's key picks its step (apply, accept,
     * handle, final), so the order of entries does not matter. Valid entries tick the step and its
     * connecting line, and each step's time is formatted to seconds. A null entry ends the loop,
     * leaving the steps after it as they were.
     */
    private void updateRefundFlow(int refundState, ConsumeFlowResponse.CertValidity... refundValidities) {
        if(refundValidities == null || refundValidities.length == 0) {
            refundFlowLayout.setVisibility(View.GONE);
            return;
        } else if(refundState == 2) {
            refundFlowLayout.setVisibility(View.VISIBLE);
            for(int i=0; i<refundValidities.length; i++) {
                ConsumeFlowResponse.CertValidity argValidity = refundValidities[i];
                if(argValidity == null) {
                    return;
                }
                // Only valid == 1 counts as passed; 0 or any other value unticks the step.
                boolean status = argValidity.valid == 1 ? true : false;
                if(argValidity.key.equals("apply")) {
                    applyStatus.setChecked(status);
                    applyStatus.setChecked(status);
                    applyPassTime.setText(CommonUtils.formatDate(argValidity.time, "yyyy-MM-dd HH:mm:ss"));
                }
                if(argValidity.key.equals("accept")) {
                    lineStep1.setChecked(status);
                    checkStatus.setChecked(status);
                    checkPassTime.setText(CommonUtils.formatDate(argValidity.time, "yyyy-MM-dd HH:mm:ss"));
                }
                if(argValidity.key.equals("handle")) {
                    lineStep2.setChecked(status);
                    platformCheckStatus.setChecked(status);
                    platformCheckStatusTime.setText(CommonUtils.formatDate(argValidity.time, "yyyy-MM-dd HH:mm:ss"));
                }
                if(argValidity.key.equals("final")) {
                    lineStep3.setChecked(status);
                    refundStatus.setChecked(status);
                    refundStatusTime.setText(CommonUtils.formatDate(argValidity.time, "yyyy-MM-dd HH:mm:ss"));
                    // A passed final step overrides the refunded text set by updateRefundState(2)
                    // with the success text; for example, state 2 with final valid 1 ends in state
                    // 3's view.
                    if(status) {
                        updateRefundState(3);
                    }
                }
            }
        } else {
            refundFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the related-business list. A null or empty array returns before removeAllViews, so
     * any rows already shown stay. fillRecordData only calls it when there are at least two
     * entries.
     */
    private void showRelatedBizList(ConsumeFlowResponse.ConsumeMsg[] argMsg) {
        if(argMsg == null || argMsg.length == 0) {
            return;
        }
        relatedBizListLayout.removeAllViews();
        for(int i=0; i<argMsg.length; i++) {
            if(argMsg[i] == null) {
                continue;
            }
            View itemView = createRelatedBizView(argMsg[i], i);
            if(itemView != null) {
                relatedBizListLayout.addView(itemView);
            } else {
                continue;
            }
            // The divider check uses the array index, so no divider follows the entry at the last
            // index, while null entries are skipped without a row.
            if (i < argMsg.length - 1) {
                View line = new View(getActivity());
                line.setBackgroundColor(getSafeResources().getColor(R.color.divider_line));
                // Full-width divider as tall as the divider_line dimension, inset on the left by
                // view_margin_xxx.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelOffset(R.dimen.divider_line));
                layoutParams.setMargins(getSafeResources().getDimensionPixelOffset(R.dimen.view_margin_xxx), 0, 0, 0);
                line.setLayoutParams(layoutParams);
                relatedBizListLayout.addView(line);
            }
        }
    }

    /**
     * Builds a view intent whose aggId and from query parameters are read back by
     * createContentView; from becomes source, which decides whether the id is sent as aggId or
     * certId.
     */
    public static Intent buildDetailIntent(String certId, String from) {
        String schema = "bnm://payinstoredetail?aggId=" + certId + "&from=" + from;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
    }

    /**
     * Applies one check state to the verify area. -2, -1 and 2 hide the whole area and detach the
     * listener. 0 shows the button with this fragment as its listener and hides the state label. 1
     * hides the button and shows the already-verified label and icon. Other values leave
     * everything unchanged, so onClick can only fire after state 0 was applied.
     */
    private void applyVerifyState(int state) {
        switch (state) {
            case -2:
            case -1:
            case 2:
                verifyLayout.setVisibility(View.GONE);
                verifyButton.setOnClickListener(null);
                break;
            case 0:
                verifyLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.verify_state_layout).setVisibility(View.GONE);
                verifyButton.setVisibility(View.VISIBLE);
                verifyButton.setOnClickListener(this);
                break;
            case 1:
                verifyLayout.setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.GONE);
                verifyButton.setOnClickListener(null);
                rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                alreadyVerify.setText(R.string.history_already_verify_label);
                verifyIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view in rootView, so it must run after inflation; a null rootView returns
     * early and leaves all the view fields null.
     */
    private void bindViews() {
        if(rootView == null) {
            return;
        }
        codeText = (TextView) rootView.findViewById(R.id.freepay_code_txt);
        dealTitleText = (TextView) rootView.findViewById(R.id.freepay_deal_title_txt);
        consumeTimeText = (TextView) rootView.findViewById(R.id.freepay_consume_time_txt);
        merchantNameText = (TextView) rootView.findViewById(R.id.freepay_merchant_name_txt);
        channelTypeText = (TextView) rootView.findViewById(R.id.freepay_merchant_channel_type_txt);
        userPhoneText = (TextView) rootView.findViewById(R.id.freepay_user_phone_txt);
        marketingPriceText = (TextView) rootView.findViewById(R.id.freepay_marketing_price);
        noteText = (TextView) rootView.findViewById(R.id.freepay_note);

        relatedBizLayout = (LinearLayout) rootView.findViewById(R.id.related_biz_layout);
        relatedBizListLayout = (LinearLayout) rootView.findViewById(R.id.related_biz_list_layout);
        consumeValue = (TextView) rootView.findViewById(R.id.consume_value);
        payValue = (TextView) rootView.findViewById(R.id.pay_value);
        privilegeValue = (TextView) rootView.findViewById(R.id.privilege_value);

        voucherMoreLayout = (LinearLayout) rootView.findViewById(R.id.voucher_more_layout);
        voucherMoreValue = (TextView) rootView.findViewById(R.id.voucher_more_value);

        tipLayout2 = (LinearLayout) rootView.findViewById(R.id.tip_layout);
        tipText = (TextView) rootView.findViewById(R.id.tip);

        applyRefundButton = (Button) rootView.findViewById(R.id.freepay_apply_refund_btn);

        refundTip = (TextView) rootView.findViewById(R.id.freepay_refund_tip);

        refundFlowLayout = (LinearLayout) rootView.findViewById(R.id.freepay_refund_flow_layout);
        // Starts hidden until updateRefundFlow decides, from the loaded record, whether to show
        // it.
        refundFlowLayout.setVisibility(View.GONE);
        applyStatus = (CheckedTextView) rootView.findViewById(R.id.freepay_apply_status);
        lineStep1 = (CheckedTextView) rootView.findViewById(R.id.line_step1);
        checkStatus = (CheckedTextView) rootView.findViewById(R.id.freepay_check_status);
        lineStep2 = (CheckedTextView) rootView.findViewById(R.id.line_step2);
        platformCheckStatus = (CheckedTextView) rootView.findViewById(R.id.freepay_platform_check_status);
        lineStep3 = (CheckedTextView) rootView.findViewById(R.id.line_step3);
        refundStatus = (CheckedTextView) rootView.findViewById(R.id.freepay_refund_status);

        applyPassText = (TextView) rootView.findViewById(R.id.apply_pass_txt);
        applyPassTime = (TextView) rootView.findViewById(R.id.apply_pass_time_txt);
        checkPassText = (TextView) rootView.findViewById(R.id.check_pass_txt);
        checkPassTime = (TextView) rootView.findViewById(R.id.check_pass_time_txt);
        platformCheckStatusText = (TextView) rootView.findViewById(R.id.platform_check_status_txt);
        platformCheckStatusTime = (TextView) rootView.findViewById(R.id.platform_check_status_time_txt);
        refundStatusText = (TextView) rootView.findViewById(R.id.refund_status_txt);
        refundStatusTime = (TextView) rootView.findViewById(R.id.refund_status_time_txt);

        verifyLayout = (FrameLayout) rootView.findViewById(R.id.verify_layout);
        verifyButton = (Button) rootView.findViewById(R.id.verify_btn);
        alreadyVerify = (TextView) rootView.findViewById(R.id.already_verify);
        verifyIcon = (ImageView) rootView.findViewById(R.id.verify_icon);
    }

    /**
     * The closing steps run in a fixed order. The button is disabled first so an unknown refund
     * state leaves it disabled. updateRefundState then sets the button and tip. updateRefundFlow
     * runs after it so that a passed final step can switch to state 3. The verify area is set
     * last.
     */
    final void fillRecordData() {
        if(detailRecord == null) {
            return;
        }
        codeText.setText(CommonUtils.isEmpty(detailRecord.verifyCode) ? "" : CommonUtils.insertSpaces(detailRecord.verifyCode));
        dealTitleText.setText(CommonUtils.isEmpty(detailRecord.dealTitle) ? "" : detailRecord.dealTitle);
        consumeTimeText.setText(getString(R.string.freepay_consume_time, CommonUtils.isEmpty(detailRecord.verifyTime) ? "" : detailRecord.verifyTime));
        merchantNameText.setText(getString(R.string.freepay_merchant_name, CommonUtils.isEmpty(detailRecord.merchantName) ? "" : detailRecord.merchantName));
        userPhoneText.setText(getString(R.string.freepay_refund_user_phone, CommonUtils.isEmpty(detailRecord.buyer) ? "" : detailRecord.buyer));
        marketingPriceText.setText(getString(R.string.history_marketing_price, CommonUtils.isEmpty(detailRecord.busiMarketingPrice) ? "" : detailRecord.busiMarketingPrice));
        if(CommonUtils.isEmpty(detailRecord.channelType)) {
            channelTypeText.setVisibility(View.GONE);
        } else {
            channelTypeText.setVisibility(View.VISIBLE);
            channelTypeText.setText(getString(R.string.freepay_merchant_channel_type, detailRecord.channelType));
        }
        if(CommonUtils.isEmpty(detailRecord.tableNum)) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(getSafeResources().getString(R.string.freepay_tip_title) + detailRecord.tableNum);
        }

        // A related-business section with one entry or none is hidden; only two or more entries
        // are listed.
        if(detailRecord.relationData != null && detailRecord.relationData.length > 1) {
            relatedBizLayout.setVisibility(View.VISIBLE);
            showRelatedBizList(detailRecord.relationData);
        } else {
            relatedBizLayout.setVisibility(View.GONE);
        }

        // Only the consume price goes through formatTwoDecimals; the paid and preferential prices
        // are shown as the server strings, or empty.
        consumeValue.setText(getString(R.string.common_payment, CommonUtils.formatTwoDecimals(detailRecord.consumePrice)));
        payValue.setText(getString(R.string.common_payment,
                CommonUtils.isEmpty(detailRecord.paidPrice) ? "" : detailRecord.paidPrice));
        privilegeValue.setText(getString(R.string.common_payment,
                CommonUtils.isEmpty(detailRecord.preferentialPrice) ? "" : detailRecord.preferentialPrice));

        // the extra voucher row is hidden when the amount is zero or cannot be parsed
        try {
            // Anything at or below 0.00001 counts as zero; for example "0" hides the row, while
            // "5.00" shows that exact string. A null value throws inside Double.valueOf and is
            // hidden by the catch.
            if (Double.valueOf(detailRecord.paidMoreCertPrice) <= 0.00001) {
                voucherMoreLayout.setVisibility(View.GONE);
            } else {
                voucherMoreValue.setText(detailRecord.paidMoreCertPrice);
                voucherMoreLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            voucherMoreLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Numbers come from the array index, so empty entries are dropped but still use up a
        // number; for example ["a", "", "c"] gives "1.a", a newline, then "3.c".
        if(detailRecord.paidMoreCertMsg != null && detailRecord.paidMoreCertMsg.length != 0) {
            tipLayout2.setVisibility(View.VISIBLE);
            StringBuilder ret = new StringBuilder();
            int argLength = detailRecord.paidMoreCertMsg.length;
            for(int i=0; i<argLength; i++) {
                String temp = detailRecord.paidMoreCertMsg[i];
                if(CommonUtils.isEmpty(temp)) {
                    continue;
                }
                ret.append(String.valueOf(i + 1) + ".");
                ret.append(temp);
                if(i < argLength - 1) {
                    ret.append("\n");
                }
            }
            tipText.setText(ret.toString());
        } else {
            tipLayout2.setVisibility(View.GONE);
        }

        applyRefundButton.setEnabled(false);
        // The listener is attached even when the button is disabled or hidden, so the button's
        // state alone decides whether a refund can be started.
        applyRefundButton.setOnClickListener(new FreepayRefundClickListener(this));
        updateRefundState(detailRecord.refundState);
        updateRefundFlow(detailRecord.refundState, detailRecord.refundFlow);
        // The refund state, not a separate verify flag, selects the verify layout case.
        updateVerifyLayout(detailRecord.refundState, detailRecord.checkState);
    }

    /**
     * Aborts any earlier refund request and then posts a new one for detailRecord's aggId, with
     * the login ticket and the SMS token (empty if none has been received). onActivityResult calls
     * it once phone verification returns a token.
     */
    final void requestRefund() {
        if(refundCallback == null) {
            refundCallback = new FreepayRefundCallback(this);
        }
        if(refundRequest != null) {
            getMapiService().abort(refundRequest, refundCallback, true);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("aggId", detailRecord.aggId);
        params.put("appId", "122");
        params.put("funcName", "naCancelValidate");
        params.put("smsToken", CommonUtils.isEmpty(smsToken) ? "" : smsToken);

        refundRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) +
                "/bdcapp/freepay/refund/refund.action", BaseResponse2.class, params);

        getMapiService().exec(refundRequest, refundCallback);
    }

    /**
     * Aborts any earlier detail request and sends the login ticket, plus the id under a name
     * chosen by source. If source is neither record nor query, only the ticket is sent. The
     * response is parsed as ConsumeFlowResponse.
     */
    final void requestRecordDetail() {
        if(detailCallback == null) {
            detailCallback = new FreepayDetailCallback(this);
        }
        if(detailRequest != null) {
            getMapiService().abort(detailRequest, detailCallback, true);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        if(TextUtils.equals(source, "record")) {
            params.put("aggId", aggId);
        } else if(TextUtils.equals(source, "query")) {
            params.put("certId", aggId);
        }

        detailRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) +
                "/bdcapp/freepay/record/detail.action", ConsumeFlowResponse.class, params);

        getMapiService().exec(detailRequest, detailCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.consult_refund_fragment, container, false);
        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.consult_fragment_all_id), getString(R.string.consult_fragment_oncreate_name));
        ActionLogManager.getInstance().logActionValue("page_history_detail_freepay/open", 1, 0.0);
        // Created before the views are bound, so it already exists when the verify button is first
        // enabled.
        presenter = new CertificateActionHelper(this, getMapiService(), this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The list passes the row as the "position" extra; a "position" query parameter, when
            // it is an integer, wins. -1 means no row. It is echoed back in setResultData so the
            // caller can find the row.
            position = intent.getIntExtra("position", -1);
            Uri data = intent.getData();
            if (data != null) {
                // A query parameter that is absent leaves its field as it was, so aggId and source
                // stay null without a data URI.
                if (data.getQueryParameter("aggId") != null) {
                    aggId = data.getQueryParameter("aggId");
                }
                if (data.getQueryParameter("from") != null) {
                    source = data.getQueryParameter("from");
                }
                if (data.getQueryParameter("position") != null) {
                    try {
                        position = Integer.parseInt(data.getQueryParameter("position"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The views are bound before the request is sent, and the intent is read first so that
        // aggId and source are set when requestRecordDetail builds its parameters.
        bindViews();
        requestRecordDetail();
        return rootView;
    }

    /**
     * Builds a custom title bar with the record-detail title, both right-side controls hidden and
     * the left button wired to FreepayRefreshClickListener.
     */
    @Override
    public TitleBarModel getSource() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView)v.findViewById(R.id.title_name);
        title.setText(getString(R.string.freepay_record_detail_title));
        v.findViewById(R.id.right_button).setVisibility(View.GONE);
        v.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView returnBtn = (TextView)v.findViewById(R.id.left_button);
        returnBtn.setOnClickListener(new FreepayRefreshClickListener(this));

        return new TitleBarModel.Builder().setCustomView(v).build();
    }

    /**
     * Records the verification in three places: the verify area moves to state 1, the record's
     * checkState becomes 1 so later rendering sees it, and the activity result reports the
     * already-verified label with an empty refund text.
     */
    @Override
    public void onVerifySucceeded() {
        ActionLogManager.getInstance().logActionValue("page_history_detail_freepay/check_click_suc", 1, 0.0);
        applyVerifyState(1);
        detailRecord.checkState = 1;
        setResultData(1, getString(R.string.history_already_verify_label), "");
    }

    @Override
    protected String getPageName() {
        return getString(R.string.freepay_record_detail_title);
    }

    @Override
    protected String getPageTag() {
        return "page_history_detail_freepay";
    }

    /**
     * Only an OK result for request code 1 that carries a non-empty _params JSON is handled; a
     * parsed VerifyResult stores its smsToken and immediately sends the refund request, while any
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {

            String ret = data.getStringExtra("_params");
            if (!TextUtils.isEmpty(ret)) {
                PhoneVerifyFragment.VerifyResult response = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, ret);
                if (response != null) {
                    smsToken = response.smsToken;
                    requestRefund();
                }
            }
        }
    }

    /**
     * The verify button opens a confirmation dialog that cannot be dismissed by back or an outside
     * tap, so the user has to pick confirm or cancel; each choice is handled by its own listener
     * holding this fragment.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.verify_btn:
                ActionLogManager.getInstance().logActionValue("page_history_detail_freepay/check_click", 1, 0.0);
                NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.history_verify_tip));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new FreepayCheckClickListener(this));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new FreepayCancelClickListener(this));
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Aborts both pending requests and clears them, so a later requestRecordDetail or
     * requestRefund has nothing old to abort; the callbacks are kept for reuse.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(detailRequest != null) {
            getMapiService().abort(detailRequest, detailCallback, true);
        }
        detailRequest = null;
        if(refundRequest != null) {
            getMapiService().abort(refundRequest, refundCallback, true);
        }
        refundRequest = null;
    }

    /**
     * Holds one related-business row's text views; createRelatedBizView stores it as the row's
     * tag.
     */
    private class RelatedBizViewHolder {
        TextView bizName;
        TextView code;
        TextView dealName;
        TextView payValue;
        TextView consumeValue;
        TextView privilegeValue;

    }
}
