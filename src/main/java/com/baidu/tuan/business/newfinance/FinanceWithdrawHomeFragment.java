/*
 * Drives the withdrawal home screen: it fetches the merchant's withdrawal info from the
 * extractInfo endpoint, draws balance, bank, cycle and button state from it, and routes taps to
 * the bank, cycle, withdraw and record flows. createContentView builds the views and sends the
 * first load, whose response goes to homeCallback. withdrawInfo is the shared state read by
 * updateView, onClick and onStart. Sub-pages are opened with startActivityForResult using request
 * codes 9 to 12, and onActivityResult either refreshes the page or, after the protocol page is
 * accepted, sends the confirmProtocolUrl request. onStop aborts every pending request, and onStart
 * sends the home load again if no data ever arrived.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现首页
 *
 */
public class FinanceWithdrawHomeFragment extends BUFragment implements View.OnClickListener {
	private View rootView;
	PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private View contentView;
	private TextView accountBalanceText;
	private TextView moneyText;
	private TextView unableTipText;
	private TextView periodText;
	private Button withdrawButton;
	private TextView withdrawTipText;
	private View bankManagementLayout;
	private View accountBalanceLayout;
	private RelativeLayout bankInfoLayout;
	private RelativeLayout withdrawPeriodLayout;
	private RelativeLayout withdrawRecordLayout;

	NuomiAlertDialog alertDialog;
	private BaseResponseCallback<BaseResponse2> protocolCallback;
	private MapiRequest detailRequest;
	private BaseResponseCallback<BaseResponse2> detailCallback;
	private long accountId;

