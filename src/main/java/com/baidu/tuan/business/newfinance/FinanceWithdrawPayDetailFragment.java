/*
 * Shows one payout's details. The task id is read from the launching intent's URI,
 * OutpayDetailRequester is asked for that detail with PayDetailCallback as its listener, and
 * onSelected fills the time, task id, pay type, account, branch and flow chart from a
 * PayDetailData. showMessageDialog keeps a single dialog that the user can dismiss. The request is
 * sent once when the view is built and cancelled when the page stops.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;
import com.baidu.tuan.business.view.FinOutFlowChartView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 提现子页: 出款详情
 *
 */
public class FinanceWithdrawPayDetailFragment extends BUFragment {
	// 业务流水号
	private long taskId;
	private OutpayDetailRequester presenter;
	private OutpayDetailRequester.DetailListener presenterCallback;
	private View contentView;
	private TextView payTimeText;
	private TextView taskIdText;
	private TextView payTypeText;
	private TextView accountText;
	private TextView branchText;
	private FinOutFlowChartView flowChartView;
	NuomiAlertDialog alertDialog;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.finance_withdraw_pay_detail_fragment, container, false);
		bindViews();
		// taskId must be read before initPresenter, which passes it to requestDetail.
		readTaskId();
		initPresenter();
		return contentView;
	}

	@Override
	public TitleBarModel getSource() {
		View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
		title.setText(R.string.finance_outpay_detail_title);
		View rightButton = titleBarView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		View rightImg = titleBarView.findViewById(R.id.right_button_img);
		rightImg.setVisibility(View.GONE);
		TextView leftButton = (TextView) titleBarView.findViewById(R.id.left_button);
		leftButton.setText("");
		leftButton.setOnClickListener(new PayDetailBackClickListener(this));
		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBarView);
		return builder.build();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.finance_outpay_detail_log_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_pool_withdraw_outpay_detail";
	}

	@Override
	public void onStop() {
		super.onStop();
		// The presenter is cancelled and dropped. Because it is created only in createContentView,
		// the detail is not requested again when the page restarts with the same view.
		if (presenter != null) {
			presenter.cancelRequest();
		}
		presenter = null;
	}

	void onSelected(PayDetailResponse.PayDetailData data) {
		// A missing pay time shows " -", while the other missing text fields show empty strings.
		payTimeText.setText(CommonUtils.isEmpty(data.payTimeSnap) ? " -" : data.payTimeSnap);
		taskIdText.setText(data.taskId);
		payTypeText.setText(CommonUtils.isEmpty(data.payTypeDesc) ? "" : data.payTypeDesc);
		accountText.setText(CommonUtils.isEmpty(data.account) ? "" : data.account);
		branchText.setText(CommonUtils.isEmpty(data.merName) ? "" : data.merName);
		flowChartView.bindFlowInfo(data);
	}

	/**
	 * Empty messages are ignored, and an open dialog is dismissed first. The new dialog can be
	 * closed with back or an outside tap as well as with the OK button.
	 */
	void showMessageDialog(String message) {
		if (!CommonUtils.isEmpty(message)) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
			alertDialog = DialogFactory.createAlertDialog(getActivity());
			alertDialog.setMessage(message);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setPositiveButton(getString(R.string.dialog_tip_ok), new PayDetailDismissListener(this));
			alertDialog.show();
		}
	}

	private void bindViews() {
		payTimeText = (TextView)contentView.findViewById(R.id.pay_time);
		taskIdText = (TextView)contentView.findViewById(R.id.pay_task_id);
		payTypeText = (TextView)contentView.findViewById(R.id.pay_type);
		accountText = (TextView)contentView.findViewById(R.id.pay_accout);
		branchText = (TextView)contentView.findViewById(R.id.pay_branch);
		flowChartView = (FinOutFlowChartView)contentView.findViewById(R.id.pay_flow_chart);
		ImageView statusImg = (ImageView) contentView.findViewById(R.id.pay_status_title_info_img);
		statusImg.setOnClickListener(new PayDetailStatusTipClickListener(this));
	}

	private void initPresenter() {
		presenterCallback = new PayDetailCallback(this);
		presenter = new OutpayDetailRequester(this, presenterCallback);
		presenter.requestDetail(taskId);
	}

	private void readTaskId() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				try {
					// A missing KEY_TASK_ID leaves taskId at its default of 0. A value that does
					// not parse, such as "12a", also gives 0, while "1024" gives 1024.
					if (uri.getQueryParameter("KEY_TASK_ID") != null) {
						taskId = Long.parseLong(uri.getQueryParameter("KEY_TASK_ID"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					taskId = 0;
				}
			}
		}
	}
}
