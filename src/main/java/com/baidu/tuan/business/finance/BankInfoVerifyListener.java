/*
 * Dialog button handler on the bank info page whose action depends on where the page was opened
 * from. When opened from bank management it starts phone verification; when opened from pay detail
 * it reloads the bank info.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.tuan.business.common.util.CommonUtils;

class BankInfoVerifyListener implements DialogInterface.OnClickListener {

    final FinanceBankInfoFragment fragment;

    BankInfoVerifyListener(FinanceBankInfoFragment financebankinfofragment) {
        super();
        fragment = financebankinfofragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (CommonUtils.equalsText(fragment.pageFrom, "FROM_BANK_MANAGEMENT")) {
            Bundle bundle = new Bundle();
            // Verify type 2, the phone and the card's account id go to the verification page; its
            // result returns with request code 12.
            bundle.putInt("BUNDLE_VERIFY_TYPE", 2);
            bundle.putString("BUNDLE_VERIFY_PHONE", fragment.phone);
            bundle.putLong("BUNDLE_ACCOUNTID", fragment.bankData.accountId);
            Intent intent = FinancePhoneVerifyFragment.buildIntent(bundle);
            fragment.startActivityForResult(intent, 12);
        } else {
            // Any other pageFrom value leaves the click without effect.
            if (CommonUtils.equalsText(fragment.pageFrom, "FROM_PAY_DETAIL")) {
                fragment.loadBankInfo();
                return;
            }
        }

    }

}