	/**
	 * While this is null, onClick ignores every tap and updateView leaves the views as inflated.
	 */
	WithdrawInfoResponse.WithdrawInfoData withdrawInfo;
	private String cachedSettleCycle;
	/**
	 * Pending home request; cancelHomeRequest resets it to null, which is how onStart tells that
	 * no home load is in flight.
	 */
	MapiRequest homeRequest;
	private BaseResponseCallback<WithdrawInfoResponse> homeCallback;
	MapiRequest protocolRequest;
	boolean guideShown = false;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.finance_common_pulltorefresh_scrollview, container, false);
		initViews();
		loadHomeData();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
		TextView title = (TextView) titleBarView.findViewById(R.id.title_name);
		title.setText(R.string.finance_withdraw_tab_label);
		TextView rightButton = (TextView) titleBarView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.withdraw_rule_label);
		// The right title button carries the withdraw-rule label and is handled by
		// WithdrawRuleClickListener; its image twin is hidden so only the text shows.
		rightButton.setOnClickListener(new WithdrawRuleClickListener(this));
		View rightImg = titleBarView.findViewById(R.id.right_button_img);
		rightImg.setVisibility(View.GONE);
		TextView leftButton = (TextView) titleBarView.findViewById(R.id.left_button);
		leftButton.setText("");
		leftButton.setOnClickListener(new FinanceWithdrawHomeClickListener(this));
		TitleBarModel.Builder builder = new TitleBarModel.Builder();
		builder.setCustomView(titleBarView);
		return builder.build();
	}

	@Override
	protected String getPageName() {
		return getSafeResources().getString(R.string.finance_withdraw_tab_label);
	}

	@Override
	protected String getPageTag() {
		return "page_finance_pool_withdraw_home";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns are acted on. Codes 9 (withdraw page), 11 (bank management,
		// which must also return data) and 12 (auto-remit cycle page) refresh the page so it shows
		// the changed state. Code 10 comes back from the protocol page when the user submits, and
		// sends the protocol confirmation request instead.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 11 && data != null) {
				pullToRefreshScrollView.setRefreshing();
			} else if (requestCode == 9) {
				pullToRefreshScrollView.setRefreshing();
			} else if (requestCode == 10) {
				loadProtocolUrl();
			} else if (requestCode == 12) {
				pullToRefreshScrollView.setRefreshing();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first load has data are ignored, because every branch below reads
		// withdrawInfo.
		if (withdrawInfo == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.bank_info_layout:
				ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw_home/bank_click", 1, 0.0);
				StatHelper2.onEvent(BUApplication.getInstance2(), getSafeResources().getString(R.string.finance_pool_withdraw_home_all_id),
						getSafeResources().getString(R.string.finance_pool_withdraw_home_bank_click));
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finmanagebank")), 11);
				break;
			case R.id.withdraw_period_layout:
				ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw_home/set_cycle_click", 1, 0.0);
				StatHelper2.onEvent(BUApplication.getInstance2(), getSafeResources().getString(R.string.finance_pool_withdraw_home_all_id),
						getSafeResources().getString(R.string.finance_pool_withdraw_home_set_cycle_click));
				// Setting a cycle needs a bound account. An accountId of 0 or below shows the
				// no-bank tip instead, and otherwise the page receives the whole withdrawInfo as
				// data_source.
				if (withdrawInfo.accountId <= 0) {
					showMessageDialog("", getSafeResources().getString(R.string.finance_withdraw_no_bank_tip));
					return;
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finautoremit"));
					intent.putExtra("data_source", withdrawInfo);
					startActivityForResult(intent, 12);
				}
				break;
			case R.id.want_withdraw_btn:
				ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw_home/want_withdraw_click", 1, 0.0);
				StatHelper2.onEvent(BUApplication.getInstance2(), getSafeResources().getString(R.string.finance_pool_withdraw_home_all_id),
						getSafeResources().getString(R.string.finance_pool_withdraw_home_want_withdraw_click));
				// The choice depends on firstApplyType. A value of 1, or a stored flag saying the
				// protocol was already opened, goes straight to the withdraw page (request 9). A
				// value of 0 first shows the opening protocol page (request 10), and its
				// acceptance leads to loadProtocolUrl in onActivityResult. Any other value only
				// shows the no-bank tip when accountId is 0 or below; otherwise the tap does
				// nothing.
				if (withdrawInfo.firstApplyType == 1 || BUApplication.getPreference().hasNewFinanceOpenProtocol()) {
					openWithdrawPage();
				} else if (withdrawInfo.firstApplyType == 0) {
					startActivityForResult(ProtocolWebViewFragment.createIntent(
									getSafeResources().getString(R.string.common_open_protocol_title),
									withdrawInfo.protocolUrl),
							10);
					// The protocol page slides up; ProtocolWebViewFragment slides it back down
					// when it closes.
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else {
					if (withdrawInfo.accountId <= 0) {
						showMessageDialog("", getSafeResources().getString(R.string.finance_withdraw_no_bank_tip));
					}
				}
				break;
			case R.id.withdraw_record_layout:
				ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw_home/withdraw_record_click", 1, 0.0);
				StatHelper2.onEvent(BUApplication.getInstance2(), getSafeResources().getString(R.string.finance_pool_withdraw_home_all_id),
						getSafeResources().getString(R.string.finance_pool_withdraw_home_withdraw_record_click));
				// Records are not opened directly: a broadcast carrying the pay type is sent to
				// whichever receiver listens for that action.
				Intent intent = new Intent();
				intent.putExtra("BUNDLE_PAY_TYPE", withdrawInfo.payType);
				intent.setAction("com.nuomi.merchant.action_withdraw_record_to_audit");
				getActivity().sendBroadcast(intent);
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each cancel aborts its request if one is pending and then nulls the field, which lets
		// onStart detect a home load that was aborted before any data arrived.
		cancelHomeRequest();
		cancelProtocolRequest();
		cancelDetailRequest();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A home request aborted by onStop before any data arrived is sent again here.
		if (withdrawInfo == null && homeRequest == null && rootView != null) {
			loadHomeData();
		}
	}

	public void showGuide() {
		// The overlay is added onto the window's decor view so it covers the whole screen, and
		// only while the stored tip flag is false. DismissTipClickListener gets both the decor
		// view and the image so it can handle the tap on them.
		if (!BUApplication.getPreference().isNewFinanceWithdrawTip()) {
			// 显示蒙层引导
			FrameLayout decorView = (FrameLayout) (getActivity().getWindow().getDecorView());
			ImageView guideImageView = new ImageView(getActivity());
			guideImageView.setImageResource(R.drawable.fin_withdraw_guide);
			guideImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			decorView.addView(guideImageView);
			guideImageView.setOnClickListener(new DismissTipClickListener(this, decorView, guideImageView));
		}
	}

	final void showMessageDialog(String title, String msg) {
		// Empty messages are ignored. A dialog still showing is dismissed first, so this method
		// keeps at most one open, and its OK button is wired to
		// FinanceWithdrawHomeDismissListener.
		if (!CommonUtils.isEmpty(msg)) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
			alertDialog = DialogFactory.createAlertDialog(getActivity());
			alertDialog.setPositiveButton(getSafeResources().getString(R.string.dialog_ok), new FinanceWithdrawHomeDismissListener(this));
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.show();
		}
	}

	private void initViews() {
		pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pulltorefresh_scroll);
		pullToRefreshScrollView.setOnRefreshListener(new WithdrawHomeRefreshListener(this));
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		// The withdraw layout is inflated separately and added as the scroll view's only child.
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_new_withdraw_fragment, null);
		scrollView.addView(contentView);
		withdrawTipText = (TextView) contentView.findViewById(R.id.withdraw_tip);
		moneyText = (TextView) contentView.findViewById(R.id.withdraw_money);
		withdrawButton = (Button) contentView.findViewById(R.id.want_withdraw_btn);
		unableTipText = (TextView) contentView.findViewById(R.id.withdraw_unable_tip);
		accountBalanceText = (TextView) contentView.findViewById(R.id.withdraw_account_balance);
		periodText = (TextView) contentView.findViewById(R.id.current_withdraw_period);
		bankManagementLayout = contentView.findViewById(R.id.withdraw_bank_management_layout);
		accountBalanceLayout = contentView.findViewById(R.id.withdraw_account_balance_layout);
		bankInfoLayout = (RelativeLayout) contentView.findViewById(R.id.bank_info_layout);
		withdrawPeriodLayout = (RelativeLayout) contentView.findViewById(R.id.withdraw_period_layout);
		withdrawRecordLayout = (RelativeLayout) contentView.findViewById(R.id.withdraw_record_layout);
		// The button stays disabled until updateView finds a withdrawable state. The bank and
		// cycle rows get click listeners only in updateView, so they do nothing until data is
		// drawn; the button and record row are wired now, and onClick guards them.
		withdrawButton.setEnabled(false);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		withdrawButton.setOnClickListener(this);
		withdrawRecordLayout.setOnClickListener(this);
		// If withdrawInfo survives from an earlier view, this redraws it into the new views;
		// otherwise it does nothing.
		updateView();
	}

	final void updateView() {
		if (withdrawInfo != null) {
			accountId = withdrawInfo.accountId;
			accountBalanceLayout.setVisibility(View.VISIBLE);
			bankInfoLayout.setVisibility(View.VISIBLE);
			withdrawPeriodLayout.setVisibility(View.VISIBLE);
			bankManagementLayout.setVisibility(View.VISIBLE);
			// 银行卡相关状态
			if (withdrawInfo.displayFlag == 1) {
				if (withdrawInfo.bankNum == 0) {
					withdrawTipText.setText(getSafeResources().getString(R.string.finance_withdraw_no_card_tip));
				} else if (withdrawInfo.bankNum > 1) {
					withdrawTipText.setText(getSafeResources().getString(R.string.finance_withdraw_many_card_tip));
				} else if (withdrawInfo.isOpenSettle == 0) {
					withdrawTipText.setText(getSafeResources().getString(R.string.finance_withdraw_open_fail_tip));
				}
				withdrawTipText.setVisibility(View.VISIBLE);
				withdrawButton.setEnabled(false);
			} else {
				withdrawTipText.setVisibility(View.GONE);
				// Otherwise the tip is hidden, except that isOpenSettle 1 shows the success text.
				if (withdrawInfo.isOpenSettle == 1) {
					withdrawTipText.setText(getSafeResources().getText(R.string.finance_withdraw_open_succes_tip));
					withdrawTipText.setVisibility(View.VISIBLE);
				}
			}
			moneyText.setText(CommonUtils.isEmpty(withdrawInfo.canApplyMoneyDesc) ? "" : withdrawInfo.canApplyMoneyDesc);
			// A hit-cheat result always disables the button. Its description is shown only for
			// exactly one card with settlement open; in other cases unableTipText keeps whatever
			// text it had.
			if (withdrawInfo.isHitCheat()) {
				withdrawButton.setEnabled(false);
				if (withdrawInfo.bankNum == 1 && withdrawInfo.isOpenSettle == 1) {
					unableTipText.setText(CommonUtils.isEmpty(withdrawInfo.hitCheatDesc) ? "" : withdrawInfo.hitCheatDesc);
				}
			} else {
				// When not blocked, isButtonVisible alone decides: either the button is enabled
				// with the standard tip, or it is disabled with noShowDesc, which is empty when
				// absent.
				if (withdrawInfo.isButtonVisible()) {
					withdrawButton.setEnabled(true);
					unableTipText.setText(R.string.finance_withdraw_tip);
				} else {
					withdrawButton.setEnabled(false);
					unableTipText.setText(CommonUtils.isEmpty(withdrawInfo.noShowDesc) ? "" : withdrawInfo.noShowDesc);
				}
			}
			// This overrides the VISIBLE set at the top: the balance row shows only when isShowPre
			// is true. A missing preTotalMoney leaves the row blank instead of formatting it into
			// the common_payment string.
			if (withdrawInfo.isShowPre()) {
				accountBalanceLayout.setVisibility(View.VISIBLE);
				accountBalanceText.setText(CommonUtils.isEmpty(withdrawInfo.preTotalMoney) ? "" :
						getSafeResources().getString(R.string.common_payment, withdrawInfo.preTotalMoney));
			} else {
				accountBalanceLayout.setVisibility(View.GONE);
			}
			// A settleCycleNum of 0 or less means no cycle is set. For example, 0 shows the
			// set-period prompt, while 7 shows settleCycle as received.
			if (withdrawInfo.settleCycleNum <= 0) {
				periodText.setText(R.string.withdraw_set_period_tip);
			} else {
				periodText.setText(withdrawInfo.settleCycle);
			}
			// Bank and cycle rows become tappable only after data has been drawn.
			bankInfoLayout.setOnClickListener(this);
			withdrawPeriodLayout.setOnClickListener(this);
			cachedSettleCycle = withdrawInfo.settleCycle;
		}
	}

	/**
	 * Hides every withdrawal control and disables the button. It also hides divider1, which
	 * updateView does not touch.
	 */
	final void hideWithdrawViews() {
		withdrawButton.setEnabled(false);
		accountBalanceLayout.setVisibility(View.GONE);
		bankInfoLayout.setVisibility(View.GONE);
		withdrawPeriodLayout.setVisibility(View.GONE);
		contentView.findViewById(R.id.divider1).setVisibility(View.GONE);
		bankManagementLayout.setVisibility(View.GONE);
	}

	final void loadHomeData() {
		// Any pending home request is aborted before a new one is sent. The callback is created
		// once and reused for every load.
		cancelHomeRequest();
		if (homeCallback == null) {
			homeCallback = new FinanceWithdrawInfoCallback(this);
		}
		Map<String, String> params = new HashMap<>();
		// The login ticket is the only parameter, and getApiUrl(true) supplies the base URL for
		// the path.
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		String url = ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/extractMoney/extractInfo";
		homeRequest = MapiRequestFactory.create(url, WithdrawInfoResponse.class, params);
		getMapiService().exec(homeRequest, homeCallback);
	}

	private void loadProtocolUrl() {
		// Reached when the protocol page returns RESULT_OK. It replaces any pending protocol
		// request with a new confirmProtocolUrl request carrying the login ticket.
		cancelProtocolRequest();
		if (protocolCallback == null) {
			protocolCallback = new FinanceOpenAccountCallback(this);
		}
		Map<String, String> params = new HashMap<>();
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		String url = ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/extractMoney/confirmProtocolUrl";
		protocolRequest = MapiRequestFactory.create(url, BaseResponse2.class, params);
		getMapiService().exec(protocolRequest, protocolCallback);
	}

	final void openWithdrawPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("bnm://finwithdraw"));
		// The whole withdrawInfo goes to the withdraw page, and a RESULT_OK return under request 9
		// refreshes this page.
		intent.putExtra("BUNDLE_WITHDRAW_INFO", withdrawInfo);
		startActivityForResult(intent, 9);
	}

	private void cancelHomeRequest() {
		if (homeRequest != null) {
			getMapiService().abort(homeRequest, homeCallback, true);
		}
		homeRequest = null;
	}

	final void cancelProtocolRequest() {
		if (protocolRequest != null) {
			getMapiService().abort(protocolRequest, protocolCallback, true);
		}
		protocolRequest = null;
	}

	private void cancelDetailRequest() {
		if (detailRequest != null) {
			getMapiService().abort(detailRequest, detailCallback, true);
		}
		detailRequest = null;
	}
}
