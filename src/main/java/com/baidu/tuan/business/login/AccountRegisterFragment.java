/*
 * The fragment runs an account registration form with account, password, phone number and SMS code
 * fields. On submit it checks the input locally. It then either asks AccountLoginManager to verify
 * the SMS code, or, when an earlier verification still matches the phone inputs, asks only for a
 * password token. Replies arrive through RegisterHandler: message 5 stores the token and phone
 * info and calls register(), which encrypts the password and sends the registration request.
 * onStop cancels pending SMS, verification and registration work, and onDestroyView unregisters
 * the login broadcast receiver.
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
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesscore.util.CryptoUtil;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class AccountRegisterFragment extends BUFragment {

	/**
	 * Holds the fragment weakly through WeakOwnerHandler. It is passed to the presenter so replies
	 * reach this fragment without keeping a dead fragment alive.
	 */
	private Handler handler = new RegisterHandler(this);

	private View rootView;

	private EditText accountInput, passwordInput;
	private PhoneSmsCodeView phoneLayout;

	private Button registerButton;
	private AccountLoginManager presenter;

	private FormButtonEnabler inputGroup;
	private EditTextClearHelper accountClearHelper, passwordClearHelper;

	/**
	 * Holds the phone, SMS code and smsToken from the last verification. onSubmit compares it with
	 * the current input to decide whether the SMS code must be verified again.
	 */
	private SmsLoginParams phoneInfo;
	/**
	 * Filled from message 5. register() does nothing while this is empty.
	 */
	private String pwdToken;
	private NuomiAlertDialog alertDialog;

	/**
	 * Created once in initData and reused by every register() call, so keys from an earlier
	 * attempt stay in the map until they are overwritten.
	 */
	private Map<String, String> requestParams;
	/**
	 * The last registration request, kept so cancelRequest can abort it.
	 */
	MapiRequest request;
	private BaseResponseCallback<LoginResponse2> requestCallback;

	String pageFrom;
	private String phoneNumber;

	private BroadcastReceiver receiver = new RegisterReceiver(this);

	/**
	 * Shows the message in one reusable alert dialog and ignores empty messages. A dialog that is
	 * already showing is dismissed, then its title and message are replaced, so repeated errors
	 * never stack dialogs.
	 */
	void showDialog(String message) {

		if (CommonUtils.isEmpty(message)) {
			return;
		}

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		// The dialog and its OK listener are built only on first use.
		if (alertDialog == null) {
			alertDialog = DialogFactory.createAlertDialog(getActivity());
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setPositiveButton(getString(R.string.dialog_ok),
					new RegisterDialogClickListener(this));
		}
		alertDialog.setTitle(getString(R.string.phone_tip_dialog_title));
		alertDialog.setMessage(message);
		alertDialog.show();
	}

	/**
	 * Reads the prefilled phone number and the page source from the host activity's intent; with
	 * no intent, both are set to "". This must run before initViews, which prefills the phone
	 * field from phoneNumber and needs the presenter created here.
	 */
	private void initData() {

		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			phoneNumber = intent.getStringExtra("PHONE_NUMBER");
			Uri uri = intent.getData();
			if (uri != null) {
				// getQueryParameter returns null when the parameter is absent, so pageFrom can be
				// null on this path.
				String from = uri.getQueryParameter("PAGE_FROM");
				pageFrom = from;
			} else {
				pageFrom = "";
			}
		} else {
			phoneNumber = "";
			pageFrom = "";
		}

		presenter = new AccountLoginManager(getMapiService(), handler, this);
		requestParams = new HashMap<String, String>();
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

		phoneLayout = (PhoneSmsCodeView) rootView
				.findViewById(R.id.phone_layout);

		registerButton = (Button) rootView.findViewById(R.id.btn_regiter);
		registerButton.setOnClickListener(new RegisterClickListener(this));

		// The register button is enabled only when every listed field has text. The phone and SMS
		// fields (edit texts 0 and 1) join the check only when PhoneSmsCodeView exposes its edit
		// texts.
		if (phoneLayout.getEditText() != null)
			inputGroup = new FormButtonEnabler(registerButton, new EditText[] {
					accountInput, passwordInput, phoneLayout.getEditText()[0],
					phoneLayout.getEditText()[1] });
		else
			inputGroup = new FormButtonEnabler(registerButton, new EditText[] {
					accountInput, passwordInput });

		accountInput.setHint(getString(R.string.register_account_hint));

		phoneLayout.bindSmsCode("register", getMapiService(), this);
		phoneLayout.setPhone(phoneNumber, true);
	}

	/**
	 * The account must be non-empty after trimming, and the password must be non-empty and contain
	 * no private-use characters. If no verification is stored, its smsToken is empty, or the phone
	 * or SMS input differs from what was verified, the phone view validates its input and the SMS
	 * code is verified again. Otherwise the stored verification is reused and only a new password
	 * token is requested. Both paths are expected to come back as handler message 5.
	 */
	final void onSubmit() {
		String account = accountClearHelper.getText().trim();
		String password = passwordClearHelper.getText();

		if (CommonUtils.isEmpty(account)) {
			ToastUtils.showCenterToastContextRes(getActivity(),
					R.string.account_check_err);
			return;
		}
		if (CommonUtils.isEmpty(password)
				|| CommonUtils.containsPrivateUseChar(password)) {
			ToastUtils.showCenterToastContextRes(getActivity(),
					R.string.register_phone_check_err);
			return;
		}
		if (presenter != null) {
			if (phoneInfo == null || CommonUtils.isEmpty(phoneInfo.smsToken)
					|| phoneLayout.isInputChanged(phoneInfo.phone,phoneInfo.sms)) {
				if (!phoneLayout.validateInput()) {
					return;
				}
				presenter.verifySms("register", phoneLayout.getParams());
			} else {
				presenter.requestToken();
			}
		}
	}

	/**
	 * Runs only once a password token exists. Any earlier request is aborted first, so only one
	 * registration callback is live at a time. The typed account and password are saved to
	 * preferences before the password is transformed.
	 */
	private void register() {

		if (CommonUtils.isEmpty(pwdToken)) {
			return;
		}

		cancelRequest();

		if (requestCallback == null) {
			requestCallback = new RegisterCallback(this);
		}

		String account = accountClearHelper.getText();
		String password = passwordClearHelper.getText();

		BUApplication.getPreference().setLoginInputUsername(account);
		BUApplication.getPreference().setLoginInputPassword(password);

		try {
			// The token is appended to the password before encryption, for example "abc" plus "t1"
			// gives "abct1". The encrypted bytes are then Base64-encoded into strPwd.
			String orignal = password + pwdToken;
			password = Base64Util.encode(CryptoUtil.encrypt(orignal.getBytes()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		String serverUrl = ApiUrlProvider.getInstance().getApiUrl(false);
		requestParams.put("appId", "1");
		requestParams.put("funcName","register");
		requestParams.put("username", account);
		requestParams.put("strPwd", password);
		requestParams.put("smsToken", phoneInfo.smsToken);
		// The phone view's parameters are merged last, so they overwrite any key of the same name
		// set above.
		requestParams.putAll(phoneLayout.getParams());

		// The response is parsed as LoginResponse2 and handled by RegisterCallback.
		request = MapiRequestFactory.create(serverUrl + "/api/user/registerForNa",
				LoginResponse2.class, requestParams);

		getMapiService().exec(request, requestCallback);
	}

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nuomi.merchant.action_login");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * initData must run before initViews, because the views use phoneNumber and the presenter. The
	 * receiver is registered last, once the view exists.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.account_regiter_fragment,
				container, false);

		initData();
		initViews();
		registerLoginReceiver();
		return rootView;
	}

	@Override
	public TitleBarModel getSource() {
		View view = null;
		// toolbar
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_detail_titlebar, null);
		((TextView) view.findViewById(R.id.title_name))
				.setText(getString(R.string.register_account_title));
		view.findViewById(R.id.right_button).setVisibility(View.GONE);
		view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
		// 返回按钮
		((TextView) view.findViewById(R.id.left_button))
				.setOnClickListener(new RegisterWelcomeClickListener(this));

		TitleBarModel mTitleBarModel = new TitleBarModel.Builder()
				.setCustomView(view).build();
		return mTitleBarModel;
	}

	/**
	 * Aborts the in-flight registration using the same callback it was executed with.
	 */
	public void cancelRequest() {
		if (request != null) {
			getMapiService().abort(request, requestCallback, true);
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.register_account_title);
	}

	@Override
	protected String getPageTag() {
		return "page_register";
	}

	@Override
	public void onDestroyView() {

		// Unregistering a receiver that is not registered throws IllegalArgumentException. It is
		// caught so teardown still continues.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (phoneLayout != null) {
			phoneLayout.cancelTimer();
		}
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		// Cancels the SMS send request, the SMS verification and the registration request, so no
		// reply is handled while the page is stopped.
		super.onStop();
		if (phoneLayout != null) {
			phoneLayout.cancelRequest();
		}
		if (presenter != null) {
			presenter.cancelSmsVerify();
		}
		cancelRequest();
	}

	/**
	 * Dispatches presenter messages to the fragment. If the fragment has already been collected,
	 * the messages are dropped.
	 */
	private static class RegisterHandler extends
			WeakOwnerHandler<AccountRegisterFragment> {

		protected RegisterHandler(AccountRegisterFragment owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			AccountRegisterFragment fragment = getOwner();
			if (fragment != null) {
				switch (msg.what) {
				case 5:
					// password token received, continue with registration
					fragment.dismissLoading();
					// When the bundle is missing, the previous pwdToken and phoneInfo are kept.
					// register() then proceeds with them, or returns if no token was ever
					// received.
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						fragment.pwdToken = bundle
								.getString("BUNDLE_PWD_TOKEN");
						fragment.phoneInfo = (SmsLoginParams) bundle
								.getSerializable("BUNDLE_PHONE_INFO_BEAN");
					}
					fragment.register();
					break;
				// Message 16 carries a String shown in the alert dialog. showDialog ignores it
				// when it is empty.
				case 16:
					fragment.showDialog((String) msg.obj);
					break;
				default:
					break;
				}
			}
		}
	}
}
