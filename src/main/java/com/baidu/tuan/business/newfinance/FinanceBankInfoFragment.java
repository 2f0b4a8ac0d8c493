/*
 * Shows one bound bank card taken from the launching intent and lets the user make it the default
 * or delete it. createContentView reads the card and the bank list size from the intent, builds a
 * FinanceAccountManager whose results arrive through BankInfoHandler, and fills the views with
 * bindViews. Setting the default first starts a phone verification page for a result, and
 * onActivityResult parses that page's result and passes its token to the manager. On success the
 * handler sets RESULT_OK and either closes the page or redraws the views, and onStop cancels both
 * manager requests.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse.BankCard;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 银行卡详情（新财务）：展示一张已绑定的卡，经短信验证后可设为默认卡或删除。
 */
public class FinanceBankInfoFragment extends BUFragment implements View.OnClickListener {

    /**
     * Request codes for the verification page; onActivityResult picks the manager call by them, so
     * the two values must differ.
     */
    private static final int REQUEST_DELETE_VERIFY = 8;
    private static final int REQUEST_DEFAULT_VERIFY = 9;

    /**
     * Package-private so the handler can reach it. Never null after createContentView, which falls
     * back to an empty BankCard.
     */
    BankCard bankInfo;
    /**
     * Number of cards in the list the page was opened from. A value of 1 or less, including the 0
     * used when the extra is missing, keeps the delete button on its tip listener.
     */
    private int bankListSize;

    private View rootView;
    /**
     * Only one dialog is kept; each show method dismisses the one still showing before replacing
     * it.
     */
    private NuomiAlertDialog dialog;
    /**
     * Created in createContentView and null before it, hence the null check in onStop.
     */
    private FinanceAccountManager accountManager;

    /**
     * Results of FinanceAccountManager: what 4 after a delete, what 5 after setting the default.
     */
    private static class BankInfoHandler extends WeakOwnerHandler<FinanceBankInfoFragment> {
        BankInfoHandler(FinanceBankInfoFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FinanceBankInfoFragment fragment = getOwner();
            // A message can arrive after the fragment is gone or detached; the weak owner is then
            // null or has no activity, and the message is dropped.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            if (msg.what == 4) {
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.closePage();
            } else if (msg.what == 5) {
                // Only the local copy is marked default; bindViews then hides the set-default
                // button and moves delete to its tip listener.
                fragment.bankInfo.isDefaultCard = 1;
                fragment.bindViews();
                // The page stays open here, unlike after a delete, so the caller gets RESULT_OK
                // only when the user later leaves.
                fragment.getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Builds the intent that createContentView reads back, so these extra keys must match the ones
     * read there; the card travels as a Serializable extra.
     */
    public static Intent createIntent(String pageFrom, BankCard card, int bankListSize) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://finbankinfo"));
        intent.putExtra("BUNDLE_PAGE_FROM", pageFrom);
        intent.putExtra("BUNDLE_DATA", card);
        intent.putExtra("BUNDLE_BANKLISTSIZE", bankListSize);
        return intent;
    }

    final void showMessageDialog(String message) {
        // An empty message or a detached fragment shows nothing.
        if (CommonUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.dialog_ok), null);
        dialog.show();
    }

    private void showDeleteDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(getString(R.string.delete_bank_card_confirm_tip));
        dialog.setPositiveButton(getString(R.string.dialog_ok), new BankInfoManageListener(this));
        dialog.setNegativeButton(getString(R.string.dialog_cancel), new BankInfoCancelListener(this));
        dialog.show();
    }

    /**
     * Null and empty text both show as an empty field.
     */
    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(TextUtils.isEmpty(text) ? "" : text);
    }

    final void bindViews() {
        setText(rootView, R.id.bank_name, bankInfo.bankName);
        setText(rootView, R.id.account_type, bankInfo.accountTypeDesc);
        setText(rootView, R.id.account_name, bankInfo.accountName);
        setText(rootView, R.id.card_num, bankInfo.payAccountSimple);
        // Province and city are joined with no separator and a missing part is dropped, e.g.
        // province null and city X shows just X.
        setText(rootView, R.id.open_region, (TextUtils.isEmpty(bankInfo.openProvince) ? "" : bankInfo.openProvince)
                + (TextUtils.isEmpty(bankInfo.openCityName) ? "" : bankInfo.openCityName));
        setText(rootView, R.id.subbranch, bankInfo.branchName);
        setText(rootView, R.id.verify_state, bankInfo.verifyMsg);

        Button defaultButton = (Button) rootView.findViewById(R.id.set_default_btn);
        defaultButton.setVisibility(bankInfo.isDefaultCard() ? View.GONE : View.VISIBLE);
        defaultButton.setOnClickListener(this);
        View deleteButton = rootView.findViewById(R.id.delete_btn);
        // The default card, or the only card, cannot be deleted; the button then only explains
        // why.
        if (bankInfo.isDefaultCard() || bankListSize <= 1) {
            deleteButton.setOnClickListener(new BankInfoDeleteTipListener(this));
        } else {
            deleteButton.setOnClickListener(this);
        }
        // The done button and the title bar's left button use the same submit listener.
        rootView.findViewById(R.id.done_btn).setOnClickListener(new BankInfoSubmitListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fin_bank_info_fragment, container, false);
        // Without an intent, bankListSize stays 0 and bankInfo stays null, which the next check
        // handles.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            bankInfo = (BankCard) intent.getSerializableExtra("BUNDLE_DATA");
            bankListSize = intent.getIntExtra("BUNDLE_BANKLISTSIZE", 0);
        }
        // An empty card keeps bindViews and the click handlers from dereferencing null.
        if (bankInfo == null) {
            bankInfo = new BankCard();
        }
        // Must exist before bindViews wires any click that can reach it; the handler refers to the
        // fragment only through its weak owner.
        accountManager = new FinanceAccountManager(getMapiService(), this, new BankInfoHandler(this));
        bindViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Custom title bar: the left button gets empty text and the submit listener, and both
        // right-side controls are hidden.
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.finance_bank_info_title);
        TextView leftButton = (TextView) titleView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new BankInfoSubmitListener(this));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        return new TitleBarModel.Builder().setCustomView(titleView).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_bank_info_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_bankinfo";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_default_btn) {
            // The card's params go to the verification page, whose result returns under
            // REQUEST_DEFAULT_VERIFY.
            startActivityForResult(PhoneVerifyFragment.buildVerifyIntent("", "bankNameManage", "101", bankInfo.params),
                    REQUEST_DEFAULT_VERIFY);
        } else if (v.getId() == R.id.delete_btn) {
            showDeleteDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification or missing data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The verification page returns its result as JSON in the _params extra; a null parse
        // result is ignored below.
        PhoneVerifyFragment.VerifyResult verify = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class,
                data.getStringExtra("_params"));
        if (verify == null) {
            return;
        }
        // Each request code maps to one manager call with the card's accountId and the
        // verification's token, app id and function name.
        if (requestCode == REQUEST_DELETE_VERIFY) {
            accountManager.deleteAccount(bankInfo.accountId, verify.smsToken, verify.appId, verify.funcName);
        } else if (requestCode == REQUEST_DEFAULT_VERIFY) {
            accountManager.setDefaultAccount(bankInfo.accountId, verify.smsToken, verify.funcName, verify.appId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null if the view was never created; otherwise both manager requests are cancelled,
        // whichever is pending.
        if (accountManager != null) {
            accountManager.cancelDelete();
            accountManager.cancelSetDefault();
        }
    }
}
