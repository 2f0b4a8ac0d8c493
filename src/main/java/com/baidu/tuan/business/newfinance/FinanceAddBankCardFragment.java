/*
 * Walks the user through adding a bank card: the account list request fills two tabs, private and
 * public, and the account chosen under the current tab is what the form submits with. The next
 * button checks the card number locally, then sends the already-bound check, and the bank-name
 * lookup and the move to the account check page follow from there. Each of the three requests has
 * its own field and callback, and is cancelled before being resent and on onStop. A list request
 * still loading when the page stops is resent on onStart. The check page's OK result is passed up
 * as this page's own result before the page closes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.AccountExistResponse;
import com.baidu.tuan.business.newfinance.settlement.AccountListResponse;
import com.baidu.tuan.business.newfinance.settlement.AccountListResponse.AccountItem;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;
import com.baidu.tuan.business.newfinance.settlement.BankNameResponse;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡（新财务）：选择对私或对公账户与开户名，填写卡号，检查卡号未被绑定并查出所属银行后，进入开户信息核对页。
 */
public class FinanceAddBankCardFragment extends BUFragment implements View.OnClickListener {

    /**
     * Request code for the account chooser; onActivityResult uses these two codes to tell its
     * results apart.
     */
    private static final int REQUEST_CHOOSE_ACCOUNT = 1;
    private static final int REQUEST_VERIFY_ACCOUNT = 2;

    private View rootView;
    private TabHost tabHost;
    TextView accountNameLabel;
    TextView accountNameValue;
    TextView cardNumLabel;
    private EditText cardNumEdit;
    private VerifyCodeInput cardNumInput;
    private Button nextButton;

    /**
     * Kept so that showDialog can dismiss the one showing before it opens another.
     */
    NuomiAlertDialog dialog;

    /**
     * onClick reads this tag to pick which account list the chooser gets; it starts on the private
     * tag, matching the private labels set in initViews.
     */
    String currentTabTag = "TAB_TAG_PRIVATE";
    /**
     * The account the form submits with: requestAccountExist reads its type, and goToVerifyAccount
     * copies its name, phone and params.
     */
    AccountItem selectedAccount;
    /**
     * The choice remembered for each tab, so switching tabs does not lose what the user picked in
     * the other one.
     */
    AccountItem selectedPrivateAccount;
    AccountItem selectedPublicAccount;
    private final List<AccountItem> privateAccounts = new ArrayList<AccountItem>();
    private final List<AccountItem> publicAccounts = new ArrayList<AccountItem>();

    MapiRequest accountListRequest;
    /**
     * Set by onStop only when the list request was cut off before any account arrived, and
     * consumed by onStart.
     */
    private boolean accountListPending;
    MapiRequest existRequest;
    MapiRequest bankNameRequest;
    private BaseResponseCallback<AccountListResponse> accountListCallback;
    private BaseResponseCallback<AccountExistResponse> existCallback;
    private BaseResponseCallback<BankNameResponse> bankNameCallback;

    /**
     * Splits the merchant's accounts into private and public ones and preselects the first of
     * each; the page starts on the private tab when there is a private account.
     */
    static void fillAccountInfo(FinanceAddBankCardFragment fragment, AccountItem[] accounts) {
        // Both lists are cleared first, so a reload replaces the accounts instead of adding
        // duplicates.
        fragment.privateAccounts.clear();
        fragment.publicAccounts.clear();
        for (AccountItem item : accounts) {
            if (item == null) {
                continue;
            }
            // Accounts of any type other than the two defaults, and null entries, are left out of
            // both tabs.
            if (item.accountType == AccountListResponse.DEFAULT_PRIVATE) {
                fragment.privateAccounts.add(item);
            } else if (item.accountType == AccountListResponse.DEFAULT_PUBLIC) {
                fragment.publicAccounts.add(item);
            }
        }
        // Example: accounts [private A, public B, private C] give private [A, C] and public [B],
        // preselect A and B, and the page opens on the private tab.
        fragment.selectedPrivateAccount = fragment.privateAccounts.isEmpty() ? null : fragment.privateAccounts.get(0);
        fragment.selectedPublicAccount = fragment.publicAccounts.isEmpty() ? null : fragment.publicAccounts.get(0);
        setAccountViewsEnabled(fragment, fragment.selectedPrivateAccount != null, fragment.selectedPublicAccount != null);
        String tag = fragment.selectedPrivateAccount != null ? "TAB_TAG_PRIVATE" : "TAB_TAG_PUBLIC";
        // Right after setup the first tab added, the private one, is current. So a private result
        // takes the direct call below, and only a public-only merchant switches the tab.
        if (tag.equals(fragment.tabHost.getCurrentTabTag())) {
            // setCurrentTabByTag does not report a tab that is already current.
            new AddBankCardTabChangeListener(fragment).onTabChanged(tag);
        } else {
            fragment.tabHost.setCurrentTabByTag(tag);
        }
    }

