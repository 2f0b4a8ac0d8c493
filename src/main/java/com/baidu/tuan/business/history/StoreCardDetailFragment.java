/*
 * Shows one store-card consumption record and lets the merchant verify it or request a refund. The
 * hosting activity's URI supplies aggId, from and position. createContentView binds the views and
 * calls loadDetail, which posts the detail request handled by a StoreCardDetailCallback.
 * bindDetail and updateVerifyState render the header fields, privilege and related-business lists,
 * the refund area and the verify area from the detail field. A refund is posted by submitRefund,
 * which onActivityResult also calls after phone verification returns an SMS token.
 * setActivityResult reports changes to the caller, and onStop aborts pending requests.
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
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.history.model.RefundResponse;
import com.baidu.tuan.business.history.model.VerifyLogResponse;
import com.baidu.tuan.business.history.model.VerifyLogResponse.VerifyLogDetail;
import com.baidu.tuan.business.history.model.VerifyLogResponse.VerifyLogItem;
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
import com.baidu.tuan.business.common.util.StatHelper2;

/**
 * 储蓄卡券退款页面
 *
 */
public class StoreCardDetailFragment extends BUFragment implements View.OnClickListener,
        CertificateActionHelper.VerifyCallback {

    /**
     * Inflated in createContentView. Every findViewById in this class reads from it, so it must be
     * set before bindViews.
     */
    private View rootView;

    /**
     * 券号标签
     */
    private TextView codeText;

    /**
     * 用户手机号标签
     */
    private TextView userPhoneText;

    /**
     * 消费时间标签
     */
    private TextView consumeTimeText;

    /**
     * 商家名称标签
     */
    private TextView merchantNameText;

    /**
     * 验证方式标签
     */
    private TextView verifyTypeText;

    /**
     * 消费总标签
     */
    private TextView consumeTotalText;

    /**
     * 享受权益布局
     */
    private LinearLayout specialListLayout;

    /**
     * 关联业务布局
     */
    private LinearLayout relatedBizLayout;

    /**
     * 关联业务列表
     */
    private LinearLayout relatedBizListLayout;

    /**
     * 退款整体布局
     */
    private LinearLayout refundLayout;

    /**
     * 退款按钮
     */
    private Button refundButton;

    /**
     * 退款提示
     */
    private TextView refundTipText;

    /**
     * 退款成功提示
     */
    private View refundSucTip;

    /**
     * 退款流程
     */
    private LinearLayout refundFlowLayout;

    /**
     * These three steps of the refund flow are checked together by showRefundStatus.
     */
    private CheckedTextView applyStatusCheck;

    private CheckedTextView step1Check;

    private CheckedTextView refundStatusCheck;

    private TextView applyPassTimeTxt;

    private TextView refundStatusTimeTxt;

    /**
     * 验证布局：包括“已验证”或者“验证”按钮
     */
    private FrameLayout verifyLayout;

    /**
     * 验证按钮
     */
    private Button verifyBtn;

    /**
     * 验证布局：“已验证”提示文本展示
     */
    private TextView alreadyVerifyTxt;

    /**
     * 验证布局：“已验证”图标展示
     */
    private ImageView verifyIcon;

    /**
     * The record being shown. Every render method does nothing while it is null.
     */
    VerifyLogDetail detail;

    /**
     * Holds the aggId query parameter. loadDetail sends it as aggId when from is "record" and as
     * certId when from is "query".
     */
    private String dealId;

    private String fromSource;

    /**
     * The record's row index in the calling list, echoed back by setActivityResult. It is -1 when
     * the URI lacks the parameter or it fails to parse, and 0 if there was no intent at all.
     */
    private int position;

    CertificateActionHelper certificateHelper;

    /**
     * Token from phone verification, sent with the refund request. An empty string is sent while
     * it is unset.
     */
    private String smsToken;

    /**
     * The pending detail request, kept so that a new load or onStop can abort it.
     */
    MapiRequest detailRequest;

    private BaseResponseCallback detailListener;

    /**
     * The pending refund request and its lazily created callback. The same listener is reused so
     * that abort gets the pair that exec used.
     */
    MapiRequest refundRequest;

    BaseResponseCallback refundListener;

    NuomiAlertDialog refundDialog;

    public static Intent buildDetailIntent(String aggId, String from, int positon) {
        Intent intent = null;
        if (!CommonUtils.isEmpty(aggId)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://storecarddetail"
                    + "?aggId=" + aggId + "&from=" + from + "&position=" + positon));
        }
        return intent;
    }



    /**
     * Inflates one related-business row and stores a holder of its text views as the row's tag. It
     * shows the spaced code, the market price at two decimals and the consume time, and hides the
     * time line when the time is empty. A null item yields null.
     */
    private View createRelatedBizItem(VerifyLogItem item) {
        View itemLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.storecard_related_biz_item, null);
        RelatedBizHolder holder = new RelatedBizHolder();
        holder.codeText = (TextView) itemLayout.findViewById(R.id.code);
        holder.consumeTotalText = (TextView) itemLayout.findViewById(R.id.consume_total);
        holder.consumeTimeText = (TextView) itemLayout.findViewById(R.id.consume_time);
        itemLayout.setTag(holder);

        if (item != null) {
            holder.codeText.setText(CommonUtils.insertSpaces(item.certCode));
            holder.consumeTotalText.setText(getString(R.string.storecard_consume_total,
                    CommonUtils.formatTwoDecimals(item.marketPrice)));
            if (!TextUtils.isEmpty(item.consumeTime)) {
                holder.consumeTimeText.setText(getString(R.string.storecard_consume_time,
                        item.consumeTime));
                holder.consumeTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.consumeTimeText.setVisibility(View.GONE);
            }

        } else {
            itemLayout = null;
        }
        return itemLayout;
    }

    /**
     * Sets RESULT_OK on the hosting activity with the list position, the new check state and both
     * descriptions under fixed extra keys. It needs an attached activity.
     */
    void setActivityResult(int checkState, String checkStateDesc, String refundStateDesc) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("position", position);
        intent.putExtra("RECORD_CHECK_STATE", checkState);
        intent.putExtra("RECORD_CHECK_STATE_DESC", checkStateDesc);
        intent.putExtra("RECORD_REFUND_STATE_DESC", refundStateDesc);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Checks all three refund-flow steps. The same refund time goes on both the apply-passed line
     * and the refund line, and both are cleared when the time is empty.
     */
    private void showRefundStatus(String refundTime) {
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
    }

    /**
     * Clears and rebuilds the list on each call, skipping null elements and rows whose view could
     * not be built.
     */
    private void showRelatedBiz(VerifyLogItem[] relatedBizList) {
        relatedBizListLayout.removeAllViews();
        if (relatedBizList != null && relatedBizList.length != 0) {
            for (int i = 0; i < relatedBizList.length; i++) {
                if (relatedBizList[i] != null) {
                    View itemView = createRelatedBizItem(relatedBizList[i]);
                    if (itemView != null){
                        relatedBizListLayout.addView(itemView);
                        // Adds a divider only after non-last array elements. With three items,
                        // dividers follow indices 0 and 1 but not 2, and each divider is full
                        // width with a left margin.
                        if(i < relatedBizList.length - 1){
                            View line = new View(getActivity());
                            line.setBackgroundColor(getSafeResources().getColor(R.color.divider_line));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    getResources().getDimensionPixelOffset(R.dimen.divider_line));
                            params.setMargins(getSafeResources()
                                    .getDimensionPixelOffset(R.dimen.view_margin_xxx), 0, 0, 0);
                            line.setLayoutParams(params);
                            relatedBizListLayout.addView(line);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the three text views of one related-business row. createRelatedBizItem attaches it as
     * the row's tag.
     */
    private class RelatedBizHolder {
        TextView codeText;

        TextView consumeTotalText;

        TextView consumeTimeText;
    }

    /**
     * Must run before bindDetail, updateVerifyState and showRefundStatus, which use these fields
     * without null checks.
     */
    private void bindViews() {
        codeText = (TextView) rootView.findViewById(R.id.code_txt);
        userPhoneText = (TextView) rootView.findViewById(R.id.user_phone_txt);
        consumeTimeText = (TextView) rootView.findViewById(R.id.consume_time_txt);
        merchantNameText = (TextView) rootView.findViewById(R.id.merchant_name_txt);
        verifyTypeText = (TextView) rootView.findViewById(R.id.verify_type_txt);
        consumeTotalText = (TextView) rootView.findViewById(R.id.consume_total);

        specialListLayout = (LinearLayout) rootView.findViewById(R.id.special_list_layout);
        relatedBizLayout = (LinearLayout) rootView.findViewById(R.id.related_biz_layout);
        relatedBizListLayout = (LinearLayout) rootView.findViewById(R.id.related_biz_list_layout);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.refund_layout);
        refundButton = (Button) rootView.findViewById(R.id.refund_btn);
        refundTipText = (TextView) rootView.findViewById(R.id.refund_tip);

        refundSucTip = rootView.findViewById(R.id.refund_suc_tip);
        refundFlowLayout = (LinearLayout) rootView.findViewById(R.id.refund_flow_layout);

        applyStatusCheck = (CheckedTextView) rootView.findViewById(R.id.storecard_apply_status);
        step1Check = (CheckedTextView) rootView.findViewById(R.id.line_step1);
        refundStatusCheck = (CheckedTextView) rootView.findViewById(R.id.storecard_refund_status);
        applyPassTimeTxt = (TextView) rootView.findViewById(R.id.apply_pass_time_txt);
        refundStatusTimeTxt = (TextView) rootView.findViewById(R.id.refund_status_time_txt);
        verifyLayout = (FrameLayout) rootView.findViewById(R.id.verify_layout);
        verifyBtn = (Button) rootView.findViewById(R.id.verify_btn);
        alreadyVerifyTxt = (TextView) rootView.findViewById(R.id.already_verify);
        verifyIcon = (ImageView) rootView.findViewById(R.id.verify_icon);

    }

    /**
     * Renders the current detail into the header texts, the privilege and related lists and the
     * refund area. Each optional section is hidden when its array is null or empty.
     */
    final void bindDetail() {
        if (detail != null) {
            codeText.setText(CommonUtils.insertSpaces(detail.verifyCode));
            consumeTimeText.setText(getString(R.string.storecard_consume_time,
                    CommonUtils.isEmpty(detail.verifyTime) ? "" : detail.verifyTime));
            merchantNameText.setText(getString(R.string.history_consume_merchant,
                    detail.merchantName));
            consumeTotalText.setText(getString(R.string.storecard_consume_total,
                    CommonUtils.isEmpty(detail.price) ? "" : detail.price));
            userPhoneText.setText(getString(R.string.history_user_phone, detail.buyer));

            verifyTypeText.setText(getString(R.string.storecard_verify_type,
                    detail.verifyTypeDesc));

            // The section container is looked up directly, while showPrivileges fills the inner
            // list kept in specialListLayout.
            if (detail.privilege != null && detail.privilege.length > 0) {
                rootView.findViewById(R.id.special_layout).setVisibility(View.VISIBLE);
                showPrivileges();
            } else {
                rootView.findViewById(R.id.special_layout).setVisibility(View.GONE);
            }

            if (detail.relationData != null && detail.relationData.length != 0) {
                relatedBizLayout.setVisibility(View.VISIBLE);
                showRelatedBiz(detail.relationData);
            } else {
                relatedBizLayout.setVisibility(View.GONE);
            }

            // The refund tip text is shown regardless of state.
            refundTipText.setText(detail.refundMsg);
            // Only refundState 1 enables the button and attaches a RefundClickListener. Any other
            // value disables it, but a listener attached earlier is not removed.
            if (detail.refundState == 1) {
                refundButton.setEnabled(true);
                refundButton.setOnClickListener(new RefundClickListener(this));
            } else {
                refundButton.setEnabled(false);
            }
            // refundState 2 swaps the refund button area for the completed refund flow. For
            // example, with state 2 the button is disabled and hidden, and all three steps show
            // the refund time.
            if (detail.refundState == 2) {
                refundFlowLayout.setVisibility(View.VISIBLE);
                refundLayout.setVisibility(View.GONE);
                showRefundStatus(detail.refundTime);
            } else {
                refundFlowLayout.setVisibility(View.GONE);
                refundLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据审核状态来显示验证区域
     */
    final void updateVerifyState() {
        if (detail != null) {
            switch (detail.checkState) {
                // States -2, -1 and 2 hide the whole verify area and detach the button's click
                // handling.
                case -2:
                case -1:
                case 2:
                    verifyLayout.setVisibility(View.GONE);
                    verifyBtn.setOnClickListener(null);
                    break;
                case 0:
                    // For state 0, if the refund already completed (refundState 2), the unverify
                    // tip is shown without the button or icon. Otherwise the verify button is
                    // shown and wired to onClick.
                    if (detail.refundState == 2) {
                        verifyLayout.setVisibility(View.VISIBLE);
                        verifyBtn.setVisibility(View.GONE);
                        verifyBtn.setOnClickListener(null);
                        rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE
                        );
                        alreadyVerifyTxt.setText(R.string.history_unverify_tip);
                        verifyIcon.setVisibility(View.GONE);
                    } else {
                        verifyLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.verify_state_layout).setVisibility(View.GONE
                        );
                        verifyBtn.setVisibility(View.VISIBLE);
                        verifyBtn.setOnClickListener(this);
                    }
                    break;
                // State 1 shows the already-verified label together with its icon.
                case 1:
                    verifyLayout.setVisibility(View.VISIBLE);
                    verifyBtn.setVisibility(View.GONE);
                    verifyBtn.setOnClickListener(null);
                    rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                    alreadyVerifyTxt.setText(R.string.history_already_verify_label);
                    verifyIcon.setVisibility(View.VISIBLE);
                    break;
                // States 10 and 11 show freePayWrapDesc, or an empty text when it is missing,
                // without the icon.
                case 10:
                case 11:
                    verifyLayout.setVisibility(View.VISIBLE);
                    verifyBtn.setVisibility(View.GONE);
                    verifyBtn.setOnClickListener(null);
                    rootView.findViewById(R.id.verify_state_layout).setVisibility(View.VISIBLE);
                    alreadyVerifyTxt.setText(CommonUtils.isEmpty(detail.freePayWrapDesc) ? ""
                            : detail.freePayWrapDesc);
                    verifyIcon.setVisibility(View.GONE);
                    break;
                // Any other state leaves the verify area exactly as it was.
                default:
                    break;
            }
        }
    }

    /**
     * 享受特权
     */
    private void showPrivileges() {
        // Clears and refills the list, skipping empty entries. The divider is hidden only on the
        // row at the array's last index.
        specialListLayout.removeAllViews();
        for (int i = 0; i < detail.privilege.length; i++) {
            if(!CommonUtils.isEmpty(detail.privilege[i])){
                View customView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_special_his, null);
                ((TextView) customView.findViewById(R.id.txt)).setText(detail.privilege[i]);
                specialListLayout.addView(customView);
                if (i == detail.privilege.length - 1) {
                    customView.findViewById(R.id.divider).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing while detail is null. Otherwise it aborts any earlier refund request and posts
     * a new one with the login ticket, accountlogId, customerId, a fixed appId and funcName, and
     * the current smsToken, which is "" if it is unset.
     */
    final void submitRefund() {
        if (detail != null) {
            if (refundListener == null) {
                refundListener = new RefundRequestCallback(this);
            }
            if (refundRequest != null) {
                getMapiService().abort(refundRequest, refundListener, true);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            params.put("accountlogId", String.valueOf(detail.accountlogId));
            params.put("customerId", String.valueOf(detail.customerId));
            params.put("appId", "122");
            params.put("funcName", "naCancelValidate");
            params.put("smsToken", CommonUtils.isEmpty(smsToken) ? "" : smsToken);

            refundRequest = MapiRequestFactory.create(
                    ApiUrlProvider.getInstance().getApiUrl(false)
                            + "/bdcapp/storecard/refund/refund.action", RefundResponse.class,
                    params);
            getMapiService().exec(refundRequest, refundListener);
        }
    }

    /**
     * Aborts any pending detail request, then posts a new one to the detail endpoint. When from is
     * neither "record" nor "query", only the ticket is sent.
     */
    final void loadDetail() {
        cancelDetailRequest();
        if (detailListener == null) {
            detailListener = new StoreCardDetailCallback(this);
        }
        // Normally redundant after cancelDetailRequest, since neither call nulls detailRequest. It
        // aborts the same request again before the field is overwritten.
        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailListener, true);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        if (TextUtils.equals(fromSource, "record")) {
            params.put("aggId", dealId);
        } else if (TextUtils.equals(fromSource, "query")) {
            params.put("certId", dealId);
        }

        detailRequest = MapiRequestFactory
                .create(ApiUrlProvider.getInstance().getApiUrl(false)
                        + "/bdcapp/storecard/page/detail.action", VerifyLogResponse.class, params);
        getMapiService().exec(detailRequest, detailListener);
    }

    /**
     * Aborts without clearing detailRequest, so the field keeps the aborted request until it is
     * replaced or onStop nulls it.
     */
    private void cancelDetailRequest() {
        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailListener, true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.storecard_refund_fragment,
                container, false);
        // Records the page-open statistic and action log before any data is loaded.
        StatHelper2.onEvent(BUApplication.getInstance2(),
                getString(R.string.storecard_refund_fragment_all_id),
                getString(R.string.storecard_refund_fragment_oncreate_name));
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/open", 1, 0.0);

        // Created with this fragment as the verify callback, so onVerifySucceeded receives its
        // success notice. onStop calls cancelNotify on it.
        certificateHelper = new CertificateActionHelper(this, getMapiService(), this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // position is reset to -1 only when an intent exists, and stays -1 unless a numeric
            // value is parsed.
            position = -1;
            Uri data = intent.getData();
            if (data != null) {
                if (data.getQueryParameter("aggId") != null) {
                    dealId = data.getQueryParameter("aggId");
                }
                if (data.getQueryParameter("from") != null) {
                    fromSource = data.getQueryParameter("from");
                }
                if (data.getQueryParameter("position") != null) {
                    // A non-numeric position is printed to the stack trace and leaves -1.
                    try{
                        position=Integer.parseInt(data.getQueryParameter("position"));
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        // Views are bound before the request is posted, so they already exist when the response
        // arrives.
        bindViews();
        loadDetail();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View customView = LayoutInflater.from(getActivity()).inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) customView.findViewById(R.id.title_name)).setText(getString(R.string.storecard_record_detail_title));
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) customView.findViewById(R.id.left_button))
                .setOnClickListener(new StoreCardRefreshClickListener(this));
        TitleBarModel titleBarModel = new TitleBarModel.Builder()
                .setCustomView(customView).build();
        return titleBarModel;
    }

    /**
     * Marks the record verified locally instead of reloading it, redraws only the verify area,
     * then reports state 1 with the verified label and an empty refund description. This assumes
     * detail is already set.
     */
    @Override
    public void onVerifySucceeded() {
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/check_click_suc", 1, 0.0);
        detail.checkState = 1;
        updateVerifyState();
        setActivityResult(1,
                getString(R.string.history_already_verify_label), "");
    }

    @Override
    protected String getPageName() {
        return getString(R.string.storecard_record_detail_title);
    }

    @Override
    protected String getPageTag() {
        return "page_history_detail_storecard";
    }

    /**
     * Only request code 2 with RESULT_OK and a non-empty "_params" JSON is handled. The parsed
     * VerifyResult's smsToken is stored and the refund is then submitted with it, while an
     * unparsable result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
            String verifyResult = data.getStringExtra("_params");
            if (!TextUtils.isEmpty(verifyResult)) {
                PhoneVerifyFragment.VerifyResult result = CommonUtils.fromJson2(
                        PhoneVerifyFragment.VerifyResult.class, verifyResult);
                if (result != null) {
                    smsToken = result.smsToken;
                    submitRefund();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the verify button is handled. It opens a non-cancelable confirmation dialog whose
        // OK and Cancel buttons get StoreCardCheckClickListener and StoreCardCancelClickListener.
        switch (v.getId()) {
            case R.id.verify_btn:
                NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.history_verify_tip));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.dialog_ok), new StoreCardCheckClickListener(this));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.dialog_cancel), new StoreCardCancelClickListener(this));
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Aborts both pending requests and sets them to null, so later abort checks skip them, then
     * calls cancelNotify on the verify helper. Nothing here reloads the detail when the fragment
     * starts again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailListener, true);
        }
        detailRequest = null;
        if (refundRequest != null) {
            getMapiService().abort(refundRequest, refundListener, true);
        }
        refundRequest = null;
        if (certificateHelper != null) {
            certificateHelper.cancelNotify();
        }
    }


}
