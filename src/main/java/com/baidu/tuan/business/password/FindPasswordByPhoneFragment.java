/*
 * Runs the phone-verification step of password recovery, where the results of SMS verification
 * arrive as handler messages. The SMS code view and the login manager share this fragment's
 * network service. The handler turns each result into one of four outcomes: opening the recovery
 * screen, opening the account-choice screen, a register-or-bind dialog, or an error dialog. The
 * screens opened here report back through onActivityResult, and an OK result closes this page with
 * OK. The login receiver and the countdown timer are released in onDestroyView, and pending
 * requests are cancelled in onStop.
 */
package com.baidu.tuan.business.password;

import android.app.Activity;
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
import com.baidu.tuan.business.login.AccountLoginManager;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogH;
import com.nuomi.merchant.R;

public class FindPasswordByPhoneFragment extends BUFragment {

    private View rootView;

    PhoneSmsCodeView smsCodeView;

    private Button confirmButton;

    private FormButtonEnabler confirmWatcher;

    SmsLoginParams accountInfo;

    private TextView callLink;

    AccountLoginManager smsController;

    /**
     * Passed to the login manager in initViews. Its owner lookup may return null, and then the
     * message is dropped.
     */
    private Handler handler = new FragmentHandler(this);

    private BroadcastReceiver loginReceiver = new LoginReceiver(this);

    private NuomiProgressDialogH progressDialog;

    private NuomiAlertDialog alertDialog;

    private static class FragmentHandler extends WeakOwnerHandler<FindPasswordByPhoneFragment> {

        protected FragmentHandler(FindPasswordByPhoneFragment owner) {
            super(owner);
        }

