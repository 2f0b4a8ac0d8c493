/*
 * Shows the detail of one payment task: a header with amounts, the adjustment sign, times, account
 * and a three-step progress track, above a pull-to-refresh list of deal items, plus a
 * confirm-payment button. createContentView reads the task id, auto-pay type and status from the
 * activity intent, then builds the failure tip, the header and the list, and requests the first
 * page. bindDetail fills the header from the detail field and calls bindSteps, which checks the
 * progress steps cumulatively. A confirm click opens a two-button dialog, and confirmFinalPay
 * posts the task to the server. onStop aborts the pending confirm and resets the loader, and
 * onStart reloads if no detail had arrived.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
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

public class FinancePayDetailFragment extends BUFragment implements View.OnClickListener {

	private View rootView;

	private PullToRefreshListView listView;

	/**
	 * Created in initListView, so it is null before createContentView runs; onActivityResult,
	 * onStart and onStop check for that.
	 */
	private PullToRefreshLoader<PayInfoResponse, PayInfoResponse.PayDealItem> pageLoader;

	private ListViewAdapter<PayInfoResponse.PayDealItem> dealAdapter;

	/**
	 * Holds a FinancePayDetailDataSource built with this fragment, registered as the loader's
	 * loading listener.
	 */
	private ListDataSource<PayInfoResponse, PayInfoResponse.PayDealItem> refreshListener;

	private PullToRefreshLoader.DataLoaderListener loadStateListener;

	private ImageView statusInfoImg, adjustInfoImg;

	/**
	 * The checked state of these views marks which progress step has been reached; initHeaderView
	 * starts with only step 1 checked, and bindSteps updates them.
	 */
	private CheckedTextView createStep1, lineStep2, paidStep3, textStep1,
			textStep2, textStep3, checkStep2, lineStep3;

	private View headerView, payFailedLayout;

	private TextView paySumValue, payValue, adjustValue, payTime, payTaskId,
			payType, payFailedTip, accountText, branchText, operationSymbol,
			step1Time, step2Time, step3Time;

	Button confirmPaymentButton;

	/**
	 * Built by buildAdjustTip; while null or empty, bindDetail hides the adjustment info icon and
	 * showTipDialog shows nothing for it.
	 */
	private String adjustTip;

	/**
	 * Comes from the "TASK_ID" intent extra, 0 when absent, and is sent with the confirm request.
	 */
	long taskId;

	/**
	 * Both are -1 when the intent lacks the extra or is null.
	 */
	int autoPayType, payStatus;

	/**
	 * Kept so that a new confirm, or onStop, can abort the request still in flight.
	 */
	MapiRequest finalPayRequest;

	/**
	 * The same instance is passed to exec and to abort, so an abort targets the callback that was
	 * registered.
	 */
	BaseResponseCallback<BaseResponse2> requestCallback = new PayDetailConfirmCallback(
			FinancePayDetailFragment.this);

	NuomiAlertDialog tipDialog;

	/**
	 * Read by bindDetail, bindSteps and buildAdjustTip but never assigned in this class; being
	 * package-private, code in the same package can set it.
	 */
	PayInfoResponse.PayInfoData detail;

	/**
	 * Caches a row's child views in its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class DealItemHolder {

		RelativeLayout itemLayout;
		
		TextView titleText, paymentText;

		ImageView moreImg;

	}

	private class DealItemAdapter extends
			ListViewAdapter<PayInfoResponse.PayDealItem> {

		public DealItemAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewGroup parent, PayInfoResponse.PayDealItem item) {

			// Only new rows are inflated; recycled rows already carry their holder.
			if (null == convertView) {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.finance_pay_detail_deal_item, null);

				DealItemHolder holder = new DealItemHolder();
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.pay_detail_item_layout);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.pay_detail_deal_title);
				holder.paymentText = (TextView) convertView
						.findViewById(R.id.pay_detail_deal_payment);
				holder.moreImg = (ImageView) convertView
						.findViewById(R.id.deal_item_more);

				convertView.setTag(holder);
			}

			// Every row this adapter inflates gets its holder as tag just above, so this cast
			// finds one.
			DealItemHolder holder = (DealItemHolder) convertView.getTag();

			if (item != null) {
				holder.titleText.setText(CommonUtils.isEmpty(item.dealName) ? ""
						: item.dealName);
				// When payMoney is empty the outer format receives "" instead of a formatted
				// amount.
				holder.paymentText
						.setText(getString(
								R.string.finance_flow_payment,
								CommonUtils.isEmpty(item.payMoney) ? ""
										: getString(R.string.common_payment,
												item.payMoney)));
				// Value 2 hides the arrow and 1 shows it; any other value leaves whatever
				// visibility the recycled row had.
				if (item.isShowDetail == 2) {
					holder.moreImg.setVisibility(View.GONE);
				} else if (item.isShowDetail == 1) {
					holder.moreImg.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}
	}

	/**
	 * controls tip dialog show and dismiss.
	 *  
	 * @param tip
	 * 			describes tip dialog Message.
	 * @param type
	 * 			describes dialog type: 3 shows one button, 4 shows two buttons.
	 */
	private void showTipDialog(String tip, int type) {
		// An empty or null tip opens nothing, which is how an empty adjustTip keeps the adjustment
		// icon inert.
		if (!CommonUtils.isEmpty(tip)) {
			// The old dialog is dismissed before being replaced, so at most one tip is on screen.
			if (tipDialog != null) {
				if (tipDialog.isShowing()) {
					tipDialog.dismiss();
				}
			}
			tipDialog = null;
			tipDialog = DialogFactory.createAlertDialog(getActivity());
			tipDialog.setMessage(tip);
			// A type other than 3 or 4 still shows the message, but with no buttons set here.
			switch (type) {
			case 3: {
				tipDialog.setCancelable(true);
				tipDialog.setCanceledOnTouchOutside(true);
				tipDialog.setPositiveButton(
						getString(R.string.dialog_tip_ok),
						new PayDetailDismissListener(
								FinancePayDetailFragment.this));
				break;
			}
			case 4: {
				// Type 4 cannot be cancelled by back or an outside touch, so the user has to pick
				// cancel or OK.
				tipDialog.setCancelable(false);
				tipDialog.setCanceledOnTouchOutside(false);
				tipDialog.setNegativeButton(
						getString(R.string.dialog_cancel),
						new PayDetailDismissAltListener(FinancePayDetailFragment.this));
				tipDialog.setPositiveButton(
						getString(R.string.dialog_ok),
						new PayDetailConfirmOkListener(FinancePayDetailFragment.this));
				break;
			}
			}
			tipDialog.show();
		}
	}
	
	/**
	 * 支付详情 支付失败提示控制
	 */
	void showPayFailedTip(boolean flag, String tip) {
		// An empty tip falls back to the default failure text.
		if (flag) {
			payFailedLayout.setVisibility(View.VISIBLE);
			payFailedTip.setText(CommonUtils.isEmpty(tip) ? getString(R.string.finance_pay_failed_tip) : tip);
		} else {
			payFailedLayout.setVisibility(View.GONE);
		}
	}
	
	private void readIntentExtras() {
		// A null intent gives the same defaults as missing extras.
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			taskId = intent.getLongExtra(
					"TASK_ID", 0L);
			autoPayType = intent.getIntExtra(
					"AUTOPAYTYPE", -1);
			payStatus = intent.getIntExtra(
					"PAY_STATUS", -1);
		} else {
			taskId = 0;
			autoPayType = -1;
			payStatus = -1;
		}
	}

	/**
	 * Must run after initHeaderView, because headerView is handed to the loader here and would
	 * otherwise be null.
	 */
	private void initListView() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pay_detail_scrollview);
		listView.getRefreshableView()
				.setDivider(getSafeResources()
						.getDrawable(
								R.drawable.listview_divider_full_line));
		// Dividers are one pixel high; header dividers are turned off below.
		listView.getRefreshableView().setDividerHeight(1);
		listView.getRefreshableView()
				.setHeaderDividersEnabled(false);

		pageLoader = new PullToRefreshLoader<PayInfoResponse, PayInfoResponse.PayDealItem>(
				getActivity(), listView, getMapiService());
		pageLoader.addHeaderView(headerView);
		pageLoader.setEmptyView(null, true);
		dealAdapter = new DealItemAdapter(getActivity());
		pageLoader.setAdapter(dealAdapter);

		refreshListener = new FinancePayDetailDataSource(this);
		pageLoader.setLoadingListener(refreshListener);
		loadStateListener = new FinancePayDetailRequestFactory(this);
		pageLoader.setRequestFactory(loadStateListener);

		pageLoader
				.setItemClickListener(new PayDetailItemClickListener(this));

		confirmPaymentButton = (Button) rootView
				.findViewById(R.id.confirm_final_payment);
		/* 确认打款 */
		confirmPaymentButton.setOnClickListener(this);
		// Stays hidden until bindDetail sees isConfirm equal to 0.
		confirmPaymentButton.setVisibility(View.GONE);
	}
	
	private void initPayFailedTip() {
		payFailedLayout = rootView.findViewById(R.id.pay_failed_tip_layout);
		payFailedTip = (TextView) rootView.findViewById(R.id.pay_failed_tip);
		// Hidden until showPayFailedTip is called with true.
		payFailedLayout.setVisibility(View.GONE);
		payFailedLayout.setOnClickListener(new PayDetailBankInfoClickListener(
				FinancePayDetailFragment.this));
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.finance_pay_detail_header_view, null);
		// The header stays hidden until bindDetail has data to show.
		headerView.setVisibility(View.GONE);
		paySumValue = (TextView) headerView
				.findViewById(R.id.pay_sum_value);
		payValue = (TextView) headerView.findViewById(R.id.pay_value);
		operationSymbol = (TextView) headerView
				.findViewById(R.id.operation_symbol);
		adjustValue = (TextView) headerView.findViewById(R.id.ajust_value);

		adjustInfoImg = (ImageView) headerView
				.findViewById(R.id.pay_ajust_info_img);
		// bindDetail later removes this listener when there is no adjustment tip.
		adjustInfoImg.setOnClickListener(this);

		payTime = (TextView) headerView.findViewById(R.id.pay_time);
		payTaskId = (TextView) headerView.findViewById(R.id.pay_task_id);
		payType = (TextView) headerView.findViewById(R.id.pay_type);
		accountText = (TextView) headerView.findViewById(R.id.pay_accout);
		branchText = (TextView) headerView.findViewById(R.id.pay_branch);

		statusInfoImg = (ImageView) headerView
				.findViewById(R.id.pay_status_info_img);
		statusInfoImg.setOnClickListener(this);

		createStep1 = (CheckedTextView) headerView
				.findViewById(R.id.create_step1);
		lineStep2 = (CheckedTextView) headerView
				.findViewById(R.id.line_step2);
		paidStep3 = (CheckedTextView) headerView
				.findViewById(R.id.paid_step3);
		textStep1 = (CheckedTextView) headerView
				.findViewById(R.id.text_step1);
		textStep2 = (CheckedTextView) headerView
				.findViewById(R.id.text_step2);
		textStep3 = (CheckedTextView) headerView
				.findViewById(R.id.text_step3);
		checkStep2 = (CheckedTextView) headerView
				.findViewById(R.id.check_step2);
		lineStep3 = (CheckedTextView) headerView
				.findViewById(R.id.line_step3);
		step1Time = (TextView) headerView.findViewById(R.id.step1_time);
		step2Time = (TextView) headerView.findViewById(R.id.step2_time);
		step3Time = (TextView) headerView.findViewById(R.id.step3_time);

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
	 * 绑定支付详情数据。
	 */
	final void bindDetail() {
		// Without detail the header stays hidden and nothing is changed.
		if (detail != null) {

			headerView.setVisibility(View.VISIBLE);

			// Values other than 0 and 1 keep the current visibility, which on the first bind is
			// GONE from initListView.
			if (detail.isConfirm == 0)
				confirmPaymentButton.setVisibility(View.VISIBLE);
			else if (detail.isConfirm == 1)
				confirmPaymentButton.setVisibility(View.GONE);

			paySumValue
					.setText(getString(
							R.string.common_payment,
							CommonUtils.isEmpty(detail.payTotalMoney) ? ""
									: detail.payTotalMoney));

			payValue.setText(getString(R.string.common_payment,
					CommonUtils.isEmpty(detail.payMoney) ? ""
							: detail.payMoney));

			// A missing adjustment is shown as "+" with "0.00".
			String adjustValueStr = CommonUtils
					.isEmpty(detail.adjustMoney) ? "0.00"
					: detail.adjustMoney;

			// Example: "-12.50" has its minus at index 0 and length 6 > 1, so temp is "12.50" and
			// the symbol is "-"; a lone "-" gives an empty amount, and any text before the minus
			// is dropped.
			if (adjustValueStr.contains("-")) {
				String temp = adjustValueStr
						.length() > adjustValueStr
						.indexOf("-") + 1 ? adjustValueStr
						.substring(adjustValueStr.indexOf("-") + 1)
						: "";
				operationSymbol.setText("-");
				adjustValue.setText(getString(R.string.common_payment,
						temp));
			} else {
				operationSymbol.setText("+");
				adjustValue.setText(getString(R.string.common_payment,
						adjustValueStr));
			}

			// buildAdjustTip has to run before this, otherwise the icon stays hidden for this
			// bind.
			if (CommonUtils.isEmpty(adjustTip)) {
				adjustInfoImg.setVisibility(View.GONE);
				adjustInfoImg.setOnClickListener(null);
			} else {
				adjustInfoImg.setVisibility(View.VISIBLE);
				adjustInfoImg.setOnClickListener(this);
			}
			payTime.setText(getString(
					R.string.finance_pay_detail_time_value,
					CommonUtils.isEmpty(detail.payStartTime) ? ""
							: detail.payStartTime,
					CommonUtils.isEmpty(detail.payEndTime) ? ""
							: detail.payEndTime));
			// Shows the task id from the response, not the one read from the intent.
			payTaskId.setText(String.valueOf(detail.taskId));
			payType.setText(CommonUtils.isEmpty(detail.payStatusDesc) ? ""
					: detail.payStatusDesc);
			accountText
					.setText(CommonUtils.isEmpty(detail.payAcount) ? ""
							: detail.payAcount);
			branchText.setText(CommonUtils.isEmpty(detail.merName) ? ""
					: detail.merName);
			bindSteps();
		}

	}

	/**
	 * Runs only from bindDetail after its null check. Steps are cumulative: payTime checks all
	 * eight views; otherwise an approval time checks steps 1 and 2; otherwise a creation time
	 * checks step 1 only. For example, an approval time with no payTime unchecks the step-3 views
	 * and checks steps 1 and 2.
	 */
	private void bindSteps() {
		step1Time
				.setText(CommonUtils.isEmpty(detail.payCreatTime) ? ""
						: detail.payCreatTime);
		step2Time
				.setText(CommonUtils.isEmpty(detail.payApprovalTime) ? ""
						: detail.payApprovalTime);
		step3Time.setText(CommonUtils.isEmpty(detail.payTime) ? ""
				: detail.payTime);
		if (!CommonUtils.isEmpty(detail.payTime)) {
			createStep1.setChecked(true);
			textStep1.setChecked(true);
			lineStep2.setChecked(true);
			textStep2.setChecked(true);
			checkStep2.setChecked(true);
			paidStep3.setChecked(true);
			textStep3.setChecked(true);
			lineStep3.setChecked(true);
		} else {
			paidStep3.setChecked(false);
			textStep3.setChecked(false);
			lineStep3.setChecked(false);
			if (!CommonUtils.isEmpty(detail.payApprovalTime)) {
				createStep1.setChecked(true);
				textStep1.setChecked(true);
				lineStep2.setChecked(true);
				textStep2.setChecked(true);
				checkStep2.setChecked(true);
			} else {
				lineStep2.setChecked(false);
				textStep2.setChecked(false);
				checkStep2.setChecked(false);
				if (!CommonUtils.isEmpty(detail.payCreatTime)) {
					createStep1.setChecked(true);
					textStep1.setChecked(true);
				} else {
					createStep1.setChecked(false);
					textStep1.setChecked(false);
				}
			}
		}
	}
	
	

	/**
	 * 控制提交
	 */
	final void confirmFinalPay() {
		// Aborts an earlier confirm so only one is in flight and a stale reply does not reach the
		// callback.
		if (finalPayRequest != null) {
			getMapiService().abort(finalPayRequest, requestCallback,
					true);
		}

		// The confirm path is appended to the base URL returned here.
		String finalUrl = ApiUrlProvider.getInstance().getApiUrl(true);

		Map<String, Object> params = new HashMap<String, Object>();
		// The login credentials come from preferences; taskId and autoPayType come from the intent
		// and may still be the defaults 0 and -1.
		params.put("userId", BUApplication.getPreference().getLoginUserId());
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		params.put("taskId", taskId);
		params.put("autoPayType", autoPayType);

		finalPayRequest = MapiRequestFactory.create(finalUrl
				+ "/fin/mobile/payment/confirmFinalPay", BaseResponse2.class,
				params);
		getMapiService().exec(finalPayRequest, requestCallback);
	}

	final void buildAdjustTip() {
		// Does nothing when there are no adjustments, leaving adjustTip as it was. Numbers follow
		// the array index plus one, so null entries leave gaps: [A, null, B] yields entries "1."
		// and "3.".
		if (detail != null && detail.adjustForNAListVo != null && detail.adjustForNAListVo.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < detail.adjustForNAListVo.length; i++) {
				PayInfoResponse.AdjustItem item = detail.adjustForNAListVo[i];
				if (item != null) {
					sb.append((i + 1) + ".");
					sb.append(CommonUtils.isEmpty(item.title) ? "" : item.title);
					sb.append(":");
					sb.append(CommonUtils.isEmpty(item.adjustMoney) ? "" : getString(R.string.common_payment, item.adjustMoney));
					sb.append("\n");
				}
			}
			// Drops the newline after the last entry; if every item was null the builder is empty,
			// nothing is removed, and the template gets an empty string.
			if (sb.lastIndexOf("\n") != -1 && sb.lastIndexOf("\n") < sb.length()) {
				sb.deleteCharAt(sb.lastIndexOf("\n"));
			}
			adjustTip = getString(R.string.finance_pay_ajust_tip, sb.toString());
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(
				R.layout.finance_pay_detail_fragment, container, false);

		// Extras are read before any view or request is set up.
		readIntentExtras();
		
		/* 支付失败提示 */
		initPayFailedTip();

		/* 控件内容由接口返回值控制 */
		initHeaderView();

		/* listview绑定初始化 */
		initListView();

		// The first page is requested as soon as the views exist.
		pageLoader.requestData();

		StatHelper2.onEvent(BUApplication.getInstance2(),
				getString(R.string.finance_pay_detail_fragment_stat_all_id),
				getString(R.string.finance_pay_detail_fragment_open_name));

		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		// Builds a custom title bar with both right buttons hidden and the back button's text
		// cleared; its clicks go to PayDetailSubmitListener.
		View detailTitle = getActivity().getLayoutInflater().inflate(
				R.layout.common_detail_titlebar, null);
		((TextView) detailTitle.findViewById(R.id.title_name))
				.setText(R.string.finance_pay_detail_title);
		detailTitle.findViewById(R.id.right_button).setVisibility(View.GONE);
		detailTitle.findViewById(R.id.right_button_img).setVisibility(
				View.GONE);

		TextView tvBack = (TextView) detailTitle
				.findViewById(R.id.left_button);
		tvBack.setText("");
		tvBack.setOnClickListener(new PayDetailSubmitListener(
				FinancePayDetailFragment.this));

		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(detailTitle);
		return builder.build();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.finance_pay_detail_title);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_pay_detail";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Only request code 0 with RESULT_OK reloads the list, with the refresh indicator
			// shown; other results are ignored.
			if (requestCode == 0) {
				if (pageLoader != null) {
					pageLoader.setRefreshing(true);
					pageLoader.requestData();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each case opens a tip dialog (type 4 for confirm, type 3 for the info icons) and logs a
		// stat event.
		switch (v.getId()) {
		case (R.id.confirm_final_payment): {
			showTipDialog(getString(R.string.finance_confirm_tip),
					4);

			StatHelper2.onEvent(BUApplication.getInstance2(),
					getString(R.string.finance_pay_detail_fragment_stat_all_id),
					getString(R.string.finance_pay_detail_fragment_click_confirm_name));
			break;
		}

		case (R.id.pay_ajust_info_img): {
			// With an empty adjustTip no dialog opens, but the event is still logged.
			showTipDialog(adjustTip,
					3);

			StatHelper2.onEvent(BUApplication.getInstance2(),
					getString(R.string.finance_pay_detail_fragment_stat_all_id),
					getString(R.string.finance_pay_detail_fragment_click_adjust_tip_name));
			break;
		}

		case (R.id.pay_status_info_img): {
			showTipDialog(
					getString(R.string.finance_pay_status_tip),
					3);

			StatHelper2.onEvent(BUApplication.getInstance2(),
					getString(R.string.finance_pay_detail_fragment_stat_all_id),
					getString(R.string.finance_pay_detail_fragment_click_pay_status_tip_name));
			break;
		}
		}
	}

	/**
	 * set when the loader was reset on stop before its first page arrived, so onStart loads it again
	 */
	private boolean pageLoaderReset;

	@Override
	public void onStart() {
		super.onStart();
		if (pageLoaderReset && pageLoader != null) {
			// The flag is cleared first, so each stop/start pair causes at most one reload.
			pageLoaderReset = false;
			pageLoader.setRefreshing(true);
			pageLoader.requestData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The pending confirm request is aborted and the loader reset, so callbacks do not arrive
		// after the fragment has stopped. onStart loads the first page again when none had arrived.
		if (finalPayRequest != null) {
			getMapiService().abort(finalPayRequest, requestCallback,
					true);
		}
		// Cleared even when nothing was aborted, so a later confirmFinalPay does not abort a
		// finished request.
		finalPayRequest = null;
		if (pageLoader != null) {
			pageLoader.reset();
			// If detail had already arrived, onStart does not request the page again.
			pageLoaderReset = detail == null;
		}
	}

}
