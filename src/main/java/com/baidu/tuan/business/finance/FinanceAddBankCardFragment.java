/*
 * Screen for adding a bank card. It reads the account's default data from the launching intent,
 * shows the account type and name, and opens separate chooser screens for the bank and for the
 * opening region. It then checks the card number and branch name and hands the assembled card to a
 * phone verification screen. The shared addCardInfo object is filled in step by step across
 * initViews, onActivityResult and submitCard. createContentView must run initData before
 * initViews. When verification returns OK with data, that data becomes this activity's result and
 * the page closes.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.AccountTypeResponse.AccountTypeData;
import com.baidu.tuan.business.finance.model.BankCardResponse.BankCard;
import com.baidu.tuan.business.finance.model.BankListResponse.BankItem;
import com.baidu.tuan.business.finance.model.CityListResponse.CityItem;
import com.baidu.tuan.business.finance.model.CityListResponse.ProvinceItem;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.FormButtonEnabler;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.nuomi.merchant.R;

/**
 * 添加银行卡
 */
public class FinanceAddBankCardFragment extends BUFragment implements View.OnClickListener {

    /**
     * Inflated in createContentView; initViews looks up every form control inside it, so it must
     * be set before initViews runs.
     */
    private View rootView;

    /**
     * Left package-private, like the dialog fields below, so classes in this package, such as the
     * listeners that receive this fragment, can reach them.
     */
    TextView accountTypeText;
    TextView accountNameText;
    private EditText cardNumEdit;
    private EditText bankNameEdit;
    private LinearLayout bankNameLayout;
    private EditText openRegionEdit;
    private LinearLayout openRegionLayout;
    private EditText subbranchEdit;
    private Button saveButton;

    private ImageView cardNumClearButton;
    /**
     * submitCard reads the card number through this object rather than straight from cardNumEdit.
     */
    private VerifyCodeInput cardNumWatcher;

    TextView privateAccountView;
    TextView publicAccountView;
    /**
     * Rebuilt from scratch on every call to showAccountTypeDialog.
     */
    NuomiBottomBaseDialog accountTypeDialog;
    private NuomiAlertDialog errorDialog;
    private EditTextClearHelper cardNumClearHelper;
    private EditTextClearHelper subbranchClearHelper;
    private FormButtonEnabler submitButtonHelper;

    /**
     * Taken from the intent extra "BUNDLE_ACCOUNT_DEFAULT". When it is null, initViews returns at
     * once, so no views are looked up and no click listeners are attached.
     */
    AccountTypeData bankAccountInfo;

    /**
     * Card being built: initViews sets accountType and accountName, onActivityResult sets
     * bankName, openProvince and openCityName, and submitCard sets payAccountSimple and branchName
     * just before sending it on.
     */
    BankCard addCardInfo;

    /**
     * Starts as an empty object so it can be passed as an extra to the bank chooser before any
     * pick. It is replaced by whatever the chooser returns.
     */
    private BankItem bankInfo;

    private ProvinceItem provinceData;
    private CityItem cityData;

    /**
     * An empty message is ignored. The dialog is created once, with its OK listener, and reused
     * afterwards; an already showing dialog is dismissed before the title and message are reset
     * and it is shown again.
     */
    void showErrorDialog(String message) {
        if (!CommonUtils.isEmpty(message)) {
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            if (errorDialog == null) {
                errorDialog = DialogFactory.createAlertDialog(getActivity());
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setPositiveButton(getSafeResources().getString(R.string.dialog_ok),
                        new FinanceAddBankDialogClickListener(this));
            }
            errorDialog.setTitle(getSafeResources().getString(R.string.phone_tip_dialog_title));
            errorDialog.setMessage(message);
            errorDialog.show();
        }
    }

    private void initData() {
        // Relies on getActivity() being non-null, which holds here because the only caller is
        // createContentView.
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            bankAccountInfo = (AccountTypeData) intent.getSerializableExtra("BUNDLE_ACCOUNT_DEFAULT");
        }

        addCardInfo = new BankCard();

        this.bankInfo = new BankItem();

