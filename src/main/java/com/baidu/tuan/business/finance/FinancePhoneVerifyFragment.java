/*
 * Shows a phone SMS-code check and, when the user confirms, sends one of three finance requests
 * chosen by the verify type read from the launching intent. Type 0 confirms a withdrawal, 1 adds a
 * bank card built from a serialized card object, and 2 deletes the card for the given account id.
 * createContentView inflates the layout, reads the extras and then wires the SMS view and the
 * confirm button, whose listener leads to submitVerification. Each submit aborts its own earlier
 * request before sending a new one, and onStop aborts any outstanding request of all three kinds.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.AccountIdResponse;
import com.baidu.tuan.business.finance.model.BankCardResponse;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.PhoneSmsCodeView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机短信验证界面封装
 *
 */
public class FinancePhoneVerifyFragment extends BUFragment {

    /**
     * Chooses the action taken on confirm; it is -1 when the extra is missing, a value that
     * matches no case in submitVerification.
     */
    private int verifyType;

    private Button confirmButton;

    private FormButtonEnabler inputButtonBinder;

    private View rootView;

    private String phoneNumber;

    PhoneSmsCodeView smsCodeView;

    String withdrawValue;

    /**
     * Account sent by the withdraw and delete requests; getLong yields 0 when the extra is absent.
     */
    private long accountId;

    String accountInfo;

    boolean canEditBankAccount;

    /**
     * Card fields for the add-card request; when null, submitAddCard sends nothing.
     */
    BankCardResponse.BankCard addCardInfo;

    // 提现接口
    MapiRequest withdrawRequest;

    /**
     * Each callback is created on the first submit of its kind and then kept, so the same instance
     * is passed both to exec and to any later abort of that request.
     */
    private BaseResponseCallback<BaseResponse2> withdrawCallback;

    MapiRequest addCardRequest;

    private BaseResponseCallback<AccountIdResponse> addCardCallback;

    MapiRequest deleteCardRequest;

    private BaseResponseCallback<BaseResponse2> deleteCardCallback;

