/*
 * Shows one auto-payout record of the fund pool: it reads a task id from the hosting activity's
 * intent, asks OutpayDetailRequester for the detail, and bindPayDetail renders a PayDetailData.
 * createContentView runs initViews, readTaskId and initPresenter in that order, so the views exist
 * and taskId is set before the request starts. bindPayDetail fills amounts and labels, hands the
 * detail to the flow chart, and gives each amount row a listener carrying that amount and the task
 * id. When finalConfirmType is 0 a confirm button is shown; requestFinalConfirm posts the task id
 * and reports to AutopayPaymentCallback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;
import com.baidu.tuan.business.view.FinOutFlowChartView;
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
 * 自动代付资金池详情
 */
public class FinanceAutopayDetailFragment extends BUFragment {
	/**
	 * Inflated in createContentView and used for every view lookup, including the confirm layout
	 * in bindPayDetail.
	 */
	private View rootView;
	private RelativeLayout incomeLayout;
	private RelativeLayout pickupLayout;
	private RelativeLayout balanceLayout;
	private TextView outpayPrice;
	private TextView incomePrice;
	private TextView pickupPrice;
	private TextView balancePrice;
	private TextView balanceAfterOutpayPrice;
	private TextView payTime;
	private TextView payTaskId;
	private TextView payType;
	private TextView payAccount;
	private TextView payBranch;
	/**
	 * Receives the whole detail object in bindPayDetail.
	 */
	private FinOutFlowChartView flowChart;
	/* ---------------------数据-------------------------- */
	// 代付流水号
	private long taskId;
	// 弹出框
	NuomiAlertDialog dialog;
	/**
	 * Looked up in initViews, but its listener is attached only when bindPayDetail sees
	 * finalConfirmType 0.
	 */
	private Button confirmFinalButton;
	/**
	 * Set to null in onStop after its request is cancelled.
	 */
	private OutpayDetailRequester detailPresenter;
	private OutpayDetailRequester.DetailListener presenterCallback;
	//点击确认后的回调
	MapiRequest request;
	/**
	 * Created with the fragment and reused for every confirm request and for aborting it.
	 */
	BaseResponseCallback<BaseResponse2> listener = new AutopayPaymentCallback(this);

	/**
	 * 渲染Payment数据
	 */
	void bindPayDetail(PayDetailResponse.PayDetailData detail) {
		// Each amount is blank when empty, otherwise formatted with the finance_cashpool_price
		// string.
		outpayPrice.setText(CommonUtils.isEmpty(detail.payMoney) ? ""
				: getSafeResources().getString(
						R.string.finance_cashpool_price, detail.payMoney));
		incomePrice.setText(CommonUtils.isEmpty(detail.incomeTotalMoney) ? ""
				: getSafeResources().getString(
						R.string.finance_cashpool_price, detail.incomeTotalMoney));
		pickupPrice.setText(CommonUtils.isEmpty(detail.selfPayMoney) ? ""
				: getSafeResources().getString(
						R.string.finance_cashpool_price, detail.selfPayMoney));
		balancePrice.setText(CommonUtils.isEmpty(detail.preSurplusMoney) ? ""
				: getSafeResources().getString(
						R.string.finance_cashpool_price, detail.preSurplusMoney));
		balanceAfterOutpayPrice.setText(CommonUtils.isEmpty(detail.surplusMoney) ? ""
				: getSafeResources().getString(
						R.string.finance_cashpool_price, detail.surplusMoney));
		// An empty pay time falls back to the text " -".
		payTime.setText(CommonUtils.isEmpty(detail.payTimeSnap) ? " -"
				: detail.payTimeSnap);
		// The task id is shown as received, with no empty check.
		payTaskId.setText(detail.taskId);
		payType.setText(CommonUtils.isEmpty(detail.payTypeDesc) ? ""
				: detail.payTypeDesc);
		payAccount.setText(CommonUtils.isEmpty(detail.account) ? ""
				: detail.account);
		payBranch.setText(CommonUtils.isEmpty(detail.merName) ? "" : detail.merName);

		// 绑定交互事件
		final String stringValue = detail.taskId;
		// Copied into finals; each row listener gets its own amount plus the task id string from
		// the detail, not the long field.
		final String income = detail.incomeTotalMoney;
		final String pickup = detail.selfPayMoney;
		final String balance = detail.preSurplusMoney;
        incomeLayout.setOnClickListener(new AutopayIncomeDetailClickListener(
			this, income, stringValue));
        pickupLayout.setOnClickListener(new AutopayPickupDetailClickListener(
			this, pickup, stringValue));
        balanceLayout.setOnClickListener(new AutopayBalanceDetailClickListener(
			this, balance, stringValue));
        flowChart.bindFlowInfo(detail);
		//最终确认功能
        if (detail.finalConfirmType == 0) {
			// The confirm layout is shown only when finalConfirmType is 0; any other value hides
			// it.
			rootView.findViewById(R.id.confirm_btn_layout).setVisibility(View.VISIBLE);
			confirmFinalButton.setOnClickListener(new AutopayFinalConfirmListener(this));
		} else {
			rootView.findViewById(R.id.confirm_btn_layout).setVisibility(View.GONE);
		}

	}

