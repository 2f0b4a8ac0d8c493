/*
 * The fragment binds an account to a phone verification passed in through the intent. The user
 * logs in with account, password and, when shown, an image code. LoginManager runs that login and
 * reports to BindAccountLoginCallback. requestBind sends the bind request for the logged-in user,
 * and BindPhoneCallback handles the reply. BindHandler turns presenter messages into navigation:
 * 10, 12 and 13 open home, and 11 opens branch selection.
 */
package com.baidu.tuan.business.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.ImageCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class BindAccountFragment extends BUFragment {

	private EditText accountInput, passwordInput;

	private Button bindButton;
	ImageCodeView imageCodeView;
	private EditTextClearHelper accountClearHelper, passwordClearHelper;

	private AccountLoginManager presenter;
	private FormButtonEnabler inputGroup;
	/**
	 * Sent with the login only while imageCodeView is shown; otherwise submitLogin sends "".
	 */
	String imageCode;

	MapiRequest request;
	private BaseResponseCallback<BaseResponse2> requestCallback;
	/**
	 * The phone verification from the intent's BIND_ACCOUNT_INFO extra. While it is null,
	 * requestBind does nothing.
	 */
	SmsLoginParams bindInfo;
	private View rootView;
	private NuomiAlertDialog alertDialog;
	private LoginManager loginTask;
	private LoginManager.LoginCallback loginListener;

	private Handler handler = new BindHandler(this);

	private BroadcastReceiver receiver = new BindAccountReceiver(this);
	LoginRequestManager accountTask;

	/**
	 * Reuses one alert dialog and ignores empty messages. A dialog already on screen is dismissed
	 * before the new title and message are set, so dialogs never stack.
	 */
	void showDialog(String message) {
		if (CommonUtils.isEmpty(message)) {
			return;
		}

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		if (alertDialog == null) {
			alertDialog = DialogFactory.createAlertDialog(getActivity());
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setPositiveButton(getString(R.string.dialog_ok),
					new BindAccountDialogClickListener(this));
		}
		alertDialog.setTitle(getString(R.string.phone_tip_dialog_title));
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	/**
	 * bindInfo stays null when there is no intent or no extra. Both request managers are created
	 * here, before initViews.
	 */
	private void initData() {
		if (getActivity().getIntent() != null) {
			bindInfo = (SmsLoginParams) getActivity().getIntent()
					.getSerializableExtra("BIND_ACCOUNT_INFO");
		}
		presenter = new AccountLoginManager(getMapiService(), handler, this);
		accountTask = new LoginRequestManager(getMapiService(), handler, this);
	}

	private void initViews() {
		accountInput = (EditText) rootView.findViewById(R.id.account_input);
		passwordInput = (EditText) rootView.findViewById(R.id.password_input);

		View accountClear = rootView.findViewById(R.id.account_clear);
		View passwordClear = rootView.findViewById(R.id.password_clear);
		accountClearHelper = new EditTextClearHelper(accountInput,
				accountClear);

		passwordClearHelper = new EditTextClearHelper(passwordInput,
				passwordClear);

		imageCodeView = (ImageCodeView) rootView.findViewById(R.id.image_code);
		imageCodeView.setRequestService(getMapiService());
		imageCodeView.setWeights(1.2f, 3.0f);

		bindButton = (Button) rootView.findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(new BindAccountSubmitClickListener(this));

		// Only account and password decide whether the bind button is enabled; the image code is
		// not part of this check.
		inputGroup = new FormButtonEnabler(bindButton, new EditText[] {
				accountInput, passwordInput });

	}

	/**
	 * Every tap builds a new LoginManager and callback. The latest one is kept in loginTask so
	 * onStop can cancel it. The account is sent untrimmed.
	 */
	final void submitLogin() {
		String account = accountClearHelper.getText();
		String password = passwordClearHelper.getText();
		String code = "";
		if (imageCodeView.isShown()) {
			code = imageCode;
		}
		loginListener = new BindAccountLoginCallback(this);
		loginTask = new LoginManager(this);
		loginTask.requestNewToken(account, password, code, loginListener);
	}

	/**
	 * Aborts any earlier bind request, then builds the parameters. The user id is read from
	 * preferences, so it reflects whichever login was saved last. The phone, funcName and smsToken
	 * come from bindInfo.
	 */
	final void requestBind() {
		if (bindInfo == null) {
			return;
		}
		cancelRequest();

		if (requestCallback == null) {
			requestCallback = new BindPhoneCallback(this);
		}
		String serverUrl = ApiUrlProvider.getInstance().getApiUrl(false);
		// The map is raw, so the Integer appId 1 can sit beside the String values.
		Map requestParams = new HashMap();
			requestParams.put("userId", BUApplication.getPreference().getLoginUserId());
			requestParams.put("phone", bindInfo.phone);
			requestParams.put("appId", 1);
			requestParams.put("funcName", bindInfo.funcName);
			requestParams.put("smsToken", bindInfo.smsToken);
			request = MapiRequestFactory.create(serverUrl + "/api/ext/user/bindUser",
					BaseResponse2.class, requestParams);

		getMapiService().exec(request, requestCallback);
	}

	/**
	 * Opens branch selection, then closes this page.
	 */
	private void navigateToChooseBranch() {
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse("bnm://choosebranchbiz"));
		startActivity(it);
		closePage();
	}

	private void navigateToHome() {
		Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
		// FLAG_ACTIVITY_CLEAR_TOP makes an existing home activity in the task come forward and
		// finishes the activities above it.
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		closePage();
	}

	/**
	 * Returns when there is no mapi service; otherwise aborts the bind request if one was made.
	 */
	final void cancelRequest() {
		if (getMapiService() == null) {
			return;
		}
		if (request != null) {
			getMapiService().abort(request, requestCallback, true);
		}
	}

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nuomi.merchant.action_login");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * initData must run before initViews, and the login receiver is registered after the views
	 * exist.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bind_account_fragment, container,
				false);
		initData();
		initViews();
		registerLoginReceiver();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View view = null;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_detail_titlebar, null);
		((TextView) view.findViewById(R.id.title_name))
				.setText(getString(R.string.bind_account_title));
		view.findViewById(R.id.right_button).setVisibility(View.GONE);
		view.findViewById(R.id.right_button_img).setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.left_button))
				.setOnClickListener(new BindAccountBackClickListener(this));
		TitleBarModel mTitleBarModel = new TitleBarModel.Builder()
				.setCustomView(view).build();
		return mTitleBarModel;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.bind_account_title);
	}

	@Override
	protected String getPageTag() {
		return "page_bind_account";
	}

	@Override
	public void onDestroyView() {

		// Unregistering a receiver that is not registered throws IllegalArgumentException. It is
		// caught so teardown continues.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		// Cancels the presenter's token request, the running login and the bind request when the
		// page stops.
		super.onStop();
		if (presenter != null) {
			presenter.cancelToken();
		}

		if (loginTask != null) {
			loginTask.cancel();
		}
		cancelRequest();
	}

	private static class BindHandler extends
			WeakOwnerHandler<BindAccountFragment> {
		protected BindHandler(BindAccountFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped once the weakly held fragment is gone.
			BindAccountFragment fragment = getOwner();
			if (fragment != null) {
				switch (msg.what) {
				// Codes 10, 12 and 13 all lead home; only 11 leads to branch selection.
				case 10:
					fragment.navigateToHome();
					break;
				case 11:
					fragment.navigateToChooseBranch();
					break;
				case 12:
					fragment.navigateToHome();
					break;
				case 13:
					fragment.navigateToHome();
					break;
				default:
					break;
				}
			}
		}
	}
}
