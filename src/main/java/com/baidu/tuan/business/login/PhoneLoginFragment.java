/*
 * Phone number and SMS code login screen. An SMS code view and a login button drive two request
 * managers, which report back through a handler by message code. The handler decides whether to
 * show an error, offer an account choice, offer register or bind, start the second request, or
 * leave for the home or branch pages. A receiver for the login action is registered when the view
 * is created and removed when it is destroyed, and onStop cancels every pending request.
 */
package com.baidu.tuan.business.login;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginFragment extends BUFragment {

    private View rootView;
    private LoginRequestManager passwordLoginRequester;
    PhoneSmsCodeView smsCodeView;
    private Button loginButton;
    private FormButtonEnabler buttonEnabler;
    private NuomiProgressDialogH progressDialog2;
    NuomiAlertDialog alertDialog8;
    SmsLoginParams userAccounts;
    /**
     * Both request managers are built with this handler, so it must exist before createContentView
     * runs; the field initializer guarantees that.
     */
    private Handler messageHandler = new PhoneLoginHandler(this);
    /**
     * Registered in registerLoginReceiver and removed in onDestroyView.
     */
    private BroadcastReceiver loginReceiver = new LoginReceiver(this);
    AccountLoginManager smsLoginRequester;

    /**
     * Holds the fragment through a weak owner, so a message that arrives after the fragment is
     * gone is ignored instead of touching it.
     */
    private static class PhoneLoginHandler extends WeakOwnerHandler<PhoneLoginFragment> {

        protected PhoneLoginHandler(PhoneLoginFragment phoneLoginFragment) {
            super(phoneLoginFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null owner means the fragment was released; the message is dropped.
            PhoneLoginFragment fragment = getOwner();
            if (fragment == null) {
                return;
            }

            // Codes 1, 2 and 4 first dismiss the loading dialog; 1 and 4 also log a stat event; 2
            // and 4 store the message object as the account list before acting on it; 10, 12 and
            // 13 all go home; unknown codes do nothing.
            switch (msg.what) {
                case 1:
                    fragment.dismissLoading();
                    fragment.showErrorDialog(fragment.getString(R.string.phone_tip_zhitongche_err, (String) msg.obj));
                    StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.phone_login_fragment_stat_all_id),
                            fragment.getString(R.string.phone_login_fragment_one_zhitongche_account_login));
                    break;
                case 2:
                    fragment.dismissLoading();
                    fragment.userAccounts = (SmsLoginParams) msg.obj;
                    fragment.showAccountChoice();
                    break;
                case 4:
                    fragment.dismissLoading();
                    fragment.userAccounts = (SmsLoginParams) msg.obj;
                    fragment.showNoAccountDialog();
                    StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.phone_login_fragment_stat_all_id),
                            fragment.getString(R.string.phone_login_fragment_no_account));
                    break;
                case 8:
                    // Hands control from the SMS request to the second request manager, which
                    // reports back through this same handler.
                    fragment.passwordLoginRequester.start();
                    break;
                case 10:
                    fragment.goHome();
                    break;
                case 11:
                    fragment.goToBranchChoice();
                    break;
                case 12:
                    fragment.goHome();
                    break;
                case 13:
                    fragment.goHome();
                    break;
                case 16:
                    fragment.showErrorDialog((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows a single alert with the given message, replacing any alert already on screen; a null
     * or empty message shows nothing.
     */
    private void showErrorDialog(String error) {
        if (CommonUtils.isEmpty(error)) {
            return;
        }

        // The old dialog is dismissed before the field is replaced, so no orphaned dialog stays
        // showing.
        if (alertDialog8 != null && alertDialog8.isShowing()) {
            alertDialog8.dismiss();
        }
        alertDialog8 = null;
        alertDialog8 = DialogFactory.createAlertDialog(this.getActivity());
        alertDialog8.setPositiveButton(getString(R.string.dialog_ok), new DismissDialogListener(this));
        alertDialog8.setTitle(getString(R.string.phone_tip_dialog_title));
        alertDialog8.setMessage(error);
        alertDialog8.show();
    }

    /**
     * Needs rootView to be inflated first, so it is called from createContentView after inflation.
     */
    private void initSmsView() {
        smsCodeView = (PhoneSmsCodeView) rootView.findViewById(R.id.phone_layout);
        smsCodeView.bindSmsCode("login", getMapiService(), this);

        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        // The enabler watches the SMS code field and the login button together; enabling follows
        // its own rules on that field.
        buttonEnabler = new FormButtonEnabler(loginButton, smsCodeView.getEditText());
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * Decides between an error and the account chooser from the isNoPwdLogin flags in
     * userAccounts; nothing happens when either the params or their user list is null.
     */
    private void showAccountChoice(){
        if(userAccounts!=null && userAccounts.userInfo!=null) {
            List<String> names = new ArrayList<String>();
            // Null entries are skipped and add no name.
            for (NoPwdLoginResponse.NoPwdUserInfo u : userAccounts.userInfo) {
                if (u != null) {
                    // The scan stops at the first entry flagged 1; entries flagged 0 before it are
                    // collected. With flags 0, 1, 0 only the first name is kept.
                    if (u.isNoPwdLogin == 1) {
                        break;
                    } else if (u.isNoPwdLogin == 0) {
                        names.add(u.userName);
                    }
                }
            }
            // Names equal the list length only when every entry is non-null and flagged 0; then
            // all names join into one error message. Three entries "a", "b", "c" give "a,b,c".
            if(names.size()==userAccounts.userInfo.length){
                StringBuilder builder = new StringBuilder();
                for (String s : names) {
                    builder.append(s).append(",");
                }
                // Removes the trailing comma left by the loop, turning "a,b," into "a,b".
                if (builder.lastIndexOf(",") != -1 && builder.lastIndexOf(",") < builder.length()) {
                    builder.deleteCharAt(builder.lastIndexOf(","));
                }
                showErrorDialog(getString(R.string.phone_tip_zhitongche_err,builder.toString()));
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.phone_login_fragment_stat_all_id),
                        getString(R.string.phone_login_fragment_multi_zhitongche_account_login));
            }else if(names.size()< userAccounts.userInfo.length) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://chooseaccount"));
                intent.putExtra("ACCOUNT_INFO", userAccounts);
                intent.putExtra("FUNCNAME", "ACCOUNT_FOR_LOGIN");
                startActivity(intent);
                StatHelper2.onEvent(BUApplication.getInstance2(),getString(R.string.phone_login_fragment_stat_all_id),
                        getString(R.string.phone_login_fragment_multi_accounts));
            }
        }
    }

    /**
     * Offers register or bind when no account is found. Any progress dialog already showing is
     * dismissed even when no new one is built.
     */
    private void showNoAccountDialog(){
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        // Without account params no dialog is shown, so the user only sees the previous dialog
        // vanish.
        if(userAccounts !=null) {
            progressDialog2 = null;
            progressDialog2 = DialogFactory.createProgressDialogH(getActivity());
            progressDialog2.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.phone_tip_go_regiter), new RegisterAccountClickListener(this));
            progressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.phone_tip_go_bind), new BindAccountClickListener(this));
            progressDialog2.setTitle(getString(R.string.phone_tip_dialog_title));
            progressDialog2.setMessageGravity(getString(R.string.phone_tip_no_account), Gravity.CENTER);
            progressDialog2.show();
        }
    }

    /**
     * Opens the branch chooser and closes this page so back does not return to the login form.
     */
    private void goToBranchChoice() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://choosebranchbiz")));
        closePage();
    }

    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://home"));
        // Clear-top brings an existing home screen to the front instead of stacking another one,
        // and this page is closed afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        closePage();
    }

    /**
     * Must be balanced by the unregister call in onDestroyView.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_login");
        getActivity().registerReceiver(loginReceiver,filter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phone_login_fragment, container, false);
        // Both managers get the handler and this fragment before initSmsView wires the login
        // button.
        smsLoginRequester = new AccountLoginManager(getMapiService(),messageHandler,this);
        passwordLoginRequester = new LoginRequestManager(getMapiService(), messageHandler, this);
        initSmsView();
        registerLoginReceiver();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) customView.findViewById(R.id.title_name);
        titleName.setText(getString(R.string.phone_login_title));
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView goBack = ((TextView) customView.findViewById(R.id.left_button));
        // The left title-bar button gets its own listener; both right-hand buttons are hidden.
        goBack.setOnClickListener(new RetryClickListener(this));
        return new TitleBarModel.Builder().setCustomView(customView).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.phone_login_title);
    }

    @Override
    protected String getPageTag() {
        return "page_phone_login";
    }

    @Override
    public void onDestroyView() {
        // Unregistering a receiver that is not registered throws, so the exception is caught and
        // only printed, letting the timer cancel and superclass call still run.
        try {
            getActivity().unregisterReceiver(loginReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (smsCodeView != null) {
            smsCodeView.cancelTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Cancels the SMS verify and bind-phone requests, the code request and the password-login
        // requests, so no result reaches the handler while the page is stopped.
        super.onStop();
        if(smsLoginRequester!=null){
            smsLoginRequester.cancelSmsVerify();
            smsLoginRequester.cancelBindPhone();
        }
        if (smsCodeView != null) {
            smsCodeView.cancelRequest();
        }
        if (passwordLoginRequester != null) {
            passwordLoginRequester.cancelRequests();
        }
    }
}