    /**
     * Enables the tab of each account type the merchant has; with neither, the form is disabled.
     */
    static void setAccountViewsEnabled(FinanceAddBankCardFragment fragment, boolean privateEnabled, boolean publicEnabled) {
        // Tab views 0 and 1 are the private and public tabs, in the order initViews adds them.
        fragment.tabHost.getTabWidget().getChildTabViewAt(0).setEnabled(privateEnabled);
        fragment.tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(publicEnabled);
        fragment.accountNameValue.setEnabled(privateEnabled || publicEnabled);
        fragment.cardNumEdit.setEnabled(privateEnabled || publicEnabled);
    }

    static void showTip(FinanceAddBankCardFragment fragment, String message, int type) {
        fragment.showDialog(message, type);
    }

    /**
     * Type 1 is a warning the user can dismiss and correct; type 0 means the page cannot go on,
     * and its button closes the page.
     */
    final void showDialog(String message, int type) {
        // Nothing is shown for an empty message or once the fragment is detached, since there is
        // no activity to host the dialog.
        if (CommonUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setTitle(getSafeResources().getString(R.string.phone_tip_dialog_title));
        dialog.setMessage(message);
        // Not cancelable, so the dialog closes only through its button and that button's listener
        // always runs.
        dialog.setCancelable(false);
        // Any type other than 1 gets the second listener, not only type 0.
        if (type == 1) {
            dialog.setPositiveButton(getSafeResources().getString(R.string.dialog_ok), new AddBankCardDismissListener(this));
        } else {
            dialog.setPositiveButton(getSafeResources().getString(R.string.dialog_ok), new AddBankCardReloadListener(this));
        }
        dialog.show();
    }

    private void addTab(String tag, int labelRes) {
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(getSafeResources().getString(labelRes));
        // Both tabs share one content view, so switching tabs changes which accounts apply, not
        // which form is shown.
        spec.setContent(R.id.add_bank_tab_content);
        tabHost.addTab(spec);
    }

    private void initViews() {
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost comes from findViewById rather than a
        // TabActivity.
        tabHost.setup();
        addTab("TAB_TAG_PRIVATE", R.string.account_type_private);
        addTab("TAB_TAG_PUBLIC", R.string.account_type_public);
        tabHost.setOnTabChangedListener(new AddBankCardTabChangeListener(this));

        accountNameLabel = (TextView) rootView.findViewById(R.id.account_name_label);
        accountNameValue = (TextView) rootView.findViewById(R.id.account_name_value);
        cardNumLabel = (TextView) rootView.findViewById(R.id.card_num_label);
        cardNumEdit = (EditText) rootView.findViewById(R.id.card_num_value);
        ImageView cardNumClear = (ImageView) rootView.findViewById(R.id.card_num_clear);
        cardNumInput = new VerifyCodeInput(cardNumEdit, cardNumClear, null, false);
        nextButton = (Button) rootView.findViewById(R.id.next_btn);
        // Only constructed; the instance is not kept in a field.
        new FormButtonEnabler(nextButton, new EditText[] {cardNumEdit});

        accountNameLabel.setText(R.string.add_bank_private_account_name_label);
        cardNumLabel.setText(R.string.add_bank_private_account_num_label);
        accountNameValue.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fin_add_bank_card_fragment, container, false);
        // Views are bound before the account request is sent, so the tabs and fields its answer
        // fills already exist.
        initViews();
        requestAccountList();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.add_bank_label);
        TextView leftButton = (TextView) titleView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new FinanceAddBankCardBackClickListener(this));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        return new TitleBarModel.Builder().setCustomView(titleView).build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.add_bank_label);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_new_addbank";
    }

    /**
     * 获取商户的开户账户信息
     */
    final void requestAccountList() {
        // Cancelling first keeps one list request in flight at a time.
        cancelAccountListRequest();
        // The callback is made once and reused, so abort always gets the same object that exec was
        // given.
        if (accountListCallback == null) {
            accountListCallback = new FinanceAddBankCardCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        accountListRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true)
                + "/fin/mobile/account/getAccountInfo", AccountListResponse.class, params);
        getMapiService().exec(accountListRequest, accountListCallback);
    }

    final void cancelAccountListRequest() {
        if (accountListRequest != null) {
            // The field is nulled even when nothing was running, so a non-null field means a
            // request was sent and not cancelled.
            getMapiService().abort(accountListRequest, accountListCallback, true);
        }
        accountListRequest = null;
    }

    /**
     * 检查卡号是否已绑定
     */
    private void requestAccountExist() {
        cancelExistRequest();
        if (existCallback == null) {
            existCallback = new AddBankCardSubmitCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Sends the compact text of the card input, not the raw field text.
        params.put("payAccountSimple", cardNumInput.getCompactText());
        // Reached only from onClick after it has checked that selectedAccount is not null.
        params.put("accountType", selectedAccount.accountType);
        existRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true)
                + "/fin/mobile/account/isAccountExist", AccountExistResponse.class, params);
        getMapiService().exec(existRequest, existCallback);
    }

    final void cancelExistRequest() {
        if (existRequest != null) {
            getMapiService().abort(existRequest, existCallback, true);
        }
        existRequest = null;
    }

    /**
     * 根据卡号查询所属银行
     */
    final void requestBankName() {
        // Like the other requests, any earlier lookup is cancelled so only the latest card number
        // is asked about.
        cancelBankNameRequest();
        if (bankNameCallback == null) {
            bankNameCallback = new AddBankCardBankNameCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("payAccountSimple", cardNumInput.getCompactText());
        bankNameRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true)
                + "/fin/mobile/account/getBankName", BankNameResponse.class, params);
        getMapiService().exec(bankNameRequest, bankNameCallback);
    }

    final void cancelBankNameRequest() {
        if (bankNameRequest != null) {
            getMapiService().abort(bankNameRequest, bankNameCallback, true);
        }
        bankNameRequest = null;
    }

    /**
     * Opens the account check page with the card filled in so far; the bank name may be empty
     * when the lookup failed.
     */
    final void goToVerifyAccount(String bankName) {
        // Without a chosen account there is nothing to check, so the page stays where it is.
        if (selectedAccount == null) {
            return;
        }
        // The card shown on the check page is built from the chosen account plus the typed card
        // number and the bank name.
        BankCardListResponse.BankCard card = new BankCardListResponse.BankCard();
        card.accountType = selectedAccount.accountType;
        card.accountName = selectedAccount.accountName;
        card.accountPhone = selectedAccount.accountPhone;
        card.payAccountSimple = cardNumInput.getCompactText();
        card.bankName = bankName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finverifyaccountinfo"));
        intent.putExtra("BUNDLE_ADD_CARD_INFO", card);
        intent.putExtra("BUNDLE_ADD_CARD_PARAMS", selectedAccount.params);
        // The answer comes back in onActivityResult under REQUEST_VERIFY_ACCOUNT.
        startActivityForResult(intent, REQUEST_VERIFY_ACCOUNT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_name_value) {
            List<AccountItem> accounts = "TAB_TAG_PUBLIC".equals(currentTabTag) ? publicAccounts : privateAccounts;
            // The chooser opens only when the current tab has two or more accounts; with one or
            // none, a tap does nothing.
            if (accounts.size() > 1) {
                // The chooser gets a copy of the list, so it cannot change this fragment's lists.
                startActivityForResult(FinanceChooseAccountInfoFragment.createIntent("bnm://finchooseaccount",
                        accountNameLabel.getText().toString(), null, new ArrayList<AccountItem>(accounts)),
                        REQUEST_CHOOSE_ACCOUNT);
            }
        } else if (v.getId() == R.id.next_btn) {
            ActionLogManager.getInstance().logActionValue("page_finance_new_addbank/next_click", 1, 0.0);
            String cardNum = cardNumInput.getCompactText();
            // Both warnings use type 1, so the user stays on the page and can correct the number.
            if (CommonUtils.isEmpty(cardNum)) {
                showDialog(getSafeResources().getString(R.string.add_bank_card_empty_err), 1);
            } else if (cardNum.length() < 10) {
                showDialog(getSafeResources().getString(R.string.add_bank_card_length_err), 1);
            } else if (selectedAccount != null) {
                requestAccountExist();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or check page changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE_ACCOUNT && data != null) {
            AccountItem item = (AccountItem) data.getSerializableExtra("BUNDLE_SELECTED_ACCOUNT_INFO");
            if (item != null) {
                // A public pick updates the public slot, and any other type updates the private
                // one, so each tab keeps its own choice.
                if (item.accountType == AccountListResponse.DEFAULT_PUBLIC) {
                    selectedPublicAccount = item;
                } else {
                    selectedPrivateAccount = item;
                }
                selectedAccount = item;
                accountNameValue.setText(item.accountName);
            }
        } else if (requestCode == REQUEST_VERIFY_ACCOUNT) {
            // The check page's data is passed on unchanged as this page's result.
            getActivity().setResult(Activity.RESULT_OK, data);
            closePage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset before the resend, so one stop leads to at most one resend.
        if (accountListPending) {
            accountListPending = false;
            requestAccountList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Computed before the cancels below, which null accountListRequest. Example: leaving while
        // the list is still loading sets this true, and the list is requested again on return;
        // once accounts have arrived it stays false.
        accountListPending = accountListRequest != null && privateAccounts.isEmpty() && publicAccounts.isEmpty();
        cancelAccountListRequest();
        cancelExistRequest();
        cancelBankNameRequest();
    }
}