	/**
	 * 显示提示对话框
	 */
	void showTipDialog(String msg) {
		// An empty message shows nothing.
		if (CommonUtils.isEmpty(msg)) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A new dialog is built on every call, cancelable by back and by touching outside.
		dialog = null;
		dialog = DialogFactory.createAlertDialog(getActivity());
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setPositiveButton(getSafeResources().getString(R.string.dialog_tip_ok),
				new AutopayDismissListener(this));
		dialog.show();
	}

	/**
	 * 初始化控件 
	 */
	private void initViews() {

		// Must run right after inflation and before bindPayDetail, which writes to all of these
		// views.
		incomeLayout = (RelativeLayout) rootView.findViewById(R.id.income_layout);
		pickupLayout = (RelativeLayout) rootView.findViewById(R.id.pickup_layout);
        balanceLayout = (RelativeLayout) rootView.findViewById(R.id.balance_layout);
        outpayPrice = (TextView) rootView.findViewById(R.id.outpay_price);
        incomePrice = (TextView) rootView.findViewById(R.id.income_price);
        pickupPrice = (TextView) rootView.findViewById(R.id.pickup_price);
        balancePrice = (TextView) rootView.findViewById(R.id.balance_price);
        balanceAfterOutpayPrice = (TextView) rootView.
			findViewById(R.id.balance_after_outpay_price);
        payTime = (TextView) rootView.findViewById(R.id.pay_time);
        payTaskId = (TextView) rootView.findViewById(R.id.pay_task_id);
        payType = (TextView) rootView.findViewById(R.id.pay_type);
        payAccount = (TextView) rootView.findViewById(R.id.pay_accout);
        payBranch = (TextView) rootView.findViewById(R.id.pay_branch);
        flowChart = (FinOutFlowChartView) rootView.findViewById(R.id.pay_flow_chart);

		// 代付流程说明Icon
		ImageView infoIcon = (ImageView) rootView.
				findViewById(R.id.pay_status_title_info_img);
        // The status info icon's clicks go to AutopayStatusTipListener.
        infoIcon.setOnClickListener(new AutopayStatusTipListener(this));
        // Its listener is attached later in bindPayDetail.
        confirmFinalButton = (Button) rootView.findViewById(R.id.confirm_final_payment);
	}

	/**
	 * 初始化MVP模式变量 
	 */
	private void initPresenter() {
        // The callback and requester both hold this fragment; requestDetail uses taskId, so
        // readTaskId must run first.
        presenterCallback = new AutopayDetailCallback(this);
        detailPresenter = new OutpayDetailRequester(this, presenterCallback);
        detailPresenter.requestDetail(taskId);
	}

	/**
	 * 从Intent里面提取出TaskId 
	 */
	private void readTaskId() {
		// taskId stays 0 when the intent or its extras are missing, and getLong also returns 0 for
		// a missing key.
		Intent intent = this.getActivity().getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
                taskId = extras.getLong("KEY_TASK_ID");
			}
		}
	}

	/**
	 * 请求后台点击最终确认按钮
	 */
	final void requestFinalConfirm() {
		// A previous confirm request is aborted with the same listener before a new one starts.
		if (request != null) {
			getMapiService().abort(request, listener, true);
		}
		String baseUrl = ApiUrlProvider.getInstance().getApiUrl(true);
		Map<String,Object> p = new HashMap<String,Object>();
		p.put("ticket", BUApplication.getPreference().getLoginTicket());
		// taskId is sent boxed as a Long along with the login ticket.
		p.put("taskId", Long.valueOf(taskId));
		request = MapiRequestFactory.create(baseUrl
				+ "/fin/mobile/payment/confirmFinalPay",
				BaseResponse2.class, p);
		// The response goes to the shared AutopayPaymentCallback.
		getMapiService().exec(request, listener);

	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		// Inflated with attachToRoot false because the view is returned to the base class.
		rootView = inflater.inflate(
				R.layout.finance_auto_pay_detail_fragment, container, false);
		initViews();
		readTaskId();
		initPresenter();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View custView = getActivity().getLayoutInflater().
				inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) custView.findViewById(R.id.title_name);
		title.setText(R.string.finance_outpay_detail_title);

		// 隐藏说明按钮
		View rightButton = custView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		View rightButtonImg = custView.findViewById(R.id.right_button_img);
		rightButtonImg.setVisibility(View.GONE);

		TextView leftButton = (TextView) custView.findViewById(R.id.left_button);
		leftButton.setText("");
		// The left button has its text cleared and its clicks go to AutopayRetryListener.
		leftButton.setOnClickListener(new AutopayRetryListener(this));

		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(custView);
		return builder.build();
	}

	/**
	 * 页面统计 
	 */
	@Override
	protected String getPageName() {
		// The page name for statistics comes from the finance_outpay_detail_log_title string.
		return getSafeResources().
				getString(R.string.finance_outpay_detail_log_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_pool_autopay_outpay_detail";
	}

	/**
	 * 注销异步请求 
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The null check covers a repeated onStop, since the requester is cleared after the first.
		if (detailPresenter != null) {
		  detailPresenter.cancelRequest();
		}
		detailPresenter = null;
	}
}