        // Empty placeholders so the region chooser always receives province and city extras, even
        // before the first pick.
        this.provinceData = new ProvinceItem();
        this.cityData = new CityItem();
    }

    private void initViews() {
        // Without default account data the form stays unwired, and saveButton and the other view
        // fields remain null.
        if (bankAccountInfo == null) {
            return;
        }

        this.accountTypeText = (TextView) rootView.findViewById(R.id.account_type_value);
        this.accountNameText = (TextView) rootView.findViewById(R.id.account_name_value);
        this.cardNumEdit = (EditText) rootView.findViewById(R.id.card_num_value);
        this.bankNameEdit = (EditText) rootView.findViewById(R.id.bank_name_value);
        this.openRegionEdit = (EditText) rootView.findViewById(R.id.open_region_value);
        this.subbranchEdit = (EditText) rootView.findViewById(R.id.subbranch_value);
        this.saveButton = (Button) rootView.findViewById(R.id.save_card_btn);

        this.cardNumClearButton = (ImageView) rootView.findViewById(R.id.card_num_clear);
        this.cardNumWatcher = new VerifyCodeInput(cardNumEdit, cardNumClearButton, null, false);

        this.bankNameLayout = (LinearLayout) rootView.findViewById(R.id.bank_name_layout);
        this.openRegionLayout = (LinearLayout) rootView.findViewById(R.id.open_region_layout);
        final View subbranchClear = rootView.findViewById(R.id.subbranch_clear);

        this.cardNumClearHelper = new EditTextClearHelper(cardNumEdit, cardNumClearButton);
        this.subbranchClearHelper = new EditTextClearHelper(subbranchEdit, subbranchClear);
        // Given the four required input fields together with the save button.
        this.submitButtonHelper = new FormButtonEnabler(saveButton, new EditText[] {
                this.cardNumEdit, this.bankNameEdit, this.openRegionEdit, this.subbranchEdit
        });

        // 开户名与开户主体
        if (!CommonUtils.isEmpty(bankAccountInfo.privateBankUserName)
                && CommonUtils.isEmpty(bankAccountInfo.publicBankUserName)) {// 只有私户
            // In this screen, accountType 1 means a private account and 0 means a public one.
            // Example: private name "A" and empty public name takes this branch, giving type 1 and
            // name "A".
            accountTypeText.setText(getSafeResources().getString(R.string.account_type_private));
            accountNameText.setText(bankAccountInfo.privateBankUserName);
            addCardInfo.accountType = 1;
            addCardInfo.accountName = bankAccountInfo.privateBankUserName;
        } else if (CommonUtils.isEmpty(bankAccountInfo.privateBankUserName)
                && !CommonUtils.isEmpty(bankAccountInfo.publicBankUserName)) {// 只有公户
            accountTypeText.setText(getSafeResources().getString(R.string.account_type_public));
            accountNameText.setText(bankAccountInfo.publicBankUserName);
            addCardInfo.accountType = 0;
            addCardInfo.accountName = bankAccountInfo.publicBankUserName;
        } else {// 公户、私户都有
            // Reached when both names are filled or both are empty. The type comes from the server
            // data; if it is neither 0 nor 1, the type text, the name and addCardInfo.accountName
            // are all left unset.
            addCardInfo.accountType = bankAccountInfo.accountType;
            if (bankAccountInfo.accountType == 1) {// 默认私户
                this.accountTypeText.setText(CommonUtils.isEmpty(bankAccountInfo.accountTypeDesc) ? getSafeResources()
                        .getString(R.string.account_type_private) : bankAccountInfo.accountTypeDesc);
                this.accountNameText.setText(bankAccountInfo.privateBankUserName);

                addCardInfo.accountName = bankAccountInfo.privateBankUserName;
            } else if (bankAccountInfo.accountType == 0) {// 默认公户
                this.accountTypeText.setText(CommonUtils.isEmpty(bankAccountInfo.accountTypeDesc) ? getSafeResources()
                        .getString(R.string.account_type_public) : bankAccountInfo.accountTypeDesc);
                this.accountNameText.setText(bankAccountInfo.publicBankUserName);

                addCardInfo.accountName = bankAccountInfo.publicBankUserName;
            }
        }

        // Both the edit field and its surrounding layout open the same chooser, so a tap anywhere
        // on the row works.
        this.accountTypeText.setOnClickListener(this);
        this.bankNameEdit.setOnClickListener(this);
        this.bankNameLayout.setOnClickListener(this);
        this.openRegionEdit.setOnClickListener(this);
        this.openRegionLayout.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    /**
     * 显示账户类型弹层（公户、私户）
     */
    private void showAccountTypeDialog() {
        // Any visible instance is dismissed first so that two sheets never stack.
        if (accountTypeDialog != null && accountTypeDialog.isShowing()) {
            accountTypeDialog.dismiss();
        }

        accountTypeDialog = null;
        accountTypeDialog = DialogFactory.createBottomDialog(getActivity());
        accountTypeDialog.setTitle(null);
        accountTypeDialog.setCanceledOnTouchOutside(true);

        final View accountListView = LayoutInflater.from(getActivity()).inflate(
                R.layout.finance_account_type_list_view, null);

        privateAccountView = (TextView) accountListView.findViewById(R.id.account_private);
        publicAccountView = (TextView) accountListView.findViewById(R.id.account_public);

        // Each listener gets this fragment so a pick can update the shown type and addCardInfo.
        privateAccountView.setOnClickListener(new FinanceBankPrivateAccountClickListener(this));

        publicAccountView.setOnClickListener(new FinanceBankPublicAccountClickListener(this));

        accountTypeDialog.setContentView(accountListView);
        accountTypeDialog.show();

    }

    private void submitCard() {
        // Checks run in order: empty card number, card number shorter than 10 characters, empty
        // branch. The first check that fails shows its message and stops the submit.
        if (CommonUtils.isEmpty(cardNumWatcher.getText().trim())) {
            showErrorDialog(getSafeResources().getString(R.string.add_bank_card_empty_err));
            return;
        }

        // Example: "123456789" trims to 9 characters, so the length error is shown.
        if (cardNumWatcher.getText().trim().length() < 10) {
            showErrorDialog(getSafeResources().getString(R.string.add_bank_card_length_err));
            return;
        }

        if (CommonUtils.isEmpty(subbranchEdit.getText().toString().trim())) {
            showErrorDialog(getSafeResources().getString(R.string.add_bank_branch_empty_err));
            return;
        }

        // Written only after every check passes, so a failed attempt leaves addCardInfo unchanged.
        addCardInfo.payAccountSimple = cardNumWatcher.getText().trim();
        addCardInfo.branchName = subbranchEdit.getText().toString().trim();

        final Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_ADD_CARD_INFO", addCardInfo);
        // Verify type 1 is passed to the verification screen; request code 11 is what
        // onActivityResult matches to close this page.
        bundle.putInt("BUNDLE_VERIFY_TYPE", 1);

        final Intent nextIntent = FinancePhoneVerifyFragment.buildIntent(bundle);
        startActivityForResult(nextIntent, 11);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_add_bank_fragment, container, false);

        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the save
        // button stays reachable.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initViews reads bankAccountInfo and writes into addCardInfo, both of which this call
        // sets up.
        initData();

        initViews();

        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar: the left button's click goes to
        // FinanceAddBankCardClickListener, and both right-side controls are hidden.
        final View form = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        final TextView titleView = (TextView) form.findViewById(R.id.title_name);
        titleView.setText(R.string.add_bank_label);

        final TextView leftButton = (TextView) form.findViewById(R.id.left_button);
        // The text is cleared, so the button shows only what its layout provides.
        leftButton.setText("");
        leftButton.setOnClickListener(new FinanceAddBankCardClickListener(this));
        final TextView rightButton = (TextView) form.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        final View rightImage = form.findViewById(R.id.right_button_img);
        rightImage.setVisibility(View.GONE);

        final TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(form);

        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.add_bank_label);
    }

    @Override
    protected String getPageTag() {
        // Same prefix as the action-log keys used in onClick.
        return "page_finance_addbank";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier picks and the form contents stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 is the region chooser. Example: province "P" and city "C" give the
            // region text "PC". A missing entry sets the matching field to null, and that null is
            // passed back on the next region tap.
            if (requestCode == 0 && data != null) {// 返回开户地区
                final Bundle bundle = data.getExtras();
                String regionText = "";
                if (bundle != null) {
                    provinceData = (ProvinceItem) bundle.getSerializable("BUNDLE_PROVINCE_DATA");
                    if (provinceData != null) {
                        regionText = provinceData.provinceName;

                        addCardInfo.openProvince = provinceData.provinceName;
                    }

                    cityData = (CityItem) bundle.getSerializable("BUNDLE_CITY_DATA");
                    if (cityData != null) {
                        regionText = regionText + cityData.cityName;

                        addCardInfo.openCityName = cityData.cityName;
                    }

                    openRegionEdit.setText(regionText);

                }

            } else if (requestCode == 1 && data != null) {// 返回银行名称
                final Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Replaced by whatever the bundle holds; a null result leaves the bank name
                    // text and addCardInfo.bankName unchanged.
                    bankInfo = (BankItem) bundle.getSerializable("BUNDLE_CHOOSE_BANK");
                    if (bankInfo != null) {
                        bankNameEdit.setText(bankInfo.bankName);

                        addCardInfo.bankName = bankInfo.bankName;
                    }
                }
            } else if (requestCode == 11 && data != null) {// 手机验证成功，关闭页面
                // Passes the verification screen's data on as this activity's result.
                getActivity().setResult(Activity.RESULT_OK, data);
                closePage();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views wired in initViews; the dialog entries use their own
        // listeners.
        switch (v.getId()) {
            case R.id.account_type_value:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_addbank/account_type_click", 1, 0.0);
                showAccountTypeDialog();
                break;
            case R.id.bank_name_layout:
            case R.id.bank_name_value:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_addbank/choose_bank_click", 1, 0.0);
                final Intent chooseBankIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://" + "choosebank"));
                // The current pick goes along so the chooser can show the previous choice.
                chooseBankIntent.putExtra("BUNDLE_CHOOSE_BANK", bankInfo);
                startActivityForResult(chooseBankIntent, 1);
                break;

            case R.id.open_region_layout:
            case R.id.open_region_value: {
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_addbank/choose_region_click", 1, 0.0);
                final Intent regionIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://" + "chooseregion"));

                // Passes the previous province and city back to the region chooser; the reply
                // arrives under request code 0.
                regionIntent.putExtra("BUNDLE_PROVINCE_DATA", provinceData);
                regionIntent.putExtra("BUNDLE_CITY_DATA", cityData);
                startActivityForResult(regionIntent, 0);
            }
                break;

            case R.id.save_card_btn:
                ActionLogManager.getInstance().logActionValue(
                        "page_finance_addbank/save_btn_click", 1, 0.0);

                submitCard();
                break;

            default:
                break;
        }

    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
