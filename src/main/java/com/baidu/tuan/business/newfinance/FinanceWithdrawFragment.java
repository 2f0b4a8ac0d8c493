/*
 * Lets the user enter an amount, choose or add a bank card, and submit a withdrawal.
 * createContentView reads the withdraw info from the host intent, then binds views and shows the
 * card the info names when its accountId is positive. A text watcher and an input filter check
 * typing against the available money and a per-type cap. submitWithdraw validates the card and
 * amount, then starts phone verification under request code 6, and only that result triggers
 * requestWithdraw. onActivityResult also handles codes 4, 5 and 7, and the single pending request
 * is aborted before a new one and in onStop.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;
import com.baidu.tuan.business.newfinance.settlement.PrePayTimeResponse;
import com.baidu.tuan.business.newfinance.settlement.WithdrawInfoResponse.WithdrawInfoData;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FinanceBankCardView;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包提现的Fragment
 */
public class FinanceWithdrawFragment extends BUFragment implements View.OnClickListener {

    private EditText amountInput;
    private EditTextClearHelper amountClearHelper;
    private AmountTextWatcher amountWatcher;
    private ImageView amountClearButton;
    private WithdrawInfoData withdrawInfo;
    private TextView moneyText, tipText;
    private Button withdrawButton;
    private FormButtonEnabler withdrawButtonEnabler;
    private FinanceBankCardView bankCardView;
    private RelativeLayout addBankLayout;
    private Handler handler = new Handler();
    private View rootView;
    private FinanceAccountManager requestController;
    /**
     * Parsed in submitWithdraw and sent later as extractMoney. Verification sits in between, so
     * the request uses the amount from the last submit.
     */
    private float withdrawAmount;
    /**
     * Id of the card the money goes to. It stays 0 until a card is bound, and submitWithdraw
     * rejects that.
     */
    private long accountId;
    /**
     * Card currently shown. Its accountType picks the tip text and the limit rule in
     * AmountTextWatcher, which falls back to withdrawInfo.accountType while this is null.
     */
    private BankCard selectedBank;
    private BaseResponseCallback<PrePayTimeResponse> requestListener;
    /**
     * The in-flight confirm request; cancelRequest aborts it and sets it back to null.
     */
    MapiRequest pendingRequest;

    /**
     * Aborts any earlier request first, so only the latest confirm call stays pending. The
     * listener is built once and reused, so cancelRequest hands the same listener to abort. The
     * arguments map as funCode to funcName, pinCode to smsToken and verifyPhone to appId.
     */
    private void requestWithdraw(String funCode, String pinCode, String verifyPhone) {
        cancelRequest();
        if (requestListener == null) {
            requestListener = new WithdrawRequestListener(this);
        }
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("ticket", BUApplication.getPreference().getLoginTicket());
        requestParams.put("extractMoney", withdrawAmount);
        requestParams.put("accountId", accountId);
        requestParams.put("funcName", funCode);
        requestParams.put("appId", verifyPhone);
        requestParams.put("smsToken", pinCode);
        // The confirm path is appended to getApiUrl(true), and the response is parsed as
        // PrePayTimeResponse.
        String requestUrl = ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/extractMoney/confirm";
        pendingRequest = MapiRequestFactory.create(requestUrl, PrePayTimeResponse.class, requestParams);
        getMapiService().exec(pendingRequest, requestListener);
    }

    private void addBank() {
        // Request code 5: onActivityResult either binds the returned card or closes the page with
        // OK.
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finaddBankCard")), 5);
    }

    private void pickBank() {
        Intent pickBankIntent = new Intent(Intent.ACTION_VIEW);
        pickBankIntent.setData(Uri.parse("bnm://finmanagebank"));
        pickBankIntent.putExtra("mode_pick", true);// 只需要选择
        // The id comes from withdrawInfo, which later picks do not change.
        pickBankIntent.putExtra("BUNDLE_SELECTED_ACCOUNTID", withdrawInfo.accountId);
        // Request code 4: the picked card comes back in BUNDLE_SELECTED_BANK_INFO.
        startActivityForResult(pickBankIntent, 4);
    }