    /**
     * Builds an implicit VIEW intent for a fixed URI and copies in the caller's extras, which
     * readIntentExtras later reads back by their BUNDLE_ keys.
     */
    public static Intent buildIntent(Bundle extras) {
        Uri uri = Uri.parse("bnm://finverifyphone");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.putExtras(extras);
        return i;
    }


    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                verifyType = extras.getInt("BUNDLE_VERIFY_TYPE", -1);
                accountId = extras.getLong("BUNDLE_ACCOUNTID");
                withdrawValue = extras.getString("BUNDLE_WITHDRAW_VALUE");
                accountInfo = extras.getString("BUNDLE_ACCOUNTINFO");
                canEditBankAccount = extras.getBoolean("BUNDLE_CANEDITBANKACCOUNT");
                addCardInfo = (BankCardResponse.BankCard) extras.getSerializable("BUNDLE_ADD_CARD_INFO");
            }
        }
        // The bound phone number comes from stored preferences, not the intent, and is read even
        // when the intent carries no extras.
        phoneNumber = BUApplication.getPreference().getFinanceBindPhone();
    }

    private void initViews() {
        smsCodeView = (PhoneSmsCodeView) rootView.findViewById(R.id.phone_sms_view);
        // Passes the same verifyType that submitVerification switches on, so readIntentExtras must
        // have run before this.
        smsCodeView.bindSmsCodeWithVerifyType("finance", getMapiService(), this, verifyType);
        // With no stored phone number the field is made editable so the user can type one;
        // otherwise the stored number is filled in.
        if (CommonUtils.isEmpty(phoneNumber)) {
            smsCodeView.setPhoneNumEditable(true);
        } else {
            smsCodeView.setPhone(phoneNumber, false);
        }

        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new PhoneVerifyCodeClickListener(this));

        // hide the callBSButton
        rootView.findViewById(R.id.bs_call_layout).setVisibility(View.GONE);

        // binder
        inputButtonBinder = new FormButtonEnabler(confirmButton, smsCodeView.getEditText());
    }

    /**
     * Reached from the confirm button: logs one click action for the type, then dispatches; any
     * other value, including the -1 default, does nothing.
     */
    final void submitVerification() {
        switch (verifyType) {
            case 0:
                ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/withdraw_confirm_btn_click", 1, 0.0);
                submitWithdraw();
                break;
            case 1:
                ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/add_card_confirm_btn_click", 1, 0.0);
                submitAddCard();
                break;
            case 2:
                ActionLogManager.getInstance().logActionValue("page_finance_verifyphone/delete_card_confirm_btn_click", 1, 0.0);
                submitDeleteCard();
                break;
        }
    }

    private void submitWithdraw() {
        // 防止重复提交
        cancelWithdraw();
        // Any earlier withdrawal request is aborted first, so a second tap replaces it instead of
        // sending two at once.
        if (withdrawCallback == null) {
            withdrawCallback = new PhoneVerifyWithdrawCallback(this);
        }
        // The body carries the login ticket, the typed SMS code, the verify type (0 here) and the
        // account id; the URL is the base from getApiUrl(true) plus the withdrawal path, and the
        // reply is parsed as BaseResponse2.
        Map<String, Object> dataParams = new HashMap<String, Object>();
        dataParams.put("ticket", BUApplication.getPreference().getLoginTicket());
        dataParams.put("code", smsCodeView.getSmscode());
        dataParams.put("verifyType", verifyType);
        dataParams.put("accountId", accountId);
        withdrawRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/atm/confirmApplyMoney",
                BaseResponse2.class, dataParams);
        getMapiService().exec(withdrawRequest, withdrawCallback);
    }

    private void submitAddCard() {
        if (addCardInfo != null) {
            cancelAddCard();
            if (addCardCallback == null) {
                addCardCallback = new PhoneVerifyAddCardCallback(this);
            }
            // Copies each field of the passed card, plus the SMS code and the verify type (1
            // here); the reply is parsed as AccountIdResponse for the add-card callback.
            Map<String, Object> dataParams = new HashMap<String, Object>();
            dataParams.put("ticket", BUApplication.getPreference().getLoginTicket());
            dataParams.put("payAccountSimple", addCardInfo.payAccountSimple);
            dataParams.put("accountName", addCardInfo.accountName);
            dataParams.put("bankName", addCardInfo.bankName);
            dataParams.put("accountType", addCardInfo.accountType);
            dataParams.put("openProvince", addCardInfo.openProvince);
            dataParams.put("openCityName", addCardInfo.openCityName);
            dataParams.put("branchName", addCardInfo.branchName);
            dataParams.put("verifyType", verifyType);
            dataParams.put("code", smsCodeView.getSmscode());
            addCardRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/addAccount",
                    AccountIdResponse.class, dataParams);
            getMapiService().exec(addCardRequest, addCardCallback);
        }
    }

    /**
     * Aborts the stored withdrawal request with its own callback; nothing is aborted while no
     * request has been sent.
     */
    final void cancelWithdraw() {
        if (withdrawRequest != null) {
            getMapiService().abort(withdrawRequest, withdrawCallback, true);
        }
    }

    final void cancelAddCard() {
        if (addCardRequest != null) {
            getMapiService().abort(addCardRequest, addCardCallback, true);
        }
        // Cleared after aborting, so a repeated cancel, such as the one in onStop, does nothing.
        addCardRequest = null;
    }

    private void submitDeleteCard() {
        cancelDeleteCard();
        if (deleteCardCallback == null) {
            deleteCardCallback = new PhoneVerifyDeleteCardCallback(this);
        }
        // Delete sends the ticket, the account id, the verify type (2 here) and the SMS code to
        // the delete-account path.
        Map<String, Object> dataParams = new HashMap<String, Object>();
        dataParams.put("ticket", BUApplication.getPreference().getLoginTicket());
        dataParams.put("accountId", accountId);
        dataParams.put("verifyType", verifyType);
        dataParams.put("code", smsCodeView.getSmscode());
        deleteCardRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/deleteAccount",
                BaseResponse2.class, dataParams);
        getMapiService().exec(deleteCardRequest, deleteCardCallback);
    }

    final void cancelDeleteCard() {
        if (deleteCardRequest != null) {
            getMapiService().abort(deleteCardRequest, deleteCardCallback, true);
        }
        deleteCardRequest = null;
    }


     @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the extras must be read before initViews, which binds verifyType and the
        // phone number into the SMS view.
        rootView = inflater.inflate(R.layout.phone_verify_fragment, container, false);
        readIntentExtras();
        initViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView titleTv = (TextView) titleView.findViewById(R.id.title_name);
        titleTv.setText(R.string.phone_verify_title);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backButton = (TextView) titleView.findViewById(R.id.left_button);
        backButton.setText("");
        // The back button's text is blanked and its click goes to PhoneVerifyBackListener.
        backButton.setOnClickListener(new PhoneVerifyBackListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }


    @Override
    protected String getPageName() {
        return getString(R.string.phone_verify_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_verifyphone";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 10 with RESULT_OK is handled: RESULT_OK is passed on to the
            // hosting activity and the page closes; any other result is ignored here.
            if (requestCode == 10) {
                getActivity().setResult(Activity.RESULT_OK);
                closePage();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // All three cancels run whatever the verify type is; each one is skipped when its request
        // field is null.
        cancelWithdraw();
        cancelAddCard();
        cancelDeleteCard();
    }
   
}
