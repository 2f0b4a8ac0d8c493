/*
 * Shows the detail of one payment task and lets the merchant confirm its final amount.
 * createContentView builds the failed-payment tip, a header with amounts, account data and a
 * three-step progress bar, and a PullToRefreshLoader list of the task's deals, then asks the pager
 * for the first page. The data source, request factory and item listener receive this fragment,
 * and fillHeader and buildAdjustTip render payDetail and adjustTip into the header. The confirm
 * button opens a two-button dialog whose OK runs submitFinalPay, and apiCallback reloads the list
 * and sets RESULT_OK on success. onStop aborts the confirm request and resets the pager, and
 * onStart reloads when no detail had arrived.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.AutoLoadMode;

/**
 * Finance Pay Detail Fragment
 * 代付报表详情
 */
public class FinancePayDetailFragment extends BUFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initFailedTip and initList look up their views in it, so it
     * must be assigned before either runs.
     */
    private View contentView;

    /**
     * fail tip
     */
    private View failedTipLayout;

    private TextView failedTipText;

    /**
     * header view.
     */
    private View headerView;

    /**
     * header view data
     */
    private TextView paySumValue, payValue, ajustValue, operationSymbol;

    /**
     * Shown only when adjustTip is non-empty; tapping it opens adjustTip in a one-button dialog.
     */
    private ImageView ajustInfoImg;

    /**
     * Filled by fillHeader from payDetail, with "" for any empty field.
     */
    private TextView payTime, payTaskId, payType, payAccount, payBranch;

    /**
     * Always clickable; it opens the fixed pay-status tip string in a one-button dialog.
     */
    private ImageView payStatusInfoImg;

    /**
     * Parts of the three-step progress bar: checked pieces mark the stages reached. initHeader
     * checks only step 1, and updateSteps sets the real state.
     */
    private CheckedTextView createStep1, lineStep2, paidStep3;

    private CheckedTextView textStep1, textStep2, textStep3;

    private CheckedTextView checkStep2, lineStep3;

    /**
     * Per-step times taken from payCreatTime, payApprovalTime and payTime, in that order.
     */
    private TextView step1Time, step2Time, step3Time;

    /**
     * 确认终付金额的按钮
     */
    Button confirmButton;

    /**
     * 下拉列表
     */
    private PullToRefreshListView listView;

    /**
     * 加载器
     */
    private PullToRefreshLoader<PayInfoResponse, PayInfoResponse.PayDealItem> pager;

    /**
     * pager adapter
     */
    private ListViewAdapter<PayInfoResponse.PayDealItem> dealAdapter;

    /**
     * pager数据源
     */
    private ListDataSource<PayInfoResponse, PayInfoResponse.PayDealItem> refreshListener;

    /**
     * pager listener
     */
    private PullToRefreshLoader.DataLoaderListener pagerListener;

    /**
     * api data.
     */
    long taskId;

    /**
     * Read from the PAY_STATUS extra; -1 when the activity has no intent or the extra is absent.
     */
    int payStatus;

    /**
     * 金额调整说明
     */
    private String adjustTip;

    /**
     * 确认终付金额的请求
     */
    MapiRequest pendingRequest;

    /**
     * pay detail data.
     * 报表详情
     */
    PayInfoResponse.PayInfoData payDetail;

    /**
     * At most one dialog is kept: showDialog dismisses the one showing before building a new one,
     * so repeated taps don't stack dialogs.
     */
    NuomiAlertDialog alertDialog;

    public FinancePayDetailFragment() {
        // do nothing
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        // Inflated without attaching to container; the view is returned at the end for the base
        // fragment to place.
        contentView = inflater.inflate(R.layout.finance_pay_detail_fragment, container, false);

        // Order matters: initHeader must run before initList, which adds headerView to the pager,
        // and pager.requestData needs the adapter, data source and request factory that initList
        // attaches.
        readIntent();

        initFailedTip();

        initHeader();

        initList();

        // First page load; the header stays hidden until fillHeader finds payDetail set.
        pager.requestData();

        StatHelper2.onEvent(BUApplication.getInstance2(),
                getString(R.string.finance_pay_detail_fragment_stat_all_id),
                getString(R.string.finance_pay_detail_fragment_open_name));

        return contentView;
    }

    /**
     * 初始化title
     */
    @Override
    public TitleBarModel getSource() {
        // Custom title bar inflated with no parent; the right-side text and image buttons are
        // hidden, so only back and the title show.
        View v = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) v.findViewById(R.id.title_name);
        titleName.setText(R.string.finance_pay_detail_title);
        v.findViewById(R.id.right_button).setVisibility(View.GONE);
        v.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) v.findViewById(R.id.left_button);
        // The back button keeps no text, so only its background or drawable from the layout shows.
        leftButton.setText("");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_stat_back_id),
                        getString(R.string.finance_stat_back_name));
            }
        });
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(v);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_pay_detail_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_jincheng_outpay_detail";
    }

    /**
     * dialog的样式有两种 1.确定取消按钮同时存在的样式 2.只有一个确定按钮的样式
     *
     * @param message
     * @param type    4为两个按钮，3为一个按钮
     */
    private void showDialog(String message, int type) {

        // An empty or null message shows nothing, so tapping the adjust icon while adjustTip is
        // empty does nothing.
        if (CommonUtils.isEmpty(message)) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // The dialog is rebuilt on every call rather than reused, so buttons from an earlier type
        // never remain.
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(getActivity());
        alertDialog.setMessage(message);

        // Type 3 is an info dialog with one OK button; type 4 is the final-pay confirmation with
        // cancel and OK. Any other value shows the message with no buttons set here.
        switch (type) {
            case 3: {
                // The info dialog can be closed with back or a tap outside.
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setPositiveButton(getString(R.string.dialog_tip_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            break;
            case 4: {
                // The confirmation can't be dismissed by back or an outside tap, so only its two
                // buttons close it.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setNegativeButton(getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setPositiveButton(getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the confirm request; its result arrives in apiCallback.
                                submitFinalPay();
                            }
                        });
            }
            break;
        }

        alertDialog.show();
    }

    /**
     * With show true the tip is made visible with the given text, falling back to
     * finance_pay_failed_tip when that text is empty; with false the tip is hidden.
     */
    void showFailedTip(boolean show, String tip) {
        if (show) {
            failedTipLayout.setVisibility(View.VISIBLE);
            tip = CommonUtils.isEmpty(tip) ? getString(R.string.finance_pay_failed_tip) : tip;
            failedTipText.setText(tip);
        } else {
            failedTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * get params from intent.
     * 获取传递过来的数据
     */
    private void readIntent() {
        // Without an intent both values fall back to -1, as they do when an extra is missing.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            taskId = intent.getLongExtra("TASK_ID", -1);
            payStatus = intent.getIntExtra("PAY_STATUS", -1);
        } else {
            taskId = -1;
            payStatus = -1;
        }
    }

    private void initList() {

        listView = (PullToRefreshListView) contentView.findViewById(R.id.pay_detail_scrollview);

        // Full-width divider one pixel high; header dividers are off, so no line is drawn under
        // headerView.
        listView.getRefreshableView().setDivider(
                getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);
        listView.getRefreshableView().setHeaderDividersEnabled(false);

        // The pager drives the list through the fragment's mapi service and owns paging, header
        // and adapter.
        pager = new PullToRefreshLoader<>(getActivity(), listView, getMapiService());
        pager.addHeaderView(headerView);
        pager.setEmptyView(null, true);

        dealAdapter = new DealAdapter(getActivity());
        pager.setAdapter(dealAdapter);

        refreshListener = new PayDetailDataSource(this);
        pager.setLoadingListener(refreshListener);

        pagerListener = new PayDetailPageLoader(this);
        // Request construction and result handling are split between two helper objects, both
        // given this fragment.
        pager.setRequestFactory(pagerListener);
        pager.setItemClickListener(new PayDetailItemClickListener(this));

        // Only automatic load-more is enabled. There is no manual load button.
        pager.setLoadMode(AutoLoadMode.AUTO_LOAD);

        // Hidden until fillHeader sees isConfirm == 0.
        confirmButton = (Button) contentView.findViewById(R.id.confirm_final_payment);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.GONE);
    }

    private void initFailedTip() {
        failedTipLayout = contentView.findViewById(R.id.pay_failed_tip_layout);
        failedTipText = (TextView) contentView.findViewById(R.id.pay_failed_tip);
        // Hidden until showFailedTip(true, ...) is called; tapping it hands the click to
        // AddBankCardClickListener and logs a stat event.
        failedTipLayout.setVisibility(View.GONE);
        failedTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddBankCardClickListener(FinancePayDetailFragment.this).onClick(v);
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_pay_detail_fragment_stat_all_id),
                        getString(R.string.finance_pay_detail_fragment_click_pay_failed_tip_name));
            }
        });
    }

    private void initHeader() {
        // Inflated without a parent because the pager adds it as a list header; kept hidden until
        // data arrives.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_pay_detail_header_view, null);
        headerView.setVisibility(View.GONE);

        paySumValue = (TextView) headerView.findViewById(R.id.pay_sum_value);
        payValue = (TextView) headerView.findViewById(R.id.pay_value);
        operationSymbol = (TextView) headerView.findViewById(R.id.operation_symbol);
        ajustValue = (TextView) headerView.findViewById(R.id.ajust_value);
        ajustInfoImg = (ImageView) headerView.findViewById(R.id.pay_ajust_info_img);
        // Registered now; fillHeader later removes or restores it depending on whether adjustTip
        // is empty.
        ajustInfoImg.setOnClickListener(this);

        payTime = (TextView) headerView.findViewById(R.id.pay_time);
        payTaskId = (TextView) headerView.findViewById(R.id.pay_task_id);
        payType = (TextView) headerView.findViewById(R.id.pay_type);
        payAccount = (TextView) headerView.findViewById(R.id.pay_accout);
        payBranch = (TextView) headerView.findViewById(R.id.pay_branch);
        payStatusInfoImg = (ImageView) headerView.findViewById(R.id.pay_status_info_img);
        payStatusInfoImg.setOnClickListener(this);

        createStep1 = (CheckedTextView) headerView.findViewById(R.id.create_step1);
        lineStep2 = (CheckedTextView) headerView.findViewById(R.id.line_step2);
        paidStep3 = (CheckedTextView) headerView.findViewById(R.id.paid_step3);
        textStep1 = (CheckedTextView) headerView.findViewById(R.id.text_step1);
        textStep2 = (CheckedTextView) headerView.findViewById(R.id.text_step2);
        textStep3 = (CheckedTextView) headerView.findViewById(R.id.text_step3);
        checkStep2 = (CheckedTextView) headerView.findViewById(R.id.check_step2);
        lineStep3 = (CheckedTextView) headerView.findViewById(R.id.line_step3);

        step1Time = (TextView) headerView.findViewById(R.id.step1_time);
        step2Time = (TextView) headerView.findViewById(R.id.step2_time);
        step3Time = (TextView) headerView.findViewById(R.id.step3_time);

        // Initial progress: only the first step and its label are checked until updateSteps runs.
        createStep1.setChecked(true);
        lineStep2.setChecked(false);
        paidStep3.setChecked(false);
        textStep1.setChecked(true);
        textStep2.setChecked(false);
        textStep3.setChecked(false);
        checkStep2.setChecked(false);
        lineStep3.setChecked(false);
    }

    /**
     * fill header view.
     * 填入头部数据
     */
    final void fillHeader() {
        // With no payDetail nothing changes and the header stays hidden.
        if (payDetail != null) {
            headerView.setVisibility(View.VISIBLE);

            // isConfirm 0 means not yet confirmed and shows the button, 1 hides it; any other
            // value leaves the button as it was.
            if (payDetail.isConfirm == 0) {
                confirmButton.setVisibility(View.VISIBLE);
            } else if (payDetail.isConfirm == 1) {
                confirmButton.setVisibility(View.GONE);
            }

            paySumValue.setText(getString(R.string.common_payment,
                    CommonUtils.isEmpty(payDetail.payTotalMoney) ? "" : payDetail.payTotalMoney));
            payValue.setText(getString(R.string.common_payment,
                    CommonUtils.isEmpty(payDetail.payMoney) ? "" : payDetail.payMoney));
            // The sign goes into operationSymbol and only the magnitude into ajustValue: "-12.50"
            // gives "-" and 12.50, "3.00" gives "+" and 3.00, and an empty value becomes "+" and
            // 0.00.
            String ajust = (CommonUtils.isEmpty(payDetail.adjustMoney)) ? "0.00" : payDetail.adjustMoney;
            if (ajust.contains("-")) {
                // Guards a value that is only "-" (length 1, not above index 0 + 1), which yields
                // an empty magnitude.
                String ajustAbs = (ajust.length() > (ajust.indexOf("-") + 1)) ?
                        ajust.substring(ajust.indexOf("-") + 1) : "";
                operationSymbol.setText("-");
                ajustValue.setText(getString(R.string.common_payment, ajustAbs));
            } else {
                operationSymbol.setText("+");
                ajustValue.setText(getString(R.string.common_payment, ajust));
            }
            // The icon reflects the current adjustTip, so buildAdjustTip must run before
            // fillHeader for the icon to match this payDetail.
            if (CommonUtils.isEmpty(adjustTip)) {
                ajustInfoImg.setVisibility(View.GONE);
                ajustInfoImg.setOnClickListener(null);
            } else {
                ajustInfoImg.setVisibility(View.VISIBLE);
                ajustInfoImg.setOnClickListener(this);
            }

            payTime.setText(getString(R.string.finance_pay_detail_time_value,
                    CommonUtils.isEmpty(payDetail.payStartTime) ? "" : payDetail.payStartTime,
                    CommonUtils.isEmpty(payDetail.payEndTime) ? "" : payDetail.payEndTime));
            // The id shown comes from the response, not the TASK_ID extra.
            payTaskId.setText(String.valueOf(payDetail.taskId));
            payType.setText(CommonUtils.isEmpty(payDetail.payStatusDesc) ? "" : payDetail.payStatusDesc);
            payAccount.setText(CommonUtils.isEmpty(payDetail.payAcount) ? "" : payDetail.payAcount);
            payBranch.setText(CommonUtils.isEmpty(payDetail.merName) ? "" : payDetail.merName);

            // updateSteps reads payDetail without a null check; it is only reached here, after the
            // check above.
            updateSteps();
        }
    }

    /**
     * The latest stage that has a time decides the bar: payTime checks all eight pieces; else
     * payApprovalTime checks steps 1 and 2 and clears step 3; else payCreatTime checks step 1
     * only; with none of them nothing is checked. For example, an approval time with an empty pay
     * time leaves paidStep3, textStep3 and lineStep3 unchecked.
     */
    private void updateSteps() {
        step1Time.setText(CommonUtils.isEmpty(payDetail.payCreatTime) ? "" : payDetail.payCreatTime);
        step2Time.setText(CommonUtils.isEmpty(payDetail.payApprovalTime) ? "" : payDetail.payApprovalTime);
        step3Time.setText(CommonUtils.isEmpty(payDetail.payTime) ? "" : payDetail.payTime);

        if (!CommonUtils.isEmpty(payDetail.payTime)) {
            createStep1.setChecked(true);
            textStep1.setChecked(true);
            lineStep2.setChecked(true);
            textStep2.setChecked(true);
            checkStep2.setChecked(true);
            paidStep3.setChecked(true);
            textStep3.setChecked(true);
            lineStep3.setChecked(true);
        }
        else {
            // Not paid yet, so the step 3 pieces are cleared before the earlier stages are
            // examined.
            paidStep3.setChecked(false);
            textStep3.setChecked(false);
            lineStep3.setChecked(false);
            if (!CommonUtils.isEmpty(payDetail.payApprovalTime)) {
                createStep1.setChecked(true);
                textStep1.setChecked(true);
                lineStep2.setChecked(true);
                textStep2.setChecked(true);
                checkStep2.setChecked(true);
            }
            else {
                // Not approved either, so step 2 is cleared and only the creation time decides
                // step 1.
                lineStep2.setChecked(false);
                textStep2.setChecked(false);
                checkStep2.setChecked(false);
                if (!CommonUtils.isEmpty(payDetail.payCreatTime)) {
                    createStep1.setChecked(true);
                    textStep1.setChecked(true);
                }
                else {
                    createStep1.setChecked(false);
                    textStep1.setChecked(false);
                }
            }
        }
    }

    /**
     * submit final pay
     * 提交终付金额确认
     */
    final void submitFinalPay() {
        // Aborts a confirm still in flight so that only the newest request's callback acts.
        if (pendingRequest != null) {
            getMapiService().abort(pendingRequest, apiCallback, true);
        }

        String apiHost = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> requestBody = new HashMap<String, Object>();
        // Body holds the login user id and ticket from preferences plus the task id from the
        // intent (-1 if it was missing).
        requestBody.put("userId", BUApplication.getPreference().getLoginUserId());
        requestBody.put("ticket", BUApplication.getPreference().getLoginTicket());
        requestBody.put("taskId", taskId);
        // The endpoint path is appended to the api host, and the reply is parsed as BaseResponse2.
        pendingRequest = MapiRequestFactory.create(apiHost + "/fin/mobile/payment/confirmFinalPay",
                BaseResponse2.class, requestBody);
        // Asynchronous; the result comes back through apiCallback, which matches it against
        // pendingRequest.
        getMapiService().exec(pendingRequest, apiCallback);
    }

    /**
     * build adjust tip
     * 生成金额调整tip
     */
    final void buildAdjustTip() {
        // With no payDetail or an empty adjustment list, adjustTip keeps its previous value, which
        // is null before any build.
        if (payDetail != null && payDetail.adjustForNAListVo != null && payDetail.adjustForNAListVo.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < payDetail.adjustForNAListVo.length; i++) {
                PayInfoResponse.AdjustItem item = payDetail.adjustForNAListVo[i];
                if (item != null) {
                    // Numbers come from the array index, so null items are skipped but keep their
                    // slot: [null, A] yields "2.A:...".
                    builder.append((i + 1) + ".");
                    builder.append(CommonUtils.isEmpty(item.title) ? "" : item.title);
                    builder.append(":");
                    builder.append(CommonUtils.isEmpty(item.adjustMoney)
                            ? "" : getString(R.string.common_payment, item.adjustMoney));
                    builder.append("\n");
                }
            }
            // Removes the trailing newline: two items produce "1.A:x\n2.B:y" before the text is
            // wrapped in finance_pay_ajust_tip.
            if (builder.lastIndexOf("\n") != -1 && builder.lastIndexOf("\n") < builder.length()) {
                builder.deleteCharAt(builder.lastIndexOf("\n"));
            }
            adjustTip = getString(R.string.finance_pay_ajust_tip, builder.toString());
        }
    }

    /**
     * 确认终付金额请求的回调
     */
    BaseResponseCallback<BaseResponse2> apiCallback = new BaseResponseCallback<BaseResponse2>() {

        /**
         *  收到请求结果的回调
         * @param request       发出的请求
         * @param response  收到的请求
         */
        @Override
        public void onSuccess(MapiRequest request, MapiResponse mapiResponse, BaseResponse2 response) {
            // Identity check: results of an aborted or replaced request don't toast or reload, yet
            // pendingRequest is cleared on every callback.
            if (request == pendingRequest) {
                // A detached fragment has no activity, so the toast, reload and result are
                // skipped.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showCenterToastContext(getActivity(), getString(R.string.finance_final_confirm_tip));
                // After a successful confirm the list and header are reloaded, so isConfirm
                // hides the button. RESULT_OK tells the opener that data changed.
                pager.setRefreshing(true);
                pager.requestData();
                getActivity().setResult(Activity.RESULT_OK);
            }
            pendingRequest = null;
        }

        /**
         * 收到请求出错的回调
         *
         * @param request           发出的请求
         * @param mapiResponse  收到的请求
         * @param message     结果信息
         */
        @Override
        public void onError(MapiRequest request, MapiResponse mapiResponse, String message) {
            // Shows the server's message only for the current request while attached;
            // pendingRequest is cleared either way.
            if (request == pendingRequest && getActivity() != null) {
                ToastUtils.showCenterToastContext(getActivity(), message);
            }
            pendingRequest = null;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK triggers a reload; pager is null until
        // createContentView has run.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (pager != null) {
                pager.setRefreshing(true);
                pager.requestData();
            }
        }
    }

    /**
     * pay list adapter
     */
    private class DealAdapter extends ListViewAdapter<PayInfoResponse.PayDealItem> {

        public DealAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent,
                                PayInfoResponse.PayDealItem item) {
            DealViewHolder holder;
            // View holder pattern: the views of a new row are looked up once and stored in its
            // tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_pay_detail_deal_item, null);

                holder = new DealViewHolder();
                holder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.pay_detail_item_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.pay_detail_deal_title);
                holder.paymentText = (TextView) convertView.findViewById(R.id.pay_detail_deal_payment);
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.deal_item_more);

                convertView.setTag(holder);
            } else {
                holder = (DealViewHolder) convertView.getTag();
            }

            if (item != null) {
                holder.titleText.setText(CommonUtils.isEmpty(item.dealName) ? "" : item.dealName);
                // The amount is first formatted with common_payment and then placed in
                // finance_flow_payment; an empty payMoney gives an empty amount inside that text.
                holder.paymentText.setText(getString(R.string.finance_flow_payment, CommonUtils.isEmpty(item.payMoney) ? "" :
                        getString(R.string.common_payment, item.payMoney)));
                // Values other than 1 and 2 leave the icon as the recycled row had it.
                if (item.isShowDetail == 2) {
                    /**
                     * 是否展示详情
                     * 1：展示交易详情
                     * 2：不展示交易详情
                     */
                    holder.moreIcon.setVisibility(View.GONE);
                } else if (item.isShowDetail == 1) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * 交易
     */
    private class DealViewHolder {
        RelativeLayout layoutItem;
        TextView titleText, paymentText;
        ImageView moreIcon;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views: the confirm button, the adjust icon and the
        // pay-status icon.
        switch (v.getId()) {
            case R.id.confirm_final_payment: {
                // Type 4: the confirmation with cancel and OK; OK runs submitFinalPay.
                showDialog(getString(R.string.finance_confirm_tip), 4);
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_pay_detail_fragment_stat_all_id),
                        getString(R.string.finance_pay_detail_fragment_click_confirm_name));
            }
            break;
            case R.id.pay_ajust_info_img: {
                // Type 3 with adjustTip; showDialog returns without a dialog when adjustTip is
                // empty.
                showDialog(adjustTip, 3);
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_pay_detail_fragment_stat_all_id),
                        getString(R.string.finance_pay_detail_fragment_click_adjust_tip_name));
            }
            break;
            case R.id.pay_status_info_img: {
                showDialog(getString(R.string.finance_pay_status_tip), 3);
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.finance_pay_detail_fragment_stat_all_id),
                        getString(R.string.finance_pay_detail_fragment_click_pay_status_tip_name));
            }
            break;
            default:
                break;
        }
    }

    /**
     * set when the pager was reset on stop before its first page arrived, so onStart loads it again
     */
    private boolean pagerReset;

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the reload, so each stop causes at most one reload on the
        // next start.
        if (pagerReset && pager != null) {
            pagerReset = false;
            pager.setRefreshing(true);
            pager.requestData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The confirm request is cancelled on stop, so its callback never updates a stopped page.
        // The pager is reset, and onStart loads it again from the first page when none had arrived.
        if (pendingRequest != null) {
            getMapiService().abort(pendingRequest, apiCallback, true);
        }

        pendingRequest = null;

        if (pager != null) {
            pager.reset();
            // For example, stopping after the detail loaded leaves pagerReset false, so onStart
            // sends no request.
            pagerReset = payDetail == null;
        }
    }

}
