/*
 * Shows the detail of one payment task: pay time, task id, pay type, account, merchant name and a
 * flow chart. createContentView binds the views, reads the task id from the launching activity's
 * data Uri and builds an OutpayDetailRequester, whose callback forwards the loaded PayDetailData
 * to renderDetail. onStop cancels and drops the requester, and onStart builds a new one, so each
 * restart fetches the detail again. A tap on the status-info icon shows a tip in the single shared
 * alert dialog, and the title bar's left button finishes the activity.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.DialogInterface;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse.PayDetailData;
import com.baidu.tuan.business.view.FinOutFlowChartView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;
import android.text.TextUtils;
import com.baidu.tuan.business.common.util.CommonUtils;

/**
 * 资金流转-委外打款-详情
 *
 */
public class FinanceOutpayDetailFragment extends BUFragment {

    /**
     * Kept so bindViews can look up child views and so onStart can tell whether the content view
     * has been created yet.
     */
    private View rootView;
    private OutpayDetailRequester presenter;
    private OutpayDetailRequester.DetailListener presenterCallback;
    /**
     * At most one dialog is tracked at a time; showErrorDialog replaces it and DialogOkListener
     * clears it.
     */
    NuomiAlertDialog alertDialog;
    // 参数&view
    private String taskId;
    private TextView payTimeText;
    private TextView taskIdText;
    private TextView payTypeText;
    private TextView accountText;
    private TextView merchantNameText;
    private FinOutFlowChartView flowChartView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootViewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_outpay_detail_fragment, rootViewGroup, false);
        // Views are bound first, because the requester's callback writes into them; the task id is
        // read before initPresenter because the request is sent right away with it.
        bindViews();
        readTaskIdFromIntent();
        initPresenter();
        return rootView;
    }

    /**
     * Leaves taskId null when there is no intent, no data Uri or no query parameter. Exceptions,
     * such as the UnsupportedOperationException that getQueryParameter throws for an opaque Uri,
     * are printed and swallowed, which also leaves taskId unchanged.
     */
    private void readTaskIdFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    if (uri.getQueryParameter("KEY_TASK_ID") != null) {
                        taskId = uri.getQueryParameter("KEY_TASK_ID");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initPresenter() {
        // 处理presenter的自定义回调定义
        presenterCallback = new OutpayCallbackImpl(this);
        presenter = new OutpayDetailRequester(this, presenterCallback);
        // taskId may be missing when the Uri carried no "KEY_TASK_ID"; it is then sent as 0.
        presenter.requestDetail(CommonUtils.parseLongSafe(taskId));
    }

    /**
     * 回调接口实现
     *
     */
    public static class OutpayCallbackImpl implements OutpayDetailRequester.DetailListener {

        /**
         * Holds the fragment so that presenter results are sent to its private render method.
         */
        private FinanceOutpayDetailFragment detailFragment;

        public OutpayCallbackImpl(FinanceOutpayDetailFragment detailFragment) {
            this.detailFragment = detailFragment;
        }

        /**
         * Called by the requester with the loaded detail; it only forwards it to the fragment.
         */
        @Override
        public void onDetailLoaded(PayDetailData outpayDetail) {
            detailFragment.renderDetail(outpayDetail);
        }
    }

    /**
     * Expects a non-null detail. An empty pay time shows " -", while empty pay type, account and
     * merchant name show blank text.
     */
    private void renderDetail(PayDetailData outpayDetail) {
        if (TextUtils.isEmpty(outpayDetail.payTimeSnap)) {
            payTimeText.setText(" -");
        } else {
            payTimeText.setText(outpayDetail.payTimeSnap);
        }
        // The shown task id comes from the response, not from the id parsed out of the Uri.
        taskIdText.setText(outpayDetail.taskId);
        if (TextUtils.isEmpty(outpayDetail.payTypeDesc)) {
            payTypeText.setText("");
        } else {
            payTypeText.setText(outpayDetail.payTypeDesc);
        }
        if (TextUtils.isEmpty(outpayDetail.account)) {
            accountText.setText("");
        } else {
            accountText.setText(outpayDetail.account);
        }
        if (TextUtils.isEmpty(outpayDetail.merName)) {
            merchantNameText.setText("");
        } else {
            merchantNameText.setText(outpayDetail.merName);
        }
        // The flow chart receives the whole detail object and draws from it.
        flowChartView.bindFlowInfo(outpayDetail);
    }

    /**
     * Empty or null messages show nothing. A dialog already on screen is dismissed before a new
     * one is created, so only one is ever visible; it can be closed by back, by a tap outside or
     * by the OK button.
     */
    private void showErrorDialog(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            alertDialog = DialogFactory.createAlertDialog(getActivity());
            alertDialog.setMessage(errMsg);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveButton(getString(R.string.dialog_tip_ok), new DialogOkListener(this));
            alertDialog.show();
        }
    }

    /**
     * Static nested listener with an explicit fragment reference; on OK it dismisses the dialog
     * and clears the field so showErrorDialog starts fresh next time.
     */
    private static class DialogOkListener implements DialogInterface.OnClickListener {

        private FinanceOutpayDetailFragment fragment;

        public DialogOkListener(FinanceOutpayDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.alertDialog.dismiss();
            fragment.alertDialog = null;
        }
    }

    @Override
    protected String getPageName() {
        return this.getString(R.string.finance_outpay_detail_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_outpay_detail";
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar from the shared detail layout: both right-side controls are
        // hidden, and the left button has its text cleared and finishes the activity.
        View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titileView = (TextView) titleBarView.findViewById(R.id.title_name);
        titileView.setText(R.string.finance_outpay_detail_title);
        titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView leftTextView = (TextView) titleBarView.findViewById(R.id.left_button);
        leftTextView.setText("");
        leftTextView.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBarView);
        return builder.build();
    }

    /** 付款状态说明 */
    private static class StatusInfoClickListener implements View.OnClickListener {

        private FinanceOutpayDetailFragment fragment;

        StatusInfoClickListener(FinanceOutpayDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Reuses the error dialog to show a fixed status explanation from resources.
            fragment.showErrorDialog(fragment.getString(R.string.finance_pay_status_tip));
        }
    }

    /** 返回键点击监听器 */
    public static class BackClickListener implements View.OnClickListener {

        private FinanceOutpayDetailFragment fragment;

        public BackClickListener(FinanceOutpayDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The fragment may already be detached when the click arrives, so finish is skipped if
            // there is no activity.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    private void bindViews() {
        payTimeText = (TextView) rootView.findViewById(R.id.pay_time);
        taskIdText = (TextView) rootView.findViewById(R.id.pay_task_id);
        payTypeText = (TextView) rootView.findViewById(R.id.pay_type);
        accountText = (TextView) rootView.findViewById(R.id.pay_accout);
        merchantNameText = (TextView) rootView.findViewById(R.id.pay_branch);
        flowChartView = (FinOutFlowChartView) rootView.findViewById(R.id.pay_flow_chart);

        // The status-info icon is the only view here that gets a click listener.
        rootView.findViewById(R.id.pay_status_title_info_img).setOnClickListener(new StatusInfoClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // After createContentView the requester already exists, so the first start does not
        // request twice; only a start that follows onStop, which nulls the requester, rebuilds it.
        if (presenter == null && rootView != null) {
            initPresenter();
        }
    }

    /**
     * The presenter is cancelled and dropped here. A new one is built when the fragment
     * starts again or when createContentView runs again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.cancelRequest();
        }
        presenter = null;
    }
}
