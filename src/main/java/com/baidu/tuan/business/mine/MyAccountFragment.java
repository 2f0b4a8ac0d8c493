/*
 * Shows the merchant's account page: the login name, a masked secure phone and entries for
 * changing the password, managing branches, binding or unbinding the phone, and logging out.
 * createContentView inflates the layout and calls initViews, which wires the views, builds two
 * loaders that share one handler, and starts a phone load. The handler turns numbered messages
 * into work: code 14 redraws the phone, codes 5 and 6 start the logout request, and codes 3 and 4
 * broadcast logout, clear the stored login and open the login page. onResume re-reads the phone
 * and the master/branch flag from preferences every time the page returns, and onStop cancels the
 * account loader's pending requests.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.LoginRequestManager;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

public class MyAccountFragment extends BUFragment implements View.OnClickListener {
	private TextView securePhoneText;
	/**
	 * Cached copy of the stored login phone; startPhoneVerify reads it to choose between binding
	 * and unbinding.
	 */
	private String phoneNumber;
	private RelativeLayout modifyLayout, securePhoneLayout,branchManagementLayout;
	private Button logoutButton;
	private TextView accountText;
	/**
	 * Kept in a field so showLogoutDialog can dismiss a dialog that is still showing before it
	 * builds a new one.
	 */
	private NuomiAlertDialog logoutDialog;

	/**
	 * The handler is a WeakOwnerHandler so queued loader results never keep the fragment alive;
	 * messages that arrive after it is gone are dropped in handleMessage.
	 */
	private Handler handler = new MyAccountHandler(this);
	private LoginRequestManager phoneLoader;
	/**
	 * Package-private so the static handler can reach it through its owner reference.
	 */
	LogoutManager accountLoader;

	private View rootView;

	/**
	 * Needs rootView to be inflated first. branchManagementLayout is looked up here but gets its
	 * click listener only in onResume, once the master/branch flag is known.
	 */
	private void initViews() {
		accountText = (TextView) rootView.findViewById(R.id.my_account);
		securePhoneText = (TextView) rootView.findViewById(R.id.secret_phone);
		modifyLayout = (RelativeLayout) rootView.findViewById(R.id.modify_layout);
		securePhoneLayout = (RelativeLayout) rootView.findViewById(R.id.secret_phone_layout);
		branchManagementLayout = (RelativeLayout) rootView.findViewById(R.id.branch_management_layout);
		logoutButton = (Button) rootView.findViewById(R.id.logout_btn);

		modifyLayout.setOnClickListener(this);
		securePhoneLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		// Both loaders post their results to the same handler, so one switch in MyAccountHandler
		// handles replies from either of them.
		accountLoader = new LogoutManager(handler, getMapiService());
		phoneLoader = new LoginRequestManager(getMapiService(), handler, this);
		phoneLoader.loadPhone(null);
	}

	/**
	 * Any dialog that is still showing is dismissed first, so repeated taps never stack two
	 * confirm dialogs. The positive label goes through Html.fromHtml, so the dialog_ok string may
	 * carry markup, and both button listeners receive this fragment.
	 */
	private void showLogoutDialog() {
		if (logoutDialog != null && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
		}
		logoutDialog = null;
		logoutDialog = DialogFactory.createAlertDialog(getActivity());
		logoutDialog.setTitle(getString(R.string.setting_logout_dialog_title));
		logoutDialog.setMessageWithGravity(getString(R.string.setting_logout_dialog_content), Gravity.CENTER);
		String ok =  getString(R.string.dialog_ok);

		logoutDialog.setButton(DialogInterface.BUTTON_POSITIVE,  Html.fromHtml(ok), new LogoutConfirmListener(this));
		logoutDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.dialog_cancel), new LogoutNoopListener(this));
		logoutDialog.show();

	}

	static class MyAccountHandler extends WeakOwnerHandler<MyAccountFragment>{

		protected MyAccountHandler(MyAccountFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			// getOwner gives null once the fragment has been collected; the message is then
			// dropped.
			MyAccountFragment weak = getOwner();
			if(weak == null){
				return;
			}

			switch (msg.what) {
			case 14:
				weak.refreshPhoneNumber();
				break;
			// Codes 5 and 6 share a branch. It fires the logout request and shows a loading view
			// that the user can cancel through MyAccountCancelListener.
			case 5:
			case 6:
				weak.accountLoader.logout();
				weak.showCancelableLoading(false, new MyAccountCancelListener(this, weak));
				break;
			// Codes 3 and 4 end the logout the same way; only code 3 also records the
			// confirm-success statistics.
			case 3:
				StatHelper2.onEvent(BUApplication.getInstance2(),weak.getString(R.string.my_account_fragment_stat_all_id), weak.getString(R.string.my_account_fragment_logout_confirm_succ_name));
				ActionLogManager.getInstance().logActionValue("page_account/logout_confirm_succ", 1, 0.0);
				BUApplication.getInstance2().sendLogoutBroadcast();
				weak.dismissLoading();
				weak.goToLogin();
				break;
			case 4:
				BUApplication.getInstance2().sendLogoutBroadcast();
				weak.dismissLoading();
				weak.goToLogin();
				break;
			default:
				break;
			}
		}
	}

	private void goToLogin(){
		BUApplication.getPreference().clearLoginInfo();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://loginwelcome"));
		startActivity(intent);
	}


	/**
	 * An empty stored phone blanks the field; otherwise only the masked form is shown.
	 */
	private void refreshPhoneNumber(){
		phoneNumber = BUApplication.getPreference().getLoginPhone();
		if (CommonUtils.isEmpty(phoneNumber)) {
			securePhoneText.setText("");
		} else {
			securePhoneText.setText(CommonUtils.maskPhone(phoneNumber));
		}
	}

	/**
	 * With no phone bound it asks to bind one, using request 11; with a phone already bound it
	 * asks to unbind it, using request 12. onActivityResult branches on these two codes.
	 */
	private void startPhoneVerify() {
		String buOperateType = "bindnewphone";
		int reqCode = 11;
		if (!CommonUtils.isEmpty(phoneNumber)) {
			buOperateType = "unbindPhone";
			reqCode = 12;
		}
		Intent verify = PhoneVerifyFragment.buildVerifyIntent("", buOperateType, "1", "");
		startActivityForResult(verify, reqCode);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_account_fragment, group, false);
		initViews();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		LayoutInflater inflaterLocal = getActivity().getLayoutInflater();
		View customTitleView = inflaterLocal.inflate(R.layout.common_detail_titlebar, null);
		TextView titleNameTV = (TextView) customTitleView.findViewById(R.id.title_name);
		titleNameTV.setText(R.string.my_account_title);

		View rightButton = customTitleView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		View rightImageButton = customTitleView.findViewById(R.id.right_button_img);
		rightImageButton.setVisibility(View.GONE);

		TextView leftButton = (TextView) customTitleView.findViewById(R.id.left_button);
		leftButton.setOnClickListener(new MyAccountClickListener(this));

		TitleBarModel.Builder titleBarBuilder = new TitleBarModel.Builder();
		titleBarBuilder.setCustomView(customTitleView);
		return titleBarBuilder.build();
	}

	@Override
	protected String getPageName() {
		return getString(R.string.my_account_title);
	}

	@Override
	protected String getPageTag() {
		return "page_account";
	}

	/**
	 * Only RESULT_OK is handled. For request 11 an empty stored phone leaves the old text on
	 * screen, whereas refreshPhoneNumber would blank it. A full phone change runs like this: the
	 * user taps the row with a phone bound, verification returns 12 with OK, the bind page opens
	 * as request 11, and its OK result shows the newly masked phone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 11) {
				String uria = BUApplication.getPreference().getLoginPhone();
				phoneNumber = uria;
				if (!CommonUtils.isEmpty(phoneNumber)) {
					securePhoneText.setText(CommonUtils.maskPhone(phoneNumber));
				}
			} else if (requestCode == 12) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("bnm://bindnewphone?OPERTATE_TYPE=0");
				intent.setData(uri);
				// 请求码11：返回后把新绑定的手机号码显示在界面上
				startActivityForResult(intent, 11);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.modify_layout:
			StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.my_account_fragment_stat_all_id), getString(R.string.my_account_fragment_modify_pwd_name));
			ActionLogManager.getInstance().logActionValue("page_account/modify_pwd", 1, 0.0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://modifypassword"));
			startActivity(intent);
			break;

		case R.id.secret_phone_layout:
			StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.my_account_fragment_stat_all_id), getString(R.string.my_account_fragment_secret_phone_click_name));
			ActionLogManager.getInstance().logActionValue("page_account/secret_phone_click", 1, 0.0);
			startPhoneVerify();
			break;

		case R.id.branch_management_layout:
			StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.my_account_fragment_stat_all_id),getString(R.string.my_account_fragment_branch_manage_click_name));
			ActionLogManager.getInstance().logActionValue("page_account/branch_manage", 1, 0.0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://choosebranchbiz"));
			intent.putExtra("BUNDLE_FROM", "BRANCH_MANAGEMENT");
			startActivity(intent);

			break;

		case R.id.logout_btn:
			StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.my_account_fragment_stat_all_id), getString(R.string.my_account_fragment_logout_name));
			ActionLogManager.getInstance().logActionValue("page_account/logout", 1, 0.0);
			showLogoutDialog();
			break;
		}
	}

	/**
	 * A getLoginIsMaster value of exactly 1 marks a master account, which shows the branch row,
	 * both dividers and the click listener. Any other value hides them and detaches the listener,
	 * so a hidden row cannot fire.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshPhoneNumber();

		if (BUApplication.getPreference().getLoginIsMaster() == 1){  //总号
			accountText.setText(getString(R.string.more_base_account, BUApplication.getPreference().getLoginUsername()));
			rootView.findViewById(R.id.branch_management_top_divider).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.branch_management_bottom_divider).setVisibility(View.VISIBLE);
			branchManagementLayout.setVisibility(View.VISIBLE);
			branchManagementLayout.setOnClickListener(this);
		}else {   //是分店
			accountText.setText(getString(R.string.more_brach_account, BUApplication.getPreference().getLoginUsername()));
			branchManagementLayout.setVisibility(View.GONE);
			rootView.findViewById(R.id.branch_management_top_divider).setVisibility(View.GONE);
			rootView.findViewById(R.id.branch_management_bottom_divider).setVisibility(View.GONE);
			branchManagementLayout.setOnClickListener(null);
		}
	}

	/**
	 * Only the account loader's bind-push and logout requests are cancelled here.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (accountLoader != null) {
			accountLoader.cancelBindAppPush();
			accountLoader.cancelLogout();
		}
	}


}
