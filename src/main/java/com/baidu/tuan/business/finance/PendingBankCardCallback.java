/*
 * Handles the request for the default account info made before adding a bank card. While the
 * request runs, it shows a loading dialog whose cancel handler calls the loader's
 * cancelDefaultAccount. When the request finishes, it clears the loader's pendingDefaultAccount.
 * It then either opens the add-card page with the account info or shows a confirm dialog.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.AccountTypeResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class PendingBankCardCallback extends BaseResponseCallback<AccountTypeResponse> {
    final BankAccountLoader owner;

    PendingBankCardCallback(BankAccountLoader bankAccountLoader) {
        this.owner = bankAccountLoader;
    }

    @Override
    public void onRequestStart(MapiRequest mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.owner.fragment.showCancelableLoading(false, new PendingBankCardCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, AccountTypeResponse accountTypeResponse) {
        this.owner.fragment.dismissLoading();
        // pendingDefaultAccount is cleared on success and on error alike.
        this.owner.pendingDefaultAccount = null;
        // A success with a null res only hides the loading dialog.
        if (accountTypeResponse.res != null) {
            // When both the private and the public bank user names are empty, the add-card page is
            // not opened. A confirm dialog with the error tip is shown instead.
            if (CommonUtils.isEmpty(accountTypeResponse.res.privateBankUserName) && CommonUtils.isEmpty(accountTypeResponse.res.publicBankUserName)) {
                this.owner.fragment.showConfirmDialog(this.owner.fragment.getString(R.string.phone_tip_dialog_title), this.owner.fragment.getString(R.string.finance_get_account_default_info_err_tip), new BankCardAddDialogClickListener(this));
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://addBankCard"));
            // The whole res goes in as the BUNDLE_ACCOUNT_DEFAULT extra; request code 11
            // identifies the result in the fragment.
            intent.putExtra("BUNDLE_ACCOUNT_DEFAULT", accountTypeResponse.res);
            this.owner.fragment.startActivityForResult(intent, 11);
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        this.owner.fragment.dismissLoading();
        this.owner.pendingDefaultAccount = null;
        // The error message from the request is shown as it is in the confirm dialog.
        this.owner.fragment.showConfirmDialog(this.owner.fragment.getString(R.string.phone_tip_dialog_title), message, new BankCardErrorDialogClickListener(this));
    }
}