    /**
     * Called from createContentView before bindViews, which reads withdrawInfo throughout. With no
     * host intent, an empty WithdrawInfoData is used.
     */
    private void loadIntentData() {
        Intent argus = getActivity().getIntent();
        if (argus != null) {
            withdrawInfo = (WithdrawInfoData) argus.getSerializableExtra("BUNDLE_WITHDRAW_INFO");
        } else {
            withdrawInfo = new WithdrawInfoData();
        }
    }

    private void bindViews() {
        moneyText = (TextView) rootView.findViewById(R.id.withdraw_money);
        amountInput = (EditText) rootView.findViewById(R.id.withdraw_amount);
        amountClearButton = (ImageView) rootView.findViewById(R.id.withdraw_amount_clear);
        amountWatcher = new AmountTextWatcher();
        amountInput.addTextChangedListener(amountWatcher);
        amountClearHelper = new EditTextClearHelper(amountInput, amountClearButton);

        // 银行卡信息
        bankCardView = (FinanceBankCardView) rootView.findViewById(R.id.bank_info_view);
        addBankLayout = (RelativeLayout) rootView.findViewById(R.id.add_bank_layout);

        // 提现金额说明
        tipText = (TextView) rootView.findViewById(R.id.withdraw_tip);

        // 提交按钮
        withdrawButton = (Button) rootView.findViewById(R.id.want_withdraw_btn);
        withdrawButtonEnabler = new FormButtonEnabler(withdrawButton, new EditText[] {amountInput});

        bankCardView.setOnClickListener(this);
        addBankLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        // A null or empty description shows as empty text.
        moneyText.setText(CommonUtils.isEmpty(withdrawInfo.canApplyMoneyDesc) ? "" : withdrawInfo.canApplyMoneyDesc);

        AmountInputFilter amountFilter = new AmountInputFilter(this);
        // setFilters replaces any filters from the layout, so this filter is the only one on the
        // field.
        amountInput.setFilters(new InputFilter[] {amountFilter});

        // 初始化绑定银行卡
        if (withdrawInfo.accountId > 0) {
            bankCardView.setVisibility(View.VISIBLE);
            addBankLayout.setVisibility(View.GONE);
            selectedBank = new BankCard();
            selectedBank.accountId = withdrawInfo.accountId;
            selectedBank.accountName = withdrawInfo.accountName;
            selectedBank.bankName = withdrawInfo.bankName;
            selectedBank.payAccount = withdrawInfo.payAccount;
            selectedBank.logoUrl = withdrawInfo.logoUrl;
            selectedBank.accountType = withdrawInfo.accountType;
            selectedBank.payAccountSimple = withdrawInfo.payAccount;
            bankCardView.bindAccount(selectedBank, false);
            bankCardView.setImage(R.drawable.more_right_arrow);

            // 显示提现说明
            if (selectedBank.accountType == 1) {
                tipText.setText(R.string.finance_withdraw_private_tip);
            } else if (selectedBank.accountType == 0) {
                tipText.setText(R.string.finance_withdraw_public_tip);
            } else {
                tipText.setText("");
            }
            // Copied so submitWithdraw and requestWithdraw use the bound card's id.
            accountId = selectedBank.accountId;
        } else {
            bankCardView.setVisibility(View.GONE);
            addBankLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a card returned by the picker or the add-card page. It uses the same binding and tip
     * rule as bindViews, updates accountId, and swaps the add-card row for the card view. A null
     * selectedBank changes nothing.
     */
    private void refreshSelectedBank() {
        if (selectedBank != null) {
            bankCardView.bindAccount(selectedBank, false);
            bankCardView.setImage(R.drawable.more_right_arrow);
            accountId = selectedBank.accountId;
            addBankLayout.setVisibility(View.GONE);
            bankCardView.setVisibility(View.VISIBLE);

            if (selectedBank.accountType == 1) {
                tipText.setText(R.string.finance_withdraw_private_tip);
            } else if (selectedBank.accountType == 0) {
                tipText.setText(R.string.finance_withdraw_public_tip);
            } else {
                tipText.setText("");
            }
        }
    }

    /**
     * Checks run in order: card, then zero amount, then over canApplyMoney, and each failure
     * toasts and stops. Text that won't parse becomes 0 and hits the zero check. Example: with
     * canApplyMoney 100, input "150" passes the first two checks and shows err_tip2.
     */
    private void submitWithdraw() {
        try {
            withdrawAmount = Float.parseFloat(amountInput.getText().toString());
        } catch (Exception e) {
            withdrawAmount = 0;
            e.printStackTrace();
        }

        if (accountId <= 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_err_tip1);
            return;
        }

        if (withdrawAmount == 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_err_tip3);
            return;
        }

        if (withdrawAmount > withdrawInfo.canApplyMoney) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_err_tip2);
            return;
        }

        // No request is sent here; the withdrawal waits for the verification result under code 6.
        Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "na-self-pay", "101", "");
        startActivityForResult(intent, 6);

    }

    /**
     * With nothing pending it only clears the field. It is called before each new request and from
     * onStop.
     */
    final void cancelRequest() {
        if (pendingRequest != null) {
            getMapiService().abort(pendingRequest, requestListener, true);
        }
        pendingRequest = null;
    }

    /**
     * 金额输入框的文本观察类
     * */
    private class AmountTextWatcher implements TextWatcher {

        /**
         * Snapshot from beforeTextChanged, put back when a new amount is over the limit.
         */
        private String lastText; // 记录上一个状态下的金额输入框文字
        /**
         * Set around setText calls made from inside the watcher, so the nested callbacks return
         * early and lastText is not overwritten.
         */
        private boolean ignoreChange = false; // 是否忽略文字变化的通知

        @Override
        public void afterTextChanged(Editable s) {
            if (ignoreChange) {
                return;
            }
            // 检查金额是否在限制范围内
            String amountText = amountInput.getText().toString();
            if (CommonUtils.isEmpty(amountText)) {
                return;
            }
            // ".5" becomes "0.5" with the cursor at the end. The nested callbacks are skipped, and
            // the limit check below then runs on the fixed text.
            if (amountText.startsWith(".")) {
                ignoreChange = true;
                amountText = "0" + amountText;
                amountInput.setText(amountText);
                amountInput.setSelection(amountText.length());
                ignoreChange = false;
            }
            
            // Unparseable text counts as 0, which never exceeds a limit.
            float inputAmount = 0;
            try {
                inputAmount = Float.parseFloat(amountText);
            } catch (Exception e) {
                inputAmount = 0;
                e.printStackTrace();
            }

            // 如果金额超出可提现额度，则恢复先前金额
            if((selectedBank != null ? selectedBank.accountType : withdrawInfo.accountType) == 1) {
            	// Example: canApplyMoney 60000 gives singleLimit 49800, so typing 50000 reverts
            	// and shows input_err_tip2. With canApplyMoney 3000, singleLimit equals it and
            	// input_err_tip1 shows instead. If both are 49800, the first branch wins.
            	float singleLimit = Math.min(49800.0F, withdrawInfo.canApplyMoney);
            	if(inputAmount > singleLimit) {
            		ignoreChange = true;
            		// Puts back the text from before this edit, with the cursor at its end.
            		amountInput.setText(lastText);
            		amountInput.setSelection(lastText.length());
            		if (singleLimit == withdrawInfo.canApplyMoney) {
            			ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_input_err_tip1);
            		} else if (singleLimit == 49800.0F) {
            			ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_input_err_tip2);
            		}
            		ignoreChange = false;
            	}
            } else if ((selectedBank != null ? selectedBank.accountType : withdrawInfo.accountType) == 0) {
	            // Type 0 compares only against canApplyMoney and always shows input_err_tip1.
	            if (inputAmount > withdrawInfo.canApplyMoney) {
	                ignoreChange = true;
	                amountInput.setText(lastText);
	                amountInput.setSelection(lastText.length());
	                ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_withdraw_input_err_tip1);
	                ignoreChange = false;
	            }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (ignoreChange) {
                return;
            }
            if (!TextUtils.isEmpty(s)) {
                // Stores the text before each user edit, with empty input stored as "".
                lastText = s.toString();
            } else {
                lastText = "";
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ignoreChange) {
                return;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_new_withdraw_operate_fragment, container, false);
        requestController = new FinanceAccountManager(getMapiService(), this, handler);
        // Intent data must load before bindViews reads withdrawInfo.
        loadIntentData();
        bindViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View commonTitle = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView leftText = (TextView) commonTitle.findViewById(R.id.title_name);
        leftText.setText(R.string.finance_withdraw_title);
        commonTitle.findViewById(R.id.right_button).setVisibility(View.GONE);
        commonTitle.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backBtn = (TextView) commonTitle.findViewById(R.id.left_button);
        backBtn.setText("");
        // Unlike the result screen, the back button stays visible with its text cleared, and
        // clicks go to a BackClickListener holding this fragment.
        backBtn.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder titleBuilder = new TitleBarModel.Builder();
        titleBuilder.setCustomView(commonTitle);
        return titleBuilder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_withdraw_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_withdraw";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every code, including a cancelled verification.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Codes 4 and 5 read the card the same way. A missing card extra leaves selectedBank null,
        // and the view is not refreshed.
        if (requestCode == 4 && data != null) {
            selectedBank = (BankCard) data.getSerializableExtra("BUNDLE_SELECTED_BANK_INFO");
            if (selectedBank != null) {
                refreshSelectedBank();
            }
        } else if (requestCode == 5) {
            selectedBank = data == null ? null : (BankCard) data.getSerializableExtra("BUNDLE_SELECTED_BANK_INFO");
            if (selectedBank != null) {
                refreshSelectedBank();
            } else {
                // The add-card pages return no card: the page closes with OK, so the withdraw home
                // (request code 9) reloads the withdraw info that holds the new card.
                getActivity().setResult(Activity.RESULT_OK);
                closePage();
            }
        } else if (requestCode == 6 && data != null) {
            // The verification result arrives as JSON in "_params". Empty text, or text that
            // parses to null, sends nothing.
            String params = data.getStringExtra("_params");
            if (!TextUtils.isEmpty(params)) {
                PhoneVerifyFragment.VerifyResult result = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, params);
                if (result != null) {
                    // Only here is the confirm request actually sent.
                    requestWithdraw(result.funcName, result.smsToken, result.appId);
                }
            }
        } else if (requestCode == 7) {
            // Code 7 closes with OK, the same way code 5 does when no card comes back.
            getActivity().setResult(Activity.RESULT_OK);
            closePage();
        }
    }

    @Override
    public void onClick(View v) {
        // The three clickable views were registered in bindViews.
        switch (v.getId()) {
        // 选择银行卡
        case R.id.bank_info_view:
            pickBank();
            break;

        // 添加银行
        case R.id.add_bank_layout:
            addBank();
            break;

        // 提交提现
        case R.id.want_withdraw_btn:
            // log
            ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw/withdraw_click", 1, 0.0);
            // Logging happens before validation, so the counts include clicks that submitWithdraw
            // later rejects.
            StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.finance_pool_withdraw_all_id),
                    getString(R.string.finance_pool_withdraw_withdraw_btn_click));
            submitWithdraw();
            break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the page aborts any pending confirm request. A new one starts only from a fresh
        // verification result.
        cancelRequest();
    }
}