        // Results posted by smsController
        @Override
        public void handleMessage(Message msg) {
            FindPasswordByPhoneFragment fragment = getOwner();
            if (fragment != null) {
                // Each what code maps to exactly one method, and the cast of obj must match it:
                // codes 2 and 4 carry SmsLoginParams, 3 carries a Bundle and 16 carries a String.
                // Any other code is ignored.
                switch (msg.what) {
                    case 2:
                        fragment.chooseAccount((SmsLoginParams) msg.obj);
                        break;
                    case 3:
                        fragment.startVerify((Bundle) msg.obj);
                        break;
                    case 4:
                        fragment.handleNoAccount((SmsLoginParams) msg.obj);
                        break;
                    case 16:
                        fragment.showErrorDialog((String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Hides the loading state, then opens the recovery screen with the result bundle under request
     * code 1. A null bundle opens nothing, yet the stat event is still recorded.
     */
    private void startVerify(Bundle bundle) {
        dismissLoading();
        if (bundle != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bnm://findpassword?BUNDLE_TYPE=phone"));
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
        StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.findpwd_verify_phone_fragment_stat_all_id),
                getString(R.string.findpwd_verify_phone_fragment_one_account_goto_findpwd));
    }

    private void chooseAccount(SmsLoginParams info) {
        dismissLoading();
        accountInfo = info;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://chooseaccount"));
        // The chooser receives the account params plus a FUNCNAME tag, and it answers under
        // request code 1, like the recovery screen.
        intent.putExtra("ACCOUNT_INFO", accountInfo);
        intent.putExtra("FUNCNAME", "ACCOUNT_FOR_FINDPWD");
        startActivityForResult(intent, 1);
        StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.findpwd_verify_phone_fragment_stat_all_id),
                getString(R.string.findpwd_verify_phone_fragment_multi_accounts_goto_findpwd));
    }

    private void showErrorDialog(String text) {
        // Empty text shows nothing. One alert dialog is built lazily with its OK button and then
        // reused; if it is showing, it is dismissed before its title and message are replaced.
        if (!CommonUtils.isEmpty(text)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (alertDialog == null) {
                alertDialog = DialogFactory.createAlertDialog(getActivity());
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setPositiveButton(getString(R.string.dialog_ok),
                        new EmptyDialogClickListener(this));
            }

            alertDialog.setTitle(getString(R.string.phone_tip_dialog_title));
            alertDialog.setMessage(text);
            alertDialog.show();
        }
    }

    private void initViews() {
        // The login manager and the code view use the same network service. The manager reports to
        // the handler, which is why the handler field is initialized before initViews runs.
        smsController = new AccountLoginManager(getMapiService(), handler, this);

        smsCodeView = (PhoneSmsCodeView) rootView.findViewById(R.id.phone_sms_view);
        smsCodeView.bindSmsCode("findPwd", getMapiService(), this);

        callLink = (TextView) rootView.findViewById(R.id.business_call);
        callLink.setOnClickListener(new ContactServiceClickListener(this));

        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new FindPhoneNextClickListener(this));
        confirmWatcher = new FormButtonEnabler(confirmButton, smsCodeView.getEditText());
    }

    private void handleNoAccount(SmsLoginParams info) {
        dismissLoading();
        // The params are stored before the dialog opens; the dialog's register and bind listeners
        // receive this fragment.
        accountInfo = info;
        showRegisterBindDialog();
        StatHelper2.onEvent(BUApplication.getInstance(), getString(R.string.findpwd_verify_phone_fragment_stat_all_id),
                getString(R.string.findpwd_verify_phone_fragment_no_account));
    }

    private void showRegisterBindDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A new dialog is built on each call after any showing one is dismissed. The positive
        // button gets the register listener and the negative button the bind listener.
        progressDialog = null;
        progressDialog = DialogFactory.createProgressDialogH(getActivity());
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.phone_tip_go_regiter),
                new NoAccountRegisterListener(this));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.phone_tip_go_bind),
                new BindAccountListener(this));
        progressDialog.setTitle(getString(R.string.phone_tip_dialog_title));
        progressDialog.setMessageGravity(getString(R.string.find_pwd_by_phone_err_tip),
                Gravity.CENTER);
        progressDialog.show();
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nuomi.merchant.action_login");
        getActivity().registerReceiver(loginReceiver, filter);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phone_verify_fragment, container, false);
        initViews();
        // The login receiver lives with the view: it is registered here and unregistered in
        // onDestroyView.
        registerLoginReceiver();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar from a view inflated without a parent; only the left button
        // stays visible and active.
        View customRoot = LayoutInflater.from(getActivity()).inflate(
                R.layout.common_detail_titlebar, null);

        TextView tvTitle = (TextView) customRoot.findViewById(R.id.title_name);
        tvTitle.setText(getString(R.string.verify_phone_title));

        View vRight = customRoot.findViewById(R.id.right_button);
        vRight.setVisibility(View.GONE);

        View vRightImg = customRoot.findViewById(R.id.right_button_img);
        vRightImg.setVisibility(View.GONE);

        TextView tvLeft = (TextView) customRoot.findViewById(R.id.left_button);
        tvLeft.setOnClickListener(new RetryClickListener(this));

        return new TitleBarModel.Builder().setCustomView(customRoot).build();

    }

    @Override
    protected String getPageName() {
        return getString(R.string.verify_phone_title);
    }

    @Override
    protected String getPageTag() {
        return "page_pwd_verify_phone";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for request code 0 or 1 count; they pass OK up to the host activity
        // before this page closes. Any other result is ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 0 || requestCode == 1)) {
            getActivity().setResult(Activity.RESULT_OK);
            closePage();
        }
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and logged and the rest of the teardown still runs.
        try {
            getActivity().unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smsCodeView != null) {
            smsCodeView.cancelTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending verification and binding requests, and the code view's request, are cancelled
        // whenever the page stops. The countdown timer is cancelled only when the view is
        // destroyed.
        if (smsController != null) {
            smsController.cancelSmsVerify();
            smsController.cancelBindPhone();
        }

        if (smsCodeView != null) {
            smsCodeView.cancelRequest();
        }
    }
}
