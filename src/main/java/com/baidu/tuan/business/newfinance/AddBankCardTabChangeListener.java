/*
 * Switches the add-card form between private and public account modes when the tab host changes
 * tab. For a matching tag it records currentTabTag and swaps both label texts. If an account was
 * already picked for that mode, it shows that account's name and makes it the fragment's
 * selectedAccount.
 */
package com.baidu.tuan.business.newfinance;

import android.text.TextUtils;
import android.widget.TabHost;

import com.nuomi.merchant.R;

class AddBankCardTabChangeListener implements TabHost.OnTabChangeListener {
    final FinanceAddBankCardFragment fragment;

    AddBankCardTabChangeListener(final FinanceAddBankCardFragment financeAddBankCardFragment) {
        super();
        this.fragment = financeAddBankCardFragment;
    }

    @Override
    public void onTabChanged(final String s) {
        if (TextUtils.equals(s, "TAB_TAG_PRIVATE")) {
            this.fragment.currentTabTag = "TAB_TAG_PRIVATE";
            this.fragment.accountNameLabel.setText(R.string.add_bank_private_account_name_label);
            this.fragment.cardNumLabel.setText(R.string.add_bank_private_account_num_label);
            // If nothing was picked for this mode yet, the name field and selectedAccount keep the
            // values left by the other tab.
            if (this.fragment.selectedPrivateAccount != null) {
                this.fragment.accountNameValue.setText(this.fragment.selectedPrivateAccount.accountName);
                this.fragment.selectedAccount = this.fragment.selectedPrivateAccount;
            }
        } else if (TextUtils.equals(s, "TAB_TAG_PUBLIC")) {
            this.fragment.currentTabTag = "TAB_TAG_PUBLIC";
            this.fragment.accountNameLabel.setText(R.string.add_bank_public_account_name_label);
            this.fragment.cardNumLabel.setText(R.string.add_bank_public_account_num_label);
            if (this.fragment.selectedPublicAccount != null) {
                this.fragment.accountNameValue.setText(this.fragment.selectedPublicAccount.accountName);
                this.fragment.selectedAccount = this.fragment.selectedPublicAccount;
            }
        }
    }
}
